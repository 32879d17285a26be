/*
 * A ViewPager adapter that builds each page's fragment from a FragmentPagerItems list, taking the
 * title from the item and creating the fragment with the pages' context. instantiateItem records
 * each live fragment under its position as a weak reference, and destroyItem drops it, so the
 * holder follows what the pager currently has. It also carries a filter-parameter listener for
 * callers to store and read.
 */
package md.ControlView.smarttablayout;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

import md.Application.Vip.Fragment.VipFilterBaseFragment;

/**
 * An implementation of {@link android.support.v4.view.PagerAdapter} that
 * returns a fragment representing an item in a list.
 */
public class FragmentPagerItemAdapter extends FragmentPagerAdapter {

    protected final FragmentPagerItems pages;
    /**
     * Weak references let fragments be released without this map holding on to them.
     */
    protected final SparseArrayCompat<WeakReference<Fragment>> holder;
    protected VipFilterBaseFragment.OnFilterParamChangeListener paramChangeListener;

    public FragmentPagerItemAdapter(FragmentManager fm, FragmentPagerItems pages) {
        super(fm);
        this.pages = pages;
        this.holder = new SparseArrayCompat<>(pages.size());
    }

    /**
     * POSITION_NONE tells the ViewPager that every page may have changed, so notifyDataSetChanged
     * makes it destroy and re-instantiate all current items.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    /**
     * FragmentPagerAdapter calls this only when the fragment manager has no fragment for this
     * position yet; the position is passed on to the item.
     */
    @Override
    public Fragment getItem(int position) {
        return getPagerItem(position).instantiate(pages.getContext(), position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object obj = super.instantiateItem(container, position);
        if (obj instanceof Fragment) {
            Fragment f = (Fragment) obj;
            holder.put(position, new WeakReference<>(f));
        }
        return obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is removed before the superclass detaches the fragment, so the holder drops
        // the fragment as the pager lets it go.
        holder.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getPagerItem(position).getTitle();
    }

    /**
     * Uses the superclass width for every page instead of the item's width, unlike getPageTitle,
     * which reads the item.
     */
    @Override
    public float getPageWidth(int position) {
        return super.getPageWidth(position);
    }

    protected FragmentPagerItem getPagerItem(int position) {
        return pages.get(position);
    }

    public VipFilterBaseFragment.OnFilterParamChangeListener getParamChangeListener() {
        return paramChangeListener;
    }

    public void setParamChangeListener(VipFilterBaseFragment.OnFilterParamChangeListener paramChangeListener) {
        this.paramChangeListener = paramChangeListener;
    }
}
