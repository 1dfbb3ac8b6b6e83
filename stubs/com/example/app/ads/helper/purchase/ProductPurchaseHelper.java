// Stand-in for the purchase helper of an ad-helper library
// (com.example.app.ads.helper.purchase.ProductPurchaseHelper), which no registry here serves.
// Only the members the app calls, under readable names. Play Billing is not available here:
// connecting reports it unavailable, no product details are ever fetched (so getProductInfo finds
// nothing), and subscribe / purchaseProduct report an error. Nothing is ever bought, so the app
// stays unpaid. Listener calls arrive on the main thread.
package com.example.app.ads.helper.purchase;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ProductPurchaseHelper {
    public static final ProductPurchaseHelper instance = new ProductPurchaseHelper();

    private static final String UNAVAILABLE = "Billing service unavailable on device";

    private final Handler main = new Handler(Looper.getMainLooper());
    private PurchaseListener listener;

    private ProductPurchaseHelper() {
    }

    /** Connects to Play Billing for activity and reports to listener. */
    public void connect(Activity activity, PurchaseListener listener) {
        this.listener = listener;
        main.post(listener::onBillingUnavailable);
    }

    /**
     * Fetches the details of the app's products, then runs onFetched. Without a billing
     * connection the query finds nothing.
     */
    public void fetchKey(Context context, Function0<Unit> onFetched) {
        main.post(onFetched::invoke);
    }

    /** The fetched details of productId, or null when it was not fetched (never, here). */
    public ProductInfo getProductInfo(String productId) {
        return null;
    }

    /** Starts the subscription flow for productId. */
    public void subscribe(Activity activity, String productId, boolean isOfferPersonalized) {
        startFlow(productId);
    }

    /** Starts the purchase flow for the in-app product productId. */
    public void purchaseProduct(Activity activity, String productId, boolean isOfferPersonalized) {
        startFlow(productId);
    }

    private void startFlow(String productId) {
        final PurchaseListener current = listener;
        if (current != null) {
            main.post(() -> current.onBillingError(UNAVAILABLE + ": cannot buy " + productId));
        }
    }

    /** What the app hears from billing. */
    public interface PurchaseListener {
        void onBillingUnavailable();

        void onBillingSetupFinished(BillingResult billingResult);

        void onBillingError(String message);

        void onProductPurchased(Purchase purchase);
    }

    /**
     * The details of one product as Play lists them; getFreeTrialPeriod is "Not Found" for a
     * product without a free trial.
     */
    public abstract static class ProductInfo {
        public abstract String getId();

        public abstract String getFormattedPrice();

        public abstract long getPriceAmountMicros();

        public abstract String getPriceCurrencyCode();

        public abstract String getFreeTrialPeriod();
    }
}
