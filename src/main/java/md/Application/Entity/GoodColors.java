/*
 * One color option of a good for a selection list: its id and name, a checked flag that starts
 * false, and BalQua, a quantity kept as a string.
 */
package md.Application.Entity;

public class GoodColors {
    private String ColorID;
    private String ColorName;
    private boolean isChecked;
    /**
     * BalQua is kept as text and never parsed here.
     */
    private String BalQua;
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

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getBalQua() {
        return BalQua;
    }

    public void setBalQua(String balQua) {
        BalQua = balQua;
    }

}
