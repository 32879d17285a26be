/*
 * Lists score history rows with type, date, shop and score change, reusing views through the
 * ViewHolder in each view's tag. The score cell shows the added score, or, when that formats to
 * "0", the exchanged score with a leading minus. Its color is black unless the formatted added
 * score contains a minus, in which case the layout's own colors come back.
 */
package md.Application.Vip.Adapter;

import Bussiness.FormatMoney;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import md.Application.R;
import md.Application.Vip.Entity.VipScoreItems;

public class VipScoreItemAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater = null;
	private List<VipScoreItems> sheetList = null;
	static class ViewHolder {
		 public TextView tvType;
		 public TextView tvDate;
		 public TextView tvShop;
		 public TextView tvScore;
		 public ColorStateList scoreColors;
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_vip_scoredetail, null);
			
			holder.tvType = (TextView)convertView.findViewById(R.id.text_Remark_SDAdapter);
			holder.tvDate = (TextView)convertView.findViewById(R.id.text_date_SDAdapter);
			holder.tvShop = (TextView)convertView.findViewById(R.id.text_shopName_SDAdapter);
			holder.tvScore = (TextView)convertView.findViewById(R.id.text_score_SDAdapter);
			// Captures the layout's original colors once per inflated view, so a recycled row that
			// was set to black can be restored to them.
			holder.scoreColors = holder.tvScore.getTextColors();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		VipScoreItems item = sheetList.get(position);
		holder.tvDate.setText(item.getSheetDate());
		holder.tvShop.setText(item.getShopName());
		holder.tvType.setText(item.getTypeName());

		String score = FormatMoney.setPrice(item.getAddScore());
		// The color is chosen from the added score before the substitution below, so a row whose
		// added score is "0" stays black even when it shows a negative exchange.
		if(!score.contains("-")){
			holder.tvScore.setTextColor(convertView.getResources().getColor(R.color.black));
		} else {
			holder.tvScore.setTextColor(holder.scoreColors);
		}
		
		// Example: if setPrice gives "0" for the added score and "30" for the exchanged score, the
		// cell shows "-30"; if both give "0", it shows "0".
		if(score.equals("0")){
			score= FormatMoney.setPrice(item.getExchangeScore());
			if(!score.equals("0")){
				score = "-"+score;
			}
		}
		holder.tvScore.setText(score);
		return convertView;
	}
	public VipScoreItemAdapter(Context context, List<VipScoreItems> list) {
		mInflater = LayoutInflater.from(context);
		this.sheetList = list;
	}
	
	@Override
	public int getCount() {
		return sheetList.size();
	}

	@Override
	public Object getItem(int position) {
		return sheetList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Appends to the shared list without notifyDataSetChanged; the caller must trigger the redraw.
	 */
	public void addNewItem(VipScoreItems item) {
		sheetList.add(item);
	}
	
}
