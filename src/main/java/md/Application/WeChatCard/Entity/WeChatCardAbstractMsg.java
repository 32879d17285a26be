/*
 * Bean holding the list of cover image URLs; the list is stored and returned as given.
 */
package md.Application.WeChatCard.Entity;

import java.util.List;

/**
 * 卡券高级信息中的封面（abstract）
 */
public class WeChatCardAbstractMsg {

	private List<String> icon_url_list;

	public List<String> getIcon_url_list() {
		return icon_url_list;
	}
	public void setIcon_url_list(List<String> icon_url_list) {
		this.icon_url_list = icon_url_list;
	}
}
