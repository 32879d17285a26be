/*
 * Shows a list of payment entities in a ListView with single selection. The constructor registers
 * the adapter as the list's click handler. A click marks only the tapped entity as checked, tells
 * the optional listener, and redraws the rows. getView reuses row views through a ViewHolder kept
 * in the view tag, then binds the icon, name and checkbox from the entity. The selection lives in
 * the entities' checked flags, so getSelectedPayWay reads it back by scanning the list.
 */
package md.Application.pay.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import md.Application.R;
import md.Application.pay.entity.PaymentEntity;

/**
 * 支付方式列表适配器
 */
public class PayWayListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
	
	private List<PaymentEntity> paymentList;
	private Context mContext;
	private ListView payWay_list;
	private onItemSelectedListener selectListener;
	
	public PayWayListAdapter(Context context,List<PaymentEntity> list,ListView payWay_list){
		mContext = context;
		paymentList = list;
		this.payWay_list = payWay_list;
		// Because the adapter registers itself here, clicks reach onItemClick with no setup by the
		// caller; a click listener set on the same ListView later would replace this one.
		payWay_list.setOnItemClickListener(this);
	}
	
	@Override
	public int getCount() {
		// A null or empty list gives 0 rows.
		int count = 0;
		try {
			if(!isEmptyList(paymentList)){
				count = paymentList.size();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		PaymentEntity paymentEntity = null;
		try {
			if(!isEmptyList(paymentList)){
				paymentEntity = new PaymentEntity();
				paymentEntity = paymentList.get(position);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return paymentEntity;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		view = initView(view);
		ViewHolder viewHolder = null;
		if(view!=null){
			viewHolder = (ViewHolder) view.getTag();
		}
		initData(position, viewHolder);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
		if(!isEmptyList(paymentList)){
			PaymentEntity selectedPayWay = null;
			// Every entity is rewritten, so at most one stays checked: tapping position 2 of 4
			// leaves only index 2 true.
			for(int i=0;i<paymentList.size();i++){
				PaymentEntity paymentEntity = paymentList.get(i);
				if(position==i){
					selectedPayWay = paymentEntity;
					paymentEntity.setChecked(true);
				}else{
					paymentEntity.setChecked(false);
				}
			}
			// The listener is optional; selection still updates when none is set.
			if (selectListener != null) {
				selectListener.onItemSelected(selectedPayWay, position);
			}
			// This rebinds the visible rows so each checkbox shows its entity's new flag.
			notifyDataSetChanged();
		}
	}
	
	@SuppressLint("InflateParams")
	private View initView(View view){
		if(mContext!=null){
			LayoutInflater inflate = LayoutInflater.from(mContext);
			if (view == null) {
				ViewHolder holder = new ViewHolder();
				view = inflate.inflate(R.layout.pay_way_select_item, null);
				holder.img_icon = (ImageView) view.findViewById(R.id.img_icon);
				holder.tv_settleName = (TextView) view.findViewById(R.id.tv_settleName);
				holder.check_status = (CheckBox) view.findViewById(R.id.check_status);
				// The holder is stored in the tag so a recycled view skips the findViewById
				// lookups.
				view.setTag(holder);
			}
		}
		return view;
	}
	
	private void initData(int position,ViewHolder holder){
		if(!isEmptyList(paymentList)){
			PaymentEntity paymentEntity = paymentList.get(position);
			// A null entity is skipped, so a recycled row keeps the values it showed before.
			if(paymentEntity!=null){
				setPayWayIcon(paymentEntity, holder);
				String settleName = paymentEntity.getSettleName();
				holder.tv_settleName.setText(settleName);
				boolean isChecked = paymentEntity.isChecked();
				holder.check_status.setChecked(isChecked);
			}
		}
	}
	
	private void setPayWayIcon(PaymentEntity paymentEntity,ViewHolder holder){
		String settleType = paymentEntity.getSettleType();
		// Only settle types 6, 5 and 4 set an icon here; other types clear it.
		if("6".equals(settleType)){
			holder.img_icon.setBackgroundResource(R.drawable.general_paycash_default);
		}else if("5".equals(settleType)){
			holder.img_icon.setBackgroundResource(R.drawable.general_payzfb_default);
		}else if("4".equals(settleType)){
			holder.img_icon.setBackgroundResource(R.drawable.general_paywx_default);
		}else{
			// Resource 0 clears the background, so a recycled row doesn't keep another type's
			// icon.
			holder.img_icon.setBackgroundResource(0);
		}
	}
	
	/**
	 * 判断参数集合是否为空
	 * @param objs
	 * @return 集合为空或者为null返回true 不为空返回false
	 */
	@SuppressWarnings("rawtypes")
	private boolean isEmptyList(List objs){
		// Starts as true, so a null list or an exception during the check counts as empty.
		boolean result = true;
		try {
			if(objs!=null){
				if(objs.size()>0){
					result = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 获取选中的支付方式
	 */
	public PaymentEntity getSelectedPayWay(){
		PaymentEntity selectedPayWay = null;
		try {
			if(!isEmptyList(paymentList)){
				// Returns the first checked entity, or null if none is checked.
				for(PaymentEntity paymentEntity:paymentList){
					if(paymentEntity.isChecked()){
						selectedPayWay = paymentEntity;
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return selectedPayWay;
	}
	
	/**
	 * 支付方式选中接口
	 *
	 */
	public interface onItemSelectedListener {
		public void onItemSelected(PaymentEntity paymentEntity,int position);
	}
	
	/**
	 * Only one listener is held; a later call replaces the earlier one.
	 */
	public void setOnItemSelectListener(onItemSelectedListener listener) {
		this.selectListener = listener;
	}
	
	public class ViewHolder{
		public ImageView img_icon;
		public TextView tv_settleName;
		public CheckBox check_status;
	}

}
