package app.analytics;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import com.telvonor.games.add.subtract.multiply.divide.AppTestCase;

import app.util.PrefsUtil;

/** Event names carry the stored age group, without its hyphen, and the shortened game type. */
public class AnalyticsEventsTest extends AppTestCase {

    @Test
    public void theStoredAgeGoesIntoTheEventName() {
        PrefsUtil.putString2(app(), PrefsUtil.selectedAgeKey, "6-8");
        AnalyticsEvents.INSTANCE.logFirebaseEvent(AnalyticsEvents.INSTANCE.trickPlayEvent("MULTIPLICATION"));
        assertTrue(ShadowLog.getLogsForTag("FIREBASE_EVENTS").stream()
                .anyMatch(log -> log.msg.contains("MTS_97_68_MULTI_TRICK_PLAY")));
    }
}
