/*
 * Shows one WeChat page material (icon, id, title, description and comment) in a full-screen popup
 * and offers edit and delete actions on it. The constructor inflates the layout and calls
 * initView, which wires the clicks and fills the fields through initData; reFreshData swaps in a
 * new entity and bitmap and refills the same views. Edit closes the popup and, when
 * SystemValueUtil allows it, replaces the activity's container with an AddPageFragment that
 * carries the page. Delete asks for confirmation, then runs the delete call on a worker thread
 * that reports back through the handler, which tells the registered listener whether it worked.
 * The popup reads and writes the activity's frame_bg, loadingBar, tv_load_tip and addPageFragment
 * fields.
 */
package md.Application.iBeacon.pop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import md.Application.R;
import md.Application.TalentBank.view.RoundImageView;
import md.Application.WeChatCard.WeChatCard.WeiXinEquipment;
import md.Application.WeChatCard.util.CardJsonUtil;
import md.Application.iBeacon.application.WeChatEquipmentsActivity;
import md.Application.iBeacon.entity.WeChatPageEntity;
import md.Application.iBeacon.fragment.AddPageFragment;
import md.Application.iBeacon.util.ErrorCode;
import md.Dialog.MDDialog;

import utils.SystemValueUtil;

/**
 * 微信页面素材的修改、删除
 */
@SuppressLint("ClickableViewAccessibility")
public class PagesHandlerSelectPop extends PopupWindow implements View.OnClickListener{
	
	private WeChatEquipmentsActivity activity=null;
	private View mView;
	
	private WeChatPageEntity Page;
	private Bitmap selectLogoBitmap;
	
	private RoundImageView img_page_icon;
	private TextView tv_page_id;
	private TextView tv_page_title;
	private TextView tv_page_description;
	private TextView tv_page_comment;
	private LinearLayout linear_edit;
	private LinearLayout linear_delete;

	private MDDialog.Builder builder;
	private WeiXinEquipment equipmentManager=null;
	/**
	 * Sent as the "From" bundle argument when the edit fragment is opened, beside the page under
	 * "PageItem".
	 */
	private final String FROM="UpdatePage";

	@SuppressLint("InflateParams")
	public PagesHandlerSelectPop(WeChatEquipmentsActivity activity,WeChatPageEntity Page,Bitmap selectLogoBitmap) {
		super();
		this.activity=activity;
		this.Page=Page;
		this.selectLogoBitmap=selectLogoBitmap;
		LayoutInflater mLayoutInflater=(LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = mLayoutInflater.inflate(R.layout.page_handler_pop, null);
		this.setContentView(mView);
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		try {
			this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Focus lets the popup take key events, such as back, while it is showing.
		this.setFocusable(true);

		this.setAnimationStyle(R.style.popwin_anim_style);
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		this.setBackgroundDrawable(dw);
		this.setInputMethodMode(INPUT_METHOD_NEEDED);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		initView();
	}
	
	/**
	 * 刷新数据
	 */
	public void reFreshData(WeChatPageEntity Page,Bitmap selectLogoBitmap){
		this.Page=Page;
		this.selectLogoBitmap=selectLogoBitmap;
		
		initData();
	}
	
	private void initView(){
		img_page_icon=(RoundImageView) mView.findViewById(R.id.img_page_icon);
		img_page_icon.setType(1);
		
		tv_page_id=(TextView) mView.findViewById(R.id.tv_page_id);
		tv_page_title=(TextView) mView.findViewById(R.id.tv_page_title);
		tv_page_description=(TextView) mView.findViewById(R.id.tv_page_description);
		tv_page_comment=(TextView) mView.findViewById(R.id.tv_page_comment);
		
		linear_edit=(LinearLayout) mView.findViewById(R.id.linear_edit);
		linear_edit.setOnClickListener(this);
		
		linear_delete=(LinearLayout) mView.findViewById(R.id.linear_delete);
		linear_delete.setOnClickListener(this);
		
		// Touches on the backdrop that no child consumes close the popup and hide the activity's
		// dim frame; returning true consumes the event.
		mView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				dismissPop();
				
				return true;
			}
		});
		
		initData();
	}
	
	/**
	 * Reads the current Page and bitmap fields, so Page must be non-null here or the first getter
	 * throws.
	 */
	private void initData(){
		img_page_icon.setImageBitmap(selectLogoBitmap);
		
		String page_id=Page.getPage_id();
		tv_page_id.setText(page_id);
		
		String title=Page.getTitle();
		tv_page_title.setText(title);
		
		String description=Page.getDescription();
		tv_page_description.setText(description);
		
		String comment=Page.getComment();
		tv_page_comment.setText(comment);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.linear_edit:
			try {
				// The popup is closed before the permission check, so on denial only the toast is
				// left on screen.
				dismissPop();
				
				if(SystemValueUtil.isEditActiviesAllow(activity)){
					FragmentManager fmanager = activity.getSupportFragmentManager();
					FragmentTransaction transaction = fmanager.beginTransaction();
					
					// The new fragment is stored on the activity, where other code can look it up
					// by its field or by the tag "TAG_FRAG_ADD_PAGE".
					activity.addPageFragment=new AddPageFragment();
					Bundle bundle=new Bundle();
					bundle.putString("From", FROM);
					bundle.putSerializable("PageItem", Page);
					activity.addPageFragment.setArguments(bundle);
					transaction.replace(R.id.layout_beacons, activity.addPageFragment, "TAG_FRAG_ADD_PAGE");
					
					// Adding to the back stack lets back restore what layout_beacons held before
					// the edit screen.
					transaction.addToBackStack(null);
					transaction.commit();
				}else{
					Toast.makeText(activity, "您没有修改活动信息的权限", Toast.LENGTH_SHORT).show();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			break;
		case R.id.linear_delete:
			try {
				// Unlike edit, the popup stays open behind the confirmation dialog and is closed
				// only on denial or on confirm.
				if(SystemValueUtil.isEditActiviesAllow(activity)){
					showDialog();
				}else{
					dismissPop();
					Toast.makeText(activity, "您没有删除活动的权限", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			break;
		default:
			break;
		}
		
	}

	/**
	 * 删除活动素材
	 */
	private void deletePage(){
		// The loading bar is shown here on the UI thread, and the handler hides it again in each
		// outcome.
		activity.loadingBar.setVisibility(View.VISIBLE);
		activity.tv_load_tip.setText("活动素材删除中...");
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// The manager is created lazily on the worker thread and reused by later
					// deletes from this popup.
					if(equipmentManager==null){
						equipmentManager=new WeiXinEquipment();
					}

					String json=CardJsonUtil.getDeleteJson(Page);
					
					// Result mapping: 0 sends message 0, ErrorCode.HAS_BIND sends 1 and any other
					// code sends 2; an exception also sends 2, so the handler always gets a reply.
					int errorcode=equipmentManager.deletePage(json);
					if(errorcode==0){//删除素材成功
						handler.sendEmptyMessage(0);
					}else if(errorcode==ErrorCode.HAS_BIND){//素材已绑定
						handler.sendEmptyMessage(1);
					}else{
						handler.sendEmptyMessage(2);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					
					handler.sendEmptyMessage(2);
				}
				
				
			}
		}).start();
	}
	
	/**
	 * Built with the no-argument constructor, this handler is tied to the looper of the thread
	 * that creates the popup, so the worker's messages are handled there and can touch views.
	 */
	Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 0://素材删除成功
				activity.loadingBar.setVisibility(View.GONE);
				
				if(pageListener!=null){
					pageListener.PageHandCallBack(true);
				}
				
				break;
			case 1://素材已绑定到设备
				activity.loadingBar.setVisibility(View.GONE);
				
				showMsgTip("活动素材已应用在设备中，请先解除应用关系再删除");
				
				if(pageListener!=null){
					pageListener.PageHandCallBack(false);
				}
				
				break;
			case 2://素材删除失败
				activity.loadingBar.setVisibility(View.GONE);
				
				showMsgTip("活动素材删除失败，请稍后重试");
				
				if(pageListener!=null){
					pageListener.PageHandCallBack(false);
				}
				
				break;
			default:
				break;
			}
			
		}
		
	};
	
	private void showMsgTip(String msg){
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}
	
	public interface PageHandCallBackListener{
		public void PageHandCallBack(boolean success);
	}
	
	/**
	 * May stay null; each handler branch checks it before calling.
	 */
	private PageHandCallBackListener pageListener;
	public void setPageHandleResultListener(PageHandCallBackListener pageListener){
		this.pageListener=pageListener;
	}
	
	/**
	 * 关闭弹窗
	 */
	private void dismissPop(){
		dismiss();
		activity.frame_bg.setVisibility(View.GONE);
	}
	
	private void showDialog() {
		try {
			// The builder is set up only on the first call and reused afterwards, and each call
			// creates a new dialog from it with the same buttons.
			if (builder == null) {
				builder = new MDDialog.Builder(activity);
				builder.setTitle("活动素材删除");
				builder.setContentMsg("是否确定删除该活动素材？");
				builder.setNegativeBtnClickListener("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

				builder.setPositiveBtnClickListener("删除",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								try {
									// Confirming closes the popup and starts the delete for
									// whatever Page holds at that moment.
									dismissPop();
									
									deletePage();
								} catch (Exception e) {
									e.printStackTrace();
								}

								dialog.dismiss();
							}
						});
				builder.create().show();
			} else {
				builder.create().show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
}
