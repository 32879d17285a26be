/*
 * Shows the web pages (activities) bound to one beacon device and lets the user delete them or go
 * on to add cards or red envelopes. onResume starts a worker thread that fetches the bound page
 * IDs and then the page details. The worker hands its result to the handler, which fills the list
 * on the handler's thread. Deleting rebinds the device to only the unchecked pages, then removes
 * the checked pages through the enterprise setData service, and reloads the list on success. The
 * check state lives on each WeChatPageEntity in the adapter's list, and every selection helper
 * reads it from there.
 */
package md.Application.iBeacon.fragment;

import Entity.ParamsForWebSoap;
import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import md.Application.R;
import md.Application.WeChatCard.WeChatCard.WeiXinEquipment;
import md.Application.WeChatCard.util.CardJsonUtil;
import md.Application.iBeacon.adapter.PagesAdapter;
import md.Application.iBeacon.application.RedEnvelopeActivity;
import md.Application.iBeacon.application.WeChatEquipmentsActivity;
import md.Application.iBeacon.entity.EquipmentEntity;
import md.Application.iBeacon.entity.NewPageMsgToParams;
import md.Application.iBeacon.entity.WeChatPageEntity;
import md.Application.iBeacon.util.DataExChangeUtil;
import md.Dialog.MDDialog;

import utils.Enterprise;
import utils.EnumForWebKey;
import utils.SystemValueUtil;

/**
 * 设备已经绑定页面 展示碎片
 */
public class BindedPagesFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	//上下文对象
	private WeChatEquipmentsActivity activity;
	//展示按钮对象
	private RelativeLayout layout_add_card,layout_envelope_add;
	//页面列表对象
	private ListView list_pages;
	//绑定对象值
	private EquipmentEntity bindDevice;
	//适配器对象
	private PagesAdapter pagesAdapter;
	//活动ID对象
	private ArrayList<String> pagesID;
	//微信设备对象
	private WeiXinEquipment wechatEquipment;
	/**
	 * Built once on the first delete request and reused, so its two button listeners are attached
	 * only once.
	 */
	private MDDialog.Builder builder;

	/**
	 * Inflates without a parent and wires both add buttons and the list to this fragment;
	 * permission styling waits for onActivityCreated because it needs the host activity.
	 */
	@SuppressLint("InflateParams") @Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// 加载页面视图
		View view = inflater.inflate(R.layout.bind_pages_fragment, null);
		// 获取并设置加入卡券按钮
		layout_add_card = (RelativeLayout) view.findViewById(R.id.layout_add_card);
		layout_add_card.setOnClickListener(this);
		//添加红包
		layout_envelope_add = (RelativeLayout) view.findViewById(R.id.layout_envelope_add);
		layout_envelope_add.setOnClickListener(this);
		// 获取并设置加入列表
		list_pages = (ListView) view.findViewById(R.id.list_pages);
		list_pages.setOnItemClickListener(this);
		return view;
	}

	/**
	 * Requires an arguments Bundle holding a serializable "device"; without one, getArguments() or
	 * the cast fails here.
	 */
	@SuppressLint("InflateParams") @Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		// 获取当前上下文
		activity = (WeChatEquipmentsActivity) getActivity();
		// 获取上个窗口传递过来的绑定设备
		bindDevice = (EquipmentEntity) this.getArguments().getSerializable("device");
		try {
		    // Greying is only visual, because onClick repeats the checks. The envelope button
		    // needs both permissions, while the card button needs only beacon editing.
		    if(!SystemValueUtil.isEditBeaconAllow(activity)){//权限不足时
		    	layout_add_card.setBackgroundResource(R.drawable.print_add_disable_btn);
		    }
		    if(!SystemValueUtil.isEditActiviesAllow(activity)||!SystemValueUtil.isEditBeaconAllow(activity)){//权限不足时
		    	layout_envelope_add.setBackgroundResource(R.drawable.print_add_disable_btn);
		    }
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * The activity's shared btn_bind is turned into this fragment's delete button on every resume,
	 * so coming back from AddActiveFragment also refetches the list.
	 */
	@Override
	public void onResume() {
		// 启用线程获取设备已经绑定页面
		getBindedPages();
		activity.btn_bind.setText("删除");
		activity.btn_bind.setVisibility(View.VISIBLE);
		activity.btn_bind.setOnClickListener(this);
		activity.tv_load_tip.setText("加载中...");
		activity.tv_title.setText("设备活动列表");
		activity.currentFragment = activity.bindedPagesFragment;
		super.onResume();
	}

	/**
	 * Hides the shared button so other fragments do not show a delete action wired to this one.
	 */
	@Override
	public void onStop() {
		activity.btn_bind.setVisibility(View.GONE);
		super.onStop();
	}

	/**
	 * 获得已经绑定页面
	 */
	private void getBindedPages() {
		// The loading bar stays visible until the handler receives message 0, 1, 2 or 4.
		activity.tv_load_tip.setText("加载中...");
		activity.loadingBar.setVisibility(View.VISIBLE);
		//开始查找过程
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// 设置请求参数
					String json = CardJsonUtil.getDevBindedPagesIDJson(bindDevice);
					// The equipment client is created lazily and shared with the delete thread.
					if(wechatEquipment==null){
						wechatEquipment = new WeiXinEquipment();
					}
					// Written on the worker thread and later passed to AddActiveFragment and
					// RedEnvelopeActivity, so those receive whatever the last fetch returned.
					pagesID = wechatEquipment.getDevBindedPagesID(json);
					// 判断请求结果
					if (pagesID == null) {
						// A null ID list counts as a failure. An empty ID list takes the last
						// branch and clears the adapter with message 2 instead.
						handler.sendEmptyMessage(0);
					} else if (pagesID != null && pagesID.size() > 0){
						//设置请求参数
						String params = CardJsonUtil.getDevBindedPagesJson(DataExChangeUtil.changeListToStr(pagesID));
						//查找绑定页面信息
						List<WeChatPageEntity> pageList = wechatEquipment.getPagesByIDs(params);
						//判断返回结果
						if(pageList==null){
							// activeNum follows the fetched page count: 3 pages give 3, and any
							// failure or empty result gives 0.
							activity.activeNum = 0;
							handler.sendEmptyMessage(0);
						}else if(pageList==null||pageList.size()<=0){
							activity.activeNum = 0;
							handler.obtainMessage(2, pageList).sendToTarget();
						}else{
							activity.activeNum = pageList.size();
							handler.obtainMessage(1, pageList).sendToTarget();
						}
					} else {
						activity.activeNum = 0;
						List<WeChatPageEntity> pageList = new ArrayList<WeChatPageEntity>();
						handler.obtainMessage(2, pageList).sendToTarget();
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(0);
					e.printStackTrace();
				}
			}
		}).start();
	}

	@SuppressWarnings("unchecked") 
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 获取列表失败时
				activity.loadingBar.setVisibility(View.GONE);
				Toast.makeText(activity, "获取活动列表失败，请稍后重试", Toast.LENGTH_SHORT).show();
				break;
			case 1:// 获取列表成功时
				List<WeChatPageEntity> list = (List<WeChatPageEntity>) msg.obj;
				activity.loadingBar.setVisibility(View.GONE);
				// Each load builds a new adapter, which drops any previous check marks.
				pagesAdapter = new PagesAdapter(list, activity);
				list_pages.setAdapter(pagesAdapter);
				break;
			case 2:// 没有活动信息
				List<WeChatPageEntity> emptyList = (List<WeChatPageEntity>) msg.obj;
				activity.loadingBar.setVisibility(View.GONE);
				pagesAdapter = new PagesAdapter(emptyList, activity);
				list_pages.setAdapter(pagesAdapter);
				break;
			case 3:// 删除成功时
				Toast.makeText(activity, "活动删除成功", Toast.LENGTH_SHORT).show();
				// The loading bar is left visible because the reload shows it again and hides it
				// when its own result arrives.
				getBindedPages();
				break;
			case 4:// 删除失败时
				activity.loadingBar.setVisibility(View.GONE);
				Toast.makeText(activity, "活动删除失败，请稍后重试", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The button belongs to the activity and only reaches this listener because onResume
		// registered it.
		case R.id.btn_bind:// 判断绑定删除按钮
			try {
				if(SystemValueUtil.isEditBeaconAllow(activity)){//有权限时
					if (hasSelectPages()) {
						showDialog();
					}else{
						Toast.makeText(activity, "请选择需要删除的活动", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(activity, "您没有编辑设备信息的权限", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.layout_add_card:// 判断加入卡券按钮
			try {
				if(SystemValueUtil.isEditBeaconAllow(activity)){//有权限时
					//跳转到添加活动fragment
					ServerBeaconsFragment.needRefresh=true;
					FragmentManager fragmentManager = activity.getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
					activity.addActiveFragment = new AddActiveFragment();
					Bundle bundle = new Bundle();
					bundle.putSerializable("device", bindDevice);
					bundle.putStringArrayList("pagesID", pagesID);
					activity.addActiveFragment.setArguments(bundle);
					// Adding to the back stack lets Back return here, which triggers onResume and
					// a fresh fetch.
					fragmentTransaction.replace(R.id.layout_beacons, activity.addActiveFragment, "TAG_FRAG_ADD_ACTIVE");
					fragmentTransaction.addToBackStack(null);
					fragmentTransaction.commit();
				}else{
					Toast.makeText(activity, "您没有编辑设备信息的权限", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.layout_envelope_add:// 判断添加红包按钮
			try {
				if(!SystemValueUtil.isEditActiviesAllow(activity)){//权限不足时
					Toast.makeText(activity, "您没有添加活动的权限", Toast.LENGTH_SHORT).show();
				}else{
					if(!SystemValueUtil.isEditBeaconAllow(activity)){//权限不足时
						Toast.makeText(activity, "您没有编辑设备信息的权限", Toast.LENGTH_SHORT).show();
					}else{
						// Both permission checks must pass before the envelope screen opens with
						// the device and the current page IDs.
						Intent intent = new Intent(activity,RedEnvelopeActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("device", bindDevice);
						bundle.putStringArrayList("pagesID", pagesID);
						intent.putExtras(bundle);
						startActivity(intent); 
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	private void showDialog() {
		try {
			// Later calls reuse the same builder and only create and show a new dialog from it.
			if(builder==null){
				builder = new MDDialog.Builder(activity);
				builder.setTitle("活动删除");
				builder.setContentMsg("是否确定删除该活动？");
				builder.setNegativeBtnClickListener("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.setPositiveBtnClickListener("删除",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							// The IDs sent are the pages to keep, not the ones to delete. If every
							// page is checked, this still gives "[]", which passes the check
							// below.
							String page_ids=getBindPageIDs();
							if(page_ids!=null&&!"".equals(page_ids)){
								bindPagesForDevice(page_ids);
							}else{
								Toast.makeText(activity, "请选择需要删除的活动", Toast.LENGTH_SHORT).show();
							}
							//告知serverBeaconfragment界面刷新
							ServerBeaconsFragment.needRefresh = true;
						} catch (Exception e) {
							// 异常错误抛出
							e.printStackTrace();
						}
						// The dialog is dismissed even when the delete path throws.
						dialog.dismiss();
					}
				});
				builder.create().show();
			}else{
				builder.create().show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 判断哪些页面被选择,防止没有点击删除按钮，进行提示 */
	private boolean hasSelectPages() throws Exception{
		// Returns true at the first checked entry, and false when there is no adapter or the list
		// is empty. Any failure is rethrown as a plain Exception carrying only the message.
		try {
			if(pagesAdapter!=null){
				List<WeChatPageEntity> list = pagesAdapter.getList();
				if(list!=null&&list.size()>0){
					for (WeChatPageEntity weChatPageEntity : list) {
						if(weChatPageEntity.isCheck()){
							return true;
						}
					}
				}
			}
			return false;
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * 为设备绑定页面
	 */
	private void bindPagesForDevice(final String page_ids) {
		// Deletion works by rebinding, so the device keeps only the unchecked pages sent in
		// page_ids.
		activity.tv_load_tip.setText("正在为设备删除活动...");
		activity.loadingBar.setVisibility(View.VISIBLE);
		// 启用线程与服务器交互重新绑定页面
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// 设置请求参数
					String json = CardJsonUtil.getBindJson(page_ids, bindDevice);
					if(wechatEquipment==null){
						wechatEquipment = new WeiXinEquipment();
					}
					// The local data-layer delete runs only after the server rebind succeeds; a
					// failure in either step posts message 4.
					if (wechatEquipment.bindPages(json)) {
						//数据层活动删除
						if (deletePages()) {
							handler.sendEmptyMessage(3);
						} else {
							handler.sendEmptyMessage(4);
						}
					} else {
						handler.sendEmptyMessage(4);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(4);
					e.printStackTrace();
				}
			}
			
			/** 进行数据层数据删除 */
			private boolean deletePages() {
				// Sends the checked pages as delete parameters to the enterprise setData call, and
				// only the reply "0" counts as success. Any exception, including a null list from
				// getUnBindPages, returns false.
				try {
					List<WeChatPageEntity> list = getUnBindPages();
					NewPageMsgToParams msgToParams = new NewPageMsgToParams(list,activity,bindDevice);
					List<ParamsForWebSoap> params = getWebDataMethods.addToSetDate(EnumForWebKey.WebKeys.IBeanconActivity_Delete.toString(), 
							MakeConditions.setForSetData(null, msgToParams.setDeletePageParams()), 
							Enterprise.getEnterprise().getEnterpriseID());
					String ret = NetLayer.get_EnterpriseService(params, "setData");
					return "0".equals(ret);
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}
		}).start();
	}
	
	/**
	 * Builds a bracketed, comma-separated ID list from the unchecked pages. For example, unchecked
	 * pages 11 and 12 give "[11,12]", and no unchecked pages give "[]". It returns null only if an
	 * exception happens before the assignment.
	 */
	private String getBindPageIDs(){
		String bindPageIDS=null;
		try {
			List<WeChatPageEntity> list = null;
			if(pagesAdapter!=null){
				List<WeChatPageEntity> allList = pagesAdapter.getList();
				if(allList!=null&&allList.size()>0){
					list = new ArrayList<WeChatPageEntity>();
					for (WeChatPageEntity weChatPageEntity : allList) {
						if(!weChatPageEntity.isCheck()){//未选中的活动保留绑定
							list.add(weChatPageEntity);
						}
					}
				}
			}
			String pageIDS="[";
			if(list!=null&&list.size()>0){
				WeChatPageEntity entity;
				for(int i=0,num=list.size();i<num;i++){
					entity = new WeChatPageEntity();
					entity = list.get(i);
					pageIDS+=(entity.getPage_id()+",");
				}
				// Removes the trailing comma left by the loop, so "[11,12," becomes "[11,12".
				pageIDS = pageIDS.substring(0, pageIDS.length()-1);
			}
			pageIDS+="]";
			bindPageIDS = pageIDS;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bindPageIDS;
	}
	
	/**控制复选框打钩*/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position bound guards against clicks on rows beyond the adapter's items.
		try {
			if (pagesAdapter != null
					&& position < pagesAdapter.getCount()) {
				WeChatPageEntity page = (WeChatPageEntity) pagesAdapter
						.getItem(position);
				CheckBox check_page = (CheckBox) view
						.findViewById(R.id.check_page);
				// Toggles both the entity flag and the visible box; the selection helpers read
				// only the entity flag.
				if (check_page.isChecked()) {
					page.setCheck(false);
					check_page.setChecked(false);
				} else {
					page.setCheck(true);
					check_page.setChecked(true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 获取需要解绑的页面 */
	private List<WeChatPageEntity> getUnBindPages()throws Exception{
		// Returns null when there is no adapter, otherwise the checked entries, which are the
		// complement of the IDs from getBindPageIDs. A null backing list makes the loop throw, and
		// the failure is rethrown with its message.
		try {
			List<WeChatPageEntity> list = null;
			if(pagesAdapter!=null){
				List<WeChatPageEntity> allList = pagesAdapter.getList();
				list = new ArrayList<WeChatPageEntity>();
				for (WeChatPageEntity weChatPageEntity : allList) {
					if(weChatPageEntity.isCheck()){//选中的项为需要删除的活动
						list.add(weChatPageEntity);
					}
				}
			}
			return list;
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	 }
}
