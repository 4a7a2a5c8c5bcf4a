/*
 * Draws three rings that grow from the centre and fade out, repeating every three seconds while
 * the view is visible. Every frame computes each ring from the uptime clock, so no animation state
 * is stored, and the view schedules its own next frame every 40 ms.
 */
package com.torvavan.project.zzdriver.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 接单中的水波纹效果：显示时不断向外扩散的圆环
 */
public class WaveRipView extends View {

    private static final int WAVE_COUNT = 3;
    private static final long WAVE_DURATION = 3000;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WaveRipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Using the smaller side keeps the largest ring inside the view.
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < WAVE_COUNT; i++) {
            // 每个圆环错开三分之一周期，半径变大时逐渐透明
            float fraction = ((now + i * WAVE_DURATION / WAVE_COUNT) % WAVE_DURATION) / (float) WAVE_DURATION;
            paint.setColor(Color.argb((int) (255 * (1 - fraction)), 0x11, 0x60, 0x91));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * fraction, paint);
        }
        // The redraw loop stops once the view is hidden, because only a draw schedules the next
        // one.
        if (getVisibility() == VISIBLE) {
            postInvalidateDelayed(40);
        }
    }
}
