/*
 * Plain data holder for one base entry: id, name, a double balance quantity, a color id and name,
 * and an int count. Each value has a getter and setter that do no checks.
 */
package md.Application.SmallPart.Entity;

public class BaseInfo {

	private String BaseID;
	private String BaseName;
	/**
	 * A double here, whereas the item entities hold their BalQua as a string.
	 */
	private double BalQua;
	private String ColorID;
	private String ColorName;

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

	public double getBalQua() {
		return BalQua;
	}

	public void setBalQua(double balQua) {
		BalQua = balQua;
	}

	/**
	 * Reads 0 until setBaseCount is called.
	 */
	private int baseCount;

	public int getBaseCount() {
		return baseCount;
	}

	public void setBaseCount(int baseCount) {
		this.baseCount = baseCount;
	}

	public String getBaseID() {
		return BaseID;
	}

	public void setBaseID(String baseID) {
		BaseID = baseID;
	}

	public String getBaseName() {
		return BaseName;
	}

	public void setBaseName(String baseName) {
		BaseName = baseName;
	}

}
