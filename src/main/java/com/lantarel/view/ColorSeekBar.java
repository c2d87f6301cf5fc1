/*
 * Draws a horizontal gradient bar with a round thumb and turns touches into a position from 0 to
 * 100 and a colour. updateBar computes the bar rectangle and its gradient shader from the view's
 * size and padding; it runs on every size change and when the bar height changes. onDraw reads the
 * shared position and color fields to place and fill the thumb. Touches clamp the finger's x to
 * the bar, store the new position, compute the colour by blending the two nearest gradient stops,
 * redraw, and then notify the listener. setColor moves the thumb only for a colour that is exactly
 * one of the stops.
 */
package com.lantarel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour slider: a bar of graded colours with a thumb; touching or dragging along the bar
 * picks the colour under the finger.
 */
public class ColorSeekBar extends View {

    /**
     * Eight stops spread evenly along the bar, so stop i sits at position i*100/7.
     */
    private static final int[] COLORS = {Color.WHITE, Color.RED, Color.YELLOW, Color.GREEN,
            Color.CYAN, Color.BLUE, Color.MAGENTA, Color.BLACK};
    // positions run from 0 to MAX_POSITION along the bar
    private static final int MAX_POSITION = 100;

    /**
     * Converts dp to pixels for the thumb, the bar height and the ring stroke.
     */
    private final float density = getResources().getDisplayMetrics().density;
    /**
     * The bar is inset by this radius on each side so the thumb stays fully inside the view at 0
     * and 100.
     */
    private final float thumbRadius = 10 * density;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF barRect = new RectF();

    private float barHeight = 5 * density;
    private int position = 0;
    /**
     * Starts as white, which matches position 0.
     */
    private int color = COLORS[0];
    private OnColorChangeListener onColorChangeListener;

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnColorChangeListener {
        /**
         * @param colorBarPosition where the thumb is, 0 to 100
         * @param alphaBarPosition the colour's alpha (the bar has no alpha part: 255)
         * @param color            the colour picked
         */
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    public void setOnColorChangeListener(OnColorChangeListener onColorChangeListener) {
        this.onColorChangeListener = onColorChangeListener;
    }

    /**
     * Height of the bar, in dp.
     */
    public void setBarHeight(float dp) {
        barHeight = dp * density;
        updateBar();
        // The measured height depends on barHeight, so a new layout pass is needed as well as a
        // redraw.
        requestLayout();
        invalidate();
    }

    /**
     * Sets the colour; the thumb moves to it when it is one of the bar's colours.
     */
    public void setColor(int color) {
        this.color = color;
        // No break: the matched index sets position. Black (index 7) gives 7*100/7 = 100; green
        // (index 3) gives 300/7 = 42 by integer division. A colour that is not a stop leaves the
        // thumb where it was, but the thumb is still filled with that colour.
        for (int i = 0; i < COLORS.length; i++) {
            if (COLORS[i] == color) {
                position = i * MAX_POSITION / (COLORS.length - 1);
            }
        }
        invalidate();
    }

    public int getColor() {
        return color;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits the taller of the bar and the thumb's diameter plus the vertical
        // padding; the width takes whatever the parent offers.
        int height = (int) (Math.max(barHeight, 2 * thumbRadius) + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBar();
    }

    private void updateBar() {
        float left = getPaddingLeft() + thumbRadius;
        float right = getWidth() - getPaddingRight() - thumbRadius;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        barRect.set(left, centerY - barHeight / 2, right, centerY + barHeight / 2);
        // A null positions array spaces the stops evenly between left and right; CLAMP repeats the
        // end colours past the ends.
        barPaint.setShader(new LinearGradient(left, 0, right, 0, COLORS, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(barRect, barHeight / 2, barHeight / 2, barPaint);
        // Maps position to x along the bar: 50 lands at the bar's centre.
        float x = barRect.left + barRect.width() * position / MAX_POSITION;
        // One Paint serves both circles, so its style, colour and width are set again before each
        // one.
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(color);
        canvas.drawCircle(x, barRect.centerY(), thumbRadius, thumbPaint);
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setStrokeWidth(2 * density);
        thumbPaint.setColor(Color.GRAY);
        canvas.drawCircle(x, barRect.centerY(), thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the drag once the finger is down.
                getParent().requestDisallowInterceptTouchEvent(true);
                // falls through: the touch picks a colour too
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // The fraction is clamped to 0..1, so touches beyond either end pin the thumb
                // there. With the bar left at 30 and a width of 300, x = 180 gives 0.5, so the
                // position is 50.
                float fraction = (event.getX() - barRect.left) / barRect.width();
                position = Math.round(Math.max(0f, Math.min(1f, fraction)) * MAX_POSITION);
                color = pickColor(position);
                invalidate();
                if (onColorChangeListener != null) {
                    // pickColor builds the colour with Color.rgb, so the alpha sent here is always
                    // 255.
                    onColorChangeListener.onColorChangeListener(position, Color.alpha(color), color);
                }
                return true;
            default:
                // Other actions, such as cancel, are left to View's default handling.
                return super.onTouchEvent(event);
        }
    }

    /**
     * The bar's colour at that position, blended between its two nearest colours.
     */
    private static int pickColor(int position) {
        // Scales the position to 0..7 in stop units. Position 50 gives 3.5, so i = 3 and p = 0.5:
        // green blended with cyan gives rgb(0, 255, 128).
        float unit = (float) position / MAX_POSITION * (COLORS.length - 1);
        // Capped at 6 so that position 100 (unit 7) gives i = 6 with p = 1, which is exactly
        // black, and COLORS[i + 1] never runs past the array.
        int i = Math.min((int) unit, COLORS.length - 2);
        float p = unit - i;
        int c0 = COLORS[i];
        int c1 = COLORS[i + 1];
        return Color.rgb(blend(Color.red(c0), Color.red(c1), p),
                blend(Color.green(c0), Color.green(c1), p),
                blend(Color.blue(c0), Color.blue(c1), p));
    }

    private static int blend(int from, int to, float p) {
        // Linear interpolation of one channel, rounded to the nearest int.
        return Math.round(from + (to - from) * p);
    }
}
