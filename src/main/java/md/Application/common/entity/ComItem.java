/*
 * Holds a name/value pair of strings so it can travel between Android components as a Parcelable.
 * The Parcel constructor reads the two strings in the same order that writeToParcel writes them.
 */
package md.Application.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @describe 常用item
 */
public class ComItem implements Parcelable {

    protected String Name;
    protected String Value;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public ComItem() {
    }

    /**
     * Read order must match writeToParcel, Name then Value; changing only one side swaps the two
     * fields.
     */
    public ComItem(Parcel in) {
        Name = in.readString();
        Value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Name);
        dest.writeString(Value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel-based code uses this to rebuild single items and arrays of them.
     */
    public static Creator<ComItem> CREATOR = new Creator<ComItem>() {
        @Override
        public ComItem createFromParcel(Parcel source) {
            return new ComItem(source);
        }

        @Override
        public ComItem[] newArray(int size) {
            return new ComItem[size];
        }
    };

}
