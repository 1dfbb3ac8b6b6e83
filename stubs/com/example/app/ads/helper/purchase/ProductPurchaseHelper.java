// Stand-in for the purchase helper of an ad-helper library
// (com.example.app.ads.helper.purchase.ProductPurchaseHelper), which no registry here serves.
// Only the members the app calls, under readable names. There is no store here: connecting
// reports setup finished, getProductInfo lists every product id the app asks for with no price,
// and subscribe / purchaseProduct report an error. Nothing is ever bought, so the app stays
// unpaid. Listener calls arrive on the main thread.
package com.example.app.ads.helper.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.Currency;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ProductPurchaseHelper {
    public static final ProductPurchaseHelper instance = new ProductPurchaseHelper();

    private final Handler main = new Handler(Looper.getMainLooper());
    private PurchaseListener listener;

    private ProductPurchaseHelper() {
    }

    /** Connects to Play Billing for activity and reports to listener. */
    public void connect(Activity activity, PurchaseListener listener) {
        this.listener = listener;
        main.post(() -> listener.onBillingSetupFinished(new BillingResult()));
    }

    /** Fetches the details of the app's products, then runs onFetched; here there is nothing to fetch. */
    public void fetchKey(Context context, Function0<Unit> onFetched) {
        main.post(onFetched::invoke);
    }

    /** The details of productId: any id is listed, with no price. */
    public ProductInfo getProductInfo(String productId) {
        return new ProductInfo(productId);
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
            main.post(() -> current.onBillingError("No store here: " + productId + " not bought"));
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
     * The details of one product as the app reads them. With no store there is no price: "-",
     * 0 micros, the device's currency, and "Not Found" (the helper's value for no free trial).
     */
    public static final class ProductInfo {
        private final String id;

        ProductInfo(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public String getFormattedPrice() {
            return "-";
        }

        public long getPriceAmountMicros() {
            return 0;
        }

        public String getPriceCurrencyCode() {
            // The device's locale: the app sets the default one to a bare language, which has no currency.
            return Currency.getInstance(Resources.getSystem().getConfiguration().getLocales().get(0)).getCurrencyCode();
        }

        public String getFreeTrialPeriod() {
            return "Not Found";
        }
    }
}
