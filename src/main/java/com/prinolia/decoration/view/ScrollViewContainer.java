/*
 * Two-page vertical container that measures each child to its own full size and scrolls so only
 * the child at index page is visible. Touch events are only watched, never consumed, so children
 * still scroll as usual. A release far enough past the press, made while the current child is at
 * its edge, switches pages.
 */
package com.prinolia.decoration.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 商品详情页的上下两页容器：第一页滑到底部后上拉进入第二页（图文详情），第二页在顶部下拉回到第一页。
 * 每个子View都占满整个容器。
 */
public class ScrollViewContainer extends LinearLayout {

    private int page;
    private float downY;
    private boolean atEdge;
    private int minDistance;

    public ScrollViewContainer(Context context) {
        this(context, null);
    }

    public ScrollViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Three touch slops, for example 24 px when the slop is 8 px, so a small drag at the edge
        // does not flip the page.
        minDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the current page in view after a resize: on page 1 with a new height of 800, the
        // scroll offset becomes 800.
        scrollTo(0, page * h);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View current = getChildAt(page);
        if (current != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downY = ev.getY();
                    // The edge is judged at press time: on page 0 the child must be unable to
                    // scroll further down, and on page 1 unable to scroll up.
                    atEdge = !current.canScrollVertically(page == 0 ? 1 : -1);
                    break;
                case MotionEvent.ACTION_UP:
                    float dy = ev.getY() - downY;
                    // An upward drag gives a negative dy; moving from y 900 to 700 gives -200,
                    // which passes when minDistance is 24.
                    if (atEdge && page == 0 && dy < -minDistance && getChildCount() > 1) {
                        showPage(1);
                    } else if (atEdge && page == 1 && dy > minDistance) {
                        showPage(0);
                    }
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void showPage(int page) {
        this.page = page;
        scrollTo(0, page * getHeight());
    }
}
