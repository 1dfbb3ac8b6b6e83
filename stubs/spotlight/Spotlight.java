// Stand-in for the Spotlight tour library (spotlight.Spotlight), which no registry here serves.
// Only the members the app calls. A working tour: start() lays an overlay over the activity that
// dims the screen, cuts a lit circle around the first target, rings it and shows the target's
// title and description beside it. A tap moves on to the next target (with closeOnTouchOutside,
// a tap anywhere; otherwise a tap inside the circle); after the last one the overlay fades out.
package spotlight;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Spotlight {
    private final Activity activity;
    private final List<SpotlightTarget> targets = new ArrayList<>();
    private int overlayColor = Color.argb(204, 0, 0, 0);
    private long duration = 500;
    private TimeInterpolator interpolator = new DecelerateInterpolator(1f);
    private boolean closeOnTouchOutside = true;
    private OverlayView overlay;
    private int current = -1;

    private Spotlight(Activity activity) {
        this.activity = activity;
    }

    public static Spotlight with(Activity activity) {
        return new Spotlight(activity);
    }

    public Spotlight setOverlayColor(int color) {
        this.overlayColor = color;
        return this;
    }

    public Spotlight setDuration(long durationMillis) {
        this.duration = durationMillis;
        return this;
    }

    public Spotlight setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public Spotlight setCloseOnTouchOutside(boolean close) {
        this.closeOnTouchOutside = close;
        return this;
    }

    public Spotlight setTargets(SpotlightTarget... targets) {
        this.targets.clear();
        this.targets.addAll(Arrays.asList(targets));
        return this;
    }

    /** Shows the tour over the activity, starting with the first target. */
    public void start() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        overlay = new OverlayView(activity);
        decor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlay.setAlpha(0f);
        overlay.animate().alpha(1f).setDuration(duration).setInterpolator(interpolator).setListener(null).start();
        next();
    }

    /** Moves to the next target, or ends the tour after the last one. */
    private void next() {
        if (overlay == null) {
            return;
        }
        current++;
        if (current >= targets.size()) {
            finish();
        } else {
            overlay.show(targets.get(current));
        }
    }

    /** Fades the overlay out and takes it away; taps during the fade do nothing. */
    private void finish() {
        final OverlayView view = overlay;
        overlay = null;
        view.animate().alpha(0f).setDuration(duration).setInterpolator(interpolator)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                }).start();
    }

    private final class OverlayView extends FrameLayout {
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final LinearLayout textBox;
        private final TextView titleView;
        private final TextView descriptionView;
        private final int[] overlayLocation = new int[2];
        private final int[] targetLocation = new int[2];
        private SpotlightTarget target;
        private float cx;
        private float cy;
        private float radius;

        OverlayView(Context context) {
            super(context);
            setWillNotDraw(false);
            setClickable(true);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            ringPaint.setStyle(Paint.Style.STROKE);
            ringPaint.setColor(Color.WHITE);
            ringPaint.setStrokeWidth(dp(3));

            textBox = new LinearLayout(context);
            textBox.setOrientation(LinearLayout.VERTICAL);
            int pad = Math.round(dp(24));
            textBox.setPadding(pad, pad / 2, pad, pad / 2);
            titleView = new TextView(context);
            titleView.setTextColor(Color.WHITE);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            descriptionView = new TextView(context);
            descriptionView.setTextColor(Color.WHITE);
            descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textBox.addView(titleView);
            textBox.addView(descriptionView);
            addView(textBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }

        void show(SpotlightTarget next) {
            target = next;
            titleView.setText(next.getTitle());
            descriptionView.setText(next.getDescription());
            requestLayout();
            invalidate();
        }

        private float dp(float value) {
            return value * getResources().getDisplayMetrics().density;
        }

        /** Finds the target's centre on this overlay and puts the text below it, or above it. */
        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            if (target == null) {
                return;
            }
            View view = target.getTargetView();
            getLocationInWindow(overlayLocation);
            view.getLocationInWindow(targetLocation);
            cx = targetLocation[0] - overlayLocation[0] + view.getWidth() / 2f;
            cy = targetLocation[1] - overlayLocation[1] + view.getHeight() / 2f;
            radius = target.getRadius();
            int boxHeight = textBox.getMeasuredHeight();
            float below = cy + radius + dp(12);
            float y = below + boxHeight <= getHeight() ? below : Math.max(0, cy - radius - dp(12) - boxHeight);
            textBox.layout(0, Math.round(y), getWidth(), Math.round(y) + boxHeight);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(overlayColor);
            if (target != null) {
                canvas.drawCircle(cx, cy, radius, clearPaint);
                canvas.drawCircle(cx, cy, radius + ringPaint.getStrokeWidth() / 2, ringPaint);
            }
            canvas.restoreToCount(layer);
            super.dispatchDraw(canvas);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                float dx = event.getX() - cx;
                float dy = event.getY() - cy;
                boolean inside = dx * dx + dy * dy <= radius * radius;
                if (inside || closeOnTouchOutside) {
                    next();
                }
            }
            return true;
        }
    }
}
