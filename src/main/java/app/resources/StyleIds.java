/*
 * Static handles to style resources; dialog_animation and dialogAnimation hold the same style id.
 */
package app.resources;

import com.telvonor.games.add.subtract.multiply.divide.R;

// Style resource ids.
public abstract class StyleIds {
    public static int alertDialogTheme = R.style.alertDialogTheme;
    public static int dialog_animation = R.style.dialog_animation;
    public static int dialogAnimation = R.style.dialog_animation;
}
