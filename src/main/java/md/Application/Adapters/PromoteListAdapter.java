/*
 * Lists promotion plans, one row each with the promotion name, sheet id and a date range built
 * from the plan's begin and end dates. Rows reuse views through a ViewHolder kept as the view's
 * tag.
 */
package md.Application.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import md.Application.Entity.PromotePlanEntity;
import md.Application.R;

/**
 * 
 * @Package md.Application.Adapters
 * @Description: 促销单列表适配器
 */
public class PromoteListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<PromotePlanEntity> promotePlans;

	public PromoteListAdapter(Context context,List<PromotePlanEntity> promotePlans) {
		this.mContext=context;
		this.promotePlans=promotePlans;
		this.mInflater = (LayoutInflater) this.mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * class:1行视图container
	 * 
	 */
	class ViewHolder {
		public TextView tv_name;
		public TextView tv_time;
		public TextView tv_sheetID;
	}
	@Override
	public int getCount() {
		// Exceptions are printed and swallowed, so any failure reports zero rows.
		int count=0;
		try {
			if (promotePlans!=null&&promotePlans.size()>0) {
				count=promotePlans.size();

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		PromotePlanEntity promote=null;
		try {
			// An out-of-range position throws inside get; the exception is printed and null is
			// returned.
			if (promotePlans!=null&&promotePlans.size()>0) {
				promote=new PromotePlanEntity();
				promote=promotePlans.get(position);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return promote;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView==null) {
			holder=new ViewHolder();
			convertView=mInflater.inflate(R.layout.promote_item, null);
			holder.tv_name= (TextView) convertView.findViewById(R.id.tv_pro_name);
			holder.tv_time= (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_sheetID= (TextView) convertView.findViewById(R.id.tv_sheetID);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		// Reads the list directly instead of going through getItem, so the list must be non-null
		// and position within range here.
		PromotePlanEntity promote=promotePlans.get(position);
		if (promote!=null) {
			String name = promote.getProName();
			holder.tv_name.setText(name);
			holder.tv_sheetID.setText(promote.getSheetID());
			String date = appendDate(promote);
			holder.tv_time.setText(date);
		}

		return convertView;
	}
	/**
	 * 拼接促销开始和结束日期
	 * @param promote
	 * @return 日期区间文本
	 */
	private String appendDate( PromotePlanEntity promote) {

		// If either date getter returns null, replace throws before anything is appended, and the
		// empty string is returned.
		String date ="";
		try {
			// Removes the literal "00:00:00" and leaves the date part with its trailing space; the
			// end date is appended after "至 " only when what is left of it is not empty, so a
			// blank end date shows only the start.
			String st = promote.getPt_BeginDate().replace("00:00:00", "");
			String es = promote.getPt_EndDate().replace("00:00:00", "");
			date= date + st;
			if (es!=null&&!"".equals(es))
			{
				date = date + "至 "+ es;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

}
