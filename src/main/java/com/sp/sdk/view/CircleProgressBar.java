/*
 * Draws a progress arc clockwise from the top, with an 8 px stroke. setProgress stores the value
 * and asks for a redraw. onDraw sweeps 360 * progress / 100 degrees inside the view.
 */
package com.sp.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条: 进度 0-100 画出相应比例的圆弧
 */
public class CircleProgressBar extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    /**
     * Expected range is 0 to 100; the value is used as given.
     */
    private int mProgress;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(8);
        mPaint.setColor(0xFFFFA000);
    }

    public void setProgress(int progress) {
        mProgress = progress;
        // Schedules onDraw with the new value.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by the stroke width keeps the stroke, which is centred on the oval edge,
        // inside the view bounds.
        float inset = mPaint.getStrokeWidth();
        mOval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Starts at -90 degrees, the top, and sweeps clockwise; progress 25 gives 360 * 25 / 100 =
        // 90 degrees, a quarter arc ending at the right.
        canvas.drawArc(mOval, -90, 360f * mProgress / 100, false, mPaint);
    }
}
