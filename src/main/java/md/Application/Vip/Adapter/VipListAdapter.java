/*
 * Shows one row per Vip record with photo, name, phone, first and last purchase dates, purchase
 * count, total amount and score, where amount and score pass through FormatMoney.setPrice. Rows
 * reuse views through the ViewHolder kept in each view's tag, and photos go through an ImageLoader
 * created per adapter from the activity.
 */
package md.Application.Vip.Adapter;

import Bussiness.FormatMoney;

import NetInterface.ImageLoader;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import md.Application.R;

import utils.Vip;

public class VipListAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater mInflater = null;
	private List<Vip> listVip = null;
	public ImageLoader imageLoader;

	public VipListAdapter(Activity activity, List<Vip> list) {
		this.activity = activity;
		mInflater = LayoutInflater.from(this.activity);
		// The list is kept by reference; addNewItem and setList change it without calling
		// notifyDataSetChanged, so the caller has to trigger the redraw.
		listVip = list;
		this.imageLoader = new ImageLoader(this.activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Vip vip = listVip.get(position);

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater
					.inflate(R.layout.item_vip_transation, null);

			holder.img = (ImageView) convertView
					.findViewById(R.id.image_photo_vipTraAdapter);
			holder.img.setTag("imageUrl");
			holder.tvName = (TextView) convertView
					.findViewById(R.id.text_name_vipTraAdapter);
			holder.tvPhone = (TextView) convertView
					.findViewById(R.id.text_phone_vipTraAdapter);
			holder.tvFirst = (TextView) convertView
					.findViewById(R.id.text_firstDate_vipTraAdapter);
			holder.tvLast = (TextView) convertView
					.findViewById(R.id.text_lastDate_vipTraAdapter);
			holder.tvTimes = (TextView) convertView
					.findViewById(R.id.text_times_vipTraAdapter);
			holder.tvTotal = (TextView) convertView
					.findViewById(R.id.text_totalBuy_vipTraAdapter);
			holder.tvScore = (TextView) convertView
					.findViewById(R.id.text_score_vipTraAdapter);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// holder.vip is reset on every bind, so after recycling it always matches the record the
		// row is showing.
		holder.vip = vip;
		holder.tvName.setText(vip.getVipName());
		holder.tvPhone.setText(vip.getHandPhone());
		holder.tvFirst.setText("首次：" + vip.getFirstBuyDate());
		holder.tvLast.setText("上次：" + vip.getLastBuyDate());
		holder.tvTimes.setText(vip.getTotalBuyTimes());
		holder.tvTotal.setText(FormatMoney.setPrice(vip.getTotalAmo()));
		holder.tvScore.setText(FormatMoney.setPrice(vip.getScore()));

		
		String imgUrl = vip.getPicturePath();
		// Called on every bind, recycled rows included, so the image view is re-pointed at the
		// current row's picture path.
		imageLoader.DisplayImage(imgUrl, activity, holder.img);
		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return listVip.get(position);
	}

	@Override
	public int getCount() {
		return listVip.size();
	}

	static class ViewHolder {
		public ImageView img;
		public TextView tvName;
		public TextView tvPhone;
		public TextView tvFirst;
		public TextView tvLast;
		public TextView tvTimes;
		public TextView tvTotal;
		public TextView tvScore;
		public Vip vip;
	}

	/**
	 * Appends to the shared list only; the grid is not redrawn until notifyDataSetChanged is
	 * called.
	 */
	public void addNewItem(Vip vip) {
		listVip.add(vip);
	}
	
	public void setList(List<Vip> list){
		this.listVip = null;
		this.listVip  = list;
	}
}
