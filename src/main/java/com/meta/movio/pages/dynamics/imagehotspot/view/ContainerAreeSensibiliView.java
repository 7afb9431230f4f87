/*
 * Draws an outline for each hotspot over the image and hit-tests touches against those outlines. A
 * touch event only records the position and action, then asks for a redraw. onDraw outlines every
 * area: yellow for the one under a finger that is still down, white otherwise. If a touch is
 * pending, it then runs the hit test and reports the matching area, or null, to the parent
 * ImageHotspotView. Hotspot coordinates are divided by shapeProp to map them onto the displayed
 * image. init must be called before the first touch, because the hit test calls the parent
 * directly.
 */
package com.meta.movio.pages.dynamics.imagehotspot.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meta.movio.pages.vo.HotSpotVO;

import java.util.ArrayList;

public class ContainerAreeSensibiliView extends View{
    private static final String TAG = ContainerAreeSensibiliView.class.getCanonicalName();
    /**
     * Ratio of the bitmap's width to its displayed width; 1 leaves coordinates unscaled until
     * setShapeProp is called.
     */
    private double shapeProp = 1;
    private boolean finishTouch =true;
    private float currX;
    private float currY;
    private int lastEventAction;
    private ImageHotspotView padre = null;
    /**
     * Set by every touch event and cleared once touchShapeControl has reported that touch, so each
     * touch gets one hit test.
     */
    private boolean isTouched = false;
    private ArrayList<HotSpotVO> areeSensibili = new ArrayList<HotSpotVO>();

    public ContainerAreeSensibiliView(Context context) {
        super(context);
    }

    public ContainerAreeSensibiliView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContainerAreeSensibiliView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void init(ImageHotspotView padre){
        this.padre = padre;
    }

    public void setShapeProp(double shapeProp){
        this.shapeProp = shapeProp;
        invalidate();
    }

    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        currX = event.getX();
        currY = event.getY();
        if (action == MotionEvent.ACTION_UP) {
            finishTouch = true;
        }else {
            finishTouch = false;
        }
        lastEventAction = action;
        // the hit test runs on the next draw
        isTouched = true;
        invalidate();
        return true;
    }


    /**
     * Later areas in the list overwrite earlier matches, so where areas overlap the most recently
     * added one wins. The result is null when no area contains the point.
     */
    private void touchShapeControl(){
        HotSpotVO area = null;
        for (HotSpotVO spot : areeSensibili) {
            RectF rect = new RectF(spot.getLeft(), spot.getTop(), spot.getLeft() + spot.getWidth(), spot.getTop() + spot.getHeight());
            rect = getScaledRectF(rect);
            if (rect.contains(currX, currY)) {
                area = spot;
            }
        }
        padre.onShapeTouch(area, lastEventAction, currX, currY);
        isTouched = false;
    }

    /**
     * Works on a copy so the caller's rectangle is untouched; with shapeProp 2, a rectangle
     * spanning left 100 to right 300 becomes 50 to 150.
     */
    private RectF getScaledRectF(RectF r) {
        RectF scaled = new RectF(r);
        scaled.bottom /= shapeProp;
        scaled.left /= shapeProp;
        scaled.right /= shapeProp;
        scaled.top /= shapeProp;
        return scaled;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (HotSpotVO area : areeSensibili) {
            RectF rect = new RectF(area.getLeft(), area.getTop(), area.getLeft() + area.getWidth(), area.getTop() + area.getHeight());
            rect = getScaledRectF(rect);
            Paint p = new Paint();
            // Any action other than ACTION_UP, such as DOWN or MOVE, counts as a finger still on
            // the screen, so a lifted finger leaves every outline white.
            if(lastEventAction != MotionEvent.ACTION_UP && rect.contains(currX, currY)){
                p.setColor(Color.YELLOW);
            }else{
                 p.setColor(Color.WHITE);
            }
            p.setStrokeWidth(3f);
            p.setStyle(Paint.Style.STROKE);
            p.setFlags(Paint.ANTI_ALIAS_FLAG);
            switch (area.getForm()){
                case rect:
                    canvas.drawRect(rect, p);
                    break;
                default:
                    canvas.drawOval(rect, p);
                    break;
            }
        }
        // The hit test runs after the outlines are drawn, so the parent's popup callbacks happen
        // inside this draw pass.
        if(isTouched){
            touchShapeControl();
        }
    }

    /**
     * Insertion order matters, because it decides which area wins when areas overlap.
     */
    public void addArea(HotSpotVO area){
        areeSensibili.add(area);
        invalidate();
    }
}
