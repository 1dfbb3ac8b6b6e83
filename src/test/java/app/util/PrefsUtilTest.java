package app.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void coinsStartFrom500AndAddAndSubtract() {
        PrefsUtil.addInt(context, PrefsUtil.earnedCoinKey, 20);
        assertEquals(520, PrefsUtil.readInt(context, PrefsUtil.earnedCoinKey, 500));
        PrefsUtil.subtractInt(context, PrefsUtil.earnedCoinKey, 100);
        assertEquals(420, PrefsUtil.readInt(context, PrefsUtil.earnedCoinKey, 500));
    }
}
