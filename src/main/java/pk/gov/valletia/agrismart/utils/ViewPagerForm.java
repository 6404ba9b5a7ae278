/*
 * Gates a support ViewPager's swipes behind one flag. While the flag is false, both touch handlers
 * return false before the superclass sees the event, so drags move nothing and only setCurrentItem
 * still changes pages.
 */
package pk.gov.valletia.agrismart.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off, so that pages change only through setCurrentItem.
 */
public class ViewPagerForm extends ViewPager {

    private boolean pagingEnabled = true;

    public ViewPagerForm(Context context) {
        super(context);
    }

    public ViewPagerForm(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The && short-circuits, so with paging off the superclass never receives the touch at
        // all.
        return pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }
}
