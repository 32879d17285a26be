/*
 * Renders selectable member rows and tracks how many of them are checked. The checked state lives
 * on each Vip object, while selectCount is a separate counter kept in step by onItemClick and
 * setVipCheckStatus. Only the constructor that receives the ListView registers this adapter as
 * that list's item click listener. After each toggle, the optional OnAdapterItemClickListener
 * receives the position and the list is redrawn from the Vip flags in convert.
 */
package md.Application.Vip.Adapter;

import Bussiness.FormatMoney;

import NetInterface.ImageLoader;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import md.Application.R;
import md.Application.common.commInterface.OnAdapterItemClickListener;
import md.Application.common_adapter.CommonAdapter;
import md.Application.common_adapter.CommonViewHolder;

import utils.Vip;

public class TransferVipEditAdapter extends CommonAdapter<Vip> implements android.widget.AdapterView.OnItemClickListener {
	private ListView listView;
	private ImageLoader imageLoader;
	/**
	 * Counts only changes made through this adapter; items already checked in the list passed in
	 * are not counted at construction.
	 */
	private int selectCount = 0;
	private OnAdapterItemClickListener itemClickListener;// 子项点击事件

	public TransferVipEditAdapter(Context context, List<Vip> itemList) {
		super(context, itemList);
		imageLoader = new ImageLoader(context);
		selectCount = 0;
	}

	public TransferVipEditAdapter(Context context, List<Vip> itemList, ListView listView) {
		super(context, itemList);
		this.listView = listView;
		// Without this registration (the two-argument constructor), taps never reach onItemClick,
		// so nothing toggles and selectCount stays 0.
		this.listView.setOnItemClickListener(this);
		imageLoader = new ImageLoader(context);
		selectCount = 0;
	}

	@Override
	public void convert(CommonViewHolder holder, Vip vip) {
		if (vip == null)
			return;
		// 初始化ui
		TextView tv_name = holder.getView(R.id.tv_name);
		ImageView img_check = holder.getView(R.id.img_check);
		ImageView img_icon = holder.getView(R.id.img_icon);
		TextView tv_phone = holder.getView(R.id.tv_phone);
		TextView tv_lst_date = holder.getView(R.id.tv_lst_date);
		TextView tv_score = holder.getView(R.id.tv_score);
		TextView tv_amo = holder.getView(R.id.tv_amo);
		TextView tv_qua = holder.getView(R.id.tv_qua);

		String vname = vip.getVipName();
		String vUrl = vip.getPicturePath();
		String phone = vip.getHandPhone();
		String lstdate = vip.getLastBuyDay();
		String score = FormatMoney.formateQuaBySysValue(vip.getScore(), mContext);
		String amo = FormatMoney.formateAmoBySysValue(vip.getTotalAmo(), mContext);
		String qua = vip.getTotalBuyTimes();

		tv_name.setText(vname);
		tv_phone.setText(phone);
		tv_lst_date.setText(lstdate);
		tv_score.setText(score);
		tv_amo.setText(amo);
		tv_qua.setText(qua);
		// The avatar is loaded by ImageLoader into img_icon, and convert does not wait for it.
		imageLoader.DisplayImage(vUrl, mContext, img_icon);
		// The check mark is redrawn from the Vip's flag on every bind, so recycled rows never keep
		// another item's state.
		if (vip.isChecked())
			img_check.setBackgroundResource(R.drawable.choose_selected);
		else
			img_check.setBackgroundResource(R.drawable.choose_default);
	}

	@Override
	public int getLayoutID() {
		return R.layout.item_transfer_vip_edit;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
		if (itemList == null || itemList.size() <= 0)
			return;
		Vip vip = itemList.get(position);
		// The position is used directly as an index into itemList.
		boolean checkStatus = !vip.isChecked();
		vip.setChecked(checkStatus);
		// The counter moves by exactly one per tap, in step with the flag just flipped.
		if (checkStatus)
			selectCount++;
		else
			selectCount--;
		if (itemClickListener != null) {
			// Called after the flag and counter are updated, so the listener can read
			// getSelectCount and getSelectVipItems.
			itemClickListener.onItemClick(position);
		}
		notifyDataSetChanged();
	}

	/** 获取选中会员数量 */
	public int getSelectCount() {
		return selectCount;
	}

	public void setItemClickListener(OnAdapterItemClickListener listener) {
		itemClickListener = listener;
	}

	/** 取所有已选择的项 */
	public ArrayList<Vip> getSelectVipItems() {
		// Returns null for a null or empty list, but an empty list when items exist and none is
		// checked.
		if (itemList != null && itemList.size() > 0) {
			ArrayList<Vip> returnVipItems = new ArrayList<>();
			for (Vip vip : itemList) {
				if (vip.isChecked())
					returnVipItems.add(vip);
			}
			return returnVipItems;
		}
		return null;
	}

	/**
	 * 全部选择和全部不选
	 * 
	 * @param checkSuccess
	 */
	public void setVipCheckStatus(boolean checkSuccess) {
		if (itemList != null && itemList.size() > 0) {
			for (Vip vip : itemList) {
				vip.setChecked(checkSuccess);
			}
			// Setting the counter to the full size or to 0 keeps it equal to the number of checked
			// items after a bulk change.
			if (checkSuccess)
				selectCount = itemList.size();
			else
				selectCount = 0;
			notifyDataSetChanged();
		}
	}
}
