/*
 * A mutable holder for one goods row. It keeps the image as a decoded Bitmap and every other value
 * as unparsed text, each behind a plain getter and setter.
 */
package utils;

import android.graphics.Bitmap;

/**
 * One goods row of the stock list.
 */
public class Stock_Goods {
	/**
	 * Holds the decoded pixels themselves, so each row keeps its image in memory for as long as
	 * the object lives.
	 */
	private Bitmap image;
	private String id;
	private String title;
	private String description;
	/**
	 * Price, count and saleroom stay as text and may be null until set. Any arithmetic needs
	 * parsing first.
	 */
	private String price;
	private String count;
	private String saleroom;

	public Bitmap getImage() {
		return image;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getSaleroom() {
		return saleroom;
	}

	public void setSaleroom(String saleroom) {
		this.saleroom = saleroom;
	}
}
