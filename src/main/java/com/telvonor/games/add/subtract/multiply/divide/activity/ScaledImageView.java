package com.telvonor.games.add.subtract.multiply.divide.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * We can't only use scaleType like fitCenter because that only center the image but doesn't
 * scale the view to match the image aspect ratio.
 */

public class ScaledImageView extends ImageView {
    /**
     * Only the XML inflation constructor exists, so this view can be created from layouts only.
     */
    public ScaledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable(); // Get current drawable

        if (drawable != null) {
            int width, height;

            // With an exact height, the width follows the image ratio, e.g. height 300 with a
            // 400×200 drawable gives ceil(300·400/200) = 600. An intrinsic height of 0 makes the
            // float result infinite, and the int cast clamps it to Integer.MAX_VALUE.
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) { // Check if height is constrained
                height = MeasureSpec.getSize(heightMeasureSpec); // Get ImageView max height
                // Calculate width with the height to keep aspect ratio
                // Use Math.ceil to avoid rounding issues on some ratios
                width = (int)Math.ceil((float) height * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight());

            } else { // Otherwise same but with width

                // Any non-exact height mode lands here, including an unspecified width, whose size
                // may be 0.
                width = MeasureSpec.getSize(widthMeasureSpec);
                // E.g. width 320 with a 400×200 drawable gives ceil(320·200/400) = 160.
                height = (int)Math.ceil((float) width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
            }

            // Apply those values
            setMeasuredDimension(width, height);

        } else {
            // No drawable, nothing special to do
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
