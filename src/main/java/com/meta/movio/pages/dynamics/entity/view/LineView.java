/*
 * Draws a one-pixel-tall vertical red segment whose thickness and x position come from resources.
 */
package com.meta.movio.pages.dynamics.entity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import it.evvobex.movio.greek_coins.R;

public class LineView extends View {

    /**
     * This is read in a field initializer, which runs after the super constructor, so getContext()
     * already returns the context here.
     */
    private int circleRadius = getContext().getResources().getInteger(R.integer.circle_radius);
    private Paint paintForLine;
    private int lineWidth;

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);

        lineWidth = context.getResources().getDimensionPixelSize(R.dimen.external_shape_border);

        paintForLine = new Paint();
        paintForLine.setColor(Color.RED);
        paintForLine.setStyle(Paint.Style.FILL);
        paintForLine.setStrokeWidth(lineWidth);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The x position is the radius minus half the width, using integer division: a radius of
        // 20 and a width of 4 give x = 18, so the stroke spans 16 to 20.
        int startX = circleRadius - (lineWidth/2); int startY = 0;
        int stopX = circleRadius - (lineWidth/2); int stopY = 1;
        canvas.drawLine(startX, startY, stopX, stopY, paintForLine);
    }
}
