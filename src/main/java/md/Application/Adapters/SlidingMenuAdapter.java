/*
 * Fills a drawer menu list from UserForMenu entries, choosing each row's layout by its position
 * rather than by the entry's content. Row 0 shows the entry's own portrait bitmap. Row 1 is a
 * profile header whose picture HeadImageLoader fetches from the URL of the app user, read once in
 * the constructor. Rows 2 to 6 hide the portrait and show a fixed left icon each. Every row then
 * shows the entry's id and name text, hiding either one when it is null.
 */
package md.Application.Adapters;

import Bussiness.DependentMethod;

import NetInterface.HeadImageLoader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import md.Application.R;

import utils.User;
import utils.UserForMenu;

public class SlidingMenuAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private List<UserForMenu> Users;
	private Activity activity;

	public SlidingMenuAdapter(Activity activity, List<UserForMenu> users) {
		Users = users;
		mInflater = LayoutInflater.from(activity);
		this.activity = activity;
		// The loader and the app user are created here once per adapter; row 1 takes its picture
		// URL from this stored user object.
		this.imageLoader = new HeadImageLoader(activity);
		appUser = User.getUser(activity);
	}

	@Override
	public int getCount() {
		try {
			// A null or empty list yields 0 rows.
			if (Users != null && Users.size() > 0) {
				return Users.size();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	static class ViewHolder {
		public ImageView img;
		public TextView id;
		public TextView name;
		public ImageView imgLeft;
	}

	@Override
	public Object getItem(int position) {
		// A null or empty list gives null; an out-of-range index throws after the blank
		// UserForMenu was assigned, so that blank object is returned.
		UserForMenu user = null;
		try {
			if (Users != null && Users.size() > 0) {
				user = new UserForMenu();
				user = Users.get(position);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return user;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public HeadImageLoader imageLoader;
	private User appUser;

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = convertView;
		if (convertView == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.item_slidingmenu, null);
			holder.imgLeft = (ImageView) view.findViewById(R.id.img_left_menu);
			holder.img = (ImageView) view.findViewById(R.id.imv_portrait_menu);
			holder.img.setTag("imageUrl");
			holder.id = (TextView) view.findViewById(R.id.text2_menu);
			holder.name = (TextView) view.findViewById(R.id.text_name_menu);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserForMenu item = (UserForMenu) getItem(position);
		if (item != null) {
			// Both images are made visible first, so a recycled row that had one hidden starts
			// from a known state; each branch below then hides what it does not use.
			holder.img.setVisibility(View.VISIBLE);
			holder.imgLeft.setVisibility(View.VISIBLE);
			if (position == 1) {
				holder.imgLeft.setVisibility(View.GONE);
				view.setBackgroundResource(R.drawable.btn_grey_space2orange);
				// The header picture spans the row width, with a height scaled by screen rate (for
				// example, rate 1.5 gives (int)(1.5*160) = 240 px), and sits 20 px below the top.
				RelativeLayout.LayoutParams vp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						(int) (DependentMethod.getScreenRate(activity) * 160));
				vp.setMargins(0, 20, 0, 0);
				holder.img.setLayoutParams(vp);
				// The name is centred under the portrait, with 16 px above and below it.
				RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
				layoutParams2.addRule(RelativeLayout.BELOW, R.id.imv_portrait_menu);
				layoutParams2.topMargin = 16;
				layoutParams2.bottomMargin = 16;
				holder.name.setLayoutParams(layoutParams2);
				imageLoader.DisplayImage(appUser.getPicUrl(), activity,
						holder.img);
			} else if (position == 0) {
				holder.imgLeft.setVisibility(View.GONE);
				RelativeLayout.LayoutParams vp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				holder.img.setLayoutParams(vp);
				holder.img.setImageBitmap(item.getPortrait());
			} else {
				holder.img.setVisibility(View.GONE);
				// Positions above 6 get no icon from this switch, so the left image keeps whatever
				// it showed before.
				switch (position) {
				case 2:
					setImageLeft(holder.imgLeft,R.drawable.drawer_shop);
					break;
				case 3:
					setImageLeft(holder.imgLeft,R.drawable.drawer_us);
					break;
				case 4:
					setImageLeft(holder.imgLeft,R.drawable.drawer_setting);
					break;
				case 5:
					setImageLeft(holder.imgLeft,R.drawable.drawer_update);
					break;
				case 6:
					setImageLeft(holder.imgLeft,R.drawable.drawer_out);
					break;
				}
			}
			// A null id or name hides its text view instead of showing empty text, so the row
			// shrinks to what is present.
			if (item.getId() != null) {
				holder.id.setText(item.getId());
				holder.id.setVisibility(View.VISIBLE);
			} else {
				holder.id.setVisibility(View.GONE);
			}
			if (item.getName() != null) {
				holder.name.setText(item.getName());
				holder.name.setVisibility(View.VISIBLE);
			} else {
				holder.name.setVisibility(View.GONE);
			}
		}
		return view;
	}

	/**
	 * Sets a drawable resource on the left icon of a menu row.
	 */
	private void setImageLeft(ImageView imgLeft,int resID) {
		imgLeft.setImageResource(resID);
	}
}
