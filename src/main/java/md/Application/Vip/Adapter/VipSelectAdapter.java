/*
 * Binds Vip records into item_vip_select rows through CommonAdapter, whose convert callback fills
 * name, phone, user name, formatted score and amount, purchase count, photo, and a check icon
 * taken from each record's checked flag. It also keeps selectCount, a running tally seeded from
 * the checked items of the starting list and afterwards changed only through addSelectCount and
 * setSelectCount. Nothing here recomputes that tally when flags change, so callers keep it in step
 * with the records.
 */
package md.Application.Vip.Adapter;

import Bussiness.FormatMoney;

import NetInterface.ImageLoader;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import md.Application.R;
import md.Application.common.commInterface.OnAdapterItemClickListener;
import md.Application.common_adapter.CommonAdapter;
import md.Application.common_adapter.CommonViewHolder;

import utils.Vip;

public class VipSelectAdapter extends CommonAdapter<Vip> {

	private int selectCount = 0;
	private OnAdapterItemClickListener itemClickListener;
	private ImageLoader imageLoader;

	public VipSelectAdapter(Context context, List<Vip> itemList) {
		super(context, itemList);
		this.imageLoader = new ImageLoader(context);
		this.selectCount = 0;
		this.addSelectCount(itemList);
	}

	@Override
	public void convert(CommonViewHolder holder, Vip vip) {

		if (vip != null) {
			TextView tv_name = (TextView) holder.getView(R.id.tv_name);
			ImageView img_check = (ImageView) holder.getView(R.id.img_check);

			ImageView img_icon = (ImageView) holder.getView(R.id.img_icon);
			TextView tv_phone = (TextView) holder.getView(R.id.tv_phone);
			TextView tv_userName = (TextView) holder.getView(R.id.tv_user_name);
			TextView tv_score = (TextView) holder.getView(R.id.tv_score);
			TextView tv_amo = (TextView) holder.getView(R.id.tv_amo);
			TextView tv_qua = (TextView) holder.getView(R.id.tv_qua);
			String name = vip.getVipName();
			String path = vip.getPicturePath();
			String phone = vip.getHandPhone();
			String score = vip.getScore();
			// The score goes through formateQuaBySysValue and the amount through
			// formateAmoBySysValue, both given mContext.
			score = FormatMoney.formateQuaBySysValue(score,
					mContext);
			String amo = vip.getTotalAmo();
			amo = FormatMoney.formateAmoBySysValue(amo, mContext);
			String buyTimes = vip.getTotalBuyTimes();
			String userName = vip.getUserName();
			tv_name.setText(name);
			tv_phone.setText(phone);
			tv_userName.setText(userName);
			tv_score.setText(score);
			tv_amo.setText(amo);
			tv_qua.setText(buyTimes);
			imageLoader.DisplayImage(path, mContext, img_icon);

			// The icon follows only the record's flag, so toggling a record and redrawing is
			// enough to update it.
			if (vip.isChecked()) {
				img_check.setBackgroundResource(R.drawable.choose_selected);
			} else {
				img_check.setBackgroundResource(R.drawable.choose_default);
			}
		}

	}

	public void setSelectCount(int selectCount) {
		this.selectCount = selectCount;
	}

	public int getSelectCount() {
		return selectCount;
	}

	public void setItemClickListener(OnAdapterItemClickListener listener) {
		this.itemClickListener = listener;
	}

	/**
	 * Adds to the existing tally rather than replacing it: a count of 2 plus a list with 3 checked
	 * records gives 5, and passing the same list twice counts those records twice.
	 */
	public void addSelectCount(List<Vip> items) {
		int count = 0;
		if (items != null && items.size() > 0) {
			for (Vip vip : items) {
				if (vip.isChecked()) {
					count++;
				}
			}
		}
		this.selectCount += count;
	}
	
	/**
	 * Any int is added as given, so a negative value lowers the tally.
	 */
	public void addSelectCount(int count) {
		this.selectCount += count;
	}
	
	/**
	 * Returns null when the adapter's list is null or empty; otherwise a new list of the checked
	 * records in list order, which may be empty.
	 */
	public ArrayList<Vip> getSelectVipItems() {
		ArrayList<Vip> items = null;
		if (itemList != null && itemList.size() > 0) {
			items = new ArrayList<Vip>();
			for (Vip vip : itemList) {
				if (vip.isChecked()) {
					items.add(vip);
				}
			}
		}
		return items;
	}

	/**
	 * Same as getSelectVipItems but keeps the unchecked records, with null for a null or empty
	 * list.
	 */
	public ArrayList<Vip> getUnSelectVipItems() {
		ArrayList<Vip> items = null;
		if (itemList != null && itemList.size() > 0) {
			items = new ArrayList<Vip>();
			for (Vip vip : itemList) {
				if (!vip.isChecked()) {
					items.add(vip);
				}
			}
		}
		return items;
	}
	
	/**
	 * Sets every record's flag and redraws, but selectCount is left unchanged here.
	 */
	public void setVipCheckStatus(boolean isChecked){
		if (itemList != null && itemList.size() > 0) {
			for (Vip vip : itemList) {
				 vip.setChecked(isChecked);
			}
			this.notifyDataSetChanged();
		}

	}
	@Override
	public int getLayoutID() {
		return R.layout.item_vip_select;
	}

}
