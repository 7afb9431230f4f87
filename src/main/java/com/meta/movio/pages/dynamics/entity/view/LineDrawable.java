/*
 * Paints a short red vertical stroke: a line from y 0 to y 1 whose width w is the
 * external_shape_border dimension. With radius r from circle_radius, the stroke is centred at x =
 * r - w/2, so it spans x from r - w to r. For example, r 10 and w 4 give x 8 and a band from 6 to
 * 10. setAlpha and setColorFilter have no effect on the drawing.
 */
package com.meta.movio.pages.dynamics.entity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import it.evvobex.movio.greek_coins.R;

public class LineDrawable extends Drawable {

	private Paint paintForLine;
	private int lineWidth;
	private int circleRadius;


	
	public LineDrawable(Context context)
	{
        circleRadius = context.getResources().getInteger(R.integer.circle_radius);
        lineWidth = context.getResources().getDimensionPixelSize(R.dimen.external_shape_border);
        paintForLine = new Paint();
        paintForLine.setColor(Color.RED);
        paintForLine.setStyle(Paint.Style.FILL);
        paintForLine.setStrokeWidth(lineWidth);
	}

	@Override
	public void draw(Canvas canvas) {
        canvas.drawLine(circleRadius - lineWidth/2, 0, circleRadius - lineWidth/2, 1, paintForLine);
	}

	@Override
	public void setAlpha(int alpha) {	
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.UNKNOWN;
	}


	}
