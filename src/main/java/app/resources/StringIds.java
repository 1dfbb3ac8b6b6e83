/*
 * Holds six literal resource ids and six fields copied from R.raw for sound files, all as mutable
 * static ints.
 */
package app.resources;

import com.telvonor.games.add.subtract.multiply.divide.R;

// String resource ids.
public abstract class StringIds {
    /**
     * Each literal is its name's hex in decimal, e.g. 0x7f110001 = 2131820545, and stays fixed if
     * R changes.
     */
    public static int string_7f110001= 2131820545;
    public static int string_7f110007= 2131820551;
    public static int string_7f11000b= 2131820555;
    public static int string_7f11000d= 2131820557;
    public static int string_7f11000e= 2131820558;
    public static int string_7f11000f= 2131820559;

    /**
     * These copy R.raw ids, not R.string ids, so each names a raw sound resource.
     */
    public static int alertSound = R.raw.alert_sound;
    public static int backgroundMusic = R.raw.background_music;
    public static int clickSound = R.raw.click_sound;
    public static int loseSound = R.raw.lose_sound;
    public static int tickSound = R.raw.tick_sound;
    public static int winSound = R.raw.win_sound;
}
