/*
 * Builds one tab per adapter page inside a horizontal strip, each tab either inflated from a
 * custom layout or a plain centered TextView. Clicking a tab moves the pager. The page listener
 * marks the selected tab, scrolls to it and redraws the underline under the current item.
 * setCustomTabView must come before setViewPager, because the tabs are built only there.
 */
package md.ControlView.smarttablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A row of tabs over a ViewPager: one tab per page titled by the adapter, the current one underlined. */
public class SmartTabLayout extends HorizontalScrollView {

    /**
     * Holds the tabs in page order, so child index i is page i.
     */
    private final LinearLayout tabStrip;
    private final Paint indicatorPaint = new Paint();
    private final int indicatorThickness;
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public SmartTabLayout(Context context) {
        this(context, null);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Lets the strip stretch to the full width when the tabs fit, so weighted tabs share it.
        setFillViewport(true);
        // Makes sure onDraw is called, since the underline is drawn there.
        setWillNotDraw(false);
        // 2 dp, drawn along the bottom edge of the view.
        indicatorThickness = (int) (2 * context.getResources().getDisplayMetrics().density);
        indicatorPaint.setColor(Color.rgb(0x33, 0x99, 0xff));
        tabStrip = new LinearLayout(context);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Each tab is inflated from layoutResId and its title goes in textViewId. */
    public void setCustomTabView(int layoutResId, int textViewId) {
        // A layout id of 0, the default, means plain TextView tabs.
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    public void setViewPager(ViewPager viewPager) {
        // Each call rebuilds from scratch, and it is also the way to refresh tabs after the
        // adapter's pages change.
        tabStrip.removeAllViews();
        if (this.viewPager != null && pageChangeListener != null) {
            // Unhooks the old pager so it no longer moves this strip.
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
            pageChangeListener = null;
        }
        this.viewPager = viewPager;
        // The pager must already have its adapter: without one no tabs are built and no listener
        // is added.
        if (viewPager != null && viewPager.getAdapter() != null) {
            pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Only the tab at position ends up selected; every other one is cleared.
                    for (int i = 0; i < tabStrip.getChildCount(); i++) {
                        tabStrip.getChildAt(i).setSelected(i == position);
                    }
                    View tab = tabStrip.getChildAt(position);
                    if (tab != null) {
                        // Scrolls so the tab's left edge reaches the left of the view, as far as
                        // the scroll range allows.
                        smoothScrollTo(tab.getLeft(), 0);
                    }
                    // The underline follows the selected page only, not the scroll offset while
                    // swiping.
                    invalidate();
                }
            };
            viewPager.addOnPageChangeListener(pageChangeListener);
            populateTabStrip();
        }
    }

    public View getTabAt(int position) {
        return tabStrip.getChildAt(position);
    }

    private void populateTabStrip() {
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView;
            TextView titleView;
            if (tabViewLayoutId != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
                // textViewId must name a TextView inside that layout, because its title is set on
                // the next step.
                titleView = (TextView) tabView.findViewById(tabViewTextViewId);
            } else {
                titleView = new TextView(getContext());
                titleView.setGravity(Gravity.CENTER);
                tabView = titleView;
            }
            titleView.setText(adapter.getPageTitle(i));
            // A final copy so each click listener keeps its own page index.
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Marks the tab of the pager's current item at build time, before any page change
            // fires.
            tabView.setSelected(i == viewPager.getCurrentItem());
            // Width 0 with weight 1 gives every tab an equal share of the strip.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            tabStrip.addView(tabView, lp);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null) {
            return;
        }
        // getChildAt gives null for a position with no tab, such as an empty adapter, and then no
        // underline is drawn.
        View tab = tabStrip.getChildAt(viewPager.getCurrentItem());
        if (tab != null) {
            canvas.drawRect(tab.getLeft(), getHeight() - indicatorThickness, tab.getRight(), getHeight(), indicatorPaint);
        }
    }
}
