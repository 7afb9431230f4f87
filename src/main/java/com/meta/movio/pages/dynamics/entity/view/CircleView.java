/*
 * Draws a filled red circle with its radius taken from the circle_radius integer resource. The
 * circle is centred at (radius, radius), so it touches the view's top and left edges. The radius
 * is read from resources again on every draw.
 */
package com.meta.movio.pages.dynamics.entity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import it.evvobex.movio.greek_coins.R;

public class CircleView extends View {

    private Paint paintForCircle = new Paint();

    public CircleView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        paintForCircle.setColor(Color.RED);
        paintForCircle.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int circleRadius = getContext().getResources().getInteger(R.integer.circle_radius);
        canvas.drawCircle(circleRadius, circleRadius, circleRadius, paintForCircle);
    }
}
