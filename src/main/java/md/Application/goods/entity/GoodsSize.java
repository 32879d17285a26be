/*
 * Holds one size from the service: its ID, display name, a field name, and a selected flag that
 * the size adapter reads and getSelectItems filters on. Implementing Parcelable lets sizes travel
 * between Android components. The fields are written and read in the same order (ID, name, field
 * name, flag), and any new field must be added at the same position in both writeToParcel and the
 * Parcel constructor.
 */
package md.Application.goods.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GoodsSize implements Parcelable {


    /**
     * SizeID : 3605f5b6-2503-4339-9926-05c016e4af66
     * SizeName : 40
     */

    protected String SizeID;
    protected String SizeName;
    protected String SizeFieldName;
    protected boolean isSelected;

    public String getSizeID() {
        return SizeID;
    }

    public void setSizeID(String SizeID) {
        this.SizeID = SizeID;
    }

    public String getSizeName() {
        return SizeName;
    }

    public void setSizeName(String SizeName) {
        this.SizeName = SizeName;
    }

    public String getSizeFieldName() {
        return SizeFieldName;
    }

    public void setSizeFieldName(String sizeFieldName) {
        SizeFieldName = sizeFieldName;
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
        dest.writeString(this.SizeID);
        dest.writeString(this.SizeName);
        dest.writeString(this.SizeFieldName);
        // The flag becomes a byte, 1 for true and 0 for false, and the constructor treats any
        // non-zero byte as true.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    public GoodsSize(Parcel in) {
        this.SizeID = in.readString();
        this.SizeName = in.readString();
        this.SizeFieldName = in.readString();
        this.isSelected = in.readByte() != 0;
    }

    public GoodsSize() {

    }

    /**
     * CREATOR is the static field the Android framework uses to rebuild GoodsSize instances and
     * arrays from a Parcel.
     */
    public static Creator<GoodsSize> CREATOR = new Creator<GoodsSize>() {
        @Override
        public GoodsSize createFromParcel(Parcel source) {
            return new GoodsSize(source);
        }

        @Override
        public GoodsSize[] newArray(int size) {
            return new GoodsSize[size];
        }
    };
}
