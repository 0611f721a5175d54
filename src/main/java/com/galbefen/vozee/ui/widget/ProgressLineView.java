/*
 * Draws total evenly spaced circles on a grey line across the view, filling the first current ones
 * orange. setPointStrings stores both counts and requests a redraw.
 */
package com.galbefen.vozee.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A line of points, one per friend to invite; the points of those who joined are filled.
 */
public class ProgressLineView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int total;
    private int current;

    public ProgressLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPointStrings(int total, int current) {
        this.total = total;
        this.current = current;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (total <= 0) {
            return;
        }
        // A radius of a quarter of the height makes each circle span half of it, centred
        // vertically.
        float radius = getHeight() / 4f;
        float y = getHeight() / 2f;
        // Places the first circle at radius and the last at width minus radius. For example, width
        // 400, height 40 and total 5 give radius 10 and step 95. Math.max keeps a single point
        // from dividing by zero.
        float step = (getWidth() - 2 * radius) / Math.max(1, total - 1);
        paint.setColor(0xFFBDBDBD);
        paint.setStrokeWidth(radius / 2);
        canvas.drawLine(radius, y, getWidth() - radius, y, paint);
        for (int i = 0; i < total; i++) {
            // A current above total fills every circle; a current of 0 or less fills none.
            paint.setColor(i < current ? 0xFFFF7043 : 0xFFBDBDBD);
            canvas.drawCircle(radius + i * step, y, radius, paint);
        }
    }
}
