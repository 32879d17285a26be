/*
 * Shows submitted order sheets as rows of a red/blue label, sheet date, sheet id, amount and
 * quantity, with amount and quantity formatted by FormatMoney using the Context. Rows reuse views
 * through a ViewHolder kept as the view's tag. addNewsItem appends a sheet to the backing list,
 * creating the list first if none was given.
 */
package md.Application.Adapters;

import Bussiness.DependentMethod;
import Bussiness.FormatMoney;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import md.Application.R;

import utils.ExSheet;

/**
 * 
 * @Package md.Application.Adapters
 * @Description: 已提交订货单适配器
 */
public class OrderRecord_SubmitAdapter extends BaseAdapter {
	private LayoutInflater mInflater=null;
	private List<ExSheet> sheetList;
	private Context mContext;
	public OrderRecord_SubmitAdapter(Context mContext,List< ExSheet> sheetList) {
		mInflater=LayoutInflater.from(mContext);
		this.sheetList=sheetList;
		this.mContext=mContext;
	}
	@Override
	public int getCount() {
		int count=0;
		// Exceptions are printed and swallowed, so any failure reports zero rows.
		try {
			if (sheetList!=null&&sheetList.size()>0) {
				count=sheetList.size();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}
	@Override
	public Object getItem(int position) {
		ExSheet sheet=null;
		try {
			// An out-of-range position throws inside get; the exception is printed and null is
			// returned, leaving the recycled row unchanged.
			if (sheetList!=null&&sheetList.size()>0) {
				sheet=new ExSheet();
				sheet=sheetList.get(position);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return sheet;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	static class ViewHolder{
		public TextView redBlue;
		public TextView date;
		public TextView sheetId;
		public TextView price;
		public TextView count;
		public TextView status ;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A fresh row is inflated and its children cached in a new holder; a recycled row gets
		// that holder back from its tag.
		if (convertView==null) {
			holder=new ViewHolder();
			convertView=mInflater.inflate(R.layout.item_order_record, null);
			holder.redBlue=(TextView) convertView.findViewById(R.id.textView_redBule);
			holder.date=(TextView) convertView.findViewById(R.id.text_date_Submit);
			holder.sheetId=(TextView) convertView.findViewById(R.id.text_sheetId_Submit);
			holder.price=(TextView) convertView.findViewById(R.id.text_price_Submit);
			holder.count=(TextView) convertView.findViewById(R.id.text_count_Submit);
			holder.status=(TextView) convertView.findViewById(R.id.text_status_Submit);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		ExSheet sheet=(ExSheet) getItem(position);
		if (sheet!=null) {
            // The red/blue flag is turned into its label text by DependentMethod rather than being
            // tested in this class.
            holder.redBlue.setText(DependentMethod.setValueForSheetRedBlue(sheet.getRedBlue()));//设置红蓝字
			holder.date.setText(sheet.getSheetDate());
			holder.sheetId.setText(sheet.getSheetID());

			String price = FormatMoney.formateAmoBySysValue(sheet.getAmo(), mContext);
			holder.price.setText(String.valueOf(price));
			String count = FormatMoney.formateQuaBySysValue(sheet.getQua(), mContext);
			holder.count.setText(String.valueOf(count));
			// The account state is written and then the view is hidden, so this list never shows
			// status even though the text is kept up to date.
			holder.status.setText(sheet.getAccState());
			holder.status.setVisibility(View.GONE);
		}
		return convertView;
	}
	/**
	 * Nothing here refreshes the list view, so a new row shows up only after the adapter is told
	 * its data changed.
	 */
	public void addNewsItem(ExSheet sheet){
		if (sheetList==null) {
			sheetList=new ArrayList<ExSheet>();
		}
		sheetList.add(sheet);

	}
}
