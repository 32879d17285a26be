/*
 * General-card variant of WeChatCardBaseFragment with one free-text offer description, which is
 * length-checked and then copied into the card content's default detail.
 */
package md.Application.WeChatCard.Fragment;

import android.os.Bundle;
import android.widget.EditText;

import md.Application.R;
import md.Application.WeChatCard.Entity.WeChatCardContent;
import md.Application.WeChatCard.Entity.WeChatCardItem;

import utils.Toastor;

/**
 * 普通通用卡类
 */

public class WeChatCommCardFragment extends WeChatCardBaseFragment {

    private EditText edit_promote_detail;//优惠说明

    public WeChatCommCardFragment() {
        super();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wechat_comm_card;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
    }

    @Override
    protected void initView() {
        edit_promote_detail = (EditText)contentView.findViewById(R.id.edit_promote_detail);
    }

    @Override
    public boolean isValideCardSpecifiedParams() {
        boolean isValid = false;
        try {
            // With GBK byte counts, 600 bytes means 300 Chinese characters or 600 letters. An
            // encoding exception is swallowed and leaves false without a toast.
            if (edit_promote_detail.getText().toString().getBytes("gbk").length > 600) {
                Toastor.showShort(getActivity(), "优惠说明不可超过300个汉字或600个字母");
            } else {
                isValid = true;
            }
        } catch (Exception e) {
        }
        return isValid;
    }

    @Override
    public WeChatCardItem addCardSpecifiedParams(WeChatCardItem itemObj) {
        WeChatCardContent cardContent = itemObj.getCard_content();
        if (cardContent == null) {
            cardContent = new WeChatCardContent();
        }
        // Copied exactly as typed. Empty text is accepted, since validation checks only the upper
        // bound.
        cardContent.setDefault_detail(edit_promote_detail.getText().toString());
        itemObj.setCard_content(cardContent);
        return itemObj;
    }

}
