/*
 * Discount-card variant of WeChatCardBaseFragment. Tapping the discount row opens
 * CardMsgDetailActivity, and the returned text is shown in tv_discount_value.
 * isValideCardSpecifiedParams requires that text to be non-empty, and addCardSpecifiedParams
 * converts it to a double and stores it as the card content's discount.
 */
package md.Application.WeChatCard.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import md.Application.R;
import md.Application.WeChatCard.Activity.CardMsgDetailActivity;
import md.Application.WeChatCard.Entity.WeChatCardContent;
import md.Application.WeChatCard.Entity.WeChatCardItem;

import utils.EntityDataUtil;
import utils.Toastor;

/**
 * 微信折扣类
 */

public class WeChatDiscountCardFragment extends WeChatCardBaseFragment implements View.OnClickListener {

	private RelativeLayout layout_discount;//折扣费用
	/**
	 * Holds the discount exactly as returned by the detail screen; it is converted only in
	 * addCardSpecifiedParams.
	 */
	private TextView tv_discount_value ;
	
	
	public WeChatDiscountCardFragment() {
		super();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_wechat_discount_card;
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		initView();
	}

	@Override
	protected void initView() {
		layout_discount = (RelativeLayout)contentView.findViewById(R.id.layout_discount);
		tv_discount_value = (TextView)contentView.findViewById(R.id.tv_discount_value);
		
		layout_discount.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_discount:
				setIntent(CardMsgDetailActivity.DISCOUNT, CardMsgDetailActivity.DISCOUNTLENGTH);
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only OK results for DISCOUNT change the label. A null or empty value clears it, and
		// super receives every result.
		if(resultCode == Activity.RESULT_OK){
			switch (requestCode) {
				case CardMsgDetailActivity.DISCOUNT:
					Bundle bundle = data.getExtras();
					String strDiscountValue = bundle.getString("ResultMsg");
					if(strDiscountValue != null && ! "".equals(strDiscountValue)) {
						tv_discount_value.setText(strDiscountValue);
					} else {
						tv_discount_value.setText("");
					}
					break;
				default:;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void setIntent(int requestCode, int msgLength) {
		Intent intent = new Intent(getActivity(), CardMsgDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("Type", requestCode);
		bundle.putInt("MsgLength", msgLength);
		intent.putExtras(bundle);
		// The request code is also sent as the Type extra, so the result comes back under
		// DISCOUNT.
		startActivityForResult(intent, requestCode);
	}

	@Override
	public WeChatCardItem addCardSpecifiedParams(WeChatCardItem itemObj) {
		try {
			WeChatCardContent cardContent = itemObj.getCard_content();
			if(cardContent == null) {
				cardContent = new WeChatCardContent();
			}
			// Card content is created if the item has none. Any exception during conversion makes
			// the method return null instead of the item, so callers must check for it.
			cardContent.setCard_discount(EntityDataUtil.changeStrToDouble(tv_discount_value.getText().toString()));
			itemObj.setCard_content(cardContent);
		} catch (Exception e) {
			e.printStackTrace();
			itemObj = null;
		}
		return itemObj;
	}

	@Override
	public boolean isValideCardSpecifiedParams() {
		boolean isValid = false;
		try {
			// Only emptiness is checked here; whether the text is a valid number is first tested
			// in addCardSpecifiedParams.
			if(TextUtils.isEmpty(tv_discount_value.getText().toString())) {
				Toastor.showShort(getActivity(), "请填写卡券标折扣额度");
			} else {
				isValid = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isValid;
	}

}
