/*
 * Carries goods filter settings between screens as a Parcelable: four ID strings, a group name,
 * and color and size lists. isNotFilter reports whether any of them is set. The Parcel constructor
 * reads fields in exactly the order writeToParcel writes them: five strings, then the color list,
 * then the size list. Adding a field means changing both methods in step, or later values shift
 * into the wrong fields.
 */
package md.Application.common.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

import md.Application.goods.entity.GoodsColor;
import md.Application.goods.entity.GoodsSize;

/**
 * @describe 常用筛选
 */
public class ComScreen implements Parcelable {

    protected String GoodsID;
    protected String ClassID;
    protected String BaseID;
    protected String GroupID;
    protected String GroupName;
    protected List<GoodsColor> colorList;
    protected List<GoodsSize> sizeList;

    public String getGoodsID() {
        return GoodsID;
    }

    public void setGoodsID(String goodsID) {
        GoodsID = goodsID;
    }

    public String getClassID() {
        return ClassID;
    }

    public void setClassID(String classID) {
        ClassID = classID;
    }

    public String getBaseID() {
        return BaseID;
    }

    public void setBaseID(String baseID) {
        BaseID = baseID;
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

    public List<GoodsColor> getColorList() {
        return colorList;
    }

    public void setColorList(List<GoodsColor> colorList) {
        this.colorList = colorList;
    }

    public List<GoodsSize> getSizeList() {
        return sizeList;
    }

    public void setSizeList(List<GoodsSize> sizeList) {
        this.sizeList = sizeList;
    }

    public ComScreen() {
    }

    /**
     * The class loaders let Parcel recreate GoodsColor and GoodsSize elements, and readArrayList
     * yields an ArrayList whatever list type was written.
     */
    public ComScreen(Parcel in) {
        GoodsID = in.readString();
        ClassID = in.readString();
        BaseID = in.readString();
        GroupID = in.readString();
        GroupName = in.readString();
        colorList = in.readArrayList(GoodsColor.class.getClassLoader());
        sizeList = in.readArrayList(GoodsSize.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(GoodsID);
        dest.writeString(ClassID);
        dest.writeString(BaseID);
        dest.writeString(GroupID);
        dest.writeString(GroupName);
        // writeList sends each element through Parcel's generic value writing, so list elements
        // must be of a type Parcel can write.
        dest.writeList(colorList);
        dest.writeList(sizeList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static Creator<ComScreen> CREATOR = new Creator<ComScreen>() {
        @Override
        public ComScreen createFromParcel(Parcel source) {
            return new ComScreen(source);
        }

        @Override
        public ComScreen[] newArray(int size) {
            return new ComScreen[size];
        }
    };

    /**
     * Returns true only when GoodsID, ClassID, BaseID and GroupID are all null or empty and both
     * lists are null or empty. GroupName is not checked, so a screen holding only a group name
     * still counts as no filter, while a single color in colorList makes it return false.
     */
    public boolean isNotFilter() {
        if (TextUtils.isEmpty(GoodsID) && TextUtils.isEmpty(ClassID) && TextUtils.isEmpty(BaseID) && TextUtils.isEmpty(GroupID)) {
            if (colorList == null || colorList.size() == 0) {
                if (sizeList == null || sizeList.size() == 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
