/*
 * Checks that showInterstitial calls back exactly once in three cases: ads off, both networks off,
 * and both networks on with nothing loaded.
 */
package ads.mediation;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.telvonor.games.add.subtract.multiply.divide.AppTestCase;

/** Every screen goes on after an interstitial: its callback comes exactly once, whatever is enabled. */
public class InterstitialAdsTest extends AppTestCase {

    /**
     * Records each value the callback gets during five seconds of idle time, so a missing or
     * repeated callback changes the list's length.
     */
    private static List<Boolean> closes(Activity activity, boolean adsEnabled) {
        List<Boolean> calls = new ArrayList<>();
        InterstitialAds.INSTANCE.showInterstitial(activity, adsEnabled, "DefaultInterstitial", shown -> {
            calls.add(shown);
            return kotlin.Unit.INSTANCE;
        });
        idleFor(5000);
        return calls;
    }

    /**
     * commit writes the "AdsPref" values at once, so the next showInterstitial call reads them.
     */
    private static void networks(boolean ironSource, boolean admob, int first) {
        app().getSharedPreferences("AdsPref", Context.MODE_PRIVATE).edit()
                .putBoolean("IRONSOURCE_INTERSTITIAL_ADS", ironSource)
                .putBoolean("ADMOB_INTERSTITIAL_ADS", admob)
                .putInt("FIRST_SHOW_ADS", first).commit();
    }

    @Test
    public void theCallbackComesOnceForEveryNetworkChoice() {
        Activity activity = launch(Activity.class);
        InterstitialAds.INSTANCE.showAdsOnLaunch(activity);
        // With ads disabled, the callback receives true.
        assertEquals(List.of(true), closes(activity, false));
        networks(false, false, 0);
        // Ads enabled with neither network chosen also gives a single true.
        assertEquals(List.of(true), closes(activity, true));
        networks(true, true, 0);
        // No ad loads here, so the network path reports that nothing was shown, once.
        assertEquals(List.of(false), closes(activity, true));
    }
}
