/*
 * Plain holder pairing a goods class ID with its name, both null until set.
 */
package utils;

public class GdsClass {//商品类别
	private String ClassID,ClassName;

	public String getClassID() {
		return ClassID;
	}

	public void setClassID(String classID) {
		ClassID = classID;
	}

	public String getClassName() {
		return ClassName;
	}

	public void setClassName(String className) {
		ClassName = className;
	}
}
