/*
 * Lists goods found by a search, splitting each name and barcode into three parts: the part before
 * the match, the match itself, and the part after. The layout shows these parts in three text
 * views. CommonAdapter binds each row through convert, which casts the item to GoodCodeItem.
 * setSearchCode must be called before rows bind, because initData reads the searchCode field at
 * bind time.
 */
package md.Application.PanDian.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.util.List;

import md.Application.PanDian.Entity.GoodCodeItem;
import md.Application.PanDian.util.InvCheckBaseDataUtil;
import md.Application.R;
import md.Application.common_adapter.CommonAdapter;
import md.Application.common_adapter.CommonViewHolder;

public class GoodCodesSearchListAdapter extends CommonAdapter {

	private String searchCode;//搜索内容

	/**
	 * 构造方法
	 */
	public GoodCodesSearchListAdapter(Context context,
									  List<GoodCodeItem> itemList) {
		super(context, itemList);
	}

	@Override
	public int getLayoutID() {
		return R.layout.good_code_search_item;
	}

	@Override
	public void convert(CommonViewHolder helper, Object itemInfo) {
		GoodCodeItem item = (GoodCodeItem) itemInfo;
		initData(item, helper);
	}

	/**
	 * The split arrays are read at indexes 0 to 2, so spliteStrBySearchCode must return null or at
	 * least three parts; null skips that group. The size row is hidden when the size name is
	 * empty. An exception stops binding the rest of the row and is only printed.
	 */
	private void initData(GoodCodeItem item, CommonViewHolder helper) {
		try {
			//商品名称
			String[] nameStrs = InvCheckBaseDataUtil.getInstance()
					.spliteStrBySearchCode(item.getItemsName(), searchCode);
			if (nameStrs != null) {
				helper.setText(R.id.tv_name_pre, nameStrs[0]);
				helper.setText(R.id.tv_name_search, nameStrs[1]);
				helper.setText(R.id.tv_name_after, nameStrs[2]);
			}

			//商品编码
			String[] codeStrs = InvCheckBaseDataUtil.getInstance()
					.spliteStrBySearchCode(item.getBarCode(), searchCode);
			if (codeStrs != null) {
				helper.setText(R.id.tv_code_pre, codeStrs[0]);
				helper.setText(R.id.tv_code_search, codeStrs[1]);
				helper.setText(R.id.tv_code_after, codeStrs[2]);
			}

			helper.setText(R.id.tv_color_name, item.getColorName());//颜色名称
			helper.setText(R.id.tv_check_count, item.getCheckedCount());
			if (TextUtils.isEmpty(item.getSizeName())) {
				helper.getView(R.id.rl_size).setVisibility(View.GONE);//隐藏尺码
			} else {
				helper.setText(R.id.tv_size, item.getSizeName());//尺码名称
				helper.getView(R.id.rl_size).setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setSearchCode(String searchCode) {
		this.searchCode = searchCode;
	}

	/**
	 * Replaces the list without notifying, so the caller refreshes the view.
	 */
	public void setGoodCodeItemList(List<GoodCodeItem> itemList) {
		this.itemList = itemList;
	}


	/**
	 * Replaces the item only when position is below the list size, so position 5 in a 5-item list
	 * is ignored. notifyDataSetChanged still runs in that case.
	 */
	public void refreshItem(int position, GoodCodeItem item) {
		if (itemList != null && itemList.size() > position) {
			itemList.set(position, item);
		}
		notifyDataSetChanged();
	}
}
