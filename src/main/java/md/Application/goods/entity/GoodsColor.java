/*
 * Holds one colour returned by the service, with its ID and display name, plus a selected flag
 * that the colour adapter draws and filters on. Implementing Parcelable lets a colour be passed
 * between Android components. writeToParcel and the Parcel constructor must keep the same field
 * order (ID, name, flag) for a round trip to restore the object.
 */
package md.Application.goods.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GoodsColor implements Parcelable {

    /**
     * ColorID : 2d292386-4961-45c3-ba57-483d75e99228
     * ColorName : 黄金版
     */

    protected String ColorID;
    protected String ColorName;
    protected boolean isSelected;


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
        dest.writeString(this.ColorID);
        dest.writeString(this.ColorName);
        // The flag is stored as a single byte, 1 for true and 0 for false, and the constructor
        // reads back any non-zero byte as true.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    public GoodsColor() {
    }

    public GoodsColor(Parcel in) {
        this.ColorID = in.readString();
        this.ColorName = in.readString();
        this.isSelected = in.readByte() != 0;
    }

    public static Creator<GoodsColor> CREATOR = new Creator<GoodsColor>() {
        @Override
        public GoodsColor createFromParcel(Parcel source) {
            return new GoodsColor(source);
        }

        @Override
        public GoodsColor[] newArray(int size) {
            return new GoodsColor[size];
        }
    };
}
