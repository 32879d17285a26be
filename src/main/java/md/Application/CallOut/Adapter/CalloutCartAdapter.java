/*
 * Backs the callout cart list. Each row shows one CalloutItems entry with its position, total
 * quantity, check state, code and barcode, display name, ref, the two quantities in their units,
 * the amount, and a picture loaded through ImageLoader. The goods list is shared by reference and
 * may be null: getCount then returns zero, and getList or addFromNet create an empty list.
 * Removals delete the matching rows from the CalloutItemsCart table first and drop the items from
 * the list only when that delete succeeds. setNewItem edits an entry, merges it into an existing
 * line with the same size and color, writes through CalloutItems.dataBaseUpdate and reports
 * success as a boolean.
 */
package md.Application.CallOut.Adapter;

import Bussiness.FormatMoney;

import DataHelper.DataOperation;

import Entity.ParamsForDelete;

import NetInterface.ImageLoader;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import md.Application.R;

import utils.CalloutItems;
import utils.EntityDataUtil;

public class CalloutCartAdapter extends BaseAdapter{
	/**Activity对象**/
	private Activity activity;
	
	public ImageLoader imageLoader;

	private Context mContext;
	// 声明一个LayoutInflater对象
	private LayoutInflater mInflater = null;

	/** 商品列表 **/
	private List<CalloutItems> goods;

	public CalloutCartAdapter(Activity activity,
			List<CalloutItems> goods) {
		super();

		//初始化Activity
		this.activity = activity;
		// An Activity is required because DisplayImage is passed the activity, while the
		// ImageLoader itself is built on the application context.
		mInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.goods = goods;
		mContext = activity;
		
		imageLoader = new ImageLoader(this.activity.getApplicationContext());
	}

	/**更新调出数据
	 * @param goods 需要更新的商品数据
	 */
	public void setList(List<CalloutItems> goods){
		this.goods = null;
		this.goods = goods;
	}

	@Override
	public int getCount() {
		int size = 0;
		if(goods !=null && goods.size() > 0){
			size = goods.size();
		}
		return size;
	}

	@Override
	public Object getItem(int position) {
		CalloutItems item = null;
		if(goods != null && goods.size() > 0){
			item = new CalloutItems();
			item = goods.get(position);
		}
		return item;
	}

	public List<CalloutItems> getList() {
		if (goods == null) {
			goods = new ArrayList<CalloutItems>();
		}
		return goods;
	}

	/**
	 * 获取总件数并格式化
	 * @return
	 */
	public double getQua() {

		double tmptotalQua = 0;
		// Each non-empty quantity is formatted by system settings and parsed before summing, and
		// the sum is formatted once more; for example, 1.5 and 2 give 3.5. goods must not be null
		// here.
		for (CalloutItems items : goods) {
			String qua = items.getQua();
			if (qua != null && !qua.equals("")) {
				tmptotalQua += Double.parseDouble(FormatMoney.formateQuaBySysValue(qua, mContext));
			}
		}
		return Double.parseDouble(FormatMoney.formateQuaBySysValue(tmptotalQua, mContext));
	}

	/**
	 * 获取总金额并格式化
	 * @return
	 */
	public double getAmo() {
		// Same as getQua but with the amount formatter, so null or empty amounts are skipped and
		// the total follows the amount precision.
		double tmptotalAmount = 0;

		for (CalloutItems items : goods) {
			String amou = items.getAmo();
			if (amou != null && !amou.equals(""))
				tmptotalAmount += Double.parseDouble(FormatMoney
						.formateAmoBySysValue(amou, mContext));
		}
		return Double.parseDouble(FormatMoney.formateAmoBySysValue(tmptotalAmount, mContext));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 从商品列表取出数据
		CalloutItems items = goods.get(position);

		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_callout_cart, null);

			holder = new ViewHolder();
			
			holder.tvPosition = (TextView)convertView.findViewById(R.id.text_position_calloutCartItem);
			holder.tvAllCount = (TextView)convertView.findViewById(R.id.text_Qua_calloutCartItem);
			
			holder.checkSelect = (CheckBox)convertView.findViewById(R.id.check_checkBox_calloutCartItem);
			holder.imDetail = (ImageView)convertView.findViewById(R.id.image_detail_calloutCartItem);
			holder.tvCode = (TextView)convertView.findViewById(R.id.text_code_calloutCartItem);
			holder.tvName = (TextView)convertView.findViewById(R.id.text_name_calloutCartItem);
			holder.tvRef = (TextView)convertView.findViewById(R.id.text_ref_calloutCartItem);
			holder.tvMQua = (TextView)convertView.findViewById(R.id.text_MQua_calloutCartItem);
			holder.tvPQua = (TextView)convertView.findViewById(R.id.text_PQua_calloutCartItem);
			holder.tvAmo = (TextView)convertView.findViewById(R.id.text_Amo_calloutCartItem);
			
			// There is one listener per inflated view, holding that view's holder. The item it
			// changes comes from the checkbox tag, which every bind overwrites.
			MyOnClick listenerHelper = new MyOnClick(holder);
			holder.checkSelect.setOnClickListener(listenerHelper);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if(items != null){
			holder.items = items;
			
			holder.tvPosition.setText((position + 1) + "");
			
			// The total, PQua and MQua each go through the system quantity formatter. PQua is
			// shown with PUnit, while MQua and the total are shown with Unit.
			String totalQua = FormatMoney.formateQuaBySysValue(items.getQua(), mContext) ;
			holder.tvAllCount.setText("总共  "+totalQua + items.getUnit());
			holder.checkSelect.setChecked(items.isChecked());
			holder.tvCode.setText(items.getItemsID() + "/" + items.getBarCode());
			
			String name = appendItemsName(items);
			holder.tvName.setText(name);
			
			holder.tvRef.setText(items.getRef()  + items.getUnit() + "/" + items.getPUnit());
			String pQua = FormatMoney.formateQuaBySysValue(items.getPQua(), mContext);
			String mQua = FormatMoney.formateQuaBySysValue(items.getMQua(), mContext);
			
			holder.tvMQua.setText(mQua + "  "+items.getUnit());
			holder.tvPQua.setText(pQua + "  " + items.getPUnit());
			String amo = FormatMoney.formateAmoBySysValue(items.getAmo(), mContext);
			holder.tvAmo.setText(amo);
		
			// Resetting the checked state and the tag on every bind keeps a recycled row from
			// showing or changing the previous item.
			holder.checkSelect.setTag(items);
			
			String picUrl = items.getPicUrl();
			holder.imDetail.setTag(picUrl);
			imageLoader.DisplayImage(picUrl, activity, holder.imDetail);	
		}
		
		return convertView;
	}
	
	/**组装调出商品名称**/
	private String appendItemsName(CalloutItems items) {
		// 商品名称+颜色+尺寸
		String ColorName=items.getColorName();
		
		// Builds name(color/size码), skipping null, empty or "null" parts and the no-color label.
		// For example, Shirt with Red and L gives Shirt(Red/L码), and L alone gives Shirt(L码).
		StringBuffer sb = new StringBuffer();
		sb.append(items.getItemsName());
		boolean isHasColor=false;
		if(ColorName!=null&&!"".equals(ColorName)&&!"null".equals(ColorName)&&!"(无颜色)".equals(ColorName)){
			sb.append("(");
			sb.append(ColorName);
			isHasColor=true;
		}
		String sizeName = items.getSizeName();
		if (sizeName != null && !"".equals(sizeName) && !"null".equals(sizeName)) {
			if(!isHasColor){
				sb.append("(");
			}
			else{
				sb.append("/");
			}
			sb.append(sizeName);
            sb.append("码");
			sb.append(")");
		}else{
			if(isHasColor){
				sb.append(")");
			}
		}
		return sb.toString();
	}

	/**
	 * 从购物车列表移除指定商品
	 * @param delete_goods 需要删除的商品
	 * @return 删除结果
	 * @throws Exception 删除异常
	 */
	public boolean removeItems(List<CalloutItems> delete_goods) throws Exception {
		boolean success = false;
		try {
			// One delete per item, keyed on ItemsID, SizeID, ColorID, UserID and BaseID, goes to
			// DataOperation.deleteRows as a single batch.
			List<ParamsForDelete> deleteItems = new ArrayList<ParamsForDelete>();
			for (CalloutItems modifyItem : delete_goods) {
				ParamsForDelete paramsForDelete = new ParamsForDelete();
				paramsForDelete.setDeleteTable("CalloutItemsCart");
				paramsForDelete.setWhereClause("ItemsID = ? AND SizeID = ? AND ColorID = ? AND UserID = ? AND BaseID = ?");
				paramsForDelete.setWhereArgs(new String[] {modifyItem.getItemsID(), modifyItem.getSizeID(), modifyItem.getColorID(), modifyItem.getUserID(), modifyItem.getBaseID()});
				deleteItems.add(paramsForDelete);
			}
			boolean deleted = DataOperation.deleteRows(mContext, deleteItems);
			// Items leave the list only after deleteRows reports success; List.remove matches them
			// by equals.
			if(deleted){
				for (CalloutItems modifyItem : delete_goods) {
					goods.remove(modifyItem);
				}
			}
			success = deleted;
		} catch (Exception e) {
			// Any exception, including one from the delete, is caught and printed, so the method
			// returns false instead of throwing despite its throws clause.
			e.printStackTrace();
		}
		return success;
	}
	
	/**加入从网络获取的商品**/
	public void addFromNet(List<CalloutItems> fromNet) throws Exception{
		if(goods == null){
			goods = new ArrayList<CalloutItems>();
		}
		// New entries are appended after the existing ones.
		goods.addAll(fromNet);
	}
	
	/**
	 * 从列表中修改商品
	 * @param goodPosition
	 * @param modifyItem
	 */
	public void setItem(int goodPosition, CalloutItems modifyItem) {
		goods.set(goodPosition, modifyItem);
	}

	/**
	 * 修改购物车中的商品，尺寸和颜色与已有商品相同时合并数量
	 * @param position 所更改的商品
	 * @param items 需要更改的商品
	 * @param oriItems 原商品信息
	 * @return 是否更新成功
	 */
	public boolean setNewItem(int position, CalloutItems items, CalloutItems oriItems) {
		boolean isNewItem = false;
		try {
			String newSize = items.getSizeID();
			String newColor = items.getColorID();
			String oriSize = oriItems.getSizeID();
			String oriColor = oriItems.getColorID();
			boolean isDiffer = false;
			
			// Size or color counts as changed unless both IDs are null or they are equal. For
			// example, a color change from "2" to "5" with the same size sets isDiffer.
			if(!(newSize == null && oriSize == null)){
				if(!newSize.equals(oriSize)){
					isDiffer = true;
				}
			}
			if(!(newColor == null && oriColor == null)){
				if(!newColor.equals(oriColor)){
					isDiffer = true;
				}
			}
			
			if(isDiffer){
				// getSameGoodPosition returns -1 when no other line has the new attributes.
				int indexPosition = EntityDataUtil.getSameGoodPosition(items, goods);
				if(indexPosition != -1){
					//当前被修改商品的属性信息和已经存在商品的属性信息相同，需要进行合并处理
					//从已经存在的商品各种重新计数,items列表中的数据与数据库同时进行处理
					CalloutItems indexItems = goods.get(indexPosition);
					// Quantities are summed into the edited item; for example, MQua 4 plus an
					// existing 6 gives 10. The item then takes over the matched slot before the
					// original line is removed.
					double position_pQua = EntityDataUtil.sumCount(items.getPQua(), indexItems.getPQua(), mContext);
					double position_mQua= EntityDataUtil.sumCount(items.getMQua(), indexItems.getMQua(), mContext);
					items.setPQua(String.valueOf(position_pQua), mContext);
					items.setMQua(String.valueOf(position_mQua), mContext);//调整当前商品的数量信息
					
					this.setItem(indexPosition, items);//修改原始item的数量等信息
					
					List<CalloutItems> deleteGoods = new ArrayList<CalloutItems>();
					deleteGoods.add(oriItems);
					boolean isRemoved = this.removeItems(deleteGoods);//删除待修改的数据
					if(isRemoved){
						// Runs only after the original line was removed from the table and the
						// list. A failed write puts the old matched item back at the edited item's
						// index, and the removed original stays removed.
						boolean isUpdated = items.dataBaseUpdate(activity);//更新本地数据库数据
						if(isUpdated){
							//更新数据库成功
							isNewItem = true;
						}else{
							//更新数据库失败，还原修改
							this.setItem(goods.indexOf(items), indexItems);
						}
					}
				}else{
					//当前修改商品的信息和其它商品的信息没有重复，直接修改
					boolean isUpdated = items.dataBaseUpdate(activity, oriItems);//修改新商品的属性，并更新到数据库
					// With no match, the item is written with the original as reference, and the
					// slot is replaced only on success.
					if(isUpdated){
						//更新到数据库成功
						isNewItem = true;
						this.setItem(position, items);
					}
				}
			}else{
				// When size and color are unchanged, the item is written and replaces its slot
				// only on success.
				boolean isUpdated = items.dataBaseUpdate(activity);
				if(isUpdated){
					//更新数据库成功
					isNewItem = true;
					goods.set(position, items);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception during the compare, merge or write ends in false.
			isNewItem = false;
		}
		return isNewItem;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when entries are removed.
		return position;
	}

	// 处理商品勾选框的点击
	private class MyOnClick implements View.OnClickListener {
		private ViewHolder holder;

		public MyOnClick(ViewHolder _holder) {
			holder = _holder;
		}
		// 选中或取消选中商品后，在此更改该商品的勾选状态
		@Override
		public void onClick(View v) {

			// The tag is the item bound in getView, and the checkbox has already toggled when
			// onClick runs, so isChecked gives the new state.
			CalloutItems item = (CalloutItems) v.getTag();
			item.setChecked(holder.checkSelect.isChecked());// 更改该商品的勾选状态
		}
	}

	// 声明方法中使用的控件
	private static class ViewHolder {
		/**
		 * Set on every bind to the row's current item.
		 */
		public CalloutItems items;
		
		public TextView tvPosition;
		public TextView tvAllCount;
		
		public CheckBox checkSelect;
		public ImageView imDetail;
		public TextView tvCode;
		public TextView tvName;
		public TextView tvRef;
		public TextView tvMQua;
		public TextView tvPQua;
		public TextView tvAmo;
	
	}

}
