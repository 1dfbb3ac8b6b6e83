/*
 * A compound button whose button tint can come from three colour attributes of the current theme.
 * The constructor wraps the context in a theme overlay, applies an explicit buttonTint from the
 * styled attributes when one is set, and stores the useMaterialThemeColors flag without applying
 * it. The theme-based tint list is applied later, on attach or through setUseMaterialThemeColors,
 * and it is built once and then reused.
 */
package widget.tint;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.u_2;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.internal.ThemeEnforcement;

import color.MaterialColors;
import resources.MaterialResources;
import theme.MaterialThemeOverlay;

import app.resources.AttrIds;
import app.res.ResourceIds;
import app.resources.StyleIds;

public class ThemeTintButton extends u_2 {

    /**
     * Rows are enabled+checked, enabled+unchecked, disabled+checked and disabled+unchecked. A
     * negative id requires that state to be absent, and each row matches the same index in the
     * colour array built below.
     */
    private static final int[][] TINT_STATES = new int[][] {
            new int[] {android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked},
            new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked}
    };

    private static final int DEF_STYLE_RES = StyleIds.defaultTintButton;

    /**
     * Cached theme tint list, null until first requested.
     */
    private ColorStateList themeTintList;

    private boolean useMaterialThemeColors;

    public ThemeTintButton(Context context, AttributeSet attrs) {
        this(context, attrs, AttrIds.tintButtonStyle);
    }

    /**
     * Resolves the activated, on-surface and surface colours from this view's theme and layers
     * each over the surface colour. For example, the enabled unchecked state uses on-surface at
     * 0.54 and both disabled states use 0.38.
     */
    private ColorStateList getMaterialThemeColorsTintList() {
        if (themeTintList == null) {
            int colorControlActivated =
                    MaterialColors.getColor(this, AttrIds.colorControlActivated);
            int colorOnSurface = MaterialColors.getColor(this, AttrIds.colorOnSurface);
            int colorSurface = MaterialColors.getColor(this, AttrIds.colorSurface);

            int[][] states = TINT_STATES;
            int[] colors =
                    new int[states.length];

            colors[0] =
                    MaterialColors.layer(colorSurface, colorControlActivated, 1f);
            colors[1] = MaterialColors.layer(colorSurface, colorOnSurface, 0.54f);
            colors[2] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38f);
            colors[3] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38f);
            themeTintList = new ColorStateList(states, colors);
        }
        return themeTintList;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The theme tint is applied on attach only when the flag is set and CompoundButtonCompat.b
        // returns null for this button.
        if (useMaterialThemeColors && CompoundButtonCompat.b(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    /**
     * Passing false clears the button tint to null, which also removes any tint that came from the
     * buttonTint attribute.
     */
    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            CompoundButtonCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
        } else {
            CompoundButtonCompat.setButtonTintList(this, null);
        }
    }

    public ThemeTintButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, DEF_STYLE_RES),attrs, defStyleAttr);
        // getContext() returns the overlay-wrapped context handed to super, so the attributes
        // below resolve against the overlay theme.
        Context context2 = getContext();
        TypedArray a =
                ThemeEnforcement.obtainStyledAttributes(
                        context2,
                        attrs,
                        ResourceIds.ThemeTintButton,
                        defStyleAttr,
                        DEF_STYLE_RES);

        if (a.hasValue(ResourceIds.ThemeTintButton_buttonTint)) {
            CompoundButtonCompat.setButtonTintList(
                    this,
                    MaterialResources.getColorStateList(
                            context2, a, ResourceIds.ThemeTintButton_buttonTint));
        }

        useMaterialThemeColors = a.getBoolean(ResourceIds.ThemeTintButton_useMaterialThemeColors, false);
        // The typed array is recycled only after both attributes have been read from it.
        a.recycle();
    }
}
