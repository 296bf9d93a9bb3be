/*
 * Custom view that draws a progress ring. The constructor sets up two stroke paints of the same
 * width. setProgress clamps and stores a percentage, then requests a redraw. onDraw fits a square
 * ring into the padded area, draws the track as a full circle, and sweeps the progress arc
 * clockwise in proportion to the value.
 */
package com.garravel.quitsmoking.ui.weight.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring: a grey track with a green arc drawn clockwise from the top for the progress.
 */
public class CircularProgressView extends View {

    private final Paint mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every onDraw so drawing allocates nothing.
     */
    private final RectF mRectF = new RectF();
    // 0..100
    private int mProgress;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 8 dp converted to pixels, e.g. 24 px at density 3.
        float strokeWidth = 8 * getResources().getDisplayMetrics().density;
        mBackPaint.setStyle(Paint.Style.STROKE);
        mBackPaint.setStrokeWidth(strokeWidth);
        mBackPaint.setColor(Color.parseColor("#E6E6E6"));
        mProgPaint.setStyle(Paint.Style.STROKE);
        mProgPaint.setStrokeWidth(strokeWidth);
        // Round caps give the progress arc rounded ends.
        mProgPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgPaint.setColor(Color.parseColor("#27DDAE"));
    }

    /**
     * Values outside 0..100 are clamped.
     */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets the oval by half the stroke, because the stroke is centred on the path and would
        // otherwise be clipped at the edges.
        float half = mBackPaint.getStrokeWidth() / 2;
        // Takes the largest square that fits the padded area and centres it there; e.g. 300x200 px
        // with no padding gives size 200 and left 50.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        mRectF.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(mRectF, 0, 360, false, mBackPaint);
        // At 0 only the track is drawn.
        if (mProgress > 0) {
            // A start angle of -90° is the top; e.g. progress 25 sweeps 90°, ending at the right
            // side.
            canvas.drawArc(mRectF, -90, 360f * mProgress / 100, false, mProgPaint);
        }
    }
}
