/*
 * Shows an item without sizes as a one-column list of its base entries, each row giving the base
 * name, a dash for color and the balance quantity. Row count and order follow the list passed in.
 */
package md.Application.SmallPart.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import md.Application.R;
import md.Application.SmallPart.Entity.BaseInfo;

public class GoodsSearchGridListAdapterNoSize extends BaseAdapter {

	private Context context;

	/**
	 * The initial empty list is replaced by the constructor's argument, which must be non-null
	 * because getCount calls size on it.
	 */
	private List<BaseInfo> list = new ArrayList<BaseInfo>();

	private LayoutInflater mInflater = null;
	
	public GoodsSearchGridListAdapterNoSize(List<BaseInfo> list, Context context) {

		this.list = list;
		this.context = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {

		return list.size();

	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.grid_item_no_size, null);
			// The holder is attached as the tag at inflation so that recycled rows reuse the
			// looked-up views.
			convertView.setTag(holder);

			holder.baseName = (TextView) convertView.findViewById(R.id.BaseName);
			holder.colorName = (TextView) convertView.findViewById(R.id.ColorName);
			holder.BalQua = (TextView) convertView.findViewById(R.id.BalQua);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		BaseInfo baseInfo = list.get(position);
		if (baseInfo != null) {

			String BaseName = baseInfo.getBaseName();
			holder.baseName.setText(BaseName);

			// The color cell is set to a dash on every bind.
			holder.colorName.setText("-");

			// String.valueOf renders the balance as stored, with no quantity formatting.
			String BalQua = String.valueOf(baseInfo.getBalQua());
			holder.BalQua.setText(BalQua);

		}

		return convertView;
	}

	static class ViewHolder {
		TextView baseName;
		TextView colorName;
		TextView BalQua;
	}

}
