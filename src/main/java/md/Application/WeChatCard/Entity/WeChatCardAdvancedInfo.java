/*
 * Gson-mapped advanced card info, holding only the card's abstract block.
 */
package md.Application.WeChatCard.Entity;

import com.google.gson.annotations.SerializedName;

/*
 * 卡券的 高级信息 
 */
public class WeChatCardAdvancedInfo {

	/**
	 * "abstract" is a Java keyword, so Gson reads either "abstract" or "abstractMsg" into this
	 * field and writes "abstractMsg".
	 */
	@SerializedName(value ="abstractMsg",alternate = "abstract" )
	private WeChatCardAbstractMsg abstractMsg;
	
	public WeChatCardAbstractMsg getAbstractMsg() {
		return abstractMsg;
	}
	public void setAbstractMsg(WeChatCardAbstractMsg abstractMsg) {
		this.abstractMsg = abstractMsg;
	}
	
}
