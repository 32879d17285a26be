/*
 * Plain holder pairing a brand ID with its name, both Strings that stay null until set.
 */
package utils;

public class GdsBrand {
	private String BrandID,BrandName;

	public String getBrandID() {
		return BrandID;
	}

	public void setBrandID(String brandID) {
		BrandID = brandID;
	}

	public String getBrandName() {
		return BrandName;
	}

	public void setBrandName(String brandName) {
		BrandName = brandName;
	}
}
