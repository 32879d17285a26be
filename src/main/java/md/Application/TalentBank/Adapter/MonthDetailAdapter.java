/*
 * Adapter for the detail page's monthly income list. Each row shows a month name, the month's
 * income prefixed with ￥, and the month's first and last day as "MM.dd-MM.dd". The row position is
 * used as the Calendar month index (0 = January), and the year comes from the row's SheetDate.
 * Rows are therefore expected in month order, starting at January.
 */
package md.Application.TalentBank.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import md.Application.R;
import md.Application.TalentBank.Entity.MonthDetail;
import md.Application.TalentBank.util.DateUtil;

/*
 * 详情页月份总收益的适配器
 */
public class MonthDetailAdapter extends BaseAdapter{

	private Activity activity;
	private List<MonthDetail> monthDetails;
	private LayoutInflater mInflater = null;
	/**
	 * Selectors passed to getFirst_LastDay to choose which end of the month gets formatted.
	 */
	private final int FIRSTDAY = 0; //月份第一天
	private final int LASTDAY = 1;
	
	public MonthDetailAdapter(Activity activity,List<MonthDetail> monthDetails){
		this.activity = activity;
		this.monthDetails = monthDetails;
		mInflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		// Returns 0 for a null list, so the list view shows nothing instead of failing.
		return (monthDetails!=null&&monthDetails.size()>0) ? monthDetails.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		
		MonthDetail monthDetail = null;
		// Returns the stored row itself, or null when the list is null or empty.
		if(monthDetails!=null&&monthDetails.size()>0){
			MonthDetail detail = new MonthDetail();
			detail = monthDetails.get(position);
			monthDetail = detail;
		}else{
			monthDetail = null;
		}
		return monthDetail;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.month_detail, null);
			holder = new ViewHolder();
			
			holder.month_day = (TextView) convertView.findViewById(R.id.month_day);
			
			holder.month_income = (TextView) convertView.findViewById(R.id.month_income);
			
			holder.monthName = (TextView) convertView.findViewById(R.id.month_name);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Unlike getCount, this line assumes monthDetails is non-null. An empty SheetDate still
		// yields a string, and getFirst_LastDay then returns "".
		MonthDetail monthDetail = monthDetails.get(position);
		if(monthDetail!=null){ 
			DateUtil.setMonthName(position, holder.monthName);
			
			//月收益的开始日期、结束日期
			String sheetDate = monthDetail.getSheetDate();
			// Keeps the text before the first hyphen and uses it as the year.
			sheetDate = sheetDate.split("-")[0];
			
			String ptAmoByMonth = monthDetail.getPTAmoByMonth();
			holder.month_income.setText("￥"+ptAmoByMonth);
			
			String firstDay = getFirst_LastDay(sheetDate, position, FIRSTDAY);
			String lastDay = getFirst_LastDay(sheetDate, position, LASTDAY);
			holder.month_day.setText(firstDay+"-"+lastDay);
					
		}
		
		return convertView;
	}
	
	/**
	 * 该月的第一天和最后一天
	 * @param year 年
	 * @param month 月
	 * @param SL 0为第一天，1为最后一天
	 * @return
	 */
	private String getFirst_LastDay(String year,int month,int SL){
		String date = "";
		try {
			
			double yearD = Double.parseDouble(year);
			int yeari = Double.valueOf(yearD).intValue();  //年份
			
			Calendar cal = Calendar.getInstance();// 获取当前日期  
	        cal.set(Calendar.YEAR, yeari);  
	        cal.add(Calendar.DATE, -1);   //当天上一天
	        
	        if(SL == FIRSTDAY){
	        	 // month is the row position, used directly as the 0-based Calendar month.
	        	 cal.set(Calendar.MONTH, month);  
		         cal.set(Calendar.DAY_OF_MONTH, 1);// 设置为1号,当前日期既为本月第一天
		         Date first_date = cal.getTime();//得到第一天
		         
		         SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM.dd");   //dd表示每月的第几天
		         date = simpleDateFormat.format(first_date);
	        }
	       if(LASTDAY == SL){
	    	    // Day 0 of the next month rolls back, under the lenient Calendar, to the last day
	    	    // of this month. For example, month 1 (February) becomes month 2 day 0, which
	    	    // gives 02.29 in a leap year and 02.28 otherwise. Month 11 becomes month 12, which
	    	    // rolls into the next year and back to 12.31.
	    	    cal.set(Calendar.MONTH, month+1);  
		        cal.set(Calendar.DAY_OF_MONTH, 0);//设置为下月0号,即本月最后一天
		      
		         Date last_date = cal.getTime();//得到最后一天   
		         
		         SimpleDateFormat sdf = new SimpleDateFormat("MM.dd");   //dd表示每月的第几天
		         date = sdf.format(last_date);
		     
	       }
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	class ViewHolder{
		
		public TextView month_day ;
		public TextView month_income ;
		public TextView monthName ;
		
	}
}
