/*
 * Covers the language picker screen. Tapping a row checks its radio button alone. Continue writes
 * the language code and the language-chosen flag, then starts MainActivity, while Back finishes
 * with nothing written and no screen started. The first test launches the home with the intent the
 * picker started, to check that the new screen's resources use the stored language.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RadioButton;

import org.junit.Test;

import com.telvonor.games.add.subtract.multiply.divide.AppTestCase;

import app.resources.ViewIds;
import app.util.PrefsUtil;

public class ChangeLanguageActivityTest extends AppTestCase {

    /**
     * Reads the first locale of the screen's resource configuration, the one its strings resolve
     * against, as a language code such as "fr".
     */
    private static String language(android.app.Activity screen) {
        return screen.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    // First run, pick French, Continue -> stored and applied, the adult home opens in French.
    @Test
    public void pickingALanguageStoresItAndOpensTheHome() {
        ChangeLanguageActivity picker = launch(ChangeLanguageActivity.class);
        tap(picker, ViewIds.frenchLayout);
        assertTrue(((RadioButton) picker.findViewById(ViewIds.frenchRadio)).isChecked());
        assertFalse(((RadioButton) picker.findViewById(ViewIds.englishRadio)).isChecked());
        tap(picker, ViewIds.continueText);

        assertEquals("fr", PrefsUtil.getString2(app(), PrefsUtil.languageKey));
        assertTrue(PrefsUtil.getFlag(app(), "is_language_selection_done"));
        assertTrue(picker.isFinishing());
        Intent next = started(picker);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity home = launch(MainActivity.class, next);
        // Both the configuration and a settings label in French show that the code is applied to
        // the next screen, not only stored.
        assertEquals("fr", language(home));
        assertEquals("Paramètres", text(home, ViewIds.txtSettings));
    }

    // Continue with no row tapped takes the preselected English; only the last row tapped
    // stays checked; Back leaves without storing anything.
    @Test
    public void continueWithoutAChoiceKeepsEnglishAndBackStoresNothing() {
        ChangeLanguageActivity picker = launch(ChangeLanguageActivity.class);
        // English is checked at launch, so Continue with no row tapped stores "en".
        assertTrue(((RadioButton) picker.findViewById(ViewIds.englishRadio)).isChecked());
        tap(picker, ViewIds.continueText);
        assertEquals("en", PrefsUtil.getString2(app(), PrefsUtil.languageKey));
        assertEquals(MainActivity.class.getName(), started(picker).getComponent().getClassName());

        ChangeLanguageActivity again = launch(ChangeLanguageActivity.class);
        // Tapping Hindi and then Russian leaves only Russian checked, so the rows act as one radio
        // group.
        tap(again, ViewIds.hindiLayout);
        tap(again, ViewIds.russianLayout);
        assertFalse(((RadioButton) again.findViewById(ViewIds.hindiRadio)).isChecked());
        assertTrue(((RadioButton) again.findViewById(ViewIds.russianRadio)).isChecked());
        tap(again, ViewIds.backImage);
        assertTrue(again.isFinishing());
        assertEquals("en", PrefsUtil.getString2(app(), PrefsUtil.languageKey));
        // A null here means Back started no screen.
        assertEquals(null, started(again));
    }
}
