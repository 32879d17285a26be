/*
 * Shows stock-check items as plain text rows through a hand-written BaseAdapter with a view
 * holder. getView calls initConvertView, which inflates the layout and stores a ViewHolder in the
 * view's tag only when no view is supplied for reuse. It then calls initData, which fills that
 * holder from getItem. Quantities and ref are shown as the raw strings from the item, with no
 * formatting.
 */
package md.Application.PanDian.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import md.Application.PanDian.Entity.InvCheckSheetItem;
import md.Application.R;

public class InvItemsAdapter extends BaseAdapter {

	private Context mContext;
	private List<InvCheckSheetItem> invCheckItemList;


	public InvItemsAdapter(Context mContext, List<InvCheckSheetItem> invCheckItemList) {
		this.mContext = mContext;
		this.invCheckItemList = invCheckItemList;
	}

	@Override
	public int getCount() {
		// A null or empty list reports 0 rows.
		return (isNotEmptyList()) ? invCheckItemList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for an empty list, and also when get throws, for example on an out-of-range
		// position, because the exception is swallowed.
		Object object = null;
		try{
			if(isNotEmptyList()){
				object = invCheckItemList.get(position);
			}
		}catch (Exception e){
		}
		return object;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused view already carries its holder in the tag, so inflation and lookups happen
		// only for new views.
		convertView = initConvertView(convertView);
		if(convertView != null){
			ViewHolder holder = (ViewHolder) convertView.getTag();
			initData(holder,position);
		}
		return convertView;
	}

	private View initConvertView(View convertView) {
		if(convertView == null){
			ViewHolder holder = new ViewHolder();
			LayoutInflater factory = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with a null parent, then each TextView is looked up once and kept in the
			// holder.
			convertView = factory.inflate(R.layout.adapter_inv_item, null);
			holder.tv_code = (TextView) convertView.findViewById(R.id.tv_code);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_ref = (TextView) convertView.findViewById(R.id.tv_ref);
			holder.tv_pQua = (TextView) convertView.findViewById(R.id.tv_pQua);
			holder.tv_pUnit = (TextView) convertView.findViewById(R.id.tv_pUnit);
			holder.tv_mQua = (TextView) convertView.findViewById(R.id.tv_mQua);
			holder.tv_mUnit = (TextView) convertView.findViewById(R.id.tv_mUnit);
			holder.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
			holder.tv_qua = (TextView) convertView.findViewById(R.id.tv_qua);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			convertView.setTag(holder);
		}
		return convertView;
	}

	private void initData(ViewHolder holder,int position){
		InvCheckSheetItem invCheckItem = (InvCheckSheetItem) getItem(position);
		// A null item leaves the row's previous text in place.
		if(invCheckItem != null){
			// position is 0-based, so the first row shows 1.
			holder.tv_num.setText(String.valueOf(position+1));
			holder.tv_code.setText(invCheckItem.getBarCode());
			holder.tv_name.setText(invCheckItem.getItemsName());
			holder.tv_ref.setText(invCheckItem.getRef());
			holder.tv_pQua.setText(invCheckItem.getPQua());
			holder.tv_pUnit.setText(invCheckItem.getPUnit());
			holder.tv_mQua.setText(invCheckItem.getMQua());
			// tv_mUnit and tv_unit both receive getUnit.
			holder.tv_mUnit.setText(invCheckItem.getUnit());
			holder.tv_unit.setText(invCheckItem.getUnit());
			holder.tv_qua.setText(invCheckItem.getQua());
		}
	}

	public class ViewHolder {
		public TextView tv_ref;
		public TextView tv_code;
		public TextView tv_name;
		public TextView tv_pQua;
		public TextView tv_pUnit;
		public TextView tv_mQua;
		public TextView tv_mUnit;
		public TextView tv_unit;
		public TextView tv_qua;
		public TextView tv_num;
	}

	/**
	 * 判断数据列表不为空
	 * @return ture 非空 ； false 空或者解析错误
	 */
	private boolean isNotEmptyList(){
		// Any exception while checking the list is printed and treated as empty.
		boolean isNotEmpty = false;
		try{
			isNotEmpty = (null != invCheckItemList && invCheckItemList.size() > 0) ? true : false;
		}catch(Exception e){
			e.printStackTrace();
		}
		return isNotEmpty;
	}
}
