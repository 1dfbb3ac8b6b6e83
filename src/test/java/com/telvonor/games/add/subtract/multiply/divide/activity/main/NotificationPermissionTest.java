package com.telvonor.games.add.subtract.multiply.divide.activity.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;

import com.telvonor.games.add.subtract.multiply.divide.AppTestCase;
import com.telvonor.games.add.subtract.multiply.divide.child.ChildMainActivity;

public class NotificationPermissionTest extends AppTestCase {

    private static final String NOTIFICATIONS = Manifest.permission.POST_NOTIFICATIONS;

    /** Opens the permission screen the home started and answers its request. */
    private static Activity answer(Intent ask, boolean grant) throws Exception {
        assertEquals("com.briririx.harsoda.permission.helper.activity.PermissionActivity",
                ask.getComponent().getClassName());
        Activity asking = Robolectric.buildActivity(
                Class.forName(ask.getComponent().getClassName()).asSubclass(Activity.class), ask).setup().get();
        PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        assertArrayEquals(new String[]{NOTIFICATIONS}, request.requestedPermissions);
        started(asking); // the system's permission prompt
        if (grant) shadowOf(app()).grantPermissions(NOTIFICATIONS);
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        idle();
        assertTrue(asking.isFinishing());
        return asking;
    }

    // The adult home asks for notifications on opening; granted, nothing more is asked or
    // offered, and the next opening does not ask again.
    @Test
    public void theHomeAsksAndAGrantIsKept() throws Exception {
        storedUser("13");
        MainActivity home = launch(MainActivity.class);
        answer(started(home), true);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(started(launch(MainActivity.class)));
    }

    // Denied for good, the answer reaches the request's callback, which offers the app's
    // notification settings over the home.
    @Test
    public void aDenialForGoodOffersTheNotificationSettings() throws Exception {
        storedUser("13");
        MainActivity home = launch(MainActivity.class);
        answer(started(home), false);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer.isShowing());
        tap(offer.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent settings = started(home);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app().getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    // The child home asks too; a denial the system may ask again offers no settings, and
    // the next opening asks again.
    @Test
    public void aDenialThatMayBeAskedAgainIsAskedNextTime() throws Exception {
        storedUser("6-8");
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(NOTIFICATIONS, true);
        ChildMainActivity child = launch(ChildMainActivity.class);
        answer(started(child), false);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        ChildMainActivity again = launch(ChildMainActivity.class);
        assertEquals("com.briririx.harsoda.permission.helper.activity.PermissionActivity",
                started(again).getComponent().getClassName());
    }
}
