/*
 * Lists order sheets saved locally but not yet submitted, each row with a checkbox whose state
 * lives on the ExSheet itself. Clicking a box copies its checked state onto the sheet held in the
 * box's tag and sets Order_unSubmited_Activity.isSelectChange. removeItems deletes the chosen
 * sheets and their goods lines from the database in a single DataOperation.deleteRows call and
 * drops them from the in-memory list only when that call reports success.
 */
package md.Application.Adapters;

import Bussiness.DependentMethod;
import Bussiness.FormatMoney;

import DataHelper.DataOperation;

import Entity.ParamsForDelete;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import md.Application.R;
import md.Application.sale.activity.Order_unSubmited_Activity;

import utils.ExSheet;

/**
 * 
 * @Package md.Application.Adapters
 * @Description: 未提交订货单列表适配器
 */
public class OrderRecord_unSubmitAdapter extends BaseAdapter {
	private LayoutInflater mInflater=null;
	private List<ExSheet> sheetList;
	private Context mContext;
	public OrderRecord_unSubmitAdapter(Context mContext,List<ExSheet> list) {
		mInflater=LayoutInflater.from(mContext);
		this.sheetList=list;
		this.mContext=mContext;
	}
	@Override
	public int getCount() {
		int count=0;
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
	/**
	 * Creates an empty list on demand and stores it, so additions made by the caller become the
	 * adapter's rows.
	 */
	public List<ExSheet> getList(){
		if (sheetList==null) {
			sheetList=new ArrayList<ExSheet>();

		}
		return sheetList;
	}
	static class ViewHolder{
		public CheckBox check;
		public TextView date;
		public TextView sheetId;
		public TextView price;
		public TextView count;
		public TextView status;
		public TextView redBlue;
		public TextView tvErrMsg;//错误信息
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView==null) {
			holder=new ViewHolder();
			convertView=mInflater.inflate(R.layout.item_order_record_unsubmit, null);
			holder.check=(CheckBox) convertView.findViewById(R.id.check_orderRecord);
			holder.date=(TextView) convertView.findViewById(R.id.textView2);
			holder.sheetId=(TextView) convertView.findViewById(R.id.textView3);
			holder.price=(TextView) convertView.findViewById(R.id.text_orederRecord_priceSum);
			holder.count=(TextView) convertView.findViewById(R.id.text_orderRecord_count);
			holder.redBlue=(TextView) convertView.findViewById(R.id.textView1);
			holder.tvErrMsg=(TextView) convertView.findViewById(R.id.tv_err_msg);
			// The listener is attached once per inflated row and reads the box's tag at click
			// time, so it always acts on whichever sheet the recycled row shows now.
			holder.check.setOnClickListener(new MyOnClick(holder));
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		ExSheet sheet=(ExSheet) getItem(position);
		if (sheet!=null) {
			// A red/blue flag of "1" is labelled as a return sheet and any other value as an order
			// sheet; getRedBlue must not be null.
			if (sheet.getRedBlue().equals("1")) {
				holder.redBlue.setText("退货单");
			}else {
				holder.redBlue.setText("订货单");
			}
			// Checked state and tag are set on every bind, so a recycled row never keeps the
			// previous sheet's tick or click target.
			holder.check.setChecked(sheet.isCheck());
			holder.check.setTag(sheet);
			holder.date.setText(sheet.getOpTime());
			holder.sheetId.setText(DependentMethod.getTempSheetIDFromBSN(sheet.getSheetIDTemp()));
			String price = FormatMoney.formateAmoBySysValue(sheet.getAmo(), mContext);
			holder.price.setText(price);
			String count = FormatMoney.formateQuaBySysValue(sheet.getQua(), mContext);
			holder.count.setText(String.valueOf(count));
			String strErrMsg = sheet.getErrMsg();
			// TextUtils.isEmpty treats null and "" alike, and both branches set visibility so a
			// recycled row does not keep an earlier sheet's error line.
			if(TextUtils.isEmpty(strErrMsg)){
				holder.tvErrMsg.setVisibility(View.GONE);
			}else{
				holder.tvErrMsg.setVisibility(View.VISIBLE);
				holder.tvErrMsg.setText(strErrMsg);
			}
		}
		return convertView;
	}
	/**
	 * Replaces the list reference only; the caller has to refresh the view.
	 */
	public void setList(List<ExSheet> list){
		this.sheetList=list;
	}
	public boolean removeItems(List<ExSheet> list){
		boolean isOK=false;
		try {
			List<ParamsForDelete> parms=new ArrayList<ParamsForDelete>();
			// Two delete specs are queued per sheet: the header in PosExSheet matched on
			// SheetIDTemp, and its lines in PosExItems whose SheetID equals that same temporary
			// id; two sheets therefore give four specs.
			for (ExSheet sheet:list) {
				ParamsForDelete parm=new ParamsForDelete();
				parm.setDeleteTable("PosExSheet");
				parm.setWhereClause("SheetIDTemp = ?");
				parm.setWhereArgs(new String[]{sheet.getSheetIDTemp()});
				parms.add(parm);
				ParamsForDelete parm1=new ParamsForDelete();
				parm1.setDeleteTable("PosExItems");
				parm1.setWhereClause("SheetID = ?");
				parm1.setWhereArgs(new String[]{sheet.getSheetIDTemp()});
				parms.add(parm1);
			}
			boolean deleted=DataOperation.deleteRows(mContext, parms);
			if (deleted) {
				for (ExSheet item:list) {
					// List.remove matches with equals, so the sheets passed in must be the same
					// objects as, or equal to, those in sheetList.
					sheetList.remove(item);
				}
			}
			isOK=deleted;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isOK;
	}

	public class MyOnClick  implements View.OnClickListener {

		public ViewHolder holder;
		public MyOnClick(ViewHolder holder){

			this.holder=holder;
		}
		@Override
		public void onClick(View v) {
			// Marks that the selection changed before copying the box's state onto the sheet
			// stored in its tag.
			Order_unSubmited_Activity.isSelectChange=true;
			((ExSheet) v.getTag()).setCheck(holder.check.isChecked());
		}

	}
}
