/*
 * Custom view that draws a horizontal progress bar with its percentage text riding at the end of
 * the reached part. Colours, text size and bar heights have setters that trigger a redraw;
 * progress is kept as a whole percentage.
 */
package com.prinolix.radar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A progress bar drawn as the reached bar, the "N%" text, then the unreached bar.
 */
public class NumberProgressBar extends View {
    private static final int MAX = 100;
    private int progress;
    private int reachedBarColor = Color.rgb(66, 145, 241);
    private int unreachedBarColor = Color.rgb(204, 204, 204);
    /**
     * Bar heights and the text size set in the constructor are in pixels.
     */
    private float reachedBarHeight = 4f;
    private float unreachedBarHeight = 2f;
    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The text starts in the reached colour, but a later setReachedBarColor does not change
        // it.
        textPaint.setColor(reachedBarColor);
        textPaint.setTextSize(24f);
    }

    /**
     * Clamped to 0..100.
     */
    public void setProgress(int progress) {
        // Example: 150 is stored as 100 and -5 as 0.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public void setProgressTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setReachedBarColor(int color) {
        reachedBarColor = color;
        invalidate();
    }

    public void setUnreachedBarColor(int color) {
        unreachedBarColor = color;
        invalidate();
    }

    public void setProgressTextSize(float size) {
        textPaint.setTextSize(size);
        invalidate();
    }

    public void setReachedBarHeight(float height) {
        reachedBarHeight = height;
        invalidate();
    }

    public void setUnreachedBarHeight(float height) {
        unreachedBarHeight = height;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float textWidth = textPaint.measureText(text);
        // The label width is taken off the track, so even at 100% the text still fits inside the
        // right padding.
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - textWidth;
        float centerY = getHeight() / 2f;
        // Example: a 300 px view with no padding and a 40 px label leaves 260 px; at 50% the
        // reached bar ends at 130, the text spans 130 to 170 and the unreached bar runs from 170
        // to 300.
        float reachedEnd = getPaddingLeft() + width * progress / MAX;
        reachedPaint.setColor(reachedBarColor);
        unreachedPaint.setColor(unreachedBarColor);
        // At 0% no reached bar is drawn and the text starts at the left padding.
        if (progress > 0) {
            canvas.drawRect(getPaddingLeft(), centerY - reachedBarHeight / 2, reachedEnd, centerY + reachedBarHeight / 2, reachedPaint);
        }
        float textStart = reachedEnd;
        // Subtracting half of ascent plus descent from the centre line sets the baseline so the
        // text sits vertically centred.
        canvas.drawText(text, textStart, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        float unreachedStart = textStart + textWidth;
        // At 100% the unreached start lands exactly on the right edge, so no unreached bar is
        // drawn.
        if (unreachedStart < getWidth() - getPaddingRight()) {
            canvas.drawRect(unreachedStart, centerY - unreachedBarHeight / 2, getWidth() - getPaddingRight(), centerY + unreachedBarHeight / 2, unreachedPaint);
        }
    }
}
