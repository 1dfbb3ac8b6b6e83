// Stand-in for the OTP input view library (com.otpview.OTPTextView), which no registry here
// serves. Only the members the app calls (requestFocusOTP was obfuscated as g()). A digit field
// drawn as a row of boxes, one digit per box: it takes typed digits, tells its OTPListener of each
// change, and reports the digits once every box is filled.
package com.otpview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

public class OTPTextView extends AppCompatEditText {
    /**
     * The box count is fixed at four in this stub, and no length attribute from attrs is read,
     * unlike the library's OTPTextView, whose app:length attribute sets how many boxes it shows.
     */
    private static final int LENGTH = 4;

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint digitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private final float density;
    private OTPListener otpListener;

    public OTPTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        setBackground(null);
        setLongClickable(false);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(2 * density);
        digitPaint.setTextAlign(Paint.Align.CENTER);
        digitPaint.setTextSize(24 * getResources().getDisplayMetrics().scaledDensity);
        digitPaint.setColor(getCurrentTextColor());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (otpListener == null) {
                    return;
                }
                otpListener.onInteractionListener();
                if (s.length() == LENGTH) {
                    otpListener.onOTPComplete(s.toString());
                }
            }
        });
    }

    public void setOtpListener(OTPListener listener) {
        this.otpListener = listener;
    }

    /** Takes the focus and opens the keyboard for typing the digits. */
    public void requestFocusOTP() {
        requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int boxSize = Math.round(48 * density);
        int gap = Math.round(8 * density);
        int width = resolveSize(LENGTH * boxSize + (LENGTH - 1) * gap + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(boxSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float gap = 8 * density;
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float boxHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float boxWidth = Math.min(boxHeight, (getWidth() - left - getPaddingRight() - (LENGTH - 1) * gap) / LENGTH);
        float start = left + (getWidth() - left - getPaddingRight() - (LENGTH * boxWidth + (LENGTH - 1) * gap)) / 2;
        String digits = String.valueOf(getText());
        Paint.FontMetrics metrics = digitPaint.getFontMetrics();
        for (int i = 0; i < LENGTH; i++) {
            float x = start + i * (boxWidth + gap);
            box.set(x, top, x + boxWidth, top + boxHeight);
            // The box the next digit goes into is marked while the field has the focus.
            boolean next = hasFocus() && i == Math.min(digits.length(), LENGTH - 1);
            boxPaint.setColor(next ? Color.rgb(33, 150, 243) : Color.GRAY);
            canvas.drawRoundRect(box, 6 * density, 6 * density, boxPaint);
            if (i < digits.length()) {
                float baseline = box.centerY() - (metrics.ascent + metrics.descent) / 2;
                canvas.drawText(String.valueOf(digits.charAt(i)), box.centerX(), baseline, digitPaint);
            }
        }
    }
}
