/*
 * Describes one red-envelope line: count envelopes each worth price yuan, so the total is count ×
 * price (for example, 10 × 2.5 = 25.0). It also carries an editable flag.
 */
package md.Application.iBeacon.entity;

/**
 * 红包：个数 × 单个金额（元）
 */
public class AddTicketItem {

	private int count;
	private double price;
	private boolean editAble;

	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public boolean isEditAble() {
		return editAble;
	}
	public void setEditAble(boolean editAble) {
		this.editAble = editAble;
	}
}
