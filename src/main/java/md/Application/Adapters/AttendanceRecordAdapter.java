/*
 * Feeds an expandable list of attendance records. Each group is a title string, and its children
 * are the RecordAttendance entries at the same index in children. Group rows show the title with
 * an arrow that flips on expansion. Child rows fill a view holder with sign-in and sign-out
 * details, and counts and sales are formatted through FormatMoney. When a list is null or empty,
 * or an index is out of range, the accessors return an empty result instead of throwing.
 */
package md.Application.Adapters;

import Bussiness.FormatMoney;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import md.Application.R;

import utils.RecordAttendance;

public class AttendanceRecordAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	private List<String> groups;
	private LayoutInflater mInflater = null;
	private List<List<RecordAttendance>> children = new ArrayList<List<RecordAttendance>>();
	/**
	 * The lists are kept by reference, so the caller's later changes, and those made by addChild
	 * and addGroups, are what the list shows.
	 */
	public AttendanceRecordAdapter(Context context,List<String> groups,List<List<RecordAttendance>> children){
		this.mContext = context;
		this.children = children;
		this.groups = groups;
		mInflater = LayoutInflater.from(mContext);
	}
	/**
	 * Appends one group's children; groups and children are matched only by index, so they need to
	 * be added in the same order as addGroups.
	 */
	public void addChild(List<RecordAttendance> childs){
		this.children.add(childs);
	}
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns null when there is no data or the group has no children; an out-of-range index
		// throws inside the try and also ends as null.
		RecordAttendance ra = null;
		try{
			if(children != null && children.size()>0){
				List<RecordAttendance> chi = new ArrayList<RecordAttendance>();
				chi = children.get(groupPosition);
				if(chi != null && chi.size()>0){
					ra = new RecordAttendance();
					ra = chi.get(childPosition);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return ra;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder chiHolder;
		// A row is inflated only when nothing is recycled; otherwise the holder stored in the tag
		// spares repeated findViewById lookups.
		if (convertView == null) {
			chiHolder = new ChildViewHolder();
			convertView = mInflater.inflate(R.layout.item_attendance_record, parent,
					false);
			chiHolder.signInID = (TextView)convertView.findViewById(R.id.signInID);
			chiHolder.tv_signIn_address = (TextView)convertView.findViewById(R.id.signIn_address);
			chiHolder.tv_signOut_address = (TextView)convertView.findViewById(R.id.signOut_address);
			chiHolder.billsCount = (TextView)convertView.findViewById(R.id.record_billCount);
			chiHolder.goodsCount = (TextView)convertView.findViewById(R.id.record_goodsCount);
			chiHolder.inDate = (TextView)convertView.findViewById(R.id.record_inDate);
			chiHolder.inTime = (TextView)convertView.findViewById(R.id.record_inTime);
			chiHolder.name = (TextView)convertView.findViewById(R.id.record_name);
			chiHolder.outDate = (TextView)convertView.findViewById(R.id.record_outDate);
			chiHolder.outTime = (TextView)convertView.findViewById(R.id.record_outTime);
			chiHolder.saleroom = (TextView)convertView.findViewById(R.id.record_saleroom);
			chiHolder.shop = (TextView)convertView.findViewById(R.id.record_shop);
			convertView.setTag(chiHolder);
		} else {
			chiHolder = (AttendanceRecordAdapter.ChildViewHolder) convertView.getTag();
		}
		RecordAttendance ra = (RecordAttendance)getChild(groupPosition,childPosition);
		if(ra != null){
			chiHolder.signInID.setText(ra.getSignInID());
			chiHolder.tv_signIn_address.setText(ra.getSignInAddress());
			chiHolder.tv_signOut_address.setText(ra.getSingOutAddress());
			// Bill and goods counts use the quantity formatter and saleroom uses the amount
			// formatter, both reading settings through mContext.
			chiHolder.billsCount.setText(FormatMoney.formateQuaBySysValue(ra.getBillsCount(),mContext));
			chiHolder.goodsCount.setText(FormatMoney.formateQuaBySysValue(ra.getGoodsCount(),mContext));
			chiHolder.inDate.setText(ra.getInDate());
			chiHolder.inTime.setText(ra.getInTime());
			chiHolder.name.setText(ra.getName());
			chiHolder.outDate.setText(ra.getOutDate());
			chiHolder.outTime.setText(ra.getOutTime());
			chiHolder.saleroom.setText(FormatMoney.formateAmoBySysValue(ra.getSaleroom(),mContext));
			chiHolder.shop.setText(ra.getShop());
		}
		return convertView;
	}
	public class ChildViewHolder {
		public TextView signInID;
		public TextView tv_signIn_address;
		public TextView tv_signOut_address;
		public TextView billsCount;
		public TextView goodsCount;
		public TextView inDate;
		public TextView inTime;
		public TextView name;
		public TextView outDate;
		public TextView outTime;
		public TextView saleroom;
		public TextView shop;
	}
	@Override
	public int getChildrenCount(int groupPosition) {
		// Uses the same guards as getChild: it returns 0 for missing data, an empty group or a bad
		// index.
		int count = 0;
		try{
			if(children != null && children.size()>0){
				List<RecordAttendance> chi = new ArrayList<RecordAttendance>();
				chi = children.get(groupPosition);
				if(chi != null && chi.size()>0){
					count = chi.size();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return count;
	}
	/**
	 * Not part of the adapter interface; it returns the same value as getGroupCount.
	 */
	public int getCount() {
		int count = 0;
		try{
			if(groups != null && groups.size()>0){
				count = groups.size();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return count;
	}
	public void addGroups(String group){
		if(group != null){
			this.groups.add(group);
		}
	}
	@Override
	public Object getGroup(int groupPosition) {
		// Falls back to an empty string, so getGroupView always has text to show.
		String obj = "";
		try{
			if(groups != null && groups.size()>0){
				obj = groups.get(groupPosition);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public int getGroupCount() {
		int count = 0;
		try{
			if(groups != null && groups.size()>0){
				count = groups.size();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return count;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ParentViewHolder groupholder;
		if (convertView == null) {
			groupholder = new AttendanceRecordAdapter.ParentViewHolder();
			convertView = mInflater.inflate(R.layout.item_attendance_recordgroup, parent,
					false);
			groupholder.arrow = (ImageView)convertView.findViewById(R.id.imageView_attendance);
			groupholder.title = (TextView)convertView.findViewById(R.id.text_Group);
			convertView.setTag(groupholder);
		} else {
			groupholder = (AttendanceRecordAdapter.ParentViewHolder) convertView.getTag();
		}
		Object obj = getGroup(groupPosition);
		String group = "";
		if(obj != null){
			group = obj.toString();
		}
		groupholder.title.setText(group);
		// The arrow points up while the group is open and down while it is closed.
		if(isExpanded){
			groupholder.arrow.setImageResource(R.drawable.ic_arrow_up);
		}else{
			groupholder.arrow.setImageResource(R.drawable.ic_arrow_down);
		}
		return convertView;
	}
	public class ParentViewHolder {
		ImageView arrow;
		TextView title;
	}
	@Override
	public boolean hasStableIds() {
		// The ids here are the positions themselves, as returned by getGroupId and getChildId.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
