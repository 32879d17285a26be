/*
 * Adapter for the per-user income detail list. Each row shows a user's name, the year amount as ￥
 * with two decimals, yesterday's and this month's amounts with two decimals, and the user's
 * picture, which ImageLoader loads from its URL. Rows are recycled through ViewHolder tags, so the
 * shown values are set again on each getView call.
 */
package md.Application.TalentBank.Adapter;

import Bussiness.FormatMoney;

import NetInterface.ImageLoader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import md.Application.R;
import md.Application.TalentBank.Entity.DetailInCome;

public class MyListAdapter extends BaseAdapter{

	/**
	 * Replaced by the constructor argument; getCount and getItem use it directly, so a null list
	 * makes them throw.
	 */
	private List<DetailInCome> list = new ArrayList<DetailInCome>();
	private Activity activity;
	private LayoutInflater inflater;
	private ImageLoader imageLoader = null;
	
	public MyListAdapter(Activity activity,List<DetailInCome> list){
		this.activity = activity;
		this.list = list;
		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// One loader per adapter, shared by all of its rows.
		imageLoader = new ImageLoader(activity);
	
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

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		   // A new row inflates detail_list_item and caches its views in the holder; a recycled
		   // row gets them back from the tag.
		   ViewHolder holder = null;
		   if(convertView==null){
			   
			   holder = new ViewHolder();
			   convertView = inflater.inflate(R.layout.detail_list_item, null);
			   
			   holder.user_income = (TextView) convertView.findViewById(R.id.user_income);
			   
			   holder.user_name = (TextView) convertView.findViewById(R.id.user_name);
			   
			   holder.yesterday_count = (TextView) convertView.findViewById(R.id.yesterday_count);
			   
			   holder.yesterday_count_num = (TextView) convertView.findViewById(R.id.yesterday_count_num);
			   
			   holder.month_count = (TextView) convertView.findViewById(R.id.month_count);
			   
			   holder.month_count_num = (TextView) convertView.findViewById(R.id.month_count_num);
			   
			   holder.year_count = (TextView) convertView.findViewById(R.id.year_count);
			   
			   holder.img_user = (ImageView) convertView.findViewById(R.id.img_user);
			   
			   convertView.setTag(holder);
			   
		   }else{
			   holder = (ViewHolder) convertView.getTag();
		   }
		   DetailInCome detailInCome = list.get(position);
		   if(detailInCome!=null){
			   
			   String userName = detailInCome.getUserName();
			   holder.user_name.setText(userName);
			   
			   // The "0.00" pattern always prints two decimals, so "12.5" becomes "12.50". A null
			   // or empty amount shows "0.00", while non-numeric text makes parseDouble throw.
			   DecimalFormat format = new DecimalFormat("0.00");
			   String yearAmo = detailInCome.getYearAmo();
			   double yearAmod = 0.00;
			   if(yearAmo!=null&&!"".equals(yearAmo)){
				   yearAmod = Double.parseDouble(yearAmo);
			   }
			   
			   holder.user_income.setText("￥"+format.format(yearAmod));
			   
			   String dayAmo = detailInCome.getDayAmo();
			   double dayAmod = 0.00;
			   if(dayAmo!=null&&!"".equals(dayAmo)){
				   dayAmod = Double.parseDouble(dayAmo);
			   }
			   holder.yesterday_count_num.setText(format.format(dayAmod));
			   
			   String monthAmo = detailInCome.getMonthAmo();
			   double monthAmod = 0.00;
			   if(monthAmo!=null&&!"".equals(monthAmo)){
				   // The month amount is parsed by FormatMoney.Double rather than
				   // Double.parseDouble, unlike the year and day amounts.
				   monthAmod = FormatMoney.Double(monthAmo);
			   }
			   holder.month_count_num.setText(format.format(monthAmod));
		
			   
			   String userPicUrl = detailInCome.getUserPicUrl();
			   // The picture is requested on every bind, since the ImageView may come from a
			   // recycled row.
			   imageLoader.DisplayImage(userPicUrl, activity, holder.img_user);
			   
		   }
		   
		   
		return convertView;
	}
	
	/**
	 * The label views year_count, yesterday_count and month_count are looked up but never written
	 * here, so they keep their layout text.
	 */
	static class ViewHolder{
		
		public ImageView img_user;
		
		public TextView user_income;
		
		public TextView user_name;
		
		public TextView yesterday_count;
		
		public TextView yesterday_count_num;
		
		public TextView month_count;
		
		public TextView month_count_num;
		
		public TextView year_count;
		
		
	}
	

}
