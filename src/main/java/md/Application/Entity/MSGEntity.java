/*
 * Bundles the color and size choices of a good into one result: an error flag, flags for whether
 * colors, a selected color and sizes exist, the color list, a list of size lists, and a selected
 * color position. It only stores what callers set, and none of the flags are derived from the
 * lists.
 */
package md.Application.Entity;

import java.util.List;

public class MSGEntity {
    private boolean isError;
    public boolean isHasColor() {
        return hasColor;
    }

    public void setHasColor(boolean hasColor) {
        this.hasColor = hasColor;
    }

    private boolean hasColor;

    public List<GoodColors> getColors() {
        return colors;
    }

    public void setColors(List<GoodColors> colors) {
        this.colors = colors;
    }

    public List<List<GoodSize>> getGood_sizes_list() {
        return good_sizes_list;
    }

    public void setGood_sizes_list(List<List<GoodSize>> good_sizes_list) {
        this.good_sizes_list = good_sizes_list;
    }

    public boolean isError() {
        return isError;
    }

    public void setError(boolean isError) {
        this.isError = isError;
    }



    private List<GoodColors> colors;
    /**
     * A list of lists: each inner list is one group of GoodSize entries. The outer list stays null
     * until set.
     */
    private List<List<GoodSize>>good_sizes_list ;

    public boolean isHasSelectColor() {
        return hasSelectColor;
    }

    public void setHasSelectColor(boolean hasSelectColor) {
        this.hasSelectColor = hasSelectColor;
    }

    private boolean hasSelectColor;

    public boolean isHasSize() {
        return hasSize;
    }

    public void setHasSize(boolean hasSize) {
        this.hasSize = hasSize;
    }

    private boolean hasSize;

    public int getSelctColorPosition() {
        return SelctColorPosition;
    }

    public void setSelctColorPosition(int selctColorPostion) {
        SelctColorPosition = selctColorPostion;
    }

    /**
     * Starts at 0 until set, just as the boolean flags start false.
     */
    private int SelctColorPosition;
}
