// Stand-in for Google Play Billing (com.android.billingclient.api), which no registry here serves.
// Only the members the app calls: the app names the type in its listener, which the purchase
// helper stand-in hands an empty result when setup finishes.
package com.android.billingclient.api;

public final class BillingResult {
}
