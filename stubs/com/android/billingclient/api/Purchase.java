// Stand-in for Google Play Billing (com.android.billingclient.api), which no registry here serves.
// Only the members the app calls. A purchase as Play reports it; nothing is ever bought here, so
// none is ever made.
package com.android.billingclient.api;

import java.util.List;

public abstract class Purchase {
    /** The product ids bought together in this purchase. */
    public abstract List<String> getProducts();

    public abstract int getQuantity();
}
