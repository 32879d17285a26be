/*
 * Holds one line of a goods receipt, keyed by item, sheet, size and color, and keeps its derived
 * numbers in step as fields change. Setting the whole-pack or mid-pack count recomputes the total
 * quantity from both counts and Ref, which in turn recomputes the sale amount and the tag-price
 * total; setting the sale price recomputes the amount. ChangeToContentValue maps the fields to
 * ReceiptSheetItems columns, and dataBaseSaveOrUpdate uses it to update the matching row or insert
 * a new one. The check flag is stored as 1 or 0, and checking an item sets Different by comparing
 * SQua with Qua.
 */
package md.Application.GoodsReceipt.Entity;

import Bussiness.FormatMoney;

import DataHelper.DataOperation;

import Entity.ParamsForInsert;
import Entity.ParamsForQuery;
import Entity.ParamsForUpdate;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import java.io.Serializable;

import utils.EntityDataUtil;
import utils.MdInputItem;

/**
 * Quantities, prices and amounts are held as strings and parsed on each recalculation, which is
 * why the recalculating setters take a Context for FormatMoney.
 */
public class ReceiptItem extends MdInputItem implements Serializable {
	private String ID;// 主键ID的编号
	private String SheetID;// 订货编号
	private String ItemsID;// 商品编号
	private String ItemsName;// 商品名称
	private String BarCode;// 商品条码

	/** 拓展属性 **/
	private String groupID;
	private String SizeID;
	private String SizeName;
	private String SizeFieldName;
	private String ColorID;
	private String ColorName;

	private String Unit;// 基本单位
	private String SmallRef;// 小包装换算单位数
	private String SmallPUnit;// 小包装单位
	private String Ref;// 中包装换算单位数
	private String Remark;// 备注
	private String PicUrl;// 商品图片的URL

	public String getGroupID() {
		return groupID;
	}

	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	public String getSizeID() {
		return SizeID;
	}

	public void setSizeID(String sizeID) {
		SizeID = sizeID;
	}

	public String getSizeName() {
		return SizeName;
	}

	public void setSizeName(String sizeName) {
		SizeName = sizeName;
	}

	public String getSizeFieldName() {
		return SizeFieldName;
	}

	public void setSizeFieldName(String sizeFieldName) {
		SizeFieldName = sizeFieldName;
	}

	public String getColorID() {
		return ColorID;
	}

	public void setColorID(String colorID) {
		ColorID = colorID;
	}

	public String getColorName() {
		return ColorName;
	}

	public void setColorName(String colorName) {
		ColorName = colorName;
	}

	private String PUnit;// 中包装单位
	private String SMQua;// 小包装中包装数量
	private String SPQua;// 小包装整装数量
	private String SQua;// 小包装总数量
	private String SPrice;// 小包装单价
	private String SAmo;// 小包装金额
	private String MQua;// 中包装数量
	private String PQua;// 整装数量
	private String Qua;// 总数量
	private String Price;// 单价
	private String TPrice;// 吊牌价
	private String Amo;// 总金额
	private String TAmo;// 吊牌总额;
	/**
	 * 0 when SQua and Qua matched at the moment the item was checked, 1 otherwise; written to the
	 * Different column.
	 */
	private int Different;// 差异

	/**
	 * Persisted as the integer 1 or 0 and read back through setChecked(int).
	 */
	private boolean Checked;// 选中标志

	public String getTAmo() {
		return TAmo;
	}

	public void setTAmo(String tAmo) {
		TAmo = tAmo;
	}

	public String getTPrice() {
		return TPrice;
	}

	public void setTPrice(String tPrice) {
		TPrice = tPrice;
	}

	public String getSPrice() {
		return SPrice;
	}

	public void setSPrice(String sPrice) {
		SPrice = sPrice;
	}

	public String getSAmo() {
		return SAmo;
	}

	public void setSAmo(String sAmo) {
		SAmo = sAmo;
	}

	public int getDifferent() {
		return Different;
	}

	public void setDifferent(int different) {
		Different = different;
	}

	/**
	 * Builds one ReceiptSheetItems row from this item; the Price column takes the sale price and
	 * Checked is written as 1 or 0.
	 */
	public ContentValues ChangeToContentValue() {
		ContentValues cv = new ContentValues();
		cv.put("ItemsID", this.getItemsID());
		cv.put("ItemsName", this.getItemsName());
		cv.put("BarCode", this.getBarCode());
		cv.put("Unit", this.getUnit());
		cv.put("SmallRef", this.getSmallRef());
		cv.put("SmallPUnit", this.getSmallPUnit());
		cv.put("Ref", this.getRef());
		cv.put("Remark", this.getRemark());
		cv.put("ID", this.getID());
		cv.put("SMQua", this.getSMQua());
		cv.put("SPQua", this.getSPQua());
		cv.put("SQua", this.getSQua());
		cv.put("SAmo", this.getSAmo());
		cv.put("SPrice", this.getSPrice());
		cv.put("MQua", this.getMQua());
		cv.put("PQua", this.getPQua());
		cv.put("Qua", this.getQua());
		cv.put("TAmo", this.getTAmo());
		cv.put("TPrice", this.getTPrice());
		cv.put("Amo", this.getAmo());
		cv.put("Price", this.getSalePrice());
		cv.put("SheetID", this.getSheetID());
		cv.put("PUnit", this.getPUnit());
		cv.put("PicUrl", this.getPicUrl());
		cv.put("Different", this.getDifferent());

		/** 拓展属性 **/
		cv.put("groupID", this.getGroupID());
		cv.put("SizeID", this.getSizeID());
		cv.put("SizeName", this.getSizeName());
		cv.put("SizeFieldName", this.getSizeFieldName());
		cv.put("ColorID", this.getColorID());
		cv.put("ColorName", this.getColorName());
		/** 拓展属性 **/
		if (this.isChecked()) {
			cv.put("Checked", 1);
		} else {
			cv.put("Checked", 0);
		}
		return cv;
	}

	public boolean dataBaseSaveOrUpdate(Context mContext) {
		// 鉴于ReceiptItem中要根据型号来和颜色 来添加相对应的数据，只能先根据型号、颜色和订货号来查询该表，根据查询的结果
		// 对之前的数据进行修改，否则重新添加新的数据
		try {
			// Null size and blank color are normalized before the query so the lookup keys match
			// rows saved earlier through this same method; the defaults are also written into this
			// item, so the saved row carries them.
			if (this.getSizeID() == null) {
				this.setSizeID("");
			}

			if (this.getColorID() == null || "".equals(this.getColorID())) {
				this.setColorID("0");
				this.setColorName("(无颜色)");
			}

			ParamsForQuery query = new ParamsForQuery();
			query.setTableName("ReceiptSheetItems");
			query.setSelection("ItemsID = ? AND SheetID = ? AND SizeID = ? AND ColorID = ?");
			query.setSelectionArgs(new String[] { this.getItemsID(),
					this.getSheetID(), this.getSizeID(), this.getColorID() });

			// A row with the same item, sheet, size and color is overwritten with all of this
			// item's values; otherwise a new row is inserted, so repeated saves of one combination
			// update rather than add rows.
			ReceiptItem existing = (ReceiptItem) DataOperation.dataQuerySingle(
					query, mContext, ReceiptItem.class.getName());

			if (existing != null) {
				ParamsForUpdate param = new ParamsForUpdate();
				param.setUpdateTable("ReceiptSheetItems");
				param.setUpdateValues(this.ChangeToContentValue());
				param.setWhereClause("ItemsID = ? AND SheetID = ? AND SizeID = ? AND ColorID = ?");
				param.setWhereArgs(new String[] { existing.getItemsID(),
						existing.getSheetID(), existing.getSizeID(),
						existing.getColorID() });
				DataOperation.dataUpdate(param, mContext);
				Log.i("数据更新调入Item表", "更新成功");
			} else {
				ParamsForInsert insert = new ParamsForInsert();
				insert.setInsertTable("ReceiptSheetItems");
				insert.setInsertValues(this.ChangeToContentValue());
				insert.setNullColumnHack(null);
				DataOperation.dataInsert(insert, mContext);
				Log.i("数据插入调入Item表", "插入成功");
			}
			// Returns true once the update or insert call returns; any exception is logged and
			// becomes false.
			return true;
		} catch (Exception e) {
			Log.i(e.getMessage(), e.toString());
			return false;
		}

	}

	public boolean isChecked() {
		return Checked;
	}

	public void setChecked(boolean checked, Context mContext) {
		// Different is recomputed only when checking; unchecking leaves its last value. Example:
		// SQua "5" and Qua "5" give 0, while SQua "5" and Qua "3" give 1.
		if (checked) {
			double mSQua = Double.parseDouble(FormatMoney
					.formateQuaBySysValue(this.getSQua(), mContext));

			double mQua = Double.parseDouble(FormatMoney
					.formateQuaBySysValue(this.getQua(), mContext));
			if (SQua != null && Qua != null) {
				if (mSQua == mQua) {
					this.setDifferent(0);
				} else {
					this.setDifferent(1);
				}
			}
		}
		this.Checked = checked;
	}

	/**
	 * Maps the stored column value back: only 1 means checked, so 0 or any other number clears it.
	 */
	public void setChecked(int checked) {
		if (checked == 1) {
			this.Checked = true;
		} else {
			this.Checked = false;
		}
	}

	public String getPicUrl() {
		return PicUrl;
	}

	public void setPicUrl(String picUrl) {
		PicUrl = picUrl;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getSheetID() {
		return SheetID;
	}

	public void setSheetID(String sheetID) {
		SheetID = sheetID;
	}

	public String getItemsID() {
		return ItemsID;
	}

	public void setItemsID(String itemsID) {
		ItemsID = itemsID;
	}

	public String getItemsName() {
		return ItemsName;
	}

	public void setItemsName(String itemsName) {
		ItemsName = itemsName;
	}

	public String getBarCode() {
		return BarCode;
	}

	public void setBarCode(String barCode) {
		BarCode = barCode;
	}

	public String getUnit() {
		return Unit;
	}

	public void setUnit(String unit) {
		Unit = unit;
	}

	public String getSmallRef() {
		return SmallRef;
	}

	public void setSmallRef(String smallRef) {
		SmallRef = smallRef;
	}

	public String getSmallPUnit() {
		return SmallPUnit;
	}

	public void setSmallPUnit(String smallPUnit) {
		SmallPUnit = smallPUnit;
	}

	public String getRef() {
		return Ref;
	}

	public void setRef(String ref) {
		Ref = ref;
	}

	public String getPUnit() {
		return PUnit;
	}

	public void setPUnit(String pUnit) {
		PUnit = pUnit;
	}

	public String getSPQua() {
		return SPQua;
	}

	public void setSPQua(String sPQua) {
		SPQua = sPQua;
	}

	public String getSMQua() {
		return SMQua;
	}

	public void setSMQua(String sMQua) {
		SMQua = sMQua;
	}

	public String getSQua() {
		return SQua;
	}

	public void setSQua(String sQua) {
		SQua = sQua;
	}

	public String getPQua() {
		return PQua;
	}

	public void setPQua(String pQua, Context mContext) {
		// A null or empty count is read as zero; the stored mid-pack count is also read as zero
		// when blank or the literal text "null".
		if (pQua != null && !pQua.equals("")) {
			this.PQua = pQua;
		} else {
			this.PQua = "0";
		}

		String mQua;
		if (this.getMQua() != null && !this.getMQua().equals("")
				&& !this.getMQua().equals("null")) {
			mQua = this.getMQua();
		} else {
			mQua = "0";
		}

		// Qua = PQua × Ref + MQua, each part passed through the system quantity format. Example
		// with formats that keep whole numbers: PQua 2, Ref 12 and MQua 3 give 27.0, stored as
		// "27.0", which setQua then uses for the amounts.
		double Quantity = (Double.parseDouble(FormatMoney
				.formateQuaBySysValue(Double
						.parseDouble(FormatMoney.formateQuaBySysValue(Double
								.parseDouble(this.getPQua()), mContext))
						* FormatMoney.Double(this.getRef())
						+ Double.parseDouble(FormatMoney
								.formateQuaBySysValue(Double
										.parseDouble(mQua), mContext)),
						mContext)));
		this.setQua(String.valueOf(Quantity), mContext);
	}

	public String getMQua() {
		return MQua;
	}

	public void setMQua(String mQua, Context mContext) {
		// Mirrors setPQua, with MQua as the new value and the stored PQua as its partner, so
		// whichever count is set last produces the same total.
		if (mQua != null && !mQua.equals("")) {
			this.MQua = mQua;
		} else {
			this.MQua = "0";
		}
		String pQua;
		if (this.getPQua() != null && !this.getPQua().equals("")
				&& !this.getPQua().equals("null")) {
			pQua = this.getPQua();
		} else {
			pQua = "0";
		}

		double Quantity = (Double.parseDouble(FormatMoney
				.formateQuaBySysValue(Double
						.parseDouble(FormatMoney.formateQuaBySysValue(Double
								.parseDouble(pQua), mContext))
						* FormatMoney.Double(this.getRef())
						+ Double.parseDouble(FormatMoney
								.formateQuaBySysValue(Double.parseDouble(this
										.getMQua()), mContext)), mContext)));
		this.setQua(String.valueOf(Quantity), mContext);

	}

	public String getQua() {
		return Qua;
	}

	/**
	 * Qua is assigned before any parsing, so it keeps the new value even if an amount
	 * recomputation throws; Amo is refreshed only when a sale price exists, and TAmo only when a
	 * tag price exists.
	 */
	public void setQua(String qua, Context mContext) {
		try {
			this.Qua = qua;
			if (this.getSalePrice() != null) {
				this.setAmo(mContext);
			}

			if (this.getTPrice() != null) {
				// TAmo = formatted Qua × TPrice, passed through the amount format; for example,
				// Qua 27 and TPrice 20 give "540.0" when the formats keep these values.
				this.TAmo = String.valueOf(Double.parseDouble(FormatMoney
						.formateAmoBySysValue(Double.parseDouble(FormatMoney
								.formateQuaBySysValue(this.getQua(), mContext))
								* EntityDataUtil
										.changeStrToDouble(this.getTPrice()),
								mContext)));// 吊牌总金额
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getSalePrice() {
		return Price;
	}

	public void setSalePrice(String price, Context mContext) {
		// Amo is recomputed only once a quantity is present; a price set before the quantity is
		// applied later, when setQua runs.
		this.Price = price;
		if (this.getQua() != null) {
			this.setAmo(mContext);
		}
	}

	public String getAmo() {
		return Amo;
	}

	public void setAmo(Context mContext) {
		try {
			// Amo = formatted Qua × sale price, then the amount format; String.valueOf on the
			// parsed double yields text such as "270.0" for Qua 27 and price 10. A failure is
			// printed and leaves the previous Amo in place.
			this.Amo = String.valueOf(Double.parseDouble(FormatMoney
					.formateAmoBySysValue(Double.parseDouble(FormatMoney
							.formateQuaBySysValue(this.getQua(), mContext))
							* EntityDataUtil.changeStrToDouble(this
									.getSalePrice()), mContext)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}
}
