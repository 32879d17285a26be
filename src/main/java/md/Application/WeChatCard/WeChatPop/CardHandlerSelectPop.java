/*
 * Shows a full-screen popup over the card list with one card's logo, title, offer text, validity
 * dates and stock, and turns taps on its rows into actions on that card: sharing, copying a share
 * link, opening edit, share-code or stock screens, deleting, or generating a page. The constructor
 * inflates the layout, initView binds the views and picks which rows show, and initData fills
 * them; reFreshData repeats the fill for another card. Deletion and page generation call the
 * network on background threads. They report back to the handler by message code, which hides the
 * list activity's loading bar and then notifies the delete listener or returns a page ID to the
 * caller.
 */
package md.Application.WeChatCard.WeChatPop;

import Entity.ParamsForWebSoap;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellalin.share.bean.ShareContentType;
import com.ellalin.share.bean.ShareData;
import com.ellalin.share.bean.ShareImageFormPathOrUrl;
import com.ellalin.share.dao.Share;
import com.ellalin.share.dao.impl.ShareImpl;
import com.galvotec.common.CamFactory;

import java.util.ArrayList;
import java.util.List;

import md.Application.R;
import md.Application.TalentBank.view.RoundImageView;
import md.Application.WeChatCard.Activity.CardListActivity;
import md.Application.WeChatCard.Activity.CardMsgDetailActivity;
import md.Application.WeChatCard.Activity.CardShareCodeActivity;
import md.Application.WeChatCard.Activity.WeChatCardEditActivity;
import md.Application.WeChatCard.Entity.NewCardItemMsg;
import md.Application.WeChatCard.WeChatCard.WeiXinCardMethod;
import md.Application.WeChatCard.WeChatCard.WeiXinEquipment;
import md.Application.WeChatCard.util.CardJsonUtil;
import md.Application.WeChatCard.util.DateUtil;
import md.Dialog.MDDialog;

import utils.Enterprise;
import utils.EnumForWebKey;
import utils.SystemValueUtil;
import utils.User;

@SuppressLint("NewApi")
public class CardHandlerSelectPop extends PopupWindow implements View.OnClickListener
{
	/**
	 * Limits used by needSubStr, counted in GBK bytes rather than characters, so one Chinese
	 * character uses two of them.
	 */
	private final int titleNum = 12; //标题字符数
	private final int subTitleNum = 14; //副标题字符数
	private final int remarkNum = 30; //备注字符数
	
	/**
	 * Action rows; each one that is bound in initView routes its click to onClick through its view
	 * id.
	 */
	private LinearLayout linear_share,linear_edit,linear_delete,linear_share_zone,linear_share_code,linear_copy_url,linear_page,linear_edit_inventory; //分享,编辑，删除,朋友圈分享,建立自己的卡券分享页，复制分享路径
	private LinearLayout linear_card_share,linear_card_handle,linear_card_edit; //卡券分享,卡券操作,修改卡券
	private RelativeLayout layout_select_dismiss;
	private RoundImageView round_img_logo; 
	
	private TextView tv_card_title,tv_reduce_discount,tv_date,tv_balance;
	private Bitmap selectLogoBitmap;
	private NewCardItemMsg selectCardItem;
	/**
	 * Backdrop owned by the list activity; every path that closes the popup also hides it.
	 */
	private FrameLayout frame_bg; //背景
	
	/**
	 * Created lazily on a worker thread and reused by both the icon upload and the page creation.
	 */
	private WeiXinEquipment EquipmentManager;
	/**
	 * Created on first use by initCardManager.
	 */
	private WeiXinCardMethod cardManager=null; 
	
	/**
	 * Both dialog builders are created on first use and then reused.
	 */
	private MDDialog.Builder deleteBuilder; //删除对话框
	private MDDialog.Builder addPageBuilder; //添加页面对话框
	
	//剪贴板
    private ClipboardManager myClipboard;
    private ClipData myClip;
    
    private CardListActivity activity;
    private CardDeleteResultCallBackListener delectListener;
	private View mView;   
	
	/**
	 * Sent as the Type extra and also used as the request code, so the list activity can recognise
	 * the stock editor's result.
	 */
	public static final int MODIFYSTOCK = 8;
	private final int MODIFYSTOCKLENGTH = 100;
	/**
	 * "AddPage" switches the popup to page-generation mode; any other value shows the normal card
	 * actions.
	 */
	private String From = "";
	
	/**
	 * Takes the card and its already loaded logo bitmap from the list activity; frame_bg is the
	 * backdrop to hide on close.
	 */
	@SuppressLint("InflateParams") public CardHandlerSelectPop(CardListActivity activity,NewCardItemMsg item,Bitmap bitmap,FrameLayout frame_bg,String From)
	{
		super();  
		this.activity = activity;
		this.selectCardItem = item;
		this.selectLogoBitmap = bitmap;
		this.frame_bg = frame_bg;
		// Must be set before initView, which reads it to choose which rows to show.
		this.From = From;
        //设置弹出窗体的View  
		mView = ((LayoutInflater)this.activity.getSystemService(this.activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.card_handler_select_pop, null);
        this.setContentView(mView);  
        //设置弹出窗体的宽  
        this.setWidth(LayoutParams.MATCH_PARENT);  
    
        try
		{
	        //设置弹出窗体的高  
	        this.setHeight(LayoutParams.MATCH_PARENT); 
		}catch (Exception e){
			e.printStackTrace();
		}
        
        //设置弹出窗体可获取焦点  
        this.setFocusable(true);  
        this.setAnimationStyle(R.style.popwin_anim_style); 
        //实例化一个透明的ColorDrawable  
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);      
        //设置弹出窗体的背景 
        this.setBackgroundDrawable(dw);  
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);     
        // initView must run first because initData writes into the views it looks up.
        initView();  
        initData();
	}
	
	/**
	 * Fills the header views from selectCardItem and selectLogoBitmap; reFreshData calls it again
	 * after swapping the card.
	 */
	private void initData() 
	{
		//处理显示数据
		round_img_logo.setImageBitmap(selectLogoBitmap); 
		
		//卡标题
		String cardTitle = selectCardItem.getCardTitle();
		tv_card_title.setText(cardTitle);
		
		//卡效期
		String CardStartTime = selectCardItem.getCardStartTime()+"";
		String CardEndTime =  selectCardItem.getCardEndTime()+"";
		CardStartTime = DateUtil.timeStamp2Date(CardStartTime, "yyyy-MM-dd");
		CardEndTime = DateUtil.timeStamp2Date(CardEndTime, "yyyy-MM-dd");
		// Each timestamp is turned into a string and formatted by DateUtil as yyyy-MM-dd, giving
		// for example "2020-01-01至2020-12-31".
		tv_date.setText(CardStartTime+"至"+CardEndTime);
		
		//卡库存
		tv_balance.setText("库存："+selectCardItem.getCardBalanceNum());
		
		//卡内信息
		String cardType = selectCardItem.getCardType();
		// Only the three listed card types set the offer text; for any other type
		// tv_reduce_discount keeps whatever text it had.
		if("CASH".equals(cardType))
		{
			//代金券
			double cardLeastCost = selectCardItem.getCardLeastCost()/100.0;
			double cardReduceCost = selectCardItem.getCardReduceCost()/100.0;
			if(cardLeastCost>0)
			{
				tv_reduce_discount.setText("满"+cardLeastCost+"元减"+cardReduceCost+"元");
			}else{
				tv_reduce_discount.setText(cardReduceCost+"元无门槛代金券");
			}
		}else if("DISCOUNT".equals(cardType))
		{
			//折扣券
			double cardDiscount = selectCardItem.getCardDiscount();
			tv_reduce_discount.setText(cardDiscount+" 折");
		}else if("GENERAL_COUPON".equals(cardType))
		{
			//自定义卡券
			String cardSecondTitle = selectCardItem.getCardSecondTitle();
			tv_reduce_discount.setText(cardSecondTitle);
		}
	}
	
	/**
	 * 刷新数据
	 * @param item
	 * @param bitmap
	 */
	public void reFreshData(NewCardItemMsg item,Bitmap bitmap)
	{
		this.selectCardItem = null;
		// Only the data is replaced; which rows are visible is left as initView set it.
		this.selectCardItem = item;
		this.selectLogoBitmap = bitmap;
		initData(); 
	}
	
	@SuppressLint("ClickableViewAccessibility") private void initView()
	{
		linear_card_handle = (LinearLayout) mView.findViewById(R.id.linear_card_handle);
		
		round_img_logo = (RoundImageView) mView.findViewById(R.id.round_img_logo);
		//设置卡券头像样式
		round_img_logo.setType(1);
		tv_card_title = (TextView) mView.findViewById(R.id.tv_card_title);
		tv_reduce_discount = (TextView) mView.findViewById(R.id.tv_reduce_discount);
		tv_date = (TextView) mView.findViewById(R.id.tv_date);		
		tv_balance = (TextView) mView.findViewById(R.id.tv_balance);

		linear_card_share = (LinearLayout) mView.findViewById(R.id.linear_card_share);
		linear_card_edit = (LinearLayout) mView.findViewById(R.id.linear_card_edit);
		
		linear_page = (LinearLayout) mView.findViewById(R.id.linear_page);
		
		// In page-generation mode only the page row is shown, and the whole card-action block is
		// hidden.
		if("AddPage".equals(From))
		{
			linear_page.setVisibility(View.VISIBLE);
			linear_page.setOnClickListener(this);
			
			linear_card_handle.setVisibility(View.GONE);
		}else
		{
			linear_page.setVisibility(View.GONE);
			
			linear_card_handle.setVisibility(View.VISIBLE);
		}
		
		linear_share = (LinearLayout) mView.findViewById(R.id.linear_share);
		linear_share.setOnClickListener(this);
		
		linear_edit = (LinearLayout) mView.findViewById(R.id.linear_edit);
		linear_edit.setOnClickListener(this);
		
		linear_delete = (LinearLayout) mView.findViewById(R.id.linear_delete);
		linear_delete.setOnClickListener(this);
		
		linear_edit_inventory = (LinearLayout) mView.findViewById(R.id.linear_edit_inventory);
		linear_edit_inventory.setOnClickListener(this);
		
		layout_select_dismiss = (RelativeLayout) mView.findViewById(R.id.layout_select_dismiss);
		layout_select_dismiss.setOnClickListener(this);
		
		linear_share_code = (LinearLayout) mView.findViewById(R.id.linear_share_code);
		linear_share_code.setOnClickListener(this);
		
		linear_share_zone = (LinearLayout) mView.findViewById(R.id.linear_share_zone);
		linear_share_zone.setOnClickListener(this);
		
		linear_copy_url = (LinearLayout) mView.findViewById(R.id.linear_copy_url);
		linear_copy_url.setOnClickListener(this);
		
		// A touch that no clickable child consumes reaches the root view and closes the popup;
		// returning true consumes it.
		mView.setOnTouchListener(new View.OnTouchListener() 
		{
			public boolean onTouch(View v, MotionEvent event)
			{  
				dismiss();  
				frame_bg.setVisibility(View.GONE);
                return true;  
			}  
        });
		
		// The share and edit blocks are shown or hidden by switches read through SystemValueUtil;
		// if reading them throws, the layout's default visibility stays.
		try
		{
			//判断是否启用卡卷展示
			//卡券展现
			if(SystemValueUtil.isShowAndShareCardAllow(activity))
			{
				linear_card_share.setVisibility(View.VISIBLE);
			}else
			{
				linear_card_share.setVisibility(View.GONE);
			}
			
			//判断是否启用卡卷修改
			if(SystemValueUtil.isEditCardMsgAllow(activity))
			{
				linear_card_edit.setVisibility(View.VISIBLE);
			}else{
				linear_card_edit.setVisibility(View.GONE);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	public void onClick(View v)
	{
		// Every branch except delete closes the popup and backdrop first; delete keeps the popup
		// open until the dialog is confirmed.
		switch(v.getId())
		{
		case R.id.layout_select_dismiss:
			dismiss(); 
			frame_bg.setVisibility(View.GONE);
			break;
		case R.id.linear_copy_url:
			dismiss();
			frame_bg.setVisibility(View.GONE);
			copy();
			break;
		case R.id.linear_edit:
			dismiss();
			frame_bg.setVisibility(View.GONE);
			Intent intent = new Intent(activity,WeChatCardEditActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("CardItem",selectCardItem);
			intent.putExtras(bundle);
			activity.startActivity(intent);
			break;
		case R.id.linear_page:
			dismiss();
			frame_bg.setVisibility(View.GONE);
			// When any text is over its byte limit, the dialog warns that it will be cut before
			// the page is generated.
			if(needSubStr())
			{
				showAddPageDialog(1);
			}else
			{
				showAddPageDialog(0);
			}
			break;
		// The logo is copied to a new bitmap before it is handed to the share data; if the logo is
		// null, the exception is caught and nothing is shared.
		case R.id.linear_share:
			try
			{
				dismiss();
				frame_bg.setVisibility(View.GONE);
				
				Share shareAPI = new ShareImpl();
				
				int w = selectLogoBitmap.getWidth();  
				int h = selectLogoBitmap.getHeight();  
				Bitmap bp = Bitmap.createBitmap(selectLogoBitmap, 0, 0, w, h, null, true);
				
				ShareData shareData = initShareData(selectCardItem,bp);
				
				shareAPI.ShareToWechat(activity,shareData,"YOUR_WECHAT_APP_ID"); 
			}catch (Exception e) 
			{
				e.printStackTrace();
			}
			break;
		case R.id.linear_delete:
			showDialog();
			break;
		case R.id.linear_share_code:
			dismiss();
			frame_bg.setVisibility(View.GONE);
			
			Intent intentShareCode = new Intent(activity,CardShareCodeActivity.class);
			Bundle shareCodeBundle = new Bundle();
			shareCodeBundle.putSerializable("Item",selectCardItem);
			intentShareCode.putExtras(shareCodeBundle);
			activity.startActivity(intentShareCode);
			break;
		case R.id.linear_share_zone:
			try
			{
				dismiss();
				frame_bg.setVisibility(View.GONE);
				
				Share shareAPI = new ShareImpl();
				
				int w = selectLogoBitmap.getWidth();  
				int h = selectLogoBitmap.getHeight();
				
				Bitmap bp = Bitmap.createBitmap(selectLogoBitmap, 0, 0, w, h, null, true);
				
				ShareData shareData = initShareData(selectCardItem,bp);
				
				// Same share data as the row above, sent to moments instead of a chat.
				shareAPI.ShareToWechatMoments(activity,shareData,"YOUR_WECHAT_APP_ID"); 
			}catch (Exception e) 
			{
				e.printStackTrace();
			}
			break;
		case R.id.linear_edit_inventory:
			dismiss();
			frame_bg.setVisibility(View.GONE);
			
			Intent intentEditStock = new Intent(activity,CardMsgDetailActivity.class);
			Bundle editStockBundle = new Bundle();
			editStockBundle.putInt("Type",MODIFYSTOCK);
			editStockBundle.putInt("MsgLength",MODIFYSTOCKLENGTH);
			// The editor gets the current stock as its starting value and 100 as its input length;
			// the result comes back to the list activity under request code MODIFYSTOCK.
			editStockBundle.putInt("balance",selectCardItem.getCardBalanceNum());
			intentEditStock.putExtras(editStockBundle);
			activity.startActivityForResult(intentEditStock,MODIFYSTOCK);
			break;
		}
	}
	
	/**
	 * 复制路径
	 */
	public void copy()
	{
		try
		{
			if (myClipboard == null)
			{
				myClipboard = (ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);
			}
			myClip = ClipData.newPlainText("text",getShareUrl(selectCardItem));
			myClipboard.setPrimaryClip(myClip);
			Toast.makeText(activity,"分享路径已复制到剪贴板",Toast.LENGTH_SHORT).show();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 显示生成页面对话框
	 */
	private void showAddPageDialog(int type)
	{
		try 
		{
			if(addPageBuilder==null)
			{
				addPageBuilder = new MDDialog.Builder(activity);
				addPageBuilder.setTitle("页面生成");
				if(type==0)
				{
					addPageBuilder.setContentMsg("是否确定生成页面？");
				}else if(type==1)
				{
					addPageBuilder.setContentMsg("卡券部分信息过长，将自动截断超长部分，是否继续生成页面？");
				}
				addPageBuilder.setNegativeBtnClickListener("取消", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						dialog.dismiss();//关闭对话框
						frame_bg.setVisibility(View.GONE);
					}
				});
				addPageBuilder.setPositiveBtnClickListener("确定",new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						try 
						{
							String strPath = "";
							// The logo is saved to a local file first because upLoadPageIcon
							// uploads it from a path.
							strPath = CamFactory.saveBmpToDir(selectLogoBitmap,"MDCardLogo");
							upLoadPageIcon(strPath);
							dismiss();
							frame_bg.setVisibility(View.GONE);
						} catch (Exception e) {
							e.printStackTrace();
						}
						dialog.dismiss();//关闭对话框
					}
				});
				addPageBuilder.create().show();
			}else
			{
				// Here the message is set for both types, since the listeners from the first build
				// are kept.
				addPageBuilder.setContentMsg(type==1 ? "卡券部分信息过长，将自动截断超长部分，是否继续生成页面？" : "是否确定生成页面？");
				addPageBuilder.create().show();
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 判断是否需要截断字符串
	 * @return
	 */
	private boolean needSubStr()
	{
		boolean bRet = false;
		try 
		{
			if(selectCardItem!=null)
			{
				byte[] titleBytes = selectCardItem.getCardTitle().getBytes("gbk");//标题
				if(titleBytes.length>titleNum)
				{
					bRet = true;
				}
				
				if(!bRet) //副标题
				{
					byte[] subTitleBytes = selectCardItem.getCardSecondTitle().getBytes("gbk");
					if(subTitleBytes.length>subTitleNum)
					{
						bRet = true;
					}
				}
				if(!bRet)
				{
					byte[] remarkBytes = selectCardItem.getCardDetailMsg().getBytes("gbk");
					if(remarkBytes.length>remarkNum)
					{
						bRet = true;
					}
				}
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		return bRet;
	}
	
	/**
	 * 上传LOGO
	 */
	private void upLoadPageIcon(final String strPath)
	{
		activity.loadingBar.setVisibility(View.VISIBLE);
		activity.tv_load_tip.setText("页面生成中...");
		new Thread(new Runnable() 
		{
			@Override
			public void run()
			{
				if(EquipmentManager==null)
				{
					EquipmentManager = new WeiXinEquipment();
				}
				
				try
				{
					iconUrl = EquipmentManager.uploadIcon(strPath);
					
					if((iconUrl!=null)&&(!"".equals(iconUrl)))
					{
						handler.sendEmptyMessage(2);
					}else{
						handler.sendEmptyMessage(3);
					}		
				} catch (Exception e)
				{
					handler.sendEmptyMessage(3);
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * 删除卡卷
	 */
	private void deleteCard()
	{
		activity.loadingBar.setVisibility(View.VISIBLE);
		activity.tv_load_tip.setText("卡券删除中...");
		new Thread(new Runnable() 
		{
			@Override
			public void run()
			{
				boolean bRet = false;
				try
				{
					String cardID = selectCardItem.getCardID();
					initCardManager();
					bRet = cardManager.DeleteCard(cardID);
					
					if(bRet)
					{
						// The boolean this returns is not checked; success here rests only on the
						// remote delete.
						deleteCardFromServer(cardID);
						handler.sendEmptyMessage(0);
					}else
					{
						handler.sendEmptyMessage(1);
					}
				} catch (Exception e)
				{
					if(!bRet)
					{
						handler.sendEmptyMessage(1);
					}else
					{
						handler.sendEmptyMessage(0);
					}
					e.printStackTrace();
				}
			}

			/**
			 * 删除服务器上卡卷信息
			 * @param id
			 * @return
			 * @throws Exception
			 */
			private boolean deleteCardFromServer(String id) throws Exception 
			{
				boolean bRet = false;
				try 
				{
					String webMethodName = EnumForWebKey.WebKeys.ECoupons_Delete_Add.toString(); 
					List<ParamsForWebSoap> EParams = initParams(id);
					
					String json = MakeConditions.setForSetData(EParams, null);
					String result_json = NetLayer.get_Service_ReturnStr(getWebDataMethods.addToSetDate(webMethodName, json,  Enterprise.getEnterprise().getEnterpriseID()), "setData"); 
					if("0".equals(result_json)) 
					{
						bRet = true; 
					}else 
					{
						bRet = false; 
					}
				} catch (Exception e) {
					throw new Exception(e.getMessage()); 
				}
				return bRet; 
			}
			
			/**
			 * 初始化参数
			 */
			private List<ParamsForWebSoap> initParams(String id)
			{
				List<ParamsForWebSoap> EParams = null;
				try 
				{
					EParams = new ArrayList<ParamsForWebSoap>();
					ParamsForWebSoap EParam_EID = new ParamsForWebSoap();
					EParam_EID.setName("EID");
					EParam_EID.setValue(id);
					EParams.add(EParam_EID);
				} catch (Exception e) 
				{
					e.printStackTrace();
				}
				return EParams;
			}
		}).start();
	}

	/**
	 * 初始化CardManager
	 */
	private void initCardManager()
	{
		if(cardManager==null)
		{
			cardManager = new WeiXinCardMethod();
		}
	}
	
	/**
	 * 构造分享数据
	 * @param item
	 * @param bitmap
	 * @return
	 */
	private ShareData initShareData(NewCardItemMsg item,Bitmap bitmap)
	{
		String shareUrl = getShareUrl(item);
		
		ShareData shareData = new ShareData();
		shareData.setShareContenType(ShareContentType.IMAGETEXT);
		shareData.setContentSummary(item.getCardDetailMsg()); 
		shareData.setTitle(item.getCardTitle()); 
		shareData.setTargetUrl(shareUrl);
		shareData.setImagePath("");
		shareData.setBitmap(bitmap);
		shareData.setShareImageResource(ShareImageFormPathOrUrl.NETWORKURL);
		return shareData;
	}
	
	/**
	 * 获取分享路径
	 * @param item
	 * @return
	 */
	private String getShareUrl(NewCardItemMsg item)
	{
		String Url = "";
		try 
		{
			Enterprise enterprise = Enterprise.getEnterprise();
			String defaultUrl = "http://service.example/HTML5_Dev/Application/WeChatCard/GetInfoPage/frmGetInfoPage.htm";
			String configUrl = SystemValueUtil.getShareUrl(activity);
			if(configUrl==null||"".equals(configUrl))
			{
				configUrl =  defaultUrl;
			}
			Url = configUrl+"?EnpCode=" + enterprise.getEnterpriseID()+"::"+item.getCardID()+"::u" + User.getUser(activity).getUserID() ;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return Url;
	}
	
	/**
	 * Built with the default constructor, so it runs on the looper of the thread that creates the
	 * popup. Codes: 0 or 1 mean delete succeeded or failed, 2 means the icon was uploaded, 3 or 5
	 * mean the page failed, and 4 carries the new page ID in obj.
	 */
	Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 0:
				activity.loadingBar.setVisibility(View.GONE);
				showMsgTip("卡券删除成功");
				
				if(delectListener!=null)
				{
					delectListener.DelectResultCallBack(true);
				}
				break;
			case 1:
				activity.loadingBar.setVisibility(View.GONE);
				showMsgTip("卡券删除失败");
				
				if(delectListener!=null)
				{
					delectListener.DelectResultCallBack(false);
				}
				break;
			case 2:
				// The loading bar stays visible, because addPage continues the same operation on
				// another thread.
				addPage();
				break;
			case 3:
				activity.loadingBar.setVisibility(View.GONE);
				showMsgTip("页面生成失败，请稍后重试");
				break;
			case 4:
				activity.loadingBar.setVisibility(View.GONE);
				String pageID = (String) msg.obj;
				
				// The new page ID goes back to the activity's caller under the "pageID" key, and
				// the list activity closes.
				Intent intent = new Intent(activity,activity.getIntent().getClass());
				intent.putExtra("pageID",pageID);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
				break;
			case 5:
				activity.loadingBar.setVisibility(View.GONE);
				showMsgTip("页面生成失败，请稍后重试");
				break;
			}
		}
	};
	
	/**
	 * 显示结果
	 * @param msg
	 */
	private void showMsgTip(String msg)
	{
		Toast.makeText(activity,msg,Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 初始化删除结果监听函数
	 * @param delectListener
	 */
	public void setDelectResultListener(CardDeleteResultCallBackListener delectListener)
	{
		this.delectListener = delectListener;
	}
	
	private String iconUrl;
	
	/**
	 * 页面生成函数
	 */
	private void addPage()
	{
		new Thread(new Runnable() 
		{
			@Override
			public void run()
			{
				try
				{
					if(EquipmentManager==null)
					{
						EquipmentManager = new WeiXinEquipment();
					}
					
					String url = getShareUrl(selectCardItem); 
					String json = CardJsonUtil.getAddPageJson(selectCardItem,iconUrl, url); 
					String pageID = EquipmentManager.addPage(json);
					
					if((pageID!=null)&&(!"".equals(pageID)))
			        {
			        	handler.obtainMessage(4,pageID).sendToTarget();
			        }else				        		
			        {
			        	handler.sendEmptyMessage(5);
			        }
				}catch(Exception e)
				{
					e.printStackTrace();
					handler.sendEmptyMessage(5);
				}
			}
		}).start();
	}
	
	/**
	 * 卡卷删除结果回调函数
	 *
	 */
	public interface CardDeleteResultCallBackListener
	{
		public void DelectResultCallBack(boolean result); 
	}
	
	/**
	 * The confirm button starts deleteCard before it closes the popup, so the worker thread still
	 * holds selectCardItem.
	 */
	private void showDialog()
	{
		try 
		{
			if(deleteBuilder==null)
			{
				deleteBuilder = new MDDialog.Builder(activity);
				deleteBuilder.setTitle("删除卡券");
				deleteBuilder.setContentMsg("是否确定删除该卡券？");
				deleteBuilder.setNegativeBtnClickListener("取消", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						dialog.dismiss();//关闭对话框
					}
				});
				deleteBuilder.setPositiveBtnClickListener("删除",new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						try 
						{
							deleteCard();
							dismiss(); 
							frame_bg.setVisibility(View.GONE);
						} catch (Exception e) {
							e.printStackTrace();
						}
						dialog.dismiss();//关闭对话框
					}
				});
				deleteBuilder.create().show();
			}else
			{
				deleteBuilder.create().show();
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
}
