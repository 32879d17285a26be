/*
 * Lists the platform's activity pages that the device does not yet have, lets the user tick some,
 * and binds them to the device. getPages runs a worker thread that fetches batches of count pages
 * starting at lastPosition. It drops pages whose IDs are in the pagesID argument, then hands the
 * result to handler, which installs or extends the PagesAdapter. The scroll callbacks ask for the
 * next batch once the footer row is reached. A click on the activity's shared bind button joins
 * the old and ticked IDs in getBindPageIDs and passes them to bindPagesForDevice, whose worker
 * thread reports back to handler; bIsRunning, lastPosition and the static dataSize tie these steps
 * together.
 */
package md.Application.iBeacon.fragment;

import Entity.ParamsForWebSoap;
import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import md.Application.R;
import md.Application.WeChatCard.WeChatCard.WeiXinEquipment;
import md.Application.WeChatCard.util.CardJsonUtil;
import md.Application.iBeacon.adapter.PagesAdapter;
import md.Application.iBeacon.application.WeChatEquipmentsActivity;
import md.Application.iBeacon.entity.EquipmentEntity;
import md.Application.iBeacon.entity.NewPageMsgToParams;
import md.Application.iBeacon.entity.WeChatPageEntity;
import md.Dialog.MDDialog;

import utils.Enterprise;
import utils.EnumForWebKey;

/**
 * 展示系统中的所有活动素材
 */
@SuppressLint("HandlerLeak")
public class AddActiveFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	
	private WeChatEquipmentsActivity activity;
	private ListView list_pages;
	/**
	 * Offset of the next fetch. It advances by every page the server returned, including those
	 * later filtered out, so the offsets stay aligned with the server's list.
	 */
	private int lastPosition = 0;           //加载更多
	/**
	 * Written by onScroll and compared in onScrollStateChanged against the footer row's index.
	 */
	private int visibleLastIndex;
	/**
	 * Number of pages asked for per request.
	 */
	private int count = 20;
	private PagesAdapter pagesAdapter;
	private WeiXinEquipment wechatEquipment;
	private EquipmentEntity bindDevice;         //当前可添加活动的设备
	/**
	 * Read as the total number of pages that can be shown, for the footer text and the end-of-data
	 * tests. removeBindedPages lowers it by one for each already bound page it filters out.
	 */
	public static int dataSize;
	/**
	 * Set in getPages before the worker starts and cleared only by handler messages 0 to 3, so a
	 * scroll stop never starts a second overlapping load.
	 */
	private boolean bIsRunning = false;   //是否正在加载
	private ProgressBar progressBar;
	private TextView tips_textView;
	private LinearLayout loadingLayout;
	
	/**
	 * These IDs are also put first in the bind request built by getBindPageIDs.
	 */
	private ArrayList<String> pagesID ;          //已经添加过的页面ID
	
	private MDDialog.Builder builder;
	/**
	 * Set when the binding succeeded while this page was not resumed; the pop waits for onResume.
	 */
	private boolean popOnResume;
	
	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.add_active_fragment, null);
		list_pages = (ListView)view.findViewById(R.id.list_pages);
		list_pages.setOnItemClickListener(this);
		
		return view;
	}
	
	@Override
	@SuppressLint("InflateParams")
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		activity = (WeChatEquipmentsActivity)getActivity();
		// Both arguments must be supplied; without any arguments getArguments returns null and
		// this line throws.
		bindDevice = (EquipmentEntity)getArguments().getSerializable("device");
		pagesID = getArguments().getStringArrayList("pagesID");
		
		loadingLayout = (LinearLayout)LayoutInflater.from(activity).inflate(R.layout.loadmore, null);
		tips_textView = (TextView)loadingLayout.findViewById(R.id.load_tips);
		progressBar = (ProgressBar)loadingLayout.findViewById(R.id.Load_profess);
		// The footer is a real list row whose index equals the number of data rows, which
		// onScrollStateChanged relies on.
		list_pages.addFooterView(loadingLayout);
		list_pages.setOnScrollListener(this);
		list_pages.setOnItemClickListener(this);
		getPages(0);
		
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		// The bind button belongs to the activity and is shared with other pages, so each resume
		// relabels it and routes its clicks here; onStop hides it again.
		activity.btn_bind.setText("完成");
		activity.btn_bind.setVisibility(View.VISIBLE);
		activity.btn_bind.setOnClickListener(this);
		activity.tv_load_tip.setText("加载中...");
		activity.tv_title.setText("活动素材");    //活动素材
		activity.currentFragment = activity.addActiveFragment;
		if(popOnResume){
			popOnResume = false;
			activity.getSupportFragmentManager().popBackStack();
		}
		super.onResume();
	}
	
	@Override
	public void onStop() {
		activity.btn_bind.setVisibility(View.GONE);
		super.onStop();
	}
	
	/**
	 * 获取当前公众平台中的所有页面
	 * @param which 代表从头获取还是更新获取
	 */
	private void getPages(final int which){
		// A first load (0) restarts from offset 0 and uses the activity's loading bar. An append
		// (1) shows the footer spinner instead.
		if(which == 0){
			lastPosition = 0;
			activity.loadingBar.setVisibility(View.VISIBLE);
		}else{
			loadingLayout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		}
		
		bIsRunning = true;        //开始加载
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					
					String jsonP = CardJsonUtil.getPagesJson(lastPosition, count);
					if(wechatEquipment == null){
						wechatEquipment = new WeiXinEquipment();
					}
					List<WeChatPageEntity> currentPages = wechatEquipment.getPages(jsonP);
					
					// A null batch is treated the same as an exception and posts message 0.
					if(currentPages == null){
						handler.sendEmptyMessage(0);
					}else{
						if(currentPages != null && currentPages.size() > 0){
							// Example: with lastPosition 20 and 20 pages returned, of which 3 are
							// already bound, 17 rows are added and lastPosition becomes 40.
							lastPosition += currentPages.size();
							
							//删除本来已经在设备上的页面
							List<WeChatPageEntity> dataList = removeBindedPages(currentPages);
							if(dataList != null && dataList.size()>0){
								// On a first load, the filtered list becomes the adapter's backing
								// list in message 1. On an append, message 2 adds the items to the
								// existing adapter and refreshes the view.
								if(which == 0){
									handler.obtainMessage(1,dataList).sendToTarget();
								}else{
									handler.obtainMessage(2,dataList).sendToTarget();
								}
							}else{
								// Every page in this batch was already bound. An append handles this
								// like the end of the data; a first load still installs an adapter.
								if(which == 0){
									handler.obtainMessage(1,dataList).sendToTarget();
								}else{
									handler.sendEmptyMessage(3);
								}
							}
						}else{
							// The server returned an empty batch. A first load installs an empty
							// adapter, and an append stops.
							if(which == 0){
								handler.obtainMessage(1,currentPages).sendToTarget();
							}else{
								handler.sendEmptyMessage(3);
							}
						}
					}
					
				} catch (Exception e) {
					handler.sendEmptyMessage(0);
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_bind){
			//把页面添加至设备上
			String pageIDs = getBindPageIDs();
			
			// A null value means building the IDs failed, and an empty one means nothing was
			// ticked.
			if(pageIDs == null || "".equals(pageIDs)){
				Toast.makeText(activity, "请选择需要添加的活动素材", Toast.LENGTH_SHORT).show();
			}else{
				// This path binds at once; no confirmation dialog is shown.
				bindPagesForDevice(pageIDs);
			}
		}
	}
	
	/**
	 * 展示Dialog来提示用户是否添加 
	 */
	private void showDialog(){
		try {
			if(builder == null){
				builder = new MDDialog.Builder(activity);
				builder.setTitle("活动添加");
				builder.setContentMsg("是否确定添加该活动？");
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
									String pageIDs = getBindPageIDs();
									
									if(pageIDs == null || "".equals(pageIDs)){
										Toast.makeText(activity, "请选择需要添加的活动", Toast.LENGTH_SHORT).show();
									}else{
										bindPagesForDevice(pageIDs);
									}
									
									ServerBeaconsFragment.needRefresh = true;
								} catch (Exception e) {
									e.printStackTrace();
								}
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
	/**
	 * 给设备绑定当前创建的页面
	 * @param page_ids
	 */
	private void bindPagesForDevice(final String page_ids){
		activity.tv_load_tip.setText("正在为设备添加活动...");    //正在添加活动
		activity.loadingBar.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// page_ids already holds the earlier IDs plus the ticked ones, so the request
					// sends the device's whole page set.
					String bindJSON = CardJsonUtil.getBindJson(page_ids, bindDevice);
					if(wechatEquipment == null){
						wechatEquipment = new WeiXinEquipment();
					}
					boolean dataResult = wechatEquipment.bindPages(bindJSON);
					// The upload runs on this same worker thread before the success message is
					// posted.
					if(dataResult){
						//上传结果不影响绑定成功的提示
						UploadPageMsg();
						handler.sendEmptyMessage(4);
					}else{
						handler.sendEmptyMessage(5);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(5);     //添加活动失败
					e.printStackTrace();
				}
			}
			
			/**
			 * 上传新创建页面的信息
			 * @return
			 */
			private boolean UploadPageMsg(){
				boolean uploadresult = false;
				try {
					List<WeChatPageEntity> bindEntities = getBindPages();
					
					NewPageMsgToParams newPageParams = new NewPageMsgToParams(bindEntities, activity,bindDevice);
					
					// The checked pages are read from the adapter on this worker thread, after the
					// bind has succeeded.
					String params = MakeConditions.setForSetData(null, newPageParams.setPageParams());
					List<ParamsForWebSoap> strConditions = getWebDataMethods.addToSetDate(
							EnumForWebKey.WebKeys.IBeanconActivity_Add.toString(), params,
							Enterprise.getEnterprise().getEnterpriseID());
					
					// A reply of "0" from setData counts as success; any other reply or exception
					// gives false.
					if("0".equals(NetLayer.get_EnterpriseService(strConditions,"setData"))){
						uploadresult =  true;
					}else{
						uploadresult =  false;
					}
				} catch (Exception e) {
					e.printStackTrace();
					uploadresult =  false;
				}
				
				return uploadresult;
			}
		}).start();
		
	}
	
	/**
	 * 用Handler更新数据显示
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Messages 0 to 3 come from getPages and end a load; 4 and 5 come from
			// bindPagesForDevice.
			switch (msg.what) {
			case 0:            //获取素材失败
				activity.loadingBar.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				bIsRunning = false;
				Toast.makeText(activity, "获取素材列表失败，请稍后重试", Toast.LENGTH_SHORT).show();
				break;
			case 1:          //从表头获取数据，并显示
				activity.loadingBar.setVisibility(View.GONE);
				bIsRunning = false;
				List<WeChatPageEntity> currentPages = (List<WeChatPageEntity>)msg.obj;
				// The filtered list becomes the adapter's list; later appends in message 2 add to
				// it through addNewItem.
				pagesAdapter = new PagesAdapter(currentPages, activity);
				list_pages.setAdapter(pagesAdapter);
				
				// Once the rows shown reach the total, the footer shows the final count instead of
				// the spinner.
				if(currentPages.size() >= dataSize){       //说明已经到达底部
					progressBar.setVisibility(View.GONE);
					tips_textView.setText("第 "+dataSize+" 条/共 "+dataSize+" 条");
				}
				
				// lastPosition stays 0 only when the server returned no pages at all. A batch that
				// was fully filtered out still advances it, so that case does not show this tip.
				if(lastPosition == 0){      //说明没有素材可用
					progressBar.setVisibility(View.GONE);
					tips_textView.setText("尚无可用活动素材");
				}
				break;
			case 2:              //更新最后一条数据
				activity.loadingBar.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				bIsRunning = false;
				// pagesAdapter was created by an earlier message 1; an append is only started from
				// a scroll when an adapter exists.
				for(WeChatPageEntity newEntity : (List<WeChatPageEntity>)msg.obj){
					pagesAdapter.addNewItem(newEntity);
				}
				pagesAdapter.notifyDataSetChanged();
				break;
			case 3:              //代表没有更多页面
				activity.loadingBar.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				bIsRunning = false;
				break;
			case 4:
				activity.loadingBar.setVisibility(View.GONE);
				Toast.makeText(activity, "活动添加成功", Toast.LENGTH_SHORT).show();
				if(isResumed()){
					activity.getSupportFragmentManager().popBackStack();   //回到上一级
				}else{
					popOnResume = true;
				}
				break;
			case 5:
				activity.loadingBar.setVisibility(View.GONE);
				Toast.makeText(activity, "活动添加失败，请稍后重试", Toast.LENGTH_SHORT).show();   
				break;
			}
		};
	};
	
	/**
	 * 获取需要添加到设备上面的页面ID
	 * @return
	 */
	private String getBindPageIDs(){
		String strResult = null;
		try {
			List<WeChatPageEntity> allPages = null;
			List<WeChatPageEntity> checkedPages = null;
			// The checked flag is read from each entity, which onItemClick keeps in step with the
			// row's check box.
			if(pagesAdapter != null && (allPages = pagesAdapter.getList()) != null && allPages.size() > 0){
				checkedPages = new ArrayList<WeChatPageEntity>();
				for(WeChatPageEntity tempEntity :allPages){
					if(tempEntity.isCheck()){
						checkedPages.add(tempEntity);
					}
				}
			}
			
			// If nothing is ticked the result is "", even when earlier IDs exist, so the caller
			// refuses to bind.
			if(checkedPages != null && checkedPages.size() > 0){
				//要传参数的json格式,需要将以前的IDs一起放进去
				StringBuilder sb = new StringBuilder();
				sb.append("");
				sb.append("[");
				
				//之前的页面
				if(pagesID != null && pagesID.size() > 0){
					for(String tempID : pagesID){
						sb.append(tempID+",");
					}
				}
				
				//当前选中的页面
				WeChatPageEntity tempPage;
				for(int i=0, size=checkedPages.size(); i<size; i++){
					tempPage = new WeChatPageEntity();
					tempPage = checkedPages.get(i);
					sb.append(tempPage.getPage_id()+",");
				}
				
				strResult = sb.toString();
				// Drops the trailing comma. Example: earlier [a] and ticked b, c give "[a,b,c,"
				// and then "[a,b,c]".
				strResult = strResult.substring(0, strResult.length()-1);
				strResult += "]";
			}else{
				strResult = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strResult;
	}
	
	/**
	 * 添加和删除"活动"标签
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		WeChatPageEntity clickPage;
		try {
			// The position test excludes the footer row, whose position equals the adapter's
			// count.
			if(pagesAdapter != null && position<pagesAdapter.getCount()){
				clickPage = (WeChatPageEntity)pagesAdapter.getItem(position);
				
				CheckBox checkBox = (CheckBox)view.findViewById(R.id.check_page);
				
				// The entity flag and the check box are toggled together, because the bind code
				// reads only the entity flag.
				if(checkBox.isChecked()){   //之前是选中的状态，现在需要去掉选中状态
					clickPage.setCheck(false);
					checkBox.setChecked(false);
				}else{                //之前没选中，当前需要选中
					clickPage.setCheck(true);
					
					checkBox.setChecked(true);               //默认选中，再次点击时取消选中
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 处理活动列表的加载更多功能
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The footer row's index is the number of rows before it. A scroll that stops with that row as
		// the last visible one asks for the next page.
		int lastIndex = view.getCount() - 1;                   //已加载条目数，即底部loadMoreView项的索引
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex){
			// 说明已经到了最后一行
			
			if(lastIndex < dataSize){
				tips_textView.setText("第 "+lastIndex+" 条/共 "+dataSize+" 条");
				//更新页面
				if(!bIsRunning){
					// bIsRunning is checked again inside the delayed task, because it can change
					// during the 10 ms delay.
					handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							try {
								if(pagesAdapter != null && !bIsRunning){
									getPages(1);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, 10);
				}
			}else{                        //已经全部加载完毕
				progressBar.setVisibility(View.GONE);
				tips_textView.setText("第 "+dataSize+" 条/共 "+dataSize+" 条"); 
			}
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Index of the last visible row, which is the footer row once the list is scrolled to its
		// end.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
		// All data rows plus the footer row are in the list, so no more data will load.
		if(totalItemCount == dataSize+1){
			progressBar.setVisibility(View.GONE);
		}
	}
	/**
	 * 删除掉已经加到设备上的页面
	 * @param currentPages
	 * @throws Exception 
	 */
	private List<WeChatPageEntity> removeBindedPages(List<WeChatPageEntity> currentPages) throws Exception{
		List<WeChatPageEntity> dataList = null;
		try {
			// Filtering only happens when both lists have items; otherwise the input list is
			// returned as it is, null included.
			if(pagesID != null && pagesID.size() > 0 && currentPages != null && currentPages.size() > 0){
				dataList = new ArrayList<WeChatPageEntity>();
				
				for(WeChatPageEntity tempEntity : currentPages){
					String page_id = tempEntity.getPage_id();
					if(!pagesID.contains(page_id)){
						dataList.add(tempEntity);
					}else{
						dataSize--;        //已经绑定过的就不在显示数目之内
					}
				}
			}else{
				dataList = currentPages;
			}
		} catch (Exception e) {
			// Only the message is kept, so the caller's stack trace starts here.
			throw new Exception(e.getMessage());
		}
		return dataList;
	}
	
	/**
	 * 取得当前选中的具体页面数据集合
	 * @return
	 * @throws Exception
	 */
	private List<WeChatPageEntity> getBindPages() throws Exception{
		List<WeChatPageEntity> bindPages = null;
		try {
			// Returns null when no adapter exists, and otherwise the ticked pages, which may be an
			// empty list.
			if(pagesAdapter != null){
				bindPages = new ArrayList<WeChatPageEntity>();
				List<WeChatPageEntity> allPages = pagesAdapter.getList();
				for(WeChatPageEntity temp : allPages){
					if(temp.isCheck()){
						bindPages.add(temp);
					}
				}
			}
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
		return bindPages;
	}
	
}
