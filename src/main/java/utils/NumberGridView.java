/*
 * Builds a grid of round, coloured number tiles in code, one TextView per list entry, all sized
 * from the single sizePx given to the constructor.
 */
package utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The counting game's grid: one round tile per entry of the list, showing that entry's number,
 * four tiles to a row. The child counts the tiles. Each tile is sizePx square.
 */
public class NumberGridView extends GridLayout {

    private static final int COLUMNS = 4;
    private static final String[] COLOURS = {
            "#E53935", "#1E88E5", "#43A047", "#FB8C00", "#8E24AA", "#00897B", "#F4511E", "#3949AB"
    };

    public NumberGridView(Context context, List<?> numbers, int sizePx) {
        super(context);
        // Never more than four columns and never fewer than one, even for an empty list; three
        // numbers give three columns.
        setColumnCount(Math.min(COLUMNS, Math.max(1, numbers.size())));
        // Each side gets a margin of an eighth of the tile, so 80 px tiles have 10 px around them
        // and sit 20 px from each other.
        int margin = sizePx / 8;
        for (Object number : numbers) {
            TextView tile = new TextView(context);
            tile.setText(String.valueOf(number));
            tile.setGravity(Gravity.CENTER);
            tile.setTextColor(Color.WHITE);
            tile.setTypeface(Typeface.DEFAULT_BOLD);
            // The text is 45% of the tile's height, set in pixels to match sizePx.
            tile.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, sizePx * 0.45f);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            // The colour follows the entry's hash code, so equal entries always get the same one
            // of the eight colours.
            circle.setColor(Color.parseColor(COLOURS[Math.abs(number.hashCode()) % COLOURS.length]));
            tile.setBackground(circle);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = sizePx;
            params.height = sizePx;
            params.setMargins(margin, margin, margin, margin);
            addView(tile, params);
        }
    }
}
