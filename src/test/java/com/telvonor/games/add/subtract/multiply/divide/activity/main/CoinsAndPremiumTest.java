package com.telvonor.games.add.subtract.multiply.divide.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.telvonor.games.add.subtract.multiply.divide.AppTestCase;
import com.telvonor.games.add.subtract.multiply.divide.child.ChildMainActivity;

import app.resources.StringRes;
import app.resources.ViewIds;
import app.util.PrefsUtil;
import app.util.PurchaseDialogs;

public class CoinsAndPremiumTest extends AppTestCase {

    private static final String NOT_READY = "Billing client is not ready.";

    @Before
    public void noPremiumFlowOpen() {
        PurchaseDialogs.isProcessing = false; // static: a flow left open by another test would block every later one
    }

    private static MainActivity onlineHome(String age) {
        storedUser(age);
        PrefsUtil.putInt2(app(), PrefsUtil.earnedCoinKey, 740);
        online();
        MainActivity home = launch(MainActivity.class);
        started(home);
        return home;
    }

    // Job 6: the coin shop and Premium go to billing, which is unavailable: nothing opens or is
    // bought, the app says billing is not ready, coins stay and ads stay on.
    @Test
    public void coinShopAndPremiumSayBillingIsUnavailable() {
        MainActivity home = onlineHome("13");
        tap(home, ViewIds.txtCoinCount);
        assertEquals(NOT_READY, toast());
        assertNull(latestDialog());
        tap(home, ViewIds.ivGoPremium);
        assertEquals(NOT_READY, toast());
        assertNull(latestDialog());
        assertEquals(740, coins());
        assertEquals("740", ((TextView) home.findViewById(ViewIds.txtCoinCount)).getText().toString());
        assertFalse(PrefsUtil.getFlag(app(), "is_ads_removed"));
        assertFalse(PurchaseDialogs.isProcessing);
    }

    private static void enterYear(Dialog dialog, int year) {
        ((TextView) dialog.findViewById(ViewIds.otp_textview)).setText(String.valueOf(year));
        tap(dialog, ViewIds.btn_next);
    }

    // Job 6: under 14 by the stored age group, the shop (here from the child home) first asks a
    // birth year: too short and too young are refused and the dialog stays; an adult's year goes
    // on to billing.
    @Test
    public void aBirthYearGuardsTheShopForYoungerAgeGroups() {
        storedUser("6-8");
        online();
        ChildMainActivity child = launch(ChildMainActivity.class);
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        tap(child, ViewIds.tv_coin);
        Dialog birthYear = latestDialog();
        tap(birthYear, ViewIds.btn_next);
        assertEquals(app().getString(StringRes.enter_valid_year), toast());
        enterYear(birthYear, thisYear - 10);
        assertEquals(app().getString(StringRes.age_not_eligible), toast());
        assertTrue(birthYear.isShowing());
        enterYear(birthYear, thisYear - 30);
        assertFalse(birthYear.isShowing());
        assertEquals(NOT_READY, toast());
        assertEquals(500, coins());
    }

    // Job 6: the premium offer comes up by itself on the third start (then the count restarts),
    // and from the remove-ads button of the settings; both end in billing being unavailable.
    @Test
    public void premiumIsOfferedAtTheThirdStartAndFromSettings() {
        PrefsUtil.putInt2(app(), "APP_PREMIUM_SCREEN_COUNTER", 2);
        onlineHome("13");
        assertNull(toast());
        assertEquals(2, PrefsUtil.readIntOrDefault(app(), "APP_PREMIUM_SCREEN_COUNTER", -1));

        PrefsUtil.putInt2(app(), "APP_PREMIUM_SCREEN_COUNTER", 3);
        MainActivity home = launch(MainActivity.class);
        assertEquals(NOT_READY, toast());
        assertEquals(0, PrefsUtil.readIntOrDefault(app(), "APP_PREMIUM_SCREEN_COUNTER", -1));

        tap(home, ViewIds.ivSetting);
        SettingActivity settings = launch(SettingActivity.class, started(home));
        assertEquals(View.VISIBLE, settings.findViewById(ViewIds.removeAdsButton).getVisibility());
        tap(settings, ViewIds.removeAdsButton);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(PrefsUtil.getFlag(app(), "is_ads_removed"));
    }

    // Job 6: offline the shop does not reach billing and asks for a connection.
    @Test
    public void offlineTheShopAsksForAConnection() {
        storedUser("13");
        tap(launch(MainActivity.class), ViewIds.txtCoinCount);
        assertEquals("Billing client is not ready.. Please check internet connection..", toast());
    }
}
