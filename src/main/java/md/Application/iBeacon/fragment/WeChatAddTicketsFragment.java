/*
 * Builds a red-envelope activity: the user adds envelope rows to a list, and on confirmation a
 * chain of background threads creates the activity, generates the coupons, attaches them to the
 * activity and binds pages to a device. Each thread reports back through handler message codes,
 * and the handler starts the next step on success or hides the loading bar and shows a toast on
 * failure. The created activity result and the coupon list are kept in fields, so a retry after a
 * later failure can reuse them instead of creating them again. Remote calls go through one lazily
 * created WeiXinEquipment.
 */
package md.Application.iBeacon.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import md.Application.R;
import md.Application.WeChatCard.WeChatCard.WeiXinEquipment;
import md.Application.WeChatCard.util.CardJsonUtil;
import md.Application.iBeacon.adapter.TiketsMsgAdapter;
import md.Application.iBeacon.application.RedEnvelopeActivity;
import md.Application.iBeacon.entity.AddActiveResult;
import md.Application.iBeacon.entity.AddTicketItem;
import md.Application.iBeacon.entity.RedEnvelopeActive;
import md.Application.iBeacon.entity.TicketMsgEntity;

/**
 * 红包活动创建页面
 */
public class WeChatAddTicketsFragment extends Fragment implements View.OnClickListener {
	/*用来显示添加券信息的列表*/
    private ListView list_ticketMsgs;
	/**
	 * The footer row holding the add control, and that control itself; both come from a separate
	 * layout inflated in onActivityCreated.
	 */
	private RelativeLayout layout_ticket_add,layout_list_foot;
	/*列表适配器*/
	private TiketsMsgAdapter ticketsAdapter=null;
    /*红包张数*/
	public TextView ticket_count;
	/*红包总金额*/
	public TextView tv_amo;
	private Button btn_generate;
	/*上一个页面带来的活动信息*/
	private RedEnvelopeActive activeMsgItem;
	private RedEnvelopeActivity activity;
	/**
	 * Backing list handed to the adapter; rows are appended through the adapter, and handler case
	 * 0 reads the adapter's list back.
	 */
	private List<AddTicketItem> ticketMsgs=null;
	/*设备管理类*/
	private WeiXinEquipment equipmentManager=null;
	/*创建成功之后，返回的卡券列表*/
	private List<TicketMsgEntity> tickets=null;
	/**
	 * Result of activity creation, set in handler case 0; generateActive checks it so that a retry
	 * skips creating the activity again when its errcode is 0, and its page id ends the bind list.
	 */
	private AddActiveResult addActiveItem=null;
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_add_tickets,null);
		initView(view);
		return view;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		// The host must be a RedEnvelopeActivity, whose loading bar, tip text, page ids and device
		// are used throughout; the arguments must carry an "ActiveItem" entry.
		activity=(RedEnvelopeActivity) getActivity();
		activeMsgItem=(RedEnvelopeActive)getArguments().getSerializable("ActiveItem");
		
		/*加载底部添加的layout*/
	    LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    layout_list_foot =(RelativeLayout) inflater.inflate(R.layout.btn_add_foot, null);
	    layout_ticket_add=(RelativeLayout) layout_list_foot.findViewById(R.id.layout_ticket_add);
		layout_ticket_add.setOnClickListener(this);
		// The footer is added before setAdapter, which older ListView versions require for a
		// footer to appear.
		list_ticketMsgs.addFooterView(layout_list_foot);
		
		ticketMsgs=new ArrayList<AddTicketItem>();
		/*初始化卡券适配器*/
		ticketsAdapter=new TiketsMsgAdapter(ticketMsgs, activity, this);
		list_ticketMsgs.setAdapter(ticketsAdapter);
		
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onResume() {
		// Marks this fragment as the host activity's current one each time it comes to the front.
		activity.currentFragment=activity.addTicketsFragment;
		super.onResume();
	}
	/**
	 * Runs on the main thread and receives the worker threads' codes: 0 activity ready, 1 server
	 * rejected creation, 2 creation gave no result or threw, 3 coupon generation finished, 4
	 * coupons attached, 5 attaching failed, 6 binding done, 7 binding failed.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0:
				addActiveItem=new AddActiveResult();
				addActiveItem=(AddActiveResult)msg.obj;
				List<AddTicketItem> ticks= ticketsAdapter.getTicketMsgs();
				/*得到创建的卡券信息*/
				getTicketsMsg(ticks);
				break;
			case 1:
				activity.loadingBar.setVisibility(View.GONE);
				AddActiveResult  active=(AddActiveResult)msg.obj;
				String info="活动创建失败，errCode："+active.getErrcode()+active.getErrmsg();
				Toast.makeText(activity,info, Toast.LENGTH_LONG).show();
				break;
			case 2:
				activity.loadingBar.setVisibility(View.GONE);
				Toast.makeText(activity,"活动创建失败，请稍后重试", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				// A null or empty list means no row produced coupons or an exception cleared the
				// list.
				if(tickets!=null&&tickets.size()>0){
					/*活动已创建成功时，把红包添加到活动中*/
					if(addActiveItem!=null&&addActiveItem.errcode==0){
						addTicketsIntoActive();
					}
				}else{
					activity.loadingBar.setVisibility(View.GONE);
					Toast.makeText(activity,"红包创建失败，请稍后重试", Toast.LENGTH_LONG).show();
				}
				
				break;
			case 4:
				bindPagesForDevice();//为页面绑定设备
				break;
			case 5:
				activity.loadingBar.setVisibility(View.GONE);
				Toast.makeText(activity,"为活动录入红包失败", Toast.LENGTH_LONG).show();
				break;
			case 6:
				 Toast.makeText(activity,"活动已成功绑定到设备", Toast.LENGTH_LONG).show();
				 activity.finishMD();
				break;
			case 7:
				activity.loadingBar.setVisibility(View.GONE);
				Toast.makeText(activity,"活动绑定设备失败,请稍后重试", Toast.LENGTH_LONG).show();
			default:
				break;
			}
		}
	};
	@Override
	public void onStop() {
		super.onStop();
	}
	private void initView(View view) {
		ticket_count=(TextView)view.findViewById(R.id.ticket_count);
		tv_amo=(TextView)view.findViewById(R.id.tv_amo);
		list_ticketMsgs=(ListView)view.findViewById(R.id.list_ticketMsgs);
		btn_generate=(Button)view.findViewById(R.id.btn_generate);
		btn_generate.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.layout_ticket_add://添加新的卡券试图
			if(ticketsAdapter==null){
				ticketMsgs=new ArrayList<AddTicketItem>();
				ticketsAdapter=new TiketsMsgAdapter(ticketMsgs, activity, this);
				list_ticketMsgs.setAdapter(ticketsAdapter);
			}
			// Each new row starts as one envelope of 1.00, so the totals shown below grow by 1
			// envelope and 1.00 at once.
			AddTicketItem newItem=new AddTicketItem();
			newItem.setCount(1);
			newItem.setPrice(1.00);
			newItem.setEditAble(false);
			 ticketsAdapter.addNewItem(newItem);
			 ticketsAdapter.notifyDataSetChanged();
			 // Scrolls to the new row, which is the adapter's last one.
			 list_ticketMsgs.setSelection(ticketsAdapter.getCount()-1);
			 double countMoney=ticketsAdapter.CountPrice();
			 tv_amo.setText(String.valueOf(countMoney));//计算活动的总价
			 int countTicket=ticketsAdapter.CountCount();
			 ticket_count.setText(String.valueOf(countTicket));//计算红包的个数
			break;
		case R.id.btn_generate:
			if(ticketsAdapter!=null&&ticketsAdapter.CountCount()>0){
				// The average amount per envelope must be at least 1: 3 envelopes totalling 2.50
				// give about 0.83 and are rejected, while 2 totalling 2.00 give exactly 1 and
				// pass.
				if(ticketsAdapter.CountPrice()/ticketsAdapter.CountCount()>=1){
					generateActive();//生成活动
				}else{
					/*活动红包单个金额不满足条件*/
					Toast.makeText(activity, "活动红包单个金额不得少于1元", Toast.LENGTH_SHORT).show();
				}
			}else{
				/*活动个数不满足条件*/
				activity.loadingBar.setVisibility(View.GONE);
				Toast.makeText(activity, "请添加活动红包", Toast.LENGTH_SHORT).show();
			}
			break;
		
		// Opens the activity-generation page with the same ActiveItem in the red envelope
		// container; the transaction goes on the back stack so Back returns here.
		case R.id.btn_bind:
			try {
				if(activeMsgItem!=null){
					/*跳转到活动生成页面*/
					activity.activeGenerateFragment=new ActiveGenerateFragment();
					Bundle bundle=new Bundle();
					bundle.putSerializable("ActiveItem",activeMsgItem);
					activity.activeGenerateFragment.setArguments(bundle);
					FragmentManager fragmentManager=
						activity.getSupportFragmentManager();
					FragmentTransaction transaction=fragmentManager.beginTransaction();      
					/*用要跳转的目的fragment
			         *替换当前的fragment*/
					transaction.replace(R.id.layout_redEnvelope,activity.activeGenerateFragment,"TAG_ACTIVE_GENERATE_FRAGMENT");
					transaction.addToBackStack(null);
			         //提交此次事务 
					transaction.commit();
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
	 * 创建活动
	 */
	private synchronized void generateActive(){
		// Shows the loading bar before the worker starts; each failure toast in the handler hides
		// it again.
		activity.tv_load_tip.setText("活动创建中...");
		activity.loadingBar.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Reuses an activity already created by an earlier attempt, so retrying after
					// a later step failed does not create a second one.
					if(addActiveItem!=null
							&&addActiveItem.getErrcode()==0){//活动已创建成功
						Message msg=handler.obtainMessage(0, addActiveItem);
						msg.sendToTarget();
					}else{//活动尚未创建成功
						if(equipmentManager==null){
							equipmentManager=new WeiXinEquipment();
						}
						int countTicket=ticketsAdapter.CountCount();
						/*转化为活动的json*/
						String addActiveJson=
								CardJsonUtil.getAddActiveJson(activeMsgItem,countTicket,activity);
						AddActiveResult result=equipmentManager.AddActive(addActiveJson,activeMsgItem.getLogoUrl());
						if(result!=null){
							if(result.getErrcode()==0){//添加成功
								Message msg=handler.obtainMessage(0, result);
								msg.sendToTarget();
							}else{//失败
								Message msg=handler.obtainMessage(1, result);
								msg.sendToTarget();
							}
						}else{
							handler.sendEmptyMessage(2);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				}
			}
		}).start();
	}
	
	/******************************************************************
	 * 功能:  得到卡券信息
	 * ****************************************************************
	 * @param addTickets 卡券列表
	 */
	private synchronized void getTicketsMsg(final List<AddTicketItem> addTickets){
		
		activity.tv_load_tip.setText("活动创建成功，正在生成活动红包...");
		activity.loadingBar.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// Coupons are regenerated only when none exist or their number differs from
					// the adapter's envelope count, for example after rows were added since the
					// last attempt; otherwise the stored list is kept.
					if(tickets==null||tickets.size()!=ticketsAdapter.CountCount()){//如果已经生成了卡券，则直接返回
						tickets=null;
						if(equipmentManager==null){
							equipmentManager=new WeiXinEquipment();
						}
						String wishing=activeMsgItem.getWishing();
						String remark=activeMsgItem.getRemark();
						String title=activeMsgItem.getTitle();
						// Each row is sent as its own request; rows whose request returns null are
						// skipped, so the list can hold coupons for only some rows.
						for(AddTicketItem item:addTickets){
						String addTicketJson=
							CardJsonUtil.getAddTicketsJson(item,wishing,remark,title);//转化为卡券的json
						List<TicketMsgEntity> entities=
							equipmentManager.getTickets(addTicketJson);//得到生成的卡券列表
						if(entities!=null){
							if(tickets==null){
								tickets=new ArrayList<TicketMsgEntity>();
							}
							for(TicketMsgEntity entity:entities){
								tickets.add(entity);
							}
						}
						}
							
					}
					// Message 3 is sent whether or not coupons were created; the handler decides
					// from the list.
					handler.sendEmptyMessage(3);
				} catch (Exception e) {
					// Tickets collected before the exception are discarded, so case 3 reports a
					// failure.
					tickets=null;
					handler.sendEmptyMessage(3);
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	//把得到的卡券添加到活动中
	private void addTicketsIntoActive(){
		activity.tv_load_tip.setText("活动红包生成成功，正为活动添加红包...");
		activity.loadingBar.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if(equipmentManager==null){
							equipmentManager=new WeiXinEquipment();
						}
					//把卡券列表按每组最多50个进行分组
					List<List<TicketMsgEntity>> ticketGroups=
						formateTicketList(tickets);
					boolean isSuccess=true;
					if(ticketGroups!=null&&ticketGroups.size()>0){
						for(int i=0;i<ticketGroups.size();i++){
							//添加进入活动 
							String activeJson=
								CardJsonUtil
								.getAddTicketIntoActiveJson(addActiveItem,ticketGroups.get(i));
							// The call comes before &&, so every group is still submitted after
							// one fails; the step counts as successful only if all groups succeed.
							isSuccess=
								equipmentManager.AddTicketIntoActive(activeJson)&&isSuccess;
						}
					}else{
						handler.sendEmptyMessage(5);
					}
					
					if(isSuccess){
						//绑定设备请求
						handler.sendEmptyMessage(4);
					}else{
						handler.sendEmptyMessage(5);
					}
					
				} catch (Exception e) {
					handler.sendEmptyMessage(5);
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	
	/******************************************************************
	 * 功能:  把卡券列表进行分组
	 *        (这里的分组最多50个，如果超出50，则进行新的一组)
	 * ****************************************************************
	 * @param tick 卡券列表
	 */
	private List<List<TicketMsgEntity>> formateTicketList(
			List<TicketMsgEntity> tick)throws Exception {
		try {
			List<List<TicketMsgEntity>> result=new ArrayList<List<TicketMsgEntity>>();
			if(tick!=null&&tick.size()>0){
				// A list of 50 or fewer is passed through as the single group, the same list
				// object rather than a new one.
				if(tick.size()>50){
					List<TicketMsgEntity> ts=new ArrayList<TicketMsgEntity>();
					for(int i=0;i<tick.size();i++){
					   // A new group starts at every index divisible by 50 after the first: 120
					   // coupons give groups of 50, 50 and 20 (indexes 0–49, 50–99, 100–119), and
					   // 51 give 50 and 1.
					   if(i>0&&i%50==0){
						  result.add(ts);
						  ts=new ArrayList<TicketMsgEntity>();
						  ts.add(tick.get(i));
					   }else{
						   ts.add(tick.get(i));
					   }
					}
					// Adds the last, possibly partial group, which the loop itself never closes.
					result.add(ts);
				}else{
					result.add(tick);
				}
			}
			return result;
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
		
	}
	
	//绑定设备页面
	private void bindPagesForDevice(){
		activity.tv_load_tip.setText("活动红包录入成功，正在绑定活动设备...");
		activity.loadingBar.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					String pageids=getBindPageIDs();//得到要绑定页面的id
					// The bind request combines the page id text with the device selected in the
					// host activity.
					String json=CardJsonUtil.getBindJson(pageids,activity.bindDevice);
					if(equipmentManager==null){
						equipmentManager=new WeiXinEquipment();
					}
					boolean isBinded=
						equipmentManager.bindPages(json);
					if(isBinded){//设置绑定成功
						handler.sendEmptyMessage(6);
					}else{
						handler.sendEmptyMessage(7);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(7);
					e.printStackTrace();
				}
				
				
			}
		}).start();
	}
	
	private String getBindPageIDs(){
		 String result=null;
		 try {
			 result="";
			 result+="[";
			 // Builds a bracketed, comma-separated list: stored page ids 11 and 12 with activity
			 // page id 30 give "[11,12,30]", and no stored ids give "[30]". Any exception while
			 // building, such as a missing activity result, yields null instead.
			 if(activity.pagesID!=null&&activity.pagesID.size()>0){
				 for(String id:activity.pagesID){
	        		  result+=(id+",");
	        	 }
			 }
       	 result+=addActiveItem.getPage_id();
       	 result+="]";
		} catch (Exception e) {
			e.printStackTrace();
			result=null;
		}
		 return result;
	}
}
