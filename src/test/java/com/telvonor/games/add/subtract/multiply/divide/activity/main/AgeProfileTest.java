/*
 * Checks the age dialog the home screens show, using the preferences that PrefsUtil reads and
 * writes as the record of each choice. Each test first seeds preferences so the launched home
 * takes the first-run path or the stored-user path. It then taps check boxes and Next in the
 * latest dialog and reads back the stored age and the age-done flag. It also checks the visibility
 * of age views and which activity the home started. The choice moves the user between homes: 6-8
 * leads to the child home, 13+ leads back to the adult one, and 9-13 stays on the adult home.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;

import com.telvonor.games.add.subtract.multiply.divide.AppTestCase;
import com.telvonor.games.add.subtract.multiply.divide.child.ChildMainActivity;

import app.resources.ViewIds;
import app.util.PrefsUtil;

public class AgeProfileTest extends AppTestCase {

    /**
     * Reads the stored age group; the 13+ box stores "13", not "13+".
     */
    private static String age() {
        return PrefsUtil.getString2(app(), PrefsUtil.selectedAgeKey);
    }

    /**
     * Seeds only a language and the language-chosen flag, leaving the age unset, so MainActivity
     * opens its age dialog as on a first run.
     */
    private static void firstRunUser() {
        PrefsUtil.putString2(app(), PrefsUtil.languageKey, "en");
        PrefsUtil.putBoolean2(app(), "is_language_selection_done", true);
    }

    // On first run the home asks the age; 6-8 switches to the child home, whose profile
    // button can switch back to the adult home with 13+.
    @Test
    public void theAgeChosenPicksTheHome() {
        firstRunUser();
        MainActivity home = launch(MainActivity.class);
        Dialog ages = latestDialog();
        assertTrue(ages.isShowing());
        // Ticking 6-8, with no Next, already stores the age and finishes the adult home so that
        // the child home can start.
        tap(ages, ViewIds.cb_age_6_8);
        assertEquals("6-8", age());
        assertTrue(home.isFinishing());
        Intent toChild = started(home);
        assertEquals(ChildMainActivity.class.getName(), toChild.getComponent().getClassName());

        // The child home opens the dialog again with 6-8 ticked from the stored value; Next there
        // sets the age-done flag and keeps the child home open.
        ChildMainActivity child = launch(ChildMainActivity.class, toChild);
        Dialog again = latestDialog();
        assertTrue(((CheckBox) again.findViewById(ViewIds.cb_age_6_8)).isChecked());
        tap(again, ViewIds.btn_next);
        assertFalse(again.isShowing());
        assertTrue(PrefsUtil.getFlag(app(), PrefsUtil.ageSelectionDoneKey));
        assertFalse(child.isFinishing());
        assertEquals(View.VISIBLE, child.findViewById(ViewIds.current_age_layout).getVisibility());

        // The profile button reopens the age dialog; picking 13+ stores "13", finishes the child
        // home and starts MainActivity.
        tap(child, ViewIds.profile_btn);
        tap(latestDialog(), ViewIds.cb_age_13_plus);
        assertEquals("13", age());
        assertTrue(child.isFinishing());
        Intent toAdult = started(child);
        assertEquals(MainActivity.class.getName(), toAdult.getComponent().getClassName());
        MainActivity adult = launch(MainActivity.class, toAdult);
        // On the adult home, Next keeps the stored "13" and the screen stays open.
        tap(latestDialog(), ViewIds.btn_next);
        assertEquals("13", age());
        assertFalse(adult.isFinishing());
    }

    // Next with no age ticked turns the label red, asks for an age and stores nothing;
    // then 9-13 keeps the adult home, which goes on to ask for notifications.
    @Test
    public void nextWithoutAnAgeIsRefused() {
        firstRunUser();
        MainActivity home = launch(MainActivity.class);
        Dialog ages = latestDialog();
        // With nothing ticked, the dialog stays open and its label turns red, the select-age
        // message is toasted, and no age or flag is written.
        tap(ages, ViewIds.btn_next);
        assertTrue(ages.isShowing());
        assertEquals(Color.RED, ((TextView) ages.findViewById(ViewIds.tv_age)).getCurrentTextColor());
        assertEquals(app().getString(app.resources.StringRes.select_age_message), toast());
        assertFalse(PrefsUtil.getFlag(app(), PrefsUtil.ageSelectionDoneKey));
        assertEquals("", age());

        tap(ages, ViewIds.cb_age_9_13);
        tap(ages, ViewIds.btn_next);
        assertEquals("9-13", age());
        assertTrue(PrefsUtil.getFlag(app(), PrefsUtil.ageSelectionDoneKey));
        assertFalse(home.isFinishing());
        // Once a valid age is stored, the next screen the adult home starts is the permission
        // helper activity that asks for notifications.
        assertEquals("com.briririx.harsoda.permission.helper.activity.PermissionActivity",
                started(home).getComponent().getClassName());
    }

    // From the adult home online, ticking 9-13 hides the age section at once; Next goes
    // through the ad step and stores the age and the profile name, which the dialog shows again.
    @Test
    public void changingTheAgeOnTheAdultHomeKeepsTheProfileName() {
        // online() comes before launch so that Next takes the ad step; offline, the home treats
        // ads as removed.
        storedUser("13");
        online();
        MainActivity home = launch(MainActivity.class);
        tap(home, ViewIds.btnProfile);
        Dialog ages = latestDialog();
        tap(ages, ViewIds.cb_age_9_13);
        // Ticking 9-13 hides the home's age section at once, before Next is tapped.
        assertEquals(View.GONE, home.findViewById(ViewIds.ageSectionLayout).getVisibility());
        // The profile name is captured before Next so it can be compared with the value stored
        // under selectedProfileKey and with the reopened dialog.
        String name = ((TextView) ages.findViewById(ViewIds.tv_ani_name)).getText().toString();
        tap(ages, ViewIds.btn_next);
        assertFalse(ages.isShowing());
        assertEquals("9-13", age());
        assertEquals(name, PrefsUtil.getString2(app(), PrefsUtil.selectedProfileKey));
        assertFalse(home.isFinishing());

        tap(home, ViewIds.btnProfile);
        assertEquals(name, ((TextView) latestDialog().findViewById(ViewIds.tv_ani_name)).getText().toString());
        assertTrue(((CheckBox) latestDialog().findViewById(ViewIds.cb_age_9_13)).isChecked());
    }
}
