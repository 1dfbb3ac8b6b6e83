package base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

import app.util.PrefsUtil;
import app.util.SoundPlayer;

/**
 * Base of every screen: the one sound player the screens share, and the stored language applied
 * to the screen's resources when it is created.
 */
public class BaseActivity extends AppCompatActivity {

    public static SoundPlayer soundPlayer = new SoundPlayer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        refreshLanguage();
        super.onCreate(savedInstanceState);
    }

    public void refreshLanguage() {
        Locale locale = new Locale(PrefsUtil.getStringOr(this, PrefsUtil.languageKey, PrefsUtil.defaultLanguage));
        Locale.setDefault(locale);
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
