/*
 * Shows the lines of a callout sheet that has not been sent yet, with an active checkbox whose
 * clicks write the checked state back onto the item. Quantity and amount totals are summed over
 * the list. Each edit method changes the shared in-memory list and then calls
 * CalloutItems.updateSheetItems, or deletes from the CalloutSheetItems table through
 * DataOperation. setNewItem is the main edit path: when a line's size or color changes to match
 * another line, the two lines are merged into one.
 */
package md.Application.CallOut.Adapter;

import Bussiness.FormatMoney;

import DataHelper.DataOperation;

import Entity.ParamsForDelete;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import md.Application.R;

import utils.CalloutItems;
import utils.EntityDataUtil;

public class CalloutBillItem_unSend_Adapter extends BaseAdapter {
	private LayoutInflater mInflater = null;// 声明一个LayoutInflater对象
	private List<CalloutItems> items;
	private Context mContext;

	public CalloutBillItem_unSend_Adapter(Context context,
			List<CalloutItems> itemlist) {
		mInflater = LayoutInflater.from(context);
		items = itemlist;
		mContext = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 获取总件数并格式化
	 * 
	 * @return
	 */
	public double getQua() {

		// Each non-empty quantity is formatted by system settings before parsing, and the sum is
		// formatted again so the total keeps the same precision. For example, 2 and 3.5 add up to
		// 5.5 before the final formatting. Null or empty quantities are skipped, and a formatted
		// string that is not a plain number makes parseDouble throw.
		double tmptotalQua = 0;
		for (CalloutItems item : items) {
			String qua = item.getQua();
			if (qua != null && !qua.equals("")) {
				tmptotalQua += Double.parseDouble(FormatMoney
						.formateQuaBySysValue(qua, mContext));
			}
		}

		return Double.parseDouble(FormatMoney.formateQuaBySysValue(
				tmptotalQua, mContext));
	}

	/**
	 * 获取总金额并格式化
	 * 
	 * @return
	 */
	public double getAmo() {
		// Works like getQua but with the amount formatter, so the total follows the amount
		// precision setting.
		double tmptotalAmount = 0;

		for (CalloutItems item : items) {
			String amou = item.getAmo();
			if (amou != null && !amou.equals(""))
				tmptotalAmount += Double.parseDouble(FormatMoney
						.formateAmoBySysValue(amou, mContext));
		}
		return Double.parseDouble(FormatMoney.formateAmoBySysValue(
				tmptotalAmount, mContext));
	}

	/**
	 * 动态加载每一行
	 */
	@SuppressLint("InflateParams") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.pandian_iteam_checklist, null);
			holder = new ViewHolder();
			holder.selectBtn = (CheckBox) convertView.findViewById(R.id.checklist_select);
			holder.sortNum = (TextView) convertView.findViewById(R.id.checklist_sortNum);
			holder.content = (TextView) convertView.findViewById(R.id.checklist_ctx);
			holder.coding = (TextView) convertView.findViewById(R.id.checklist_coding);
			holder.saleUnit = (TextView) convertView.findViewById(R.id.checklist_saleUnit);
			holder.Amo = (TextView) convertView.findViewById(R.id.checklist_Amo);
	
			// The listener is bound once per inflated view and keeps that view's holder. The item
			// it updates comes from the checkbox tag, which getView resets on every bind.
			MyOnClick listenerHelper = new MyOnClick(holder);
			holder.selectBtn.setOnClickListener(listenerHelper);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CalloutItems item = items.get(position);
		holder.sortNum.setText(position + 1 + "");

		String name = appendItemsName(item);
		holder.content.setText(name);
		holder.coding.setText(item.getBarCode());
		String qua = FormatMoney.formateQuaBySysValue(item.getQua(), mContext);
		holder.saleUnit.setText(qua + item.getUnit());
		holder.Amo.setText(qua);
		// The checked state and the tag are reset on every bind, so a recycled view does not show
		// or change the previous row's item.
		holder.selectBtn.setChecked(item.isChecked());
		holder.selectBtn.setTag(item);

		return convertView;

	}

	static class ViewHolder {
		public CheckBox selectBtn;
		public TextView sortNum;
		public TextView content;
		public TextView coding;
		public TextView saleUnit;
		public TextView Amo;
	}

	

	public class MyOnClick implements View.OnClickListener {
		public ViewHolder holder;
		public MyOnClick(ViewHolder _holder) {

			holder = _holder;
		}

		@Override
		public void onClick(View v) {

			// The tag holds the item bound to this row. The checkbox has already toggled when
			// onClick runs, so isChecked gives the new state.
			CalloutItems thisitem = (CalloutItems) v.getTag();
			thisitem.setChecked(holder.selectBtn.isChecked());
		}
	}
	
	/**
	 * 处理商品名称
	 * 
	 * @param item
	 * @return
	 */
	private String appendItemsName(CalloutItems item) {
		// 商品名称+颜色+尺寸
		String ColorName = item.getColorName();

		// Builds name(color/size码), skipping null, empty or "null" parts and the no-color label.
		// For example, Shirt, Red and L gives Shirt(Red/L码), and Red alone gives Shirt(Red).
		StringBuffer sb = new StringBuffer();
		sb.append(item.getItemsName());
		boolean isHasColor = false;
		if (ColorName != null && !"".equals(ColorName)
				&& !"null".equals(ColorName) && !"(无颜色)".equals(ColorName)) {
			sb.append("(");
			sb.append(ColorName);
			isHasColor = true;
		}
		String sizeName = item.getSizeName();
		if (sizeName != null && !"".equals(sizeName)
				&& !"null".equals(sizeName)) {
			if (!isHasColor) {
				sb.append("(");
			} else {
				sb.append("/");
			}
			sb.append(sizeName);
			sb.append("码");
			sb.append(")");
		} else {
			if (isHasColor) {
				sb.append(")");
			}
		}
		return sb.toString();
	}
	
	public List<CalloutItems> getList(){
		return items;
	}
	
	/**删除调出商品列表中某一项**/
	public void removeItem(CalloutItems item){
		// The item leaves the list before the database delete runs, so it stays out of the list
		// even when the delete fails; only a toast reports the failure.
		items.remove(item);
		
		//从本地数据库中删除对应数据
		if(item.getSizeID() == null || "".equals(item.getSizeID())){
			item.setSizeID("");
		}
		
		if(item.getColorID() == null || "".equals(item.getColorID())){
			item.setColorID("0");
			item.setColorName("(无颜色)");
		}
		
		ParamsForDelete params = new ParamsForDelete();
		params.setDeleteTable("CalloutSheetItems");
		params.setWhereClause("ItemsID = ? AND SheetID = ? AND SizeID = ? AND ColorID = ?");
		params.setWhereArgs(new String[]{item.getItemsID(), item.getSheetID(), item.getSizeID(), item.getColorID()});
		
		try {
			boolean success = DataOperation.dataDelete(params, mContext);
			if(success){
				System.out.println("删除本地调出商品成功");
			}else{
				Toast.makeText(mContext, "商品删除失败，请注意确认商品列表内容", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Toast.makeText(mContext, "商品删除失败，请注意确认商品列表内容", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置Item信息
	 * 
	 * @param position
	 *            待设置的商品位置 
	 * @param pQua
	 *            PQua数量
	 * @param mQua
	 *            MQua数量
	 * @param sizeID
	 *            尺寸ID
	 * @param colorID
	 *            颜色ID
	 */
	public void setItem(int position, String pQua, String mQua, String sizeID, String sizeName, String sizeFieldName, String colorID, String colorName){
		// getItem returns the list's own object, so the setters change it in place. The set call
		// stores that same object back before updateSheetItems runs with the new values.
		CalloutItems tmp = (CalloutItems) getItem(position);
		tmp.setPQua(pQua, mContext);
		tmp.setMQua(mQua, mContext);
		tmp.setSizeID(sizeID);
		tmp.setSizeName(sizeName);
		tmp.setSizeFieldName(sizeFieldName);
		tmp.setColorID(colorID);
		tmp.setColorName(colorName);
		items.set(position, tmp);
		
		tmp.updateSheetItems(mContext);
	}

	/**
	 * 
	 * 选择相同的商品直接数量增加 不同属性的商品更新商品属性字段
	 * 
	 * @param position
	 *            所更改的商品
	 * @param modifyitem
	 *            需要更改的属性值
	 * @param originItem
	 *            原商品信息
	 */
	public void setNewItem(int position, CalloutItems modifyitem, CalloutItems originItem) {
		String newSize = modifyitem.getSizeID();
		String newColor = modifyitem.getColorID();
		String originSize = originItem.getSizeID();
		String originColor = originItem.getColorID();
		boolean isDiffer = false;
		
		// A side counts as unchanged only when both IDs are null or equal. For example, a size
		// change from "12" to "13" with the same color marks the line as different.
		if(!(newSize == null && originSize == null)){
			if(!newSize.equals(originSize)){
				isDiffer = true;
			}
		}
		if(!(newColor == null && originColor == null)){
			if(!newColor.equals(originColor)){
				isDiffer = true;
			}
		}
		
		if(isDiffer){
			try {
				// getSameGoodPosition returns -1 when no other line matches the new attributes.
				int indexPosition = EntityDataUtil.getSameGoodPosition(modifyitem, items);
				if(indexPosition != -1){
					//当前被修改商品的属性信息和已经存在商品的属性信息相同，需要进行合并处理
					//从已经存在的商品各种重新计数,items列表中的数据与数据库同时进行处理
					CalloutItems indexItems = items.get(indexPosition);
					// On a match, the two quantities are summed into the edited item; for example,
					// PQua 2 plus an existing 3 gives 5. That item then replaces the matched line,
					// the original line is deleted from the list and the table, and the merged
					// line is written with updateSheetItems.
					double position_pQua = EntityDataUtil.sumCount(modifyitem.getPQua(), indexItems.getPQua(), mContext);
					double position_mQua= EntityDataUtil.sumCount(modifyitem.getMQua(), indexItems.getMQua(), mContext);
					modifyitem.setPQua(String.valueOf(position_pQua), mContext);
					modifyitem.setMQua(String.valueOf(position_mQua), mContext);//调整当前商品的数量信息
					this.setItem(indexPosition, modifyitem);//修改原始item的数量等信息
					this.removeItem(originItem);//删除待修改的数据
					modifyitem.updateSheetItems(mContext);//更新本地数据库单据明细项数据
				}else{
					//当前修改商品的信息和其它商品的信息没有重复，直接修改
					if(modifyitem.updateSheetItems(mContext, originItem)){//修改新商品的属性，并更新底层数据
						// Reached only when updateSheetItems, given the original, returned true;
						// with no matching line the edited item simply takes its slot.
						this.setItem(position, modifyitem);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(mContext, "商品信息修改失败", Toast.LENGTH_SHORT).show();
			}
		}else if(modifyitem.updateSheetItems(mContext)){
			items.set(position, modifyitem);
		}
	}
	
	/**
	 * 修改数据后更新items列表
	 * 
	 * @param position 位置
	 * @param newItem 新商品信息
	 */
	public void setItem(int position, CalloutItems newItem) {
		// Replaces the slot without touching the database.
		items.set(position, newItem);
	}
	
}
