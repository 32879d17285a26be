/*
 * Holds the string keys for stock-cart data: the item list, the total count and the total price.
 */
package md.Service;

public interface ConstantInfo {
	
	public class StockCartConstant{
		public static final String ITEM_LIST = "ItemList";
		public static final String SUM_CONUT = "sumConut";
		public static final String SUM_PRICE = "sumPrice";
	}
}
