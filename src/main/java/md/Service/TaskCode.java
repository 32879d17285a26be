/*
 * Integer codes that callers put in the "TaskCode" extra; ServiceForUI.onStart switches on them to
 * choose a broadcast or the picture upload.
 */
package md.Service;

public class TaskCode
{
	public static final int NoticeUnReadCount = 2;
	public static final int ShoppingCartAdapterChange = 3;
	public static final int StockCartGoodsChange = 4;
	public static final int StockCartUpdateGoodsChange = 5;
	public static final int StockCartShopUpdateGoodsChange = 6;
	public static final int ReceiptBillItemChange = 7;
	public static final int SendSignPicture = 8;
	
	public static final int CommodityToShoppingCart = 0;
	public static final int ShoppingCartGoodsChange = 1;	//购物车内的商品信息变化
}
