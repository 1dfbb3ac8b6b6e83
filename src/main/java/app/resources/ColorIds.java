/*
 * Exposes color resource ids as mutable static ints: six literal numbers and eight fields copied
 * from R.color under the same names.
 */
package app.resources;

import com.telvonor.games.add.subtract.multiply.divide.R;

// Color resource ids.
public abstract class ColorIds {
    /**
     * Each literal is its name's hex in decimal, e.g. 0x7f060044 = 2131099716, and stays fixed
     * even if R changes.
     */
    public static int color_7f060044= 2131099716;
    public static int color_7f060048= 2131099720;
    public static int color_7f060049= 2131099721;
    public static int color_7f060091= 2131099793;
    public static int color_7f060336= 2131100470;
    public static int color_7f060344= 2131100484;

    public static int dailyBackground = R.color.dailyBackground;
    public static int lose_background = R.color.lose_background;
    public static int spotlight_overlay = R.color.spotlight_overlay;
    public static int textDisabled = R.color.textDisabled;
    public static int textLast = R.color.textLast;
    public static int textMain = R.color.textMain;
    public static int textOnClaim = R.color.textOnClaim;
    public static int win_background = R.color.win_background;
}
