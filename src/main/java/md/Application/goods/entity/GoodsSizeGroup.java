/*
 * Holds one size group from the service: its ID and name, plus the selected flag shown by the
 * single-select adapter. The group's ID is the value the size request sends as GroupID.
 * Implementing Parcelable, the class writes and reads ID, name and flag in that order so a group
 * survives being passed between components.
 */
package md.Application.goods.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GoodsSizeGroup implements Parcelable {

    /**
     * GroupID : 12345987542222
     * GroupName : 服饰
     */

    protected String GroupID;
    protected String GroupName;
    protected boolean isSelected;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one side without
     * the other shifts every later value.
     */
    public GoodsSizeGroup(Parcel in) {
        this.GroupID = in.readString();
        this.GroupName = in.readString();
        this.isSelected = in.readByte() != 0;
    }

    public GoodsSizeGroup() {

    }

    public String getGroupID() {
        return GroupID;
    }

    public void setGroupID(String groupID) {
        GroupID = groupID;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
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
        dest.writeString(this.GroupID);
        dest.writeString(this.GroupName);
        // The flag is written as a byte of 1 or 0, and the Parcel constructor reads any non-zero
        // byte back as true.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    public static Creator<GoodsSizeGroup> CREATOR = new Creator<GoodsSizeGroup>() {
        @Override
        public GoodsSizeGroup createFromParcel(Parcel source) {
            return new GoodsSizeGroup(source);
        }

        @Override
        public GoodsSizeGroup[] newArray(int size) {
            return new GoodsSizeGroup[size];
        }
    };
}
