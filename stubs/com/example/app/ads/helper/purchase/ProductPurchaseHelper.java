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

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ProductPurchaseHelper {
    public static final ProductPurchaseHelper instance = new ProductPurchaseHelper();

    private static final String UNAVAILABLE = "Billing service unavailable on device";

    private final Handler main = new Handler(Looper.getMainLooper());
    /** Product details by product id, as fetched from Play. */
    private final Map<String, ProductInfo> products = new HashMap<>();
    private PurchaseListener listener;
    private boolean connected;

    private ProductPurchaseHelper() {
    }

    /** Connects to Play Billing for activity and reports to listener. */
    public void connect(Activity activity, PurchaseListener listener) {
        this.listener = listener;
        connected = false;
        main.post(listener::onBillingUnavailable);
    }

    /**
     * Fetches the details of the app's products, then runs onFetched. Without a billing
     * connection the query finds nothing.
     */
    public void fetchKey(Context context, Function0<Unit> onFetched) {
        if (!connected) {
            products.clear();
        }
        main.post(onFetched::invoke);
    }

    /** The fetched details of productId, or null when it was not fetched. */
    public ProductInfo getProductInfo(String productId) {
        return products.get(productId);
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
        if (!connected && current != null) {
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

    /** The details of one product as Play lists them. */
    public static final class ProductInfo {
        /** What getFreeTrialPeriod returns for a product without a free trial. */
        public static final String NO_TRIAL = "Not Found";

        private final String id;
        private final String formattedPrice;
        private final long priceAmountMicros;
        private final String priceCurrencyCode;
        private final String freeTrialPeriod;

        public ProductInfo(String id, String formattedPrice, long priceAmountMicros, String priceCurrencyCode, String freeTrialPeriod) {
            this.id = id;
            this.formattedPrice = formattedPrice;
            this.priceAmountMicros = priceAmountMicros;
            this.priceCurrencyCode = priceCurrencyCode;
            this.freeTrialPeriod = freeTrialPeriod == null || freeTrialPeriod.isEmpty() ? NO_TRIAL : freeTrialPeriod;
        }

        public String getId() {
            return id;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }

        public String getFreeTrialPeriod() {
            return freeTrialPeriod;
        }
    }
}
