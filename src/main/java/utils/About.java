package utils;

/**
 * What the about page shows, one APPAbout_Select row; the fields take the row's columns by name.
 */
public class About {
	private String Title;
	private String AppName;
	private String Abstract;
	private String Address;
	private String Telephone;
	private String URL;
	private String Wechat;

	public String getTitle() {
		return Title;
	}

	public String getAppName() {
		return AppName;
	}

	public String getAbstract() {
		return Abstract;
	}

	public String getAddress() {
		return Address;
	}

	public String getTelephone() {
		return Telephone;
	}

	public String getURL() {
		return URL;
	}

	public String getWechat() {
		return Wechat;
	}
}
