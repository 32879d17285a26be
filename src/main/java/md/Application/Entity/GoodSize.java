/*
 * One size option of a good: an id, a count, a file name and a number, all strings, plus a checked
 * flag for selection that starts false.
 */
package md.Application.Entity;

public class GoodSize {
    private String SizeID;
    private String SizeCount;
    private boolean isChecked;
    private String SizeFileName;
    /**
     * sizeNum and SizeCount are separate string fields; neither is parsed or tied to the other
     * here.
     */
    private String sizeNum;

    public String getSizeNum() {
        return sizeNum;
    }

    public void setSizeNum(String sizeNum) {
        this.sizeNum = sizeNum;
    }
    public String getSizeFileName() {
        return SizeFileName;
    }

    public void setSizeFileName(String sizeFileName) {
        SizeFileName = sizeFileName;
    }
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getSizeCount() {
        return SizeCount;
    }

    public void setSizeCount(String sizeCount) {
        SizeCount = sizeCount;
    }

    public String getSizeID() {
        return SizeID;
    }

    public void setSizeID(String sizeID) {
        SizeID = sizeID;
    }


}
