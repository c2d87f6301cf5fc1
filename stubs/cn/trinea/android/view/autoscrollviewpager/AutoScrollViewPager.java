// Stand-in for Trinea's cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager (a
// ViewPager that can also turn its pages by itself; the app never starts that). It shows the
// current page of its PagerAdapter and a horizontal swipe moves to the next or previous page.
package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class AutoScrollViewPager extends FrameLayout {
    private PagerAdapter mAdapter;
    private int mCurItem;
    // What instantiateItem returned for the page shown; only that page is kept in the pager
    private Object mCurObject;
    private float mDownX;
    private final int mTouchSlop;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            showPage(Math.max(0, Math.min(mCurItem, mAdapter.getCount() - 1)));
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
            destroyPage();
        }
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mObserver);
        showPage(0);
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    private void destroyPage() {
        if (mCurObject != null) {
            mAdapter.destroyItem(this, mCurItem, mCurObject);
            mCurObject = null;
        }
    }

    private void showPage(int position) {
        destroyPage();
        mCurItem = position;
        if (position < mAdapter.getCount()) {
            mCurObject = mAdapter.instantiateItem(this, position);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // A horizontal drag is the pager's, not the page's
                return Math.abs(ev.getX() - mDownX) > mTouchSlop;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mAdapter == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - mDownX;
                // Swiping to the left shows the next page, to the right the previous one
                if (dx < -mTouchSlop && mCurItem < mAdapter.getCount() - 1) {
                    showPage(mCurItem + 1);
                } else if (dx > mTouchSlop && mCurItem > 0) {
                    showPage(mCurItem - 1);
                }
                break;
        }
        return true;
    }
}
