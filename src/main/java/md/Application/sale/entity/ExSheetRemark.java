/*
 * Holds one remark option as a code, a remark text and an amount string, and moves it between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must handle the
 * same three strings in the same order. The selection flag is screen state only and is not carried
 * across a parcel.
 */
package md.Application.sale.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.litesuits.orm.db.annotation.Ignore;

public class ExSheetRemark implements Parcelable {
	private String RemarkCode;
	private String Remark;
	private String Amo;
	@Ignore
	private boolean isSelected;

	public ExSheetRemark() {
	}

	public String getRemarkCode() {
		return RemarkCode;
	}

	public void setRemarkCode(String remarkCode) {
		RemarkCode = remarkCode;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public String getAmo() {
		return Amo;
	}

	public void setAmo(String amo) {
		Amo = amo;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.RemarkCode);
		dest.writeString(this.Remark);
		dest.writeString(this.Amo);
	}

	public static Creator<ExSheetRemark> CREATOR = new Creator<ExSheetRemark>() {
		@Override
		public ExSheetRemark createFromParcel(Parcel source) {
			return new ExSheetRemark(source);
		}

		@Override
		public ExSheetRemark[] newArray(int size) {
			return new ExSheetRemark[size];
		}
	};

	/**
	 * Reads the strings in exactly the order writeToParcel writes them; reordering either side
	 * alone would swap code, remark and amount.
	 */
	public ExSheetRemark(Parcel p) {
		this.RemarkCode = p.readString();
		this.Remark = p.readString();
		this.Amo = p.readString();
	}
}
