/*
 * Exposes dimension resource ids as mutable static ints: one literal number and eight fields
 * copied from R.dimen.
 */
package app.resources;

import com.telvonor.games.add.subtract.multiply.divide.R;

// Dimension resource ids.
public abstract class DimenIds {
    public static int dimen_7f070364= 2131166052;

    /**
     * These hold R.dimen ids, not sizes; a caller still resolves them through Android Resources to
     * get a pixel value.
     */
    public static int coin_icon_size = R.dimen.coin_icon_size;
    public static int handOffset = R.dimen.handOffset;
    public static int item_margin = R.dimen.item_margin;
    public static int item_size = R.dimen.item_size;
    public static int phoneItemSize = R.dimen.phoneItemSize;
    public static int spotlight_radius = R.dimen.spotlight_radius;
    public static int switchPadding = R.dimen.switchPadding;
    public static int tabletItemSize = R.dimen.tabletItemSize;
}
