// Stand-in for sephiroth's AbsHListView (HListView library, not available): a HorizontalScrollView
// over one horizontal row of item views, reporting visible positions and scroll changes to a listener.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Wraps a horizontal LinearLayout in a HorizontalScrollView. Visible positions are found by
 * scanning child edges against the scroll offset. Every scroll, layout or listener change reports
 * first, count and total to the listener. Scroll state becomes touch or fling on each move and
 * falls back to idle from a timer run 100 ms after the last move or finger lift. The library's
 * list instead reports idle when its own fling ends.
 */
public abstract class AbsHListView extends HorizontalScrollView {

    public interface OnScrollListener {
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL = 1;
        int SCROLL_STATE_FLING = 2;

        void onScrollStateChanged(AbsHListView view, int scrollState);

        void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    /** Holds one child per adapter position. */
    protected final LinearLayout row;
    private OnScrollListener scrollListener;
    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;
    private boolean touching;
    private final Runnable idleCheck = new Runnable() {
        @Override
        public void run() {
            if (!touching) setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
        }
    };

    public AbsHListView(Context context) {
        this(context, null);
    }

    public AbsHListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsHListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
        reportScroll();
    }

    /** Position of the first item at least partly inside the visible area (0 when empty). */
    public int getFirstVisiblePosition() {
        int left = getScrollX();
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i).getRight() > left) return i;
        }
        return 0;
    }

    /** Position of the last item at least partly inside the visible area (-1 when empty). */
    public int getLastVisiblePosition() {
        int right = getScrollX() + visibleWidth();
        for (int i = row.getChildCount() - 1; i >= 0; i--) {
            if (row.getChildAt(i).getLeft() < right) return i;
        }
        return -1;
    }

    /** Scrolls just enough to bring the item at position (clamped to the list) fully into view. */
    public void smoothScrollToPosition(int position) {
        int count = row.getChildCount();
        if (count == 0) return;
        View child = row.getChildAt(Math.max(0, Math.min(count - 1, position)));
        if (child.getLeft() < getScrollX()) {
            smoothScrollTo(child.getLeft(), 0);
        } else if (child.getRight() > getScrollX() + visibleWidth()) {
            smoothScrollTo(child.getRight() - visibleWidth(), 0);
        }
    }

    private int visibleWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /** Tells the listener which items are visible now. */
    protected void reportScroll() {
        if (scrollListener == null) return;
        int total = row.getChildCount();
        int first = getFirstVisiblePosition();
        int visible = total == 0 ? 0 : getLastVisiblePosition() - first + 1;
        scrollListener.onScroll(this, first, visible, total);
    }

    private void setScrollState(int state) {
        if (state == scrollState) return;
        scrollState = state;
        if (scrollListener != null) scrollListener.onScrollStateChanged(this, state);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            removeCallbacks(idleCheck);
            postDelayed(idleCheck, 100);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Moves under a finger are touch scrolls; moves after it (fling, smooth scroll) are flings.
        setScrollState(touching ? OnScrollListener.SCROLL_STATE_TOUCH_SCROLL : OnScrollListener.SCROLL_STATE_FLING);
        removeCallbacks(idleCheck);
        postDelayed(idleCheck, 100);
        reportScroll();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        reportScroll();
    }
}
