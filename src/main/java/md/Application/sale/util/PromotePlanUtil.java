/*
 * Answers yes/no questions about a PromotePlanEntity by checking its used flag, and by comparing
 * its ProType with the SaleConstanst.PromotePlanType codes and its Pr_IsAll with "1". Every check
 * returns false for a null plan instead of throwing. The combined checks build on the simple ones:
 * a cash-reduce or discount check counts only when the plan is also used. Used discount plans
 * split into store-wide or partial by Pr_IsAll. A shared instance is created on the first
 * getInstance call.
 */
package md.Application.sale.util;

import md.Application.Entity.PromotePlanEntity;

/**
 * 促销方案工具类
 */
public class PromotePlanUtil {

	public static PromotePlanUtil mInstance;

	public static PromotePlanUtil getInstance() {
		if (mInstance == null)
			mInstance = new PromotePlanUtil();
		return mInstance;
	}

	/***
	 * 优惠方案是否可用
	 * 
	 * @param promotePlanEntity
	 * @return
	 */
	public boolean isUsedPromotePlan(PromotePlanEntity promotePlanEntity) {
		return promotePlanEntity != null && promotePlanEntity.isUsed();
	}

	/***
	 * 减现优惠是否可用
	 * 
	 * @param promotePlanEntity
	 * @return
	 */
	public boolean isUsedCashReducePromotePlan(
			PromotePlanEntity promotePlanEntity) {
		return isUsedPromotePlan(promotePlanEntity)
				&& isCashReducePromote(promotePlanEntity);
	}

	/**
	 * 是否是满减促销方案
	 * 
	 * @param promotePlanEntity
	 * @return
	 */
	public boolean isCashReducePromote(PromotePlanEntity promotePlanEntity) {
		String promotePlanType = promotePlanEntity == null ? null
				: promotePlanEntity.getProType();
		// Calling equals on the constant keeps a null ProType from throwing; it simply gives
		// false.
		return promotePlanEntity != null
				&& SaleConstanst.PromotePlanType.REDUCE_CASH
						.equals(promotePlanType);
	}

	/**
	 * 是否是全场折扣
	 * 
	 * @param promotePlanEntity
	 * @return
	 */
	public boolean isAllPromotion(PromotePlanEntity promotePlanEntity) {
		return promotePlanEntity != null
				&& "1".equals(promotePlanEntity.getPr_IsAll());
	}

	/***
	 * 是否有折扣方案
	 * 
	 * @param promotePlanEntity
	 * @return
	 */
	public boolean isDiscountPromote(PromotePlanEntity promotePlanEntity) {
		return promotePlanEntity != null
				&& SaleConstanst.PromotePlanType.DISCOUNT.equals(promotePlanEntity.getProType());
	}

	/***
	 * 是否局部折扣优惠
	 * 
	 * @param promotePlanEntity
	 * @return
	 */
	public boolean isApartDiscountPromotion(
			PromotePlanEntity promotePlanEntity) {
		boolean isDiscountPromote = isDiscountPromote(promotePlanEntity);
		// Partial and store-wide results are mutually exclusive. For a used discount plan,
		// Pr_IsAll "1" gives store-wide, and any other value, including null, gives partial.
		return isUsedPromotePlan(promotePlanEntity) && isDiscountPromote
				&& !isAllPromotion(promotePlanEntity);
	}

	/**
	 * 是否是全场折扣优惠
	 * 
	 * @param promotePlanEntity
	 * @return
	 */
	public boolean isAllDiscountPromotion(PromotePlanEntity promotePlanEntity) {
		boolean isDiscountPromote = isDiscountPromote(promotePlanEntity);
		return isUsedPromotePlan(promotePlanEntity) && isDiscountPromote
				&& isAllPromotion(promotePlanEntity);
	}
}
