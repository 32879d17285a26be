/*
 * Adapts member level entries for a list that starts with a "所有级别" entry whose type ID is the
 * empty string. The constructor inserts that entry at index 0 of the list it receives. The
 * caller's own list therefore grows by one, and list positions are one ahead of the original data.
 * Each row shows only the level name, and its inflated TextView is kept in a ViewHolder.
 */
package md.Application.Vip.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import md.Application.R;
import md.Application.Vip.Entity.VipClass;

public class VipClassAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private List<VipClass> listVip;

	public VipClassAdapter(Activity context, List<VipClass> listVip) {
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.listVip = listVip;
		// The list passed in must be non-null and modifiable, since add(0, …) is called on it
		// directly.
		this.listVip.add(0, addFirst());

	}

	private VipClass addFirst() {
		VipClass vipClass = new VipClass();
		vipClass.setVipTypeName("所有级别");
		vipClass.setVipTypeID("");
		return vipClass;
	}

	public int getCount() {
		return listVip.size();
	}

	public Object getItem(int position) {
		return listVip.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_class, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.text_ClassName);// 分类名称
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		VipClass vipClass = listVip.get(position);
		holder.tvName.setText(vipClass.getVipTypeName());
		return convertView;
	}

	static class ViewHolder {
		public TextView tvName;
	}

	/***
	 * 增加一条新纪录
	 * 
	 * @param vipClass
	 */
	public void addNewItem(VipClass vipClass) {
		// Appends after the existing entries; the caller must call notifyDataSetChanged for the
		// row to show.
		listVip.add(vipClass);
	}

	/**
	 * Replaces the list without inserting the all-levels entry and without calling
	 * notifyDataSetChanged.
	 */
	public void setList(List<VipClass> vipclassList) {
		this.listVip = null;
		this.listVip = vipclassList;
	}

}
