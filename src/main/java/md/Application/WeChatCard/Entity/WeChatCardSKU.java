/*
 * Carries a card's stock count as a plain int quantity, which is 0 until it is set.
 */
package md.Application.WeChatCard.Entity;

/**
 * 卡券库存
 */
public class WeChatCardSKU {

	private int quantity;

	public int getQuantity() {
		return quantity;
	}
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
}
