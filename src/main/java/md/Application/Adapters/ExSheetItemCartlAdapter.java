/*
 * Backs a cart-style list of PosExItems lines, each with an editable unit price and quantity, plus
 * and minus buttons, and a check box. Each row's ViewHolder holds the item bound to it in mItem,
 * and every control is tagged with that item. The listeners are created once per inflated row, so
 * a recycled row acts on whatever item was bound to it last. Price and quantity edits and button
 * clicks write back through setPrice and setQua, then show the item's getAmo in the amount field.
 * removeItem drops a line from the list and deletes its PosExItems row, matched by item ID and
 * sheet ID.
 */
package md.Application.Adapters;

import Bussiness.FormatMoney;

import DataHelper.DataOperation;

import Entity.ParamsForDelete;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import md.Application.R;

import utils.PosExItems;

public class ExSheetItemCartlAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private Context mContext;
	private List<PosExItems> goods = null;
	public ExSheetItemCartlAdapter( Activity context,List<PosExItems> exSheetItems) {
		this.mContext = context;
		// The caller's list is kept by reference, so getList and removeItem work on that same
		// list.
		this.goods = exSheetItems;
		this.mInflater = (LayoutInflater) this.mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		int count = 0;
		try {
			if (this.goods != null && this.goods.size() > 0) {
				count = this.goods.size();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}
	
	public List<PosExItems> getList() {
		List<PosExItems> exSheetItems = null;
		if (goods == null) {
			// A null list is replaced by a new empty ArrayList that is also stored in goods, so
			// items added through the returned list reach the adapter.
			exSheetItems = goods = new ArrayList<PosExItems>();
		} else
			exSheetItems = goods;
		return exSheetItems;
	}
	
	@Override
	public Object getItem(int position) {
		Object o = null;
		try {
			if (goods != null && goods.size() > 0) {
				// If the position is out of range, the caught exception leaves this empty
				// PosExItems as the result instead of null.
				o = new PosExItems();
				o = this.goods.get(position);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.item_exsheetitemcart_list, null);
			holder.check = (CheckBox) convertView
					.findViewById(R.id.check_shoppingcart);
			holder.id = (TextView) convertView
					.findViewById(R.id.text_shoppingcart0);
			holder.name = (TextView) convertView
					.findViewById(R.id.text_shoppingcart1);
			holder.barCode = (TextView) convertView
					.findViewById(R.id.text_shoppingcartBarCode);
			holder.remark = (TextView) convertView
					.findViewById(R.id.text_shoppingcartRemark);
			holder.salePrice = (TextView) convertView.findViewById(R.id.textViewPrice);
			holder.price = (TextView) convertView
					.findViewById(R.id.text_sumprice_shoppingcart);
			holder.positionTV = (TextView) convertView
					.findViewById(R.id.text_position_shoppingcart);
			holder.singlePrice = (EditText) convertView
					.findViewById(R.id.edit_oneprice_shoppingcart);
			// Selecting all the text on focus lets typing replace the whole price or quantity.
			holder.singlePrice.setSelectAllOnFocus(true);
			holder.count = (EditText) convertView
					.findViewById(R.id.edit_count_shoppingcart);
			holder.count.setSelectAllOnFocus(true);
			holder.reduce = (ImageButton) convertView
					.findViewById(R.id.im_reduce_shoppingcart);
			holder.plus = (ImageButton) convertView
					.findViewById(R.id.im_plus_shoppingcart);
			// The watchers also fire when getView calls setText during binding, not only when the
			// user edits.
			holder.singlePrice.addTextChangedListener(new MyTextWatcher(holder));
			holder.count.addTextChangedListener(new MyCountWatcher(holder));
			MyOnClick click = new MyOnClick(holder);
			holder.plus.setOnClickListener(click);
			holder.check.setOnClickListener(click);
			holder.reduce.setOnClickListener(click);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final PosExItems mItem = (PosExItems) getItem(position);
		if (mItem != null) {
			// mItem must be set before the setText calls below, so that the watchers they trigger
			// update this item and not the one last bound to the recycled row.
			holder.mItem = mItem;
			holder.check.setChecked(mItem.isChecked());
			holder.id.setText(mItem.getItemsID());
			holder.name.setText(mItem.getItemsName());
			holder.price.setText(mItem.getAmo());
			holder.barCode.setText(mItem.getBarCode());
			holder.remark.setText(mItem.getRemark());
			// Row numbers shown to the user start at 1.
			holder.positionTV.setText(String.valueOf(position + 1));
			holder.singlePrice.setText(FormatMoney.setPrice(mItem.getPrice()));
			// The phone input type brings up a numeric keypad for the price; the quantity field
			// below gets the same.
			holder.singlePrice.setInputType(InputType.TYPE_CLASS_PHONE); 
			
			String count = String.valueOf(mItem.getQua());
			holder.count.setText(count);
			holder.count.setInputType(InputType.TYPE_CLASS_PHONE);
			// MyOnClick reads the item from the clicked view's tag, so every control is re-tagged
			// on each bind.
			holder.count.setTag(mItem);
			holder.singlePrice.setTag(mItem);
			holder.plus.setTag(mItem);
			holder.check.setTag(mItem);
			holder.reduce.setTag(mItem);
		}
		return convertView;
	}

	static class ViewHolder {
		public CheckBox check;
		public TextView id;
		public TextView name;
		public TextView price;
		public EditText count;
		public EditText singlePrice;
		public TextView positionTV;
		public ImageButton plus;
		public ImageButton reduce;
		public PosExItems mItem;
		public TextView barCode;
		public TextView remark;
		public TextView salePrice;
	}

	public class MyOnClick implements View.OnClickListener {
		public ViewHolder holder;

		public MyOnClick(ViewHolder holder) {
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			// The item comes from the clicked view's tag, but the starting count is read from the
			// row's quantity field text.
			PosExItems exSheetItem = (PosExItems) v.getTag();
			String countString = holder.count.getText().toString();
			int count = 0;
			// An empty count field, or text that does not parse as an int, is treated as 0.
			if (countString.equals("")) {
				count = 0;
			} else {
				try {
					count = Integer.parseInt(countString);
				} catch (NumberFormatException e) {
					count = 0;
				}
			}
			Double.valueOf(FormatMoney.Double(holder.singlePrice
					.getText().toString()));
			switch (v.getId()) {
				case R.id.im_plus_shoppingcart :
					// Example: a field showing 2 becomes 3, setQua gets "3", and realAmo is copied
					// from the new amount.
					count += 1;
					exSheetItem.setQua(String.valueOf(count),
							mContext);
					exSheetItem.setRealAmo(exSheetItem.getAmo());
					holder.count.setText(exSheetItem.getQua());
					holder.price.setText(exSheetItem.getAmo());
					break;
				case R.id.im_reduce_shoppingcart :
					count -= 1;
					// The quantity never drops below 1 this way. With a count of 1, count becomes
					// 0, setQua is skipped and the fields are redrawn with the unchanged values.
					if (count > 0) {
						exSheetItem.setQua(String.valueOf(count),
								mContext);
					}
					holder.count.setText(exSheetItem.getQua());
					holder.price.setText(exSheetItem.getAmo());
					exSheetItem.setRealAmo(exSheetItem.getAmo());
					break;
				case R.id.check_shoppingcart :
					// The check box has already toggled itself, so its new state is copied into
					// the item.
					exSheetItem.setChecked(holder.check.isChecked());
					break;
			}

		}

	}

	public class MyTextWatcher implements TextWatcher {
		public ViewHolder holder;
		public String before;

		public MyTextWatcher(ViewHolder holder) {
			this.holder = holder;
		}

		@Override
		public void afterTextChanged(Editable s) {
			try {
				// The price is stored only when the text differs from the formatted stored price.
				// The setText made during binding matches it, so binding does not rewrite the
				// price.
				if (!FormatMoney.setPrice(holder.mItem.getPrice()).equals(s.toString())) {
					holder.mItem.setPrice(s.toString(), mContext);
				}
				holder.price.setText(holder.mItem.getAmo());

			} catch (Exception e) {
				// If storing the price or reading the amount throws, the price is set to "0" and
				// the amount field is left as it was.
				holder.mItem.setPrice("0", mContext);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}
	}

	public class MyCountWatcher implements TextWatcher {
		public ViewHolder holder;
		public String before;

		public MyCountWatcher(ViewHolder holder) {
			this.holder = holder;
		}

		@Override
		public void afterTextChanged(Editable s) {
			try {
				// The raw field text is compared with getQua, so re-binding the same quantity does
				// not call setQua again.
				if (!holder.mItem.getQua().equals(s.toString())) {
					holder.mItem.setQua(s.toString(), mContext);
				}
				holder.price.setText(holder.mItem.getAmo());
				// realAmo is copied from the amount after each accepted quantity change.
				holder.mItem.setRealAmo(holder.mItem.getAmo());
			} catch (Exception e) {
				// On any failure the quantity and realAmo are both set to "0".
				holder.mItem.setQua("0", mContext);
				holder.mItem.setRealAmo("0");
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}
	}

	public void removeItem(PosExItems exSheetItem) {
		// The line is removed from the list first, and this method does not call
		// notifyDataSetChanged, so the caller must refresh the list.
		goods.remove(exSheetItem);
		ParamsForDelete pfd = new ParamsForDelete();
		pfd.setDeleteTable("PosExItems");
		pfd.setWhereClause("ItemsID = ? AND SheetID = ?");
		// Only rows matching both the item ID and the sheet ID are deleted.
		pfd.setWhereArgs(new String[]{exSheetItem.getItemsID(),exSheetItem.getSheetID()});
		try {
			// A failed delete is only printed; by then the item is already gone from the in-memory
			// list.
			DataOperation.dataDelete(pfd,mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
