/*
 * Extends the tab pager adapter so each page, cast to VipFilterBaseFragment, gets the inherited
 * paramChangeListener attached when the pager instantiates it and detached when the page is
 * destroyed, showing or hiding the fragment in its own committed transaction each time. Every page
 * must be a VipFilterBaseFragment or the casts fail.
 */
package md.Application.Vip.Adapter;

import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import md.Application.Vip.Fragment.VipFilterBaseFragment;
import md.ControlView.smarttablayout.FragmentPagerItemAdapter;
import md.ControlView.smarttablayout.FragmentPagerItems;

/**
 * 
 * vip 筛选页面的 Adapter
 *
 */
public class VipFilterPagesAdapter extends FragmentPagerItemAdapter{

	private FragmentManager mFragmentManager;
	public VipFilterPagesAdapter(FragmentManager fm,
			FragmentPagerItems pages) {
		super(fm, pages);
		mFragmentManager = fm;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		 VipFilterBaseFragment fragment = (VipFilterBaseFragment) super.instantiateItem(container, position);
         if(paramChangeListener != null){
        	 fragment.addFilterParamChangeListener(paramChangeListener);
         }
         mFragmentManager.beginTransaction().show(fragment).commit();
         return fragment;
	}
	 @Override
	    public void destroyItem(ViewGroup container, int position, Object object) {

		 // The fragment comes from the inherited holder by position, and the superclass
		 // destroyItem is not called, so the page is hidden and kept rather than removed.
		 VipFilterBaseFragment fragment = (VipFilterBaseFragment) holder.get(position).get();
		 fragment.removeFilterParamChangeListener(paramChangeListener);
		 mFragmentManager.beginTransaction().hide(fragment).commit();
	    }
}
