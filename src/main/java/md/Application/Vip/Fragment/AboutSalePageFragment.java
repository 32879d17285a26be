/*
 * Builds three single-select range grids from resource arrays and reports each selection as a
 * Min/Max parameter pair to the base fragment. initView finds the labels and grids, initData gives
 * each grid a fresh adapter with this fragment as listener, and every callback branches on the
 * grid resource id. A preset cell's Value already holds "min~max"; the user-defined cell opens a
 * two-number dialog whose result is joined into that same form, stored in the cell and reported.
 * filterParamChange is the one place that splits the range into the two parameter values.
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
import md.Application.Vip.widget.NumInputDialog;
import md.ControlView.NotScrollGridView;

/**
 * Three range filters: amount, quantity and score. Each selection sends a Min/Max parameter pair,
 * always with page position AblSalFrgPosition.
 */
public class AboutSalePageFragment extends VipFilterBaseFragment implements
		VipFilterItemsAdapter.OnSingleFilterChangeListener, NumInputDialog.Builder.NumInputCallBackListener,
		VipFilterItemsAdapter.OnUserDefinedClickListener {

	private NotScrollGridView grid_amo;
	/**
	 * The quantity grid is looked up and registered under R.id.grid_cost_qua, so that is the id
	 * every callback matches.
	 */
	private NotScrollGridView grid_qua;
	private NotScrollGridView grid_score;
	
	private VipFilterItemsAdapter amoFilterAdapter;
	private VipFilterItemsAdapter quaFilterAdapter;
	private VipFilterItemsAdapter scoreFilterAdapter;
	
	private TextView tv_amo_val;
	private TextView tv_qua_val;
	private TextView tv_score_val;
	
	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		// initView has to run first, since initData writes to the labels and grids found there.
		initView();
		initData();
	}

	@Override
	public void SingleFilterChanged(int id, VipFilterItem item, int position) {
		switch (id) {
		case R.id.grid_amo:
			try {
				tv_amo_val.setText(item.getShowName());
				// The prefix names the pair: "CostAmo" becomes CostAmoMin and CostAmoMax.
				filterParamChange(id, item, "CostAmo");
			} catch (Exception e) {
				// filterParamChange rethrows its failures; they are printed here, after the label
				// has already changed.
				e.printStackTrace();
			}
			break;
		case R.id.grid_cost_qua:
			try {
				tv_qua_val.setText(item.getShowName());
				filterParamChange(id, item, "CostQua");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.grid_score:
			try {
				tv_score_val.setText(item.getShowName());
				filterParamChange(id, item, "VipScore");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void UserDefinedClicked(int pos, int id) {
		// All three grids open the same two-field dialog; id and pos go with it so
		// afterNumInputCallBack can find the grid and cell.
		switch (id) {
		case R.id.grid_amo:
			createDblNumInputDialog(this, pos, id);
			break;
		case R.id.grid_cost_qua:
			createDblNumInputDialog(this, pos, id);
			break;
		case R.id.grid_score:
			createDblNumInputDialog(this, pos, id);
			break;

		default:
			break;
		}
	}

	@Override
	public void afterNumInputCallBack(int id, int pos, String minVal, String maxVal) {
		// Min and max are joined as the stored range, e.g. "10" and "50" give "10~50", which shows
		// in the label and is split back into ["10", "50"] by filterParamChange.
		String text = minVal + "~" + maxVal;
		VipFilterItem item;
		switch (id) {
		case R.id.grid_amo:
			try {
				tv_amo_val.setText(text);
				// The joined text overwrites the cell's Value in the adapter's list, where it
				// stays until initData builds a new list.
				item = (VipFilterItem) amoFilterAdapter.getItem(pos);
				item.setValue(text);
				amoFilterAdapter.changeSelectedItem(pos, item);
				filterParamChange( id, item, "CostAmo");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.grid_cost_qua:
			try {
				tv_qua_val.setText(text);
				item = (VipFilterItem) quaFilterAdapter.getItem(pos);
				item.setValue(text);
				quaFilterAdapter.changeSelectedItem(pos, item);
				filterParamChange(id, item, "CostQua");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.grid_score:
			try {
				tv_score_val.setText(text);
				item = (VipFilterItem) scoreFilterAdapter.getItem(pos);
				item.setValue(text);
				scoreFilterAdapter.changeSelectedItem(pos, item);
				filterParamChange( id, item, "VipScore");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onNumInputCancel(int id) {
		// Cancelling redraws the grid from the adapter's current data; the null checks cover a
		// grid whose list came back null and so got no adapter.
		switch (id) {
		case R.id.grid_amo:
			if(amoFilterAdapter != null){
				amoFilterAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.grid_cost_qua:
			if(quaFilterAdapter != null){
				quaFilterAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.grid_score:
			if(scoreFilterAdapter != null){
				scoreFilterAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
		
	}
	
	@Override
	protected void initView() {
		tv_amo_val = (TextView) contentView.findViewById(R.id.tv_amo_val);
		tv_qua_val = (TextView) contentView.findViewById(R.id.tv_cost_qua_val);
		tv_score_val =  (TextView) contentView.findViewById(R.id.tv_score_val);
		
		grid_amo = (NotScrollGridView) contentView.findViewById(R.id.grid_amo);
		grid_qua = (NotScrollGridView) contentView.findViewById(R.id.grid_cost_qua);
		grid_score = (NotScrollGridView) contentView.findViewById(R.id.grid_score);

	}

	@Override
	protected void initData() {
		String[] amoItemName = VipFilterDataUtil.getArrByResourceID(mContext, R.array.costAmoItemName);
		List<VipFilterItem> list = VipFilterDataUtil.getFilterItemsFromResource(amoItemName, amoItemName,
				VipFilterDataUtil.getArrByResourceID(mContext, R.array.costAmoItemVal), VipFilterItemsAdapter.SingleSelectType);
		
		// The label starts at the first cell's ShowName, and the adapter reports back to this
		// fragment for both preset and user-defined cells.
		if (list != null) {
			tv_amo_val.setText(list.get(0).getShowName());
			amoFilterAdapter = new VipFilterItemsAdapter(grid_amo, R.id.grid_amo, list, mContext);
			amoFilterAdapter.setSingleFilterChangeListener(this);
			amoFilterAdapter.setUserDefinedClickListener(this);
			grid_amo.setAdapter(amoFilterAdapter);
		}

		String[] quaItemName = VipFilterDataUtil.getArrByResourceID(mContext, R.array.costQuaItemName);
		List<VipFilterItem> quaList = VipFilterDataUtil.getFilterItemsFromResource(quaItemName, quaItemName,
				VipFilterDataUtil.getArrByResourceID(mContext, R.array.costQuaItemVal), VipFilterItemsAdapter.SingleSelectType);
		if (quaList != null) {
			tv_qua_val.setText(quaList.get(0).getShowName());
			quaFilterAdapter = new VipFilterItemsAdapter(grid_qua, R.id.grid_cost_qua, quaList, mContext);
			quaFilterAdapter.setSingleFilterChangeListener(this);
			quaFilterAdapter.setUserDefinedClickListener(this);
			grid_qua.setAdapter(quaFilterAdapter);
		}
		
		String[] scoreItemName = VipFilterDataUtil.getArrByResourceID(mContext, R.array.vipScoreItemName);
		List<VipFilterItem> scoreList = VipFilterDataUtil.getFilterItemsFromResource(scoreItemName, scoreItemName,
				VipFilterDataUtil.getArrByResourceID(mContext, R.array.vipScoreItemVal), VipFilterItemsAdapter.SingleSelectType);
        if (scoreList != null) {
			tv_score_val.setText(scoreList.get(0).getShowName());
			scoreFilterAdapter = new VipFilterItemsAdapter(grid_score, R.id.grid_score, scoreList, mContext);
			scoreFilterAdapter.setSingleFilterChangeListener(this);
			scoreFilterAdapter.setUserDefinedClickListener(this);
			grid_score.setAdapter(scoreFilterAdapter);
		}
	}
	
	// The item value holds a "min~max" range; the prefix gets "Min"/"Max" appended to form the parameter names.
	private void filterParamChange(int id, VipFilterItem item, String minOrMax) throws Exception {
		try {
			String value = item.getValue();
			// Splits on "~" before the empty check; a blank value gives a single empty part that
			// the blank branch never reads.
			String[] valArr = value.split("~");
			List<String> list = new ArrayList<String>();
			list.add(minOrMax + "Min");
			list.add(minOrMax + "Max");
			
			// A blank Value clears the range: both names go out with null values and the flag
			// true.
			if(TextUtils.isEmpty(value))
				notifySingleSelectFilterParamChange(list, null, true, VipFilterConstants.FrgPosition.AblSalFrgPosition);
			else {
				List<String> values = new ArrayList<String>();
				// Part 0 pairs with the Min name and part 1 with the Max name, matching their
				// order in the name list.
				values.add(valArr[0]);
				values.add(valArr[1]);
				notifySingleSelectFilterParamChange(list, values, false, VipFilterConstants.FrgPosition.AblSalFrgPosition);
			}
			
		} catch (Exception e) {
			// Any failure here, such as a null Value or a Value with no "~" so that part 1 is
			// missing, is rethrown as a plain Exception carrying only the message, so its type and
			// stack are lost.
			throw new Exception(e.getMessage());
		}
	}
	

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_about_sale;
	}

	/**
	 * Rebuilding via initData drops typed ranges and resets all three labels to their first cell;
	 * nothing is reported from here.
	 */
	@Override
	public void initFilterParams() {
		initData();		
	}

}
