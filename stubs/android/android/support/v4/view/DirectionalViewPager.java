// Stand-in for the DirectionalViewPager library (not served by any registry): a ViewPager that, when vertical,
// gets its touches with x and y swapped and draws its pages stacked top to bottom instead of side by side.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class DirectionalViewPager extends ViewPager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private boolean vertical;

    /** Cancels the horizontal slide of each page and moves it vertically by the same fraction. */
    private static final PageTransformer VERTICAL_PAGES = new PageTransformer() {
        @Override
        public void transformPage(View page, float position) {
            page.setTranslationX(-position * page.getWidth());
            page.setTranslationY(position * page.getHeight());
        }
    };

    public DirectionalViewPager(Context context) {
        super(context);
    }

    public DirectionalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOrientation(int orientation) {
        // Any value other than VERTICAL counts as horizontal here, unlike the library's
        // DirectionalViewPager, which throws IllegalArgumentException for orientations other than
        // HORIZONTAL and VERTICAL.
        vertical = orientation == VERTICAL;
        setPageTransformer(false, vertical ? VERTICAL_PAGES : null);
        setOverScrollMode(vertical ? OVER_SCROLL_NEVER : OVER_SCROLL_IF_CONTENT_SCROLLS);
        if (!vertical) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setTranslationX(0);
                getChildAt(i).setTranslationY(0);
            }
        }
    }

    /** Swaps the event's x and y, scaled to the other side's length; applying it twice restores the event. */
    private MotionEvent swap(MotionEvent ev) {
        float w = getWidth(), h = getHeight();
        if (w > 0 && h > 0) ev.setLocation(ev.getY() / h * w, ev.getX() / w * h);
        else ev.setLocation(ev.getY(), ev.getX());
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!vertical) return super.onInterceptTouchEvent(ev);
        boolean intercept = super.onInterceptTouchEvent(swap(ev));
        swap(ev);
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!vertical) return super.onTouchEvent(ev);
        boolean handled = super.onTouchEvent(swap(ev));
        swap(ev);
        return handled;
    }

    /** When vertical, a drag is left to a child under the finger that can still scroll vertically that way. */
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (!vertical) return super.canScroll(v, checkV, dx, x, y);
        float w = getWidth(), h = getHeight();
        return w > 0 && h > 0 && canScrollVertically(v, checkV, dx, y / h * w, x / w * h);
    }

    private static boolean canScrollVertically(View v, boolean checkV, int dy, float x, float y) {
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + v.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + v.getScrollY() - child.getTop() - child.getTranslationY();
                if (child.getVisibility() == VISIBLE && cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()
                        && canScrollVertically(child, true, dy, cx, cy)) return true;
            }
        }
        return checkV && v.canScrollVertically(-dy);
    }
}
