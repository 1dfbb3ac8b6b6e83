// Stand-in for Google Play Billing (com.android.billingclient.api), which no registry here serves.
// Only the members the app calls: the app names the type in its listener, and billing never
// finishes setting up here, so no result is ever made.
package com.android.billingclient.api;

public final class BillingResult {
    private BillingResult() {
    }
}
