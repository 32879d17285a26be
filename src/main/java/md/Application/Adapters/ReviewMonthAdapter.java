/*
 * Fills a list with daily sales report rows for a month review: getView inflates item_review_month
 * once per recycled row, caches its TextViews in a ViewHolder stored as the view's tag, and copies
 * the report at that position into them. The backing list can be replaced with setList or extended
 * with addNewsItem, and neither call refreshes the list view by itself. getList creates an empty
 * list when none was given, so callers can always add to the result.
 */
package md.Application.Adapters;

import Bussiness.FormatMoney;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import md.Application.R;

import utils.PosEx_SalesDailyReport;

public class ReviewMonthAdapter extends BaseAdapter
{
	private Activity activity;
	private List<PosEx_SalesDailyReport> listReport;
	private LayoutInflater mInflater = null;

	public ReviewMonthAdapter(Activity activity, List<PosEx_SalesDailyReport> list)
	{
		this.activity = activity;
		this.listReport = list;
		this.mInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public List<PosEx_SalesDailyReport> getList()
	{
		// Lazily creates the list so callers get a usable list even if the adapter was built with
		// null.
		if (this.listReport == null)
			this.listReport = new ArrayList<PosEx_SalesDailyReport>();
		return this.listReport;
	}

	public int getCount()
	{
		int count = 0;
		try
		{
			// A null or empty list counts as zero rows.
			if (this.listReport != null && this.listReport.size() > 0) return this.listReport.size();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return count;
	}

	public Object getItem(int position)
	{
		Object obj = null;
		PosEx_SalesDailyReport itemInfo;
		try
		{
			// Returns null for a null or empty list; a position past the end throws inside the try
			// and also yields null, and getView leaves such a row unfilled.
			if (this.listReport != null && this.listReport.size() > 0)
			{
				itemInfo = new PosEx_SalesDailyReport();
				itemInfo = this.listReport.get(position);
				obj = itemInfo;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return obj;
	}

	public long getItemId(int position)
	{
		return position;
	}

	public void setList(List<PosEx_SalesDailyReport> list)
	{
		this.listReport = list;
	}

	static class ViewHolder
	{
		public TextView tvWeekday;
		public TextView tvDate;
		public TextView tvRate;
		public TextView tvExperience;
		public TextView tvSuccess;
		public TextView tvSuccessRate;
		public TextView tvPAmo;
		public TextView tvAmo;
		public TextView tvQua;
		/**
		 * Text colors of the rate view as inflated from the layout, kept so a recycled row can
		 * drop the red or green set for an earlier report.
		 */
		public ColorStateList rateDefaultColors;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = this.mInflater.inflate(R.layout.item_review_month, null);
			holder.tvWeekday = (TextView) convertView.findViewById(R.id.text_weekday_remoAdapter);
			holder.tvDate = (TextView) convertView.findViewById(R.id.text_date_remoAdapter);
			holder.tvRate = (TextView) convertView.findViewById(R.id.text_rate_remoAdapter);
			// Captured right after inflation, before any row has changed the color.
			holder.rateDefaultColors = holder.tvRate.getTextColors();
			holder.tvExperience = (TextView) convertView.findViewById(R.id.text_experience_remoAdapter);
			holder.tvSuccess = (TextView) convertView.findViewById(R.id.text_success_remoAdapter);
			holder.tvSuccessRate = (TextView) convertView.findViewById(R.id.text_successRate_remoAdapter);
			holder.tvPAmo = (TextView) convertView.findViewById(R.id.text_PAmo_remoAdapter);
			holder.tvAmo = (TextView) convertView.findViewById(R.id.text_Amo_remoAdapter);
			holder.tvQua = (TextView) convertView.findViewById(R.id.text_Qua_remoAdapter);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		holder = (ViewHolder) convertView.getTag();
		PosEx_SalesDailyReport itemInfo = (PosEx_SalesDailyReport) getItem(position);

		if (itemInfo != null)
		{
			holder.tvWeekday.setText(itemInfo.getDateWeek());
			holder.tvDate.setText(itemInfo.getSheetDate());
			// getImprovmentRate must not return null, because contains is called on it.
			String rateText = itemInfo.getImprovmentRate();
			// The arrow in the rate text picks the color: up is red, down is green. Text with
			// neither arrow gets the view's original layout color.
			if (rateText.contains("↑"))
			{
				holder.tvRate.setTextColor(Color.parseColor("#fb2939"));
			}
			else if (rateText.contains("↓"))
			{
				holder.tvRate.setTextColor(Color.parseColor("#009900"));
			}
			else
			{
				holder.tvRate.setTextColor(holder.rateDefaultColors);
			}
			holder.tvRate.setText(itemInfo.getImprovmentRate());
			holder.tvExperience.setText(itemInfo.getUExperienceSheetCountByToday());
			holder.tvSuccess.setText(itemInfo.getSheetCountByToday());
			// The turnover rate is shown with a percent sign appended, so a rate of 35 reads as
			// 35%.
			holder.tvSuccessRate.setText(itemInfo.getTurnOverRate() + "%");
			holder.tvPAmo.setText(FormatMoney.setPrice(itemInfo.getCustAveragePrice()));
			holder.tvAmo.setText(FormatMoney.setPrice(itemInfo.getPTAmoByToday()));
			holder.tvQua.setText(FormatMoney.setPrice(itemInfo.getQuaByToday()));
		}
		return convertView;
	}

	/**
	 * Appends without a null check, so the list must already exist; calling getList first creates
	 * it when needed.
	 */
	public void addNewsItem(PosEx_SalesDailyReport item)
	{
		this.listReport.add(item);
	}
}
