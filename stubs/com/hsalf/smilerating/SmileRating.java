// Stand-in for the SmileRating view (com.hsalf.smilerating, published on JitPack only, which is
// not reachable here). Only the members the app calls. A row of five smileys, from terrible (0) to
// great (4), each drawn with a mouth that curves from a frown to a smile and its name below; a tap
// selects the smiley under the finger and reports it to the listener.
package com.hsalf.smilerating;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SmileRating extends View {
    private static final int NONE = -1;

    private static final String[] NAMES = {"Terrible", "Bad", "Okay", "Good", "Great"};
    private static final int[] COLORS = {
            Color.rgb(229, 57, 53), Color.rgb(251, 140, 0), Color.rgb(253, 216, 53),
            Color.rgb(124, 179, 66), Color.rgb(67, 160, 71)};

    /** Told of every tap on a smiley; reselected is true when it was already selected. */
    public interface OnSmileySelectionListener {
        void onSmileySelected(int smiley, boolean reselected);
    }

    private final Paint facePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mouth = new Path();
    private final float density;
    private int selectedSmiley = NONE;
    private OnSmileySelectionListener listener;

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(3 * density);
        linePaint.setColor(Color.rgb(66, 66, 66));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setColor(Color.rgb(66, 66, 66));
        setClickable(true);
    }

    public void setOnSmileySelectionListener(OnSmileySelectionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(Math.round(5 * 56 * density), widthMeasureSpec);
        int height = resolveSize(Math.round(56 * density + textPaint.getTextSize() * 2), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / 5f;
        float faceArea = getHeight() - textPaint.getTextSize() * 2;
        float baseRadius = Math.min(cell, faceArea) * 0.38f;
        for (int i = 0; i < 5; i++) {
            float cx = cell * i + cell / 2;
            float cy = faceArea / 2;
            boolean selected = i == selectedSmiley;
            float r = selected ? baseRadius * 1.15f : baseRadius;
            facePaint.setColor(selected || selectedSmiley == NONE ? COLORS[i] : Color.rgb(224, 224, 224));
            canvas.drawCircle(cx, cy, r, facePaint);
            linePaint.setStrokeWidth(r * 0.1f);
            // Eyes
            canvas.drawPoint(cx - r * 0.35f, cy - r * 0.25f, linePaint);
            canvas.drawPoint(cx + r * 0.35f, cy - r * 0.25f, linePaint);
            // Mouth: the control point drops below the corners for a smile and rises for a frown.
            float corners = cy + r * 0.35f;
            float curve = (i - 2) * r * 0.25f;
            mouth.reset();
            mouth.moveTo(cx - r * 0.45f, corners);
            mouth.quadTo(cx, corners + curve, cx + r * 0.45f, corners);
            canvas.drawPath(mouth, linePaint);
            textPaint.setFakeBoldText(selected);
            canvas.drawText(NAMES[i], cx, faceArea + textPaint.getTextSize() * 1.4f, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int smiley = Math.max(0, Math.min(4, (int) (event.getX() / (getWidth() / 5f))));
            boolean reselected = smiley == selectedSmiley;
            selectedSmiley = smiley;
            invalidate();
            performClick();
            if (listener != null) {
                listener.onSmileySelected(smiley, reselected);
            }
        }
        return true;
    }
}
