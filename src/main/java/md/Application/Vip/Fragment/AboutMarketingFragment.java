/*
 * Builds two single-select grids from resource arrays and turns each selection into one filter
 * parameter for the base fragment. initView looks up the labels and grids, then initData fills
 * each grid with a fresh adapter that reports back to this fragment; both adapters share these
 * listeners, so every callback branches on the grid resource id. A preset cell goes through
 * SingleFilterChanged, while the user-defined cell opens a one-line input dialog whose callback
 * writes the typed text into that cell and reports it. initFilterParams reruns initData to reset
 * both grids.
 */
package md.Application.Vip.Fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import md.Application.R;
import md.Application.Vip.Adapter.VipFilterItemsAdapter;
import md.Application.Vip.Entity.VipFilterItem;
import md.Application.Vip.util.VipFilterConstants;
import md.Application.Vip.util.VipFilterDataUtil;
import md.Application.Vip.widget.SingleLineInputDialog;
import md.ControlView.NotScrollGridView;

/**
 * Two single-select grids, card and promotion. Each choice or typed value is reported to the base
 * class under one parameter name, always with page position AnlMarketFrgPosition.
 */
public class AboutMarketingFragment extends VipFilterBaseFragment implements VipFilterItemsAdapter.OnSingleFilterChangeListener, SingleLineInputDialog.Builder.OnSingleLineInputCallBackListener, VipFilterItemsAdapter.OnUserDefinedClickListener{
	
	private NotScrollGridView grid_card;
	private NotScrollGridView grid_promotion;
	
	private VipFilterItemsAdapter cardFilterAdapter;
	private VipFilterItemsAdapter promotionFilterAdapter;
	
	private TextView tv_card_val;
	private TextView tv_promotion_val;
	
	private final String strCardTitle = "请输入卡券ID：";
	private final String strPromotionTitle = "请输入促销单号：";
	

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		// initView must run first: initData writes into the labels and grids it looks up, which
		// are still null before then.
		initView();
		initData();
	}


	@Override
	protected void initView() {
		tv_card_val = (TextView) contentView.findViewById(R.id.tv_card_val);
		tv_promotion_val = (TextView) contentView.findViewById(R.id.tv_promotion_val);
		
		grid_card = (NotScrollGridView) contentView.findViewById(R.id.grid_card);
		grid_promotion = (NotScrollGridView) contentView.findViewById(R.id.grid_promotion);

	}


	@Override
	protected void initData() {
		String[] cardItemName = VipFilterDataUtil.getArrByResourceID(mContext, R.array.cardItemName);
		// The name array fills both Name and ShowName, and the value array supplies each cell's
		// Value; the label starts at the first cell's ShowName.
		List<VipFilterItem> list = VipFilterDataUtil.getFilterItemsFromResource(cardItemName, cardItemName, VipFilterDataUtil.getArrByResourceID(mContext, R.array.cardItemVal), VipFilterItemsAdapter.SingleSelectType);
		if(list != null){
			tv_card_val.setText(list.get(0).getShowName());
			// The grid's resource id goes into the adapter so its callbacks can say which grid
			// fired, which the id switches below rely on.
			cardFilterAdapter = new VipFilterItemsAdapter(grid_card, R.id.grid_card, list, mContext);
			cardFilterAdapter.setSingleFilterChangeListener(AboutMarketingFragment.this);
			cardFilterAdapter.setUserDefinedClickListener(AboutMarketingFragment.this);
			grid_card.setAdapter(cardFilterAdapter);
		}
		
		
		String[] proItemName = VipFilterDataUtil.getArrByResourceID(mContext, R.array.promotionItemName);
		List<VipFilterItem> vipProList = VipFilterDataUtil.getFilterItemsFromResource(proItemName, proItemName, VipFilterDataUtil.getArrByResourceID(mContext, R.array.promotionItemVal), VipFilterItemsAdapter.SingleSelectType);
		// The promotion list must also be non-empty before index 0 is read for the starting label.
		if(vipProList != null && vipProList.size() > 0){
			tv_promotion_val.setText(vipProList.get(0).getShowName());
			promotionFilterAdapter = new VipFilterItemsAdapter(grid_promotion, R.id.grid_promotion, vipProList, mContext);
			promotionFilterAdapter.setSingleFilterChangeListener(AboutMarketingFragment.this);
			promotionFilterAdapter.setUserDefinedClickListener(AboutMarketingFragment.this);
			grid_promotion.setAdapter(promotionFilterAdapter);
		}
	}
	
	@Override
	public void SingleFilterChanged(int id, VipFilterItem item, int position) {
		String value = item.getValue();
		
		switch (id) {
		case R.id.grid_card:
			try {
				tv_card_val.setText(item.getShowName());
				List<String> list = new ArrayList<String>();
				list.add("UsedCardID");
				// An empty value clears the parameter: the name goes out with null values and the
				// flag true; otherwise one value goes with flag false, e.g. value "5" gives
				// ["UsedCardID"], ["5"], false.
				if(TextUtils.isEmpty(value))
					notifySingleSelectFilterParamChange(list,null, true,VipFilterConstants.FrgPosition.AnlMarketFrgPosition);
				else {
					List<String> values = new ArrayList<String>();
					values.add(value);
					notifySingleSelectFilterParamChange(list, values, false,VipFilterConstants.FrgPosition.AnlMarketFrgPosition);
				}
			} catch (Exception e) {
				// Exceptions are printed and dropped, so the label may already show the new choice
				// when the notify call fails.
				e.printStackTrace();
			}
			break;
		case R.id.grid_promotion:
			try {
				tv_promotion_val.setText(item.getShowName());
				List<String> list = new ArrayList<String>();
				list.add("PromotionID");
				if(TextUtils.isEmpty(value))
					notifySingleSelectFilterParamChange(list,null, true,VipFilterConstants.FrgPosition.AnlMarketFrgPosition);
				else {
					List<String> values = new ArrayList<String>();
					values.add(value);
					notifySingleSelectFilterParamChange(list, values, false,VipFilterConstants.FrgPosition.AnlMarketFrgPosition);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	


	@Override
	protected int getLayoutId() {
		return R.layout.fragment_about_marketing;
	}

	/**
	 * Rebuilds both adapters from the resource arrays, which drops typed values and puts the
	 * labels back on the first cell; it sends no notify call of its own.
	 */
	@Override
	public void initFilterParams() {
		initData();
		
	}

	@Override
	public void UserDefinedClicked(int pos, int id) {
		// pos is the cell's index in its grid; it travels through the dialog and comes back in
		// afterInputCallBack to find the same cell.
		switch (id) {
		case R.id.grid_card:
			createSingleInputDialog(this, pos, id, strCardTitle);
			break;
		case R.id.grid_promotion:
			createSingleInputDialog(this, pos, id, strPromotionTitle);
			break;

		default:
			break;
		}
		
	}

	/**
	 * Cancel changes nothing: the grid and label keep their state and nothing is reported.
	 */
	@Override
	public void onInputCancel(int id) {
		
	}

	@Override
	public void afterInputCallBack(int id, int pos, String inputVal) {
		// Blank input is ignored: no cell changes and nothing is reported.
		if(TextUtils.isEmpty(inputVal))
			return;
		
		VipFilterItem item;
		switch (id) {
		case R.id.grid_card:
			try {
				tv_card_val.setText(inputVal);
				// The typed text overwrites the cell's Value in the adapter's list and stays there
				// until initData builds a new list.
				item = (VipFilterItem) cardFilterAdapter.getItem(pos);
				item.setValue(inputVal);
				cardFilterAdapter.changeSelectedItem(pos, item);
				filterParamChange(inputVal, "UsedCardID");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.grid_promotion:
			try {
				tv_promotion_val.setText(inputVal);
				item = (VipFilterItem) promotionFilterAdapter.getItem(pos);
				item.setValue(inputVal);
				promotionFilterAdapter.changeSelectedItem(pos, item);
				filterParamChange(inputVal, "PromotionID");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Reports a single name and value with the flag false, e.g. inputVal "88" and "PromotionID"
	 * give ["PromotionID"], ["88"], false.
	 */
	private void filterParamChange(String inputVal, String preName) {
		List<String> list = new ArrayList<String>();
		list.add(preName);
		List<String> values = new ArrayList<String>();
		values.add(inputVal);
		notifySingleSelectFilterParamChange(list, values, false,VipFilterConstants.FrgPosition.AnlMarketFrgPosition);
		
	}
	
}
