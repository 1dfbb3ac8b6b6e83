package com.telvonor.games.add.subtract.multiply.divide.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import com.telvonor.games.add.subtract.multiply.divide.AppTestCase;
import com.telvonor.games.add.subtract.multiply.divide.child.ChildMainActivity;

import app.resources.StringRes;
import app.resources.ViewIds;
import app.util.PrefsUtil;
import app.util.PurchaseDialogs;

public class CoinsAndPremiumTest extends AppTestCase {

    private static final int ADULT_YEAR = Calendar.getInstance().get(Calendar.YEAR) - 30;

    @Before
    public void noPremiumFlowOpen() {
        PurchaseDialogs.isProcessing = false; // static: a flow left open by another test would block every later one
    }

    private static void enterYear(Dialog dialog, int year) {
        ((TextView) dialog.findViewById(ViewIds.otp_textview)).setText(String.valueOf(year));
        tap(dialog, ViewIds.btn_next);
    }

    /** What the app said last about billing (it logs what billing answers). */
    private static String billingSaid() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MainActivity");
        return logs.get(logs.size() - 1).msg;
    }

    /** The premium dialog is up with the plans listed; its buy label reaches billing, which sells nothing. */
    private static void buyPremium() {
        Dialog premium = latestDialog();
        assertTrue(premium.isShowing());
        assertEquals("- / year", text(premium, ViewIds.tv_trial_price));
        tap(premium, ViewIds.tv_text);
        assertEquals("onBillingSetupFinished: No store here: " + app().getString(StringRes.product_plan_yearly) + " not bought", billingSaid());
        tap(premium, ViewIds.tv_continue);
    }

    // From the adult home (a 9-13 user gives a birth year first) the third start, Go Premium
    // and Settings' Remove ads open the premium dialog and the coin count the shop, the products
    // listed; buying reaches billing, which has no store: the app logs so, no coins, ads stay on.
    @Test
    public void shopAndPremiumOpenAndBuyingLeavesTheAppUnpaid() {
        storedUser("9-13");
        PrefsUtil.putInt2(app(), PrefsUtil.earnedCoinKey, 740);
        PrefsUtil.putInt2(app(), "APP_PREMIUM_SCREEN_COUNTER", 3);
        online();
        MainActivity home = launch(MainActivity.class);
        started(home);
        assertEquals(0, PrefsUtil.readIntOrDefault(app(), "APP_PREMIUM_SCREEN_COUNTER", -1));
        enterYear(latestDialog(), ADULT_YEAR);
        buyPremium();

        tap(home, ViewIds.txtCoinCount);
        enterYear(latestDialog(), ADULT_YEAR);
        Dialog shop = latestDialog();
        assertEquals("740", text(shop, ViewIds.tv_update_coin));
        assertEquals("-", text(shop, ViewIds.btn_2500));
        tap(shop, ViewIds.btn_2500);
        assertEquals("onBillingSetupFinished: No store here: " + app().getString(StringRes.product_coin_2500) + " not bought", billingSaid());
        tap(shop, ViewIds.iv_cancel);

        tap(home, ViewIds.ivGoPremium);
        buyPremium();
        tap(home, ViewIds.ivSetting);
        SettingActivity settings = launch(SettingActivity.class, started(home));
        tap(settings, ViewIds.removeAdsButton);
        enterYear(latestDialog(), ADULT_YEAR);
        buyPremium();
        assertEquals(740, coins());
        assertEquals("740", text(home, ViewIds.txtCoinCount));
        assertFalse(PrefsUtil.getFlag(app(), "is_ads_removed"));
    }

    // Offline the shop asks for a connection; under 14 by the stored age group (here
    // from the child home) it first asks a birth year: too short and too young are refused and the
    // dialog stays; an adult's year opens the shop.
    @Test
    public void aConnectionAndABirthYearGuardTheShop() {
        storedUser("6-8");
        ChildMainActivity child = launch(ChildMainActivity.class);
        tap(child, ViewIds.tv_coin);
        assertEquals("Billing client is not ready.. Please check internet connection..", toast());
        online();
        tap(child, ViewIds.tv_coin);
        Dialog birthYear = latestDialog();
        tap(birthYear, ViewIds.btn_next);
        assertEquals(app().getString(StringRes.enter_valid_year), toast());
        enterYear(birthYear, ADULT_YEAR + 20);
        assertEquals(app().getString(StringRes.age_not_eligible), toast());
        assertTrue(birthYear.isShowing());
        enterYear(birthYear, ADULT_YEAR);
        assertFalse(birthYear.isShowing());
        assertEquals("-", text(latestDialog(), ViewIds.btn_1000));
        assertEquals(500, coins());
    }
}
