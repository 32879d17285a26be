package utils;

import android.graphics.Bitmap;

/**
 * One line of an order as the order detail list shows it.
 */
public class Bill_Order {
	private Bitmap photo;
	private String id;
	private String name;
	private String description;
	private String price;
	private String count;

	public Bitmap getPhoto() {
		return photo;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getPrice() {
		return price;
	}

	public String getCount() {
		return count;
	}
}
