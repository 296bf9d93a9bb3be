/*
 * Custom view that draws a dial of tick marks. setProgress clamps a percentage and requests a
 * redraw. onDraw works out a centre and a radius from the padded area, then draws every tick by
 * rotating the canvas about that centre. Ticks below the selected count use the green colour and
 * the rest use the grey, with one paint recoloured for each tick.
 */
package com.garravel.quitsmoking.ui.weight.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring of 100 scale ticks starting at the top and running clockwise; the first progress ticks
 * are green, the rest grey.
 */
public class RingScaleSlideView extends View {

    /**
     * With 100 ticks, each tick stands for one percent and 3.6°.
     */
    private static final int SCALE_COUNT = 100;
    private final Paint mScalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mNormalColor = Color.parseColor("#E6E6E6");
    private final int mSelectColor = Color.parseColor("#27DDAE");
    // 0..100
    private double mProgress;

    public RingScaleSlideView(Context context) {
        this(context, null);
    }

    public RingScaleSlideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingScaleSlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScalePaint.setStyle(Paint.Style.STROKE);
        mScalePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mScalePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Values outside 0..100 are clamped; a tick lights once progress reaches it, e.g. 3.33
     * lights 3 ticks.
     */
    public void setProgress(double progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centre of the padded area; the radius is kept one stroke width inside the smaller side.
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f - mScalePaint.getStrokeWidth();
        // Ticks point inwards from the radius and are an eighth of it long, e.g. a radius of 80 px
        // gives 10 px ticks.
        float scaleLength = radius / 8;
        // Truncated, so 99.9 selects 99 ticks and only 100 lights them all.
        int selected = (int) (mProgress * SCALE_COUNT / 100);
        for (int i = 0; i < SCALE_COUNT; i++) {
            mScalePaint.setColor(i < selected ? mSelectColor : mNormalColor);
            // save and restore undo each rotation, so every tick's angle is measured from the top
            // instead of adding up.
            canvas.save();
            // Tick i sits 3.6 × i degrees clockwise from the top.
            canvas.rotate(360f * i / SCALE_COUNT, cx, cy);
            canvas.drawLine(cx, cy - radius, cx, cy - radius + scaleLength, mScalePaint);
            canvas.restore();
        }
    }
}
