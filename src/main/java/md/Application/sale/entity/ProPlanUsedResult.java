/*
 * String-only bean with a getter and setter per field for summed quantity, amount and reference
 * amount, VIP-discount and WeChat-card flags with their values, and a sheet discount. No parsing,
 * defaulting or validation happens here. Flags such as IsUseVipDiscount hold whatever text the
 * producer wrote, and every unset field stays null. Callers must therefore parse numbers and
 * compare flags as text themselves.
 */
package md.Application.sale.entity;

public class ProPlanUsedResult {
	private String SumQua;
	private String SumAmo;
	private String SumRefAmo;
	private String IsUseVipDiscount;
	private String VipDiscount;
	private String IsUseWeChatCard;
	private String WeChatCardDiscount;
	private String WeChatCardReduceAmo;
	/**
	 * The field, getter and setter all use the spelling SheetDiscoun, so any mapping by property
	 * name sees exactly that name.
	 */
	private String SheetDiscoun;

	public ProPlanUsedResult() {
	}

	public String getSumQua() {
		return SumQua;
	}

	public void setSumQua(String sumQua) {
		SumQua = sumQua;
	}

	public String getSumAmo() {
		return SumAmo;
	}

	public void setSumAmo(String sumAmo) {
		SumAmo = sumAmo;
	}

	public String getSumRefAmo() {
		return SumRefAmo;
	}

	public void setSumRefAmo(String sumRefAmo) {
		SumRefAmo = sumRefAmo;
	}

	public String getIsUseVipDiscount() {
		return IsUseVipDiscount;
	}

	public void setIsUseVipDiscount(String isUseVipDiscount) {
		IsUseVipDiscount = isUseVipDiscount;
	}

	public String getVipDiscount() {
		return VipDiscount;
	}

	public void setVipDiscount(String vipDiscount) {
		VipDiscount = vipDiscount;
	}

	public String getIsUseWeChatCard() {
		return IsUseWeChatCard;
	}

	public void setIsUseWeChatCard(String isUseWeChatCard) {
		IsUseWeChatCard = isUseWeChatCard;
	}

	public String getWeChatCardDiscount() {
		return WeChatCardDiscount;
	}

	public void setWeChatCardDiscount(String weChatCardDiscount) {
		WeChatCardDiscount = weChatCardDiscount;
	}

	public String getWeChatCardReduceAmo() {
		return WeChatCardReduceAmo;
	}

	public void setWeChatCardReduceAmo(String weChatCardReduceAmo) {
		WeChatCardReduceAmo = weChatCardReduceAmo;
	}

	public String getSheetDiscoun() {
		return SheetDiscoun;
	}

	public void setSheetDiscoun(String sheetDiscoun) {
		SheetDiscoun = sheetDiscoun;
	}
}
