package md.Application.sale.util;

/***
 * 下单相关常量定义
 */
public class SaleConstanst {

	// 优惠方案类型
	public interface PromotePlanType {
		/**
		 * Values of ProType on PromotePlanEntity, compared as strings.
		 */
		String DISCOUNT = "1";// 折扣
		String REDUCE_CASH = "2";// 满减
		String GIFT = "3";// 点赠
	}
}
