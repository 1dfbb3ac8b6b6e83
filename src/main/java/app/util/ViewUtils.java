package app.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Small view helpers shared by the screens: the press effect of every tappable view, the scrolling
 * title of the trick pages, and the late close button of the premium dialog.
 */
public abstract class ViewUtils {

    private static final float PRESSED_SCALE = 0.92f;
    private static final long PRESS_DURATION = 90;
    private static final long REVEAL_DELAY = 2000;

    /**
     * Press effect: the view shrinks a little while a finger is on it and springs back on release.
     * The touch is never consumed, so the view's own click handling runs as before. Views that are
     * not clickable at the moment of the touch are left alone.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void applyClickEffect(View view) {
        view.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    if (v.isClickable() && v.isEnabled())
                        v.animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).setDuration(PRESS_DURATION).start();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.animate().scaleX(1f).scaleY(1f).setDuration(PRESS_DURATION).start();
                    break;
                default:
                    break;
            }
            return false;
        });
    }

    /**
     * One-line title that scrolls sideways without end when it is longer than the view. It scrolls
     * while the view is selected.
     */
    public static void enableMarquee(TextView textView) {
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textView.setMarqueeRepeatLimit(-1);
        textView.setHorizontallyScrolling(true);
        textView.setSelected(true);
    }

    /**
     * Hides the view when a dialog opens and fades it back in after a short delay (the premium
     * dialog's close and coin buttons come late).
     */
    public static void hideView(View view) {
        view.setVisibility(View.INVISIBLE);
        view.setAlpha(0f);
        view.postDelayed(() -> {
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1f).setDuration(300).start();
        }, REVEAL_DELAY);
    }
}
