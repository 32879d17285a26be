package md.ControlView.smarttablayout;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * An implementation of {@link android.support.v4.view.PagerAdapter} that
 * returns a fragment representing an item in a list.
 * <p>
 * This version of the pager is more useful when there are a larger number
 * of pages, working more like a list view.  When pages are not visible to
 * the user, their entire fragment may be destroyed, only keeping the saved
 * state of that fragment.
 */
public class FragmentStatePagerItemAdapter extends FragmentStatePagerAdapter {

    private final FragmentPagerItems pages;
    /**
     * Weak references keyed by position; getPage reads them without keeping fragments alive.
     */
    private final SparseArrayCompat<WeakReference<Fragment>> holder;

    public FragmentStatePagerItemAdapter(FragmentManager fm, FragmentPagerItems pages) {
        super(fm);
        this.pages = pages;
        this.holder = new SparseArrayCompat<>(pages.size());
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment each call; the state adapter restores any saved state into it.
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
        // The entry is removed before super saves the fragment's state and removes it.
        holder.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getPagerItem(position).getTitle();
    }

    @Override
    public float getPageWidth(int position) {
        // Fraction of the pager width; for example, 0.5 shows two pages side by side.
        return getPagerItem(position).getWidth();
    }

    /**
     * Null when the position was never instantiated, has been destroyed, or its fragment was
     * collected.
     */
    public Fragment getPage(int position) {
        WeakReference<Fragment> ref = holder.get(position);
        return ref == null ? null : ref.get();
    }

    protected FragmentPagerItem getPagerItem(int position) {
        return pages.get(position);
    }
}
