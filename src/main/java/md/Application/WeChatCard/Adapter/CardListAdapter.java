/*
 * Binds a list of NewCardItemMsg to card_list_item rows. getView loads the logo through
 * ImageLoader and fills in the title with its ID, the date range and the remaining count. It also
 * writes a promotion line whose text depends on the card type. Each row's share button carries its
 * item in its tag and uses this adapter as the click listener. onClick then builds ShareData,
 * including a URL made from Enterprise data, and passes it to ShareImpl.ShareToWechat.
 */
package md.Application.WeChatCard.Adapter;

import NetInterface.ImageLoader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ellalin.share.bean.ShareData;
import com.ellalin.share.dao.Share;
import com.ellalin.share.dao.impl.ShareImpl;

import java.util.ArrayList;
import java.util.List;

import md.Application.R;
import md.Application.TalentBank.view.RoundImageView;
import md.Application.WeChatCard.Entity.NewCardItemMsg;
import md.Application.WeChatCard.util.DateUtil;

import utils.Enterprise;

@SuppressLint("DefaultLocale")
public class CardListAdapter extends BaseAdapter implements View.OnClickListener {

	private List<NewCardItemMsg> cardList;
	private LayoutInflater mInflater;
	private Activity activity;
	public ImageLoader imageLoader ;
	
	public CardListAdapter(List<NewCardItemMsg> cardList, Activity activity) {
		this.cardList = cardList;
		this.activity = activity;
		// The application context is used, so the loader does not hold a reference to the activity
		// itself.
		this.imageLoader = new ImageLoader(activity.getApplicationContext());
		this.mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * A null list is created lazily. The adapter is not notified here, so the caller must call
	 * notifyDataSetChanged for the row to appear.
	 */
	public void addNewCardItem(NewCardItemMsg item) {
		if (cardList == null) {
			cardList = new ArrayList<NewCardItemMsg>();
		}
		cardList.add(item);
	}

	@Override
	public int getCount() {
		// A null or empty list both count as zero rows.
		if (cardList != null && cardList.size()>0) {
			return cardList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null only for a null or empty list. A position out of range still throws from
		// list.get.
		if (cardList != null && cardList.size()>0) {
			return cardList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted before a row.
		return position;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled row keeps its ViewHolder in the tag, which skips the findViewById lookups.
		if (convertView == null){
			holder = new ViewHolder();
			// With a null parent, the layout params on the root of card_list_item are not applied.
			convertView = mInflater.inflate(R.layout.card_list_item, null);
			holder.round_img_logo = (RoundImageView)convertView.findViewById(R.id.round_img_logo);
			holder.round_img_logo.setType(1);
			holder.tv_card_title = (TextView)convertView.findViewById(R.id.tv_card_title);
			holder.tv_date = (TextView)convertView.findViewById(R.id.tv_date);
			holder.tv_promote_msg = (TextView)convertView.findViewById(R.id.tv_reduce_discount);
			holder.btn_share = (Button)convertView.findViewById(R.id.btn_share);
			holder.tv_balance = (TextView)convertView.findViewById(R.id.tv_balance);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		NewCardItemMsg item = (NewCardItemMsg)this.getItem(position);
		// When item is null, a recycled row keeps whatever the previous item left in it.
		if (item != null) {
			String cardLogoUrl = item.getCardLogoUrl();
			imageLoader.DisplayImage(cardLogoUrl, activity, holder.round_img_logo);
			// For example, title "Coupon" with ID "12" gives "Coupon(ID: 12)".
			String cardTitle = item.getCardTitle() + "(ID: "+item.getID()+")";
			holder.tv_card_title.setText(cardTitle);
			// The int stamps go to DateUtil as strings and come back as dates only, joined by "至".
			String sStartTime = DateUtil.timeStamp2Date(String.valueOf(item.getCardStartTime()), "yyyy-MM-dd");
			String sEndTime = DateUtil.timeStamp2Date(String.valueOf(item.getCardEndTime()), "yyyy-MM-dd");
			holder.tv_date.setText(sStartTime + "至" + sEndTime);
			holder.tv_balance.setText(item.getCardBalanceNum()+"张");
			String cardType = item.getCardType();
			if ("CASH".equals(cardType)) {
				// 金额以分为单位，换算成元
				double dLeastMoney = item.getCardLeastCost()/100d;
				double dReduceMoney = item.getCardReduceCost()/100d ;
				if (dLeastMoney >0d) {
					// With least cost 10000 and reduce cost 2000, double concatenation gives
					// "满100.0元减20.0元".
					holder.tv_promote_msg.setText("满"+dLeastMoney+"元减"+dReduceMoney+"元");
				}
				else {
					// A least cost of 0 or below counts as no threshold; reduce cost 2000 gives
					// "20.0元无门槛代金券".
					holder.tv_promote_msg.setText(dReduceMoney+"元无门槛代金券");
				}
			}
			else if ("DISCOUNT".equals(cardType)) {
				double cardDiscount =  item.getCardDiscount();
				// The double is printed as-is, so 8.5 shows as "8.5 折".
				holder.tv_promote_msg.setText(cardDiscount+" 折");
			}
			else if("GENERAL_COUPON".equals(cardType)) {
				String cardSecondTitle = item.getCardSecondTitle();
				holder.tv_promote_msg.setText(cardSecondTitle);
			}
			else {
				// This is cleared explicitly so a recycled row does not keep the previous card's
				// promotion text.
				holder.tv_promote_msg.setText("");
			}
			// The item travels in the button tag because the single shared listener otherwise
			// cannot tell which row was tapped.
			holder.btn_share.setTag(item);
			holder.btn_share.setOnClickListener(this);
		}
		return convertView;
	}	
	
	
	/*
	 * 对卡券进行 分享操作
	 */
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_share) {
			NewCardItemMsg cardItem = (NewCardItemMsg) view.getTag();
			Share mShare = new ShareImpl();
			try {
				// Any failure in Enterprise lookup, data building or sharing is printed and
				// otherwise ignored.
				String WeChatAppID = Enterprise.getEnterprise().getWeChatAppID();
				ShareData shareData = this.initShareData(cardItem);
				mShare.ShareToWechat(activity, shareData,WeChatAppID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * The summary comes from the card's detail text and the title from the card title.
	 */
	private ShareData initShareData(NewCardItemMsg cardItem) {
		String targetUrl = this.getShareUrl(cardItem);
		ShareData shareData = new ShareData();
		shareData.setContentSummary(cardItem.getCardDetailMsg());
		shareData.setTitle(cardItem.getCardTitle());
		shareData.setTargetUrl(targetUrl);
		return shareData;
	}

	private String getShareUrl(NewCardItemMsg cardItem) {
		String targetUrl = "" ;
		try {
			Enterprise enterpriseInfoCache = Enterprise.getEnterprise();
			// The URL is the enterprise share URL, then "?EnpCode=", the enterprise ID, "::" and
			// the card's cardID (not its ID). On an exception the method returns "", and the share
			// still goes ahead.
			targetUrl = enterpriseInfoCache.getShareUrl()+"?EnpCode="+enterpriseInfoCache.getEnterpriseID()+"::"+cardItem.getCardID();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return targetUrl ;
	}
	
	
	/**
	 * Caches one row's child views so that rebinding does no lookups.
	 */
	class ViewHolder {
		public RoundImageView round_img_logo ;
		public TextView tv_card_title ;
		public TextView tv_date ;
		public TextView tv_promote_msg ;
		public TextView tv_balance ;
		public Button btn_share ;
	}

}
