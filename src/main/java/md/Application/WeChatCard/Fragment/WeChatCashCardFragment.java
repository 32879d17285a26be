/*
 * Cash-coupon variant of WeChatCardBaseFragment. Tapping either row opens CardMsgDetailActivity to
 * enter the reduction or the minimum amount, and onActivityResult writes the returned text into
 * the matching label. isValideCardSpecifiedParams checks that both labels are filled.
 * addCardSpecifiedParams scales both amounts by 100 into the card content.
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
 * 微信代金卡类
 */

public class WeChatCashCardFragment extends WeChatCardBaseFragment implements View.OnClickListener {

    private RelativeLayout layout_reduce_cost;//优惠金额
    /**
     * Holds the amount as entered; it is scaled by 100 only in addCardSpecifiedParams.
     */
    private TextView tv_reduce_value;

    private RelativeLayout layout_least_cost;//起用金额
    /**
     * Holds the minimum amount as entered, unscaled, like tv_reduce_value.
     */
    private TextView tv_least_cost_value;


    public WeChatCashCardFragment() {
        super();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wechat_cash_card;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_reduce_cost://减免金额
                // The request code is also sent as the Type extra, along with a maximum length,
                // and the result comes back under the same code.
                setIntent(CardMsgDetailActivity.REDUCECOST, CardMsgDetailActivity.REDUCECOSTLENGTH);
                break;
            case R.id.layout_least_cost://起用金额
                setIntent(CardMsgDetailActivity.LEASTCOST, CardMsgDetailActivity.LeastCOSTLENGTH);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results, such as leaving the detail screen with back, keep the shown values.
        // super still receives every result.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CardMsgDetailActivity.REDUCECOST:
                    Bundle bundle_reduce_cost = data.getExtras();
                    String reduce_cost = bundle_reduce_cost.getString("ResultMsg");
                    // A null or empty result clears the label, which then fails validation.
                    if (reduce_cost != null && !"".equals(reduce_cost)) {
                        tv_reduce_value.setText(reduce_cost);
                    } else {
                        tv_reduce_value.setText("");
                    }
                    break;
                case CardMsgDetailActivity.LEASTCOST:
                    Bundle bundle_least_cost = data.getExtras();
                    String least_cost = bundle_least_cost.getString("ResultMsg");
                    if (least_cost != null && !"".equals(least_cost)) {
                        // Same handling as the reduction amount: non-empty text is shown and
                        // anything else clears the label.
                        tv_least_cost_value.setText(least_cost);
                    } else {
                        tv_least_cost_value.setText("");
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
        // requestCode doubles as the Type extra, so the detail screen and onActivityResult both
        // key off the same constant.
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initView() {
        layout_reduce_cost = (RelativeLayout)contentView.findViewById(R.id.layout_reduce_cost);
        tv_reduce_value = (TextView)contentView.findViewById(R.id.tv_reduce_value);

        layout_least_cost = (RelativeLayout)contentView.findViewById(R.id.layout_least_cost);
        tv_least_cost_value = (TextView)contentView.findViewById(R.id.tv_least_cost_value);

        layout_reduce_cost.setOnClickListener(this);
        layout_least_cost.setOnClickListener(this);
    }


    @Override
    public boolean isValideCardSpecifiedParams() {
        boolean isValid = false;
        try {
            isValid = true;
            //1.是否填写代金券减免额度
            if (TextUtils.isEmpty(tv_reduce_value.getText().toString())) {
                isValid = false;
                Toastor.showShort(getActivity(), "请填写代金券减免额度");
            }
            if (isValid) {
                //2.是否填写代金券起用额度
                if (TextUtils.isEmpty(tv_least_cost_value.getText().toString())) {
                    isValid = false;
                    Toastor.showShort(getActivity(), "请填写代金券起用额度");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            isValid = false;
        }

        return isValid;
    }

    @Override
    public WeChatCardItem addCardSpecifiedParams(WeChatCardItem itemObj) {
        // Creates card content if the item has none. A parse error returns null instead of the
        // item, so callers must check for it. Reduce cost accepts decimals and is scaled before
        // the integer conversion. Least cost is scaled the same way before conversion, so
        // "30" becomes 3000.
        try {
            WeChatCardContent cardContent = itemObj.getCard_content();
            if (cardContent == null) {
                cardContent = new WeChatCardContent();
            }
            //金额乘以100换算为分
            cardContent.setReduce_cost(EntityDataUtil.changeStrToInt(String.valueOf((Float.parseFloat(tv_reduce_value.getText().toString()) * 100))));
            cardContent.setLeast_cost(EntityDataUtil.changeStrToInt(String.valueOf((Float.parseFloat(tv_least_cost_value.getText().toString()) * 100))));
            itemObj.setCard_content(cardContent);
        } catch (Exception e) {
            e.printStackTrace();
            itemObj = null;
        }
        return itemObj;
    }

}
