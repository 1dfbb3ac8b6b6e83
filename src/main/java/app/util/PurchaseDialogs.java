/*
 * Builds the birth-year, premium-subscription, coin-purchase and age-range dialogs and sends taps
 * on them to the shared ProductPurchaseHelper. startPurchaseFlow and startCoinFlow first check
 * connectivity. When the stored age range is one of the three under-13 values, they show a
 * birth-year dialog first and hand it the real dialog as a Runnable, which runs only once the
 * entered year passes. The static isProcessing flag blocks a second premium flow. It is cleared
 * when the network check fails, when product details are missing, and when the flow's dialogs are
 * dismissed. showAgeRangeDialog writes ageRange, and AgeConfirmListener reads it from this same
 * instance.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.app.ads.helper.purchase.ProductPurchaseHelper;
import com.example.app.ads.helper.purchase.ProductPurchaseHelper.ProductInfo;
import com.otpview.OTPTextView;

import com.otpview.OTPListener;

import app.resources.AttrIds;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringRes;
import app.resources.StyleIds;
import app.resources.ViewIds;

import app.analytics.AnalyticsEvents;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import base.BaseActivity;

public class PurchaseDialogs {

    /**
     * Static, so it is shared across all instances. Both premium entry points return at once while
     * it is true.
     */
    public static boolean isProcessing = false;
    /**
     * Last completed entry of the year input. It keeps that value until the input is completed
     * again.
     */
    String otpCode = "";
    /**
     * Holds "0-5", "6-8", "9-13" or "13" once a checkbox in the age-range dialog is tapped. It is
     * empty on a fresh instance.
     */
    String ageRange = "";
    

    /**
     * Asks for a four-digit birth year. It runs runnable, after dismissing itself, only when the
     * year gives an age from 14 to 100 inclusive. Out-of-range ages get a toast and leave the
     * dialog open for another try.
     */
    void showAgeVerificationDialog(Activity activity, Runnable runnable) {

        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(LayoutIds.dialog_birth_year);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.windowAnimations = StyleIds.dialog_animation;
        dialog.getWindow().setAttributes(layoutParams);

        Button continueLayout = dialog.findViewById(ViewIds.btn_next);


        OTPTextView otp_textview = dialog.findViewById(ViewIds.otp_textview);
        // Focuses the code input so the year can be typed straight away.
        otp_textview.requestFocusOTP();
        otp_textview.setOtpListener(new OTPListener() {
            @Override
            public void onInteractionListener() {

            }

            @Override
            public void onOTPComplete(String s) {

                // Only a completed entry is stored. Partial typing never reaches otpCode.
                otpCode = s;
            }
        });

        continueLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Catches a tap on Next before the year is complete; the empty initial value also
                // lands here.
                if (otpCode.trim().length() < 4) {
                    Toast.makeText(activity, activity.getString(StringRes.enter_valid_year), Toast.LENGTH_SHORT).show();
                } else {

                    // With only "yyyy" in the pattern, a year parses to the first instant of that
                    // year in local time. Age is therefore counted from the start of the entered
                    // year.
                    DateFormat simpleDateFormat = new SimpleDateFormat("yyyy", Locale.getDefault());



                    try {
                        // Text the pattern cannot parse throws; the outer catch prints it and
                        // shows no toast.
                        Date date = simpleDateFormat.parse(otpCode);
                        // Whole years since the entered birth year
                        long age = (new Date().getTime() - date.getTime()) / (365L * 24 * 60 * 60 * 1000);

                        // Example: a year 15 calendar years back gives at least 15 × 365 days of
                        // elapsed time, so age is 15 and passes. A year 10 back gives 10 and gets
                        // the not-eligible toast.
                        if (age >= 14 && age <= 100) {

                            // Dismissal comes before the runnable. The dismiss listener below
                            // clears isProcessing, so the premium flow's guard is released at this
                            // point.
                            try {
                                if (dialog.isShowing())
                                    dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // For the purchase flow this opens the premium dialog; for the coin
                            // flow it opens the coin dialog.
                            runnable.run();
                        } else {
                            Toast.makeText(activity, activity.getString(StringRes.age_not_eligible), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }


                }
            }
        });

        // Any way this dialog closes releases the guard, including a back press or an outside
        // touch, since it is cancelable.
        dialog.setOnDismissListener(dialog1 -> {
            isProcessing = false;
        });


        // Also writes the animation onto the live window attributes just before show.
        dialog.getWindow().getAttributes().windowAnimations = StyleIds.dialog_animation;

        dialog.show();

    }

    /**
     * Reads the saved language code, which defaults to empty; an empty code gives the root locale.
     * It makes that locale the JVM default and pushes it into the context's resources, so later
     * getString calls use that language. Failures are only logged.
     */
    private void applyStoredLanguage(Context mainActivity) {

        try {
            String lang = PrefsUtil.getStringOr(mainActivity, PrefsUtil.languageKey, "");
            Locale myLocale = new Locale(lang);
            Locale.setDefault(myLocale);
            Configuration configuration = new Configuration();
            configuration.locale = myLocale;
            mainActivity.getResources().updateConfiguration(configuration, mainActivity.getResources().getDisplayMetrics());
        } catch (Exception e) {
            Log.e("TAG", "checkLanguage: " + e.getMessage());
        }
    }

    /**
     * Entry point for the premium dialog: it opens with the window animation and, for under-13 age
     * ranges, behind the birth-year check.
     */
    public void startPurchaseFlow(Activity activity) {
        // While a flow is in progress, further calls do nothing until the flag is cleared.
        if (isProcessing)
            return;
        // Set before any dialog exists, so each early return below must clear it again or later
        // calls would be ignored.
        isProcessing = true;
        // Runs before any dialog is built, so every string loaded afterwards uses the stored
        // language.
        applyStoredLanguage(activity);
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            isProcessing = false;
            Toast.makeText(activity, "Billing client is not ready.. Please check internet connection..", Toast.LENGTH_SHORT).show();
            return;
        }

        // Only these three stored values go through the birth-year check. "13", empty and any
        // other value go straight to the premium dialog.
        if (PrefsUtil.getString2(activity, PrefsUtil.selectedAgeKey).trim().equals("0-5") || PrefsUtil.getString2(activity, PrefsUtil.selectedAgeKey).trim().equals("6-8") || PrefsUtil.getString2(activity, PrefsUtil.selectedAgeKey).trim().equals("9-13")) {
            showAgeVerificationDialog(activity, new Runnable() {
                @Override
                public void run() {
                    showPremiumDialog(activity, true);
                }
            });
        } else {
            showPremiumDialog(activity, true);
        }


    }

    /**
     * Same guard, language and network steps as startPurchaseFlow, but with no age check and no
     * open animation.
     */
    public void startSimplePurchaseFlow(Activity activity) {
        if (isProcessing)
            return;
        isProcessing = true;
        applyStoredLanguage(activity);
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            isProcessing = false;
            Toast.makeText(activity, "Billing client is not ready.. Please check internet connection..", Toast.LENGTH_SHORT).show();
            return;
        }
        showPremiumDialog(activity, false);

    }

    /**
     * Builds the premium dialog for the monthly and yearly plans. Details for both plans must be
     * available from the helper, otherwise the guard is cleared and a toast is shown. The network
     * is checked again because this method can run later, from the birth-year dialog's callback.
     */
    private void showPremiumDialog(Activity activity, Boolean setAnimation) {
        Dialog dialog = new Dialog(activity);

        // proInfo1 is the monthly plan and proInfo2 the yearly plan; later labels and subscribe
        // calls rely on this pairing.
        ProductInfo proInfo1 = ProductPurchaseHelper.instance.getProductInfo(activity.getString(StringRes.product_plan_monthly));
        ProductInfo proInfo2 = ProductPurchaseHelper.instance.getProductInfo(activity.getString(StringRes.product_plan_yearly));


        if (!NetworkUtil.isNetworkAvailable(activity)) {
            isProcessing = false;
            Toast.makeText(activity, "Billing client is not ready.. Please check internet connection..", Toast.LENGTH_SHORT).show();
        } else {

            if (proInfo2 != null && proInfo1 != null) {

                dialog.setContentView(LayoutIds.dialog_premium);
                dialog.setCancelable(false);
                // Calling setCanceledOnTouchOutside(true) also makes an Android Dialog cancelable.
                // Back presses and outside touches therefore still close it, despite the line
                // above.
                dialog.setCanceledOnTouchOutside(true);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                ImageView select1 = dialog.findViewById(ViewIds.iv_select1);
                ImageView select2 = dialog.findViewById(ViewIds.iv_select2);

                ImageView cancel = dialog.findViewById(ViewIds.iv_cancel);
                ImageView btn_coin = dialog.findViewById(ViewIds.btn_coin);
                TextView price = dialog.findViewById(ViewIds.tv_price);
                TextView trial_price = dialog.findViewById(ViewIds.tv_trial_price);
                TextView trial_price_sub = dialog.findViewById(ViewIds.tv_trial_price_sub);
                TextView sub_text = dialog.findViewById(ViewIds.tv_sub_text);
                TextView text = dialog.findViewById(ViewIds.tv_text);
                TextView tvTermsOfService = dialog.findViewById(ViewIds.tv_terms_of_service);
                TextView continue_text = dialog.findViewById(ViewIds.tv_continue);


                // The close and coin buttons start hidden; their listeners below are still
                // attached.
                ViewUtils.hideView(cancel);
                ViewUtils.hideView(btn_coin);


                TextView privacyTv = dialog.findViewById(ViewIds.tv_privacy);

                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(dialog.getWindow().getAttributes());
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.gravity = Gravity.CENTER;
                dialog.getWindow().setAttributes(layoutParams);


                // Only startPurchaseFlow passes true here; the simple flow opens without the
                // animation.
                if (setAnimation)
                    dialog.getWindow().getAttributes().windowAnimations = StyleIds.dialog_animation;

                // Selection lets the label scroll when its layout uses marquee ellipsizing.
                text.setSelected(true);

                // The code treats "Not Found" as "no free trial", in which case the button label
                // reads as plain continue text. This first text is replaced by the yearly plan's
                // own text when select2 is clicked below.
                if (!proInfo2.getFreeTrialPeriod().equals("Not Found")) {
                    text.setText(String.format(activity.getString(StringRes.free_trial_format), proInfo2.getFreeTrialPeriod()));
                } else {
                    text.setText(activity.getString(StringRes.continue_label));
                }


                try {
                    // Monthly price plus its suffix, with only the price part in bold; the span
                    // end comes from the same formatted price string.
                    SpannableStringBuilder spannableStringBuilder1 = new SpannableStringBuilder(proInfo1.getFormattedPrice() + activity.getString(StringRes.per_month_suffix));
                    spannableStringBuilder1.setSpan(new StyleSpan(Typeface.BOLD), 0, proInfo1.getFormattedPrice().length(), 0);
                    price.setText(spannableStringBuilder1);

                    // Yearly price spread over twelve months
                    double v = proInfo2.getPriceAmountMicros() / 12000000f;

                    // Example: a yearly price of 59,990,000 micros divided by 12,000,000 gives
                    // 4.99917, printed as 5.00 after the English symbol for the plan's currency
                    // code.
                    String perMonthPrice = Currency.getInstance(proInfo2.getPriceCurrencyCode()).getSymbol(Locale.ENGLISH) + String.format("%.2f", v);

                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(perMonthPrice + activity.getString(StringRes.per_month_suffix));
                    spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, perMonthPrice.length(), 0);
                    SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder(proInfo2.getFormattedPrice() + activity.getString(StringRes.per_year_suffix));
                    spannableStringBuilder2.setSpan(new StyleSpan(Typeface.BOLD), 0, proInfo2.getFormattedPrice().length(), 0);

                    // The top line shows the full yearly price; the line under it shows the
                    // derived monthly equivalent.
                    trial_price.setText(spannableStringBuilder2);
                    trial_price_sub.setText(spannableStringBuilder);


                    // With a trial, the subtitle is the yearly price, then the trial text, then
                    // the general subscription note on a new line. Without one, only the note is
                    // shown.
                    if (!proInfo2.getFreeTrialPeriod().equals("Not Found")) {
                        sub_text.setText(proInfo2.getFormattedPrice() +
                                String.format(activity.getString(StringRes.trial_period_format), proInfo2.getFreeTrialPeriod()) +
                                "\n" + activity.getString(StringRes.subscription_info));
                    } else {
                        sub_text.setText(activity.getString(StringRes.subscription_info));
                    }


                } catch (Exception e) {
                    // A failure anywhere in the price block leaves the remaining labels as laid
                    // out, and the dialog still opens.
                    Log.e("TAG", "showAdDialog: " + e.getMessage());
                }


                // Underlines the privacy label without changing its text.
                privacyTv.setPaintFlags(privacyTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);


                // Selects the monthly plan. Setting shareOpen to true makes the continue label
                // subscribe to the monthly product.
                select1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PrefsUtil.getFlag(activity, PrefsUtil.onValue)) {
                            BaseActivity.soundPlayer.playClickSound(activity);
                        }

                        if (!proInfo1.getFreeTrialPeriod().equals("Not Found")) {
                            text.setText(String.format(activity.getString(StringRes.free_trial_format), proInfo1.getFreeTrialPeriod()));
                        } else {
                            text.setText(activity.getString(StringRes.continue_label));
                        }

                        AppDialogs.shareOpen = true;
                        select1.setImageResource(DrawableIds.plan_one_selected);
                        select2.setImageResource(DrawableIds.plan_two_unselected);
                    }
                });

                // Selects the yearly plan. Setting shareOpen to false makes the continue label
                // subscribe to the yearly product.
                select2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PrefsUtil.getFlag(activity, PrefsUtil.onValue)) {
                            BaseActivity.soundPlayer.playClickSound(activity);
                        }
                        if (!proInfo2.getFreeTrialPeriod().equals("Not Found")) {
                            text.setText(String.format(activity.getString(StringRes.free_trial_format), proInfo2.getFreeTrialPeriod()));
                        } else {
                            text.setText(activity.getString(StringRes.continue_label));
                        }

                        AppDialogs.shareOpen = false;
                        select1.setImageResource(DrawableIds.plan_one_unselected);
                        select2.setImageResource(DrawableIds.plan_two_selected);
                    }
                });

                // Preselects the yearly plan so that shareOpen, the icons and the label agree
                // before any tap. It must run after the listener is attached, and it also triggers
                // the click sound when that flag is on.
                select2.performClick();

                // The label doubles as the buy button. It reads shareOpen at tap time, so the plan
                // card tapped last decides which product is subscribed. With no connection it only
                // shows a toast, and any error from the helper is logged.
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PrefsUtil.getFlag(activity, PrefsUtil.onValue)) {
                            BaseActivity.soundPlayer.playClickSound(activity);
                        }
                        try {
                            if (NetworkUtil.isNetworkAvailable(activity)) {
                                if (AppDialogs.shareOpen) {
                                    ProductPurchaseHelper.instance.subscribe(activity, activity.getString(StringRes.product_plan_monthly), false);
                                } else {
                                    ProductPurchaseHelper.instance.subscribe(activity, activity.getString(StringRes.product_plan_yearly), false);
                                }
                            } else {
                                Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();

                            }
                        } catch (Exception e) {
                            Log.e("TAG", "onClick: " + e.getMessage());
                        }

                    }
                });

                // Clears the guard itself as well as through the dismiss listener.
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PrefsUtil.getFlag(activity, PrefsUtil.onValue)) {
                            BaseActivity.soundPlayer.playClickSound(activity);
                        }
                        isProcessing = false;
                        dialog.dismiss();
                    }
                });

                // Opens the coin flow on top of the premium dialog without closing it.
                btn_coin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PrefsUtil.getFlag(activity, PrefsUtil.onValue)) {
                            BaseActivity.soundPlayer.playClickSound(activity);
                        }
                        startCoinFlow(activity);
                    }
                });


                // The terms label opens the same privacy-policy page as the other dialogs.
                tvTermsOfService.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (PrefsUtil.getFlag(activity, PrefsUtil.onValue)) {
                            BaseActivity.soundPlayer.playClickSound(activity);
                        }
                        AppDialogs.openPrivacyPolicy(activity);


                    }
                });

                // Closes the dialog without buying. The guard is cleared here and again by the
                // dismiss listener.
                continue_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PrefsUtil.getFlag(activity, PrefsUtil.onValue)) {
                            BaseActivity.soundPlayer.playClickSound(activity);
                        }
                        isProcessing = false;
                        dialog.dismiss();

                    }
                });

                // Runs for back presses, outside touches and calls to dismiss alike.
                dialog.setOnDismissListener(dialog1 -> {
                    isProcessing = false;
                });

                try {
                    // An exception from show is printed rather than passed to the caller.
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else {
                isProcessing = false;
                Toast.makeText(activity, "Billing client is not ready.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Unlike the premium flow, this takes no isProcessing guard; the network check and the
     * under-13 routing match startPurchaseFlow.
     */
    public void startCoinFlow(Activity activity) {

        if (!NetworkUtil.isNetworkAvailable(activity)) {

            Toast.makeText(activity, "Billing client is not ready.. Please check internet connection..", Toast.LENGTH_SHORT).show();
            return;
        }

        // Only the three under-13 values go through the birth-year check first.
        if (PrefsUtil.getString2(activity, PrefsUtil.selectedAgeKey).trim().equals("0-5") || PrefsUtil.getString2(activity, PrefsUtil.selectedAgeKey).trim().equals("6-8") || PrefsUtil.getString2(activity, PrefsUtil.selectedAgeKey).trim().equals("9-13")) {

            showAgeVerificationDialog(activity, new Runnable() {
                @Override
                public void run() {
                    showCoinDialog(activity);
                }
            });
        } else {

            showCoinDialog(activity);
        }

    }

    /**
     * Shows four coin packs. The dialog opens only when details for all four products are
     * available; otherwise a toast is shown.
     */
    void showCoinDialog(Activity activity) {

        final Dialog dialog = new Dialog(activity);

        ProductInfo proInfo1 = ProductPurchaseHelper.instance.getProductInfo(activity.getString(StringRes.product_coin_1000));
        ProductInfo proInfo2 = ProductPurchaseHelper.instance.getProductInfo(activity.getString(StringRes.product_coin_2500));
        ProductInfo proInfo3 = ProductPurchaseHelper.instance.getProductInfo(activity.getString(StringRes.product_coin_5000));
        ProductInfo proInfo4 = ProductPurchaseHelper.instance.getProductInfo(activity.getString(StringRes.product_coin_10000));

        if (proInfo1 != null && proInfo2 != null && proInfo3 != null && proInfo4 != null) {


            dialog.setContentView(LayoutIds.dialog_buy_coin);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.windowAnimations = StyleIds.dialog_animation;
            dialog.getWindow().setAttributes(layoutParams);


            TextView updatecoin = dialog.findViewById(ViewIds.tv_update_coin);

            Button btn1000 = dialog.findViewById(ViewIds.btn_1000);
            Button btn2500 = dialog.findViewById(ViewIds.btn_2500);
            Button btn5000 = dialog.findViewById(ViewIds.btn_5000);
            Button btn10000 = dialog.findViewById(ViewIds.btn_10000);

            ImageView cancel = dialog.findViewById(ViewIds.iv_cancel);

            TextView tvTermsOfService = dialog.findViewById(ViewIds.tv_terms_of_service);

            btn1000.setText(proInfo1.getFormattedPrice());
            btn2500.setText(proInfo2.getFormattedPrice());
            btn5000.setText(proInfo3.getFormattedPrice());
            btn10000.setText(proInfo4.getFormattedPrice());


            // Shows the stored coin balance, or 500 when nothing has been saved.
            updatecoin.setText(String.valueOf(PrefsUtil.readInt(activity, PrefsUtil.earnedCoinKey, 500)));

            // Reloads the balance from preferences whenever a "BUY_COIN" broadcast arrives while
            // the dialog is open.
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    updatecoin.setText(String.valueOf(PrefsUtil.readInt(context, PrefsUtil.earnedCoinKey, 500)));
                }
            };
            // From API 26 the overload taking flags is used, so RECEIVER_EXPORTED can be passed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                activity.registerReceiver(receiver, new IntentFilter("BUY_COIN"), Context.RECEIVER_EXPORTED);
            } else {

                activity.registerReceiver(receiver, new IntentFilter("BUY_COIN"));
            }
            // Unregistering on dismiss ties the receiver to this dialog's lifetime: each opening
            // registers one receiver and removes it on close.
            dialog.setOnDismissListener(d -> activity.unregisterReceiver(receiver));

            // Each button buys its own pack; the lambdas capture the product details fetched
            // above.
            btn1000.setOnClickListener(v -> buyCoins1000(activity, proInfo1, v));
            btn2500.setOnClickListener(v -> buyCoins2500(activity, proInfo2, v));
            btn5000.setOnClickListener(v -> buyCoins5000(activity, proInfo3, v));
            btn10000.setOnClickListener(v -> buyCoins10000(activity, proInfo4, v));


            // The close button only dismisses; the dismiss listener then unregisters the receiver.
            cancel.setOnClickListener(v -> dismissDialog(activity, dialog, v));

            tvTermsOfService.setOnClickListener(v -> openTermsPage(activity, v));

            dialog.getWindow().getAttributes().windowAnimations = StyleIds.dialog_animation;

            dialog.show();
            // Logged only after show returns.
            AnalyticsEvents.INSTANCE.logFirebaseEvent("MTS_97_USER_AGE_BUY_COIN_DIALOG_SHOW");

        } else {

            Toast.makeText(activity, "Billing client is not ready.", Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Plays the click sound when enabled. Then, if online, it logs the click with the pack size
     * and starts the purchase of that product id; offline it shows a toast. Errors are logged, not
     * thrown. The other three buy methods differ only in the logged pack size.
     */
    private static void buyCoins1000(Activity activity, ProductInfo productInfo, View view) {
        if (PrefsUtil.getFlag(activity, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(activity);
        }

        try {
            if (NetworkUtil.isNetworkAvailable(activity)) {

                AnalyticsEvents.INSTANCE.logFirebaseEvent(AnalyticsEvents.INSTANCE.buyCoinClickEvent("1000"));
                ProductPurchaseHelper.instance.purchaseProduct(activity, productInfo.getId(), false);
            } else {
                Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();

            }
        } catch (Exception e) {
            Log.e("TAG", "onClick: " + e.getMessage());
        }
    }

    private static void buyCoins2500(Activity activity, ProductInfo productInfo, View view) {
        if (PrefsUtil.getFlag(activity, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(activity);
        }
        try {
            if (NetworkUtil.isNetworkAvailable(activity)) {
                AnalyticsEvents.INSTANCE.logFirebaseEvent(AnalyticsEvents.INSTANCE.buyCoinClickEvent("2500"));
                ProductPurchaseHelper.instance.purchaseProduct(activity, productInfo.getId(), false);
            } else {
                Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e("TAG", "onClick: " + e.getMessage());
        }
    }

    private static void buyCoins5000(Activity activity, ProductInfo productInfo, View view) {
        if (PrefsUtil.getFlag(activity, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(activity);
        }
        try {
            if (NetworkUtil.isNetworkAvailable(activity)) {
                AnalyticsEvents.INSTANCE.logFirebaseEvent(AnalyticsEvents.INSTANCE.buyCoinClickEvent("5000"));
                ProductPurchaseHelper.instance.purchaseProduct(activity, productInfo.getId(), false);
            } else {
                Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e("TAG", "onClick: " + e.getMessage());
        }
    }

    private static void buyCoins10000(Activity activity, ProductInfo productInfo, View view) {
        if (PrefsUtil.getFlag(activity, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(activity);
        }
        try {
            if (NetworkUtil.isNetworkAvailable(activity)) {
                AnalyticsEvents.INSTANCE.logFirebaseEvent(AnalyticsEvents.INSTANCE.buyCoinClickEvent("10000"));

                ProductPurchaseHelper.instance.purchaseProduct(activity, productInfo.getId(), false);
            } else {
                Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e("TAG", "onClick: " + e.getMessage());
        }
    }

    /**
     * Closes the coin dialog after the optional click sound.
     */
    private static void dismissDialog(Activity activity, Dialog dialog, View view) {
        if (PrefsUtil.getFlag(activity, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(activity);
        }

        dialog.dismiss();
    }

    /**
     * Opens the same privacy-policy page as the premium dialog's terms label.
     */
    private static void openTermsPage(Activity activity, View view) {
        if (PrefsUtil.getFlag(activity, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(activity);
        }

        AppDialogs.openPrivacyPolicy(activity);
    }

    /**
     * Shows an age-range picker whose four checkboxes act as a single choice. Each tap checks one
     * box, clears the other three, stores the range in ageRange and in preferences, and runs that
     * range's callback. Next is handled by AgeConfirmListener, which needs a range to be chosen.
     */
    public void showAgeRangeDialog(Activity activity, Boolean setAnimation, Runnable onAge0To5, Runnable onAge6To8, Runnable onAge9To13, Runnable onAge13Plus, Runnable onContinueSelected) {
        applyStoredLanguage(activity);

        Dialog dialog = new Dialog(activity);
        dialog.setContentView(LayoutIds.dialog_age_range);
        // Both settings are false, so back presses and outside touches do not close it; only the
        // Next flow dismisses it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        if (setAnimation) {
            layoutParams.windowAnimations = StyleIds.dialog_animation;
        }
        dialog.getWindow().setAttributes(layoutParams);

        Button btnNext = dialog.findViewById(ViewIds.btn_next);
        TextView tv_age = dialog.findViewById(ViewIds.tv_age);
        CheckBox cb_age_0_5 = dialog.findViewById(ViewIds.cb_age_0_5);
        CheckBox cb_age_6_8 = dialog.findViewById(ViewIds.cb_age_6_8);
        CheckBox cb_age_9_13 = dialog.findViewById(ViewIds.cb_age_9_13);
        CheckBox cb_age_13_plus = dialog.findViewById(ViewIds.cb_age_13_plus);

        cb_age_0_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undoes the red highlight AgeConfirmListener applies when Next is tapped with no
                // range chosen.
                tv_age.setTextColor(Color.BLACK);
                cb_age_0_5.setChecked(true);
                cb_age_6_8.setChecked(false);
                cb_age_9_13.setChecked(false);
                cb_age_13_plus.setChecked(false);
                // Field and preference are written together, so AgeConfirmListener and the later
                // purchase flows see the same value.
                ageRange = "0-5";
                PrefsUtil.putString2(activity, PrefsUtil.selectedAgeKey, "0-5");
                onAge0To5.run();
            }
        });

        cb_age_6_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_age.setTextColor(Color.BLACK);
                cb_age_6_8.setChecked(true);
                cb_age_0_5.setChecked(false);
                cb_age_9_13.setChecked(false);
                cb_age_13_plus.setChecked(false);
                ageRange = "6-8";
                PrefsUtil.putString2(activity, PrefsUtil.selectedAgeKey, "6-8");
                onAge6To8.run();
            }
        });

        cb_age_9_13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_age.setTextColor(Color.BLACK);
                cb_age_9_13.setChecked(true);
                cb_age_0_5.setChecked(false);
                cb_age_6_8.setChecked(false);
                cb_age_13_plus.setChecked(false);
                ageRange = "9-13";
                PrefsUtil.putString2(activity, PrefsUtil.selectedAgeKey, "9-13");
                onAge9To13.run();
            }
        });

        cb_age_13_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_age.setTextColor(Color.BLACK);
                cb_age_13_plus.setChecked(true);
                cb_age_0_5.setChecked(false);
                cb_age_6_8.setChecked(false);
                cb_age_9_13.setChecked(false);
                // The 13-plus choice is stored as "13", which the under-13 checks in the purchase
                // flows do not match.
                ageRange = "13";
                PrefsUtil.putString2(activity, PrefsUtil.selectedAgeKey, "13");
                onAge13Plus.run();
            }
        });

        // Restores the saved choice by simulating a tap, which also reruns that range's callback
        // and rewrites the same preference. With nothing matching, no box is checked and ageRange
        // is left as it was.
        if (PrefsUtil.getString2(activity, PrefsUtil.selectedAgeKey).trim().equals("0-5")) {
            cb_age_0_5.performClick();
        } else if (PrefsUtil.getString2(activity, PrefsUtil.selectedAgeKey).trim().equals("6-8")) {
            cb_age_6_8.performClick();
        } else if (PrefsUtil.getString2(activity, PrefsUtil.selectedAgeKey).trim().equals("9-13")) {
            cb_age_9_13.performClick();
        } else if (PrefsUtil.getString2(activity, PrefsUtil.selectedAgeKey).trim().equals("13")) {
            cb_age_13_plus.performClick();
        }

        TextView tv_ani_name = dialog.findViewById(ViewIds.tv_ani_name);
        // Without a saved profile name, the default name is shown followed by a random number from
        // 0 to 999, such as the name plus 42. AgeConfirmListener later saves whatever this label
        // shows.
        if (PrefsUtil.getString2(activity, PrefsUtil.selectedProfileKey).trim().isEmpty()) {
            tv_ani_name.setText(activity.getString(StringRes.default_profile_name) + new Random().nextInt(1000));
        } else {
            tv_ani_name.setText(PrefsUtil.getString2(activity, PrefsUtil.selectedProfileKey));
        }
        tv_ani_name.setPaintFlags(tv_ani_name.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Plays the label animation from the dialog's first frame.
        tv_age.setAnimation(AnimationUtils.loadAnimation(activity, AttrIds.age_label_animation));


        TextView tvTeemsAndConditions = dialog.findViewById(ViewIds.tv_terms_and_conditions);

        String fullText = activity.getString(StringRes.terms_full_text);
        SpannableString spannableString = new SpannableString(fullText);
        String linkText = activity.getString(StringRes.terms_link_text);

        // The clickable span covers the first occurrence of the link text inside the full terms
        // text.
        int start = fullText.indexOf(linkText);
        int end = start + activity.getString(StringRes.terms_link_text).length();

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AppDialogs.openPrivacyPolicy(activity);
            }
        };

        spannableString.setSpan(clickableSpan, start, end, 0);
        tvTeemsAndConditions.setText(spannableString);
        // LinkMovementMethod lets taps on the text reach the ClickableSpan.
        tvTeemsAndConditions.setMovementMethod(LinkMovementMethod.getInstance());

        // The listener gets this instance, so it reads ageRange at tap time. It also gets tv_age
        // to mark red when no range is chosen, and tv_ani_name to save as the profile name.
        btnNext.setOnClickListener(
                new AgeConfirmListener(this, tv_age, activity, dialog, tv_ani_name, onContinueSelected));

        // Also writes the animation onto the live window attributes when requested, just before
        // show.
        if (setAnimation) {
            dialog.getWindow().getAttributes().windowAnimations = StyleIds.dialog_animation;
        }

        dialog.show();
    }

}
