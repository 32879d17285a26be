/*
 * Declares two hooks every subclass must provide: adding its own card-specific parameters to a
 * WeChatCardItem and returning it, and checking those parameters.
 */
package md.Application.WeChatCard.Fragment;

import md.Application.WeChatCard.Entity.WeChatCardItem;
import md.FormActivity.BaseFragment;

public abstract class WeChatCardBaseFragment extends BaseFragment{
    
    public abstract WeChatCardItem addCardSpecifiedParams(WeChatCardItem weChatCardItem);
    
    public abstract boolean isValideCardSpecifiedParams();

}
