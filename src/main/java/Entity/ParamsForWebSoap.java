package Entity;

import java.io.Serializable;

/**
 * One name/value pair of a data-service request (key name, condition text, database), or of a
 * condition or sort order; showName is the text a screen shows for it.
 */
public class ParamsForWebSoap implements Serializable {
	private String name;
	private String value;
	private String showName;

	public ParamsForWebSoap() {
	}

	public ParamsForWebSoap(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getShowName() {
		return showName;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}
}
