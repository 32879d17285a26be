package md.Application.iBeacon.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import md.Application.R;
import md.Application.TalentBank.view.RoundImageView;
import md.Application.WeChatCard.Activity.CardListActivity;
import md.Application.WeChatCard.WeChatCard.WeiXinEquipment;
import md.Application.WeChatCard.util.CardJsonUtil;
import md.Application.iBeacon.adapter.PagesHandleAdapter;
import md.Application.iBeacon.application.RedEnvelopeActivity;
import md.Application.iBeacon.application.WeChatEquipmentsActivity;
import md.Application.iBeacon.entity.WeChatPageEntity;
import md.Application.iBeacon.pop.PagesHandlerSelectPop;

import utils.SystemValueUtil;

public class PageListFragment extends Fragment implements AdapterView.OnItemClickListener ,View.OnClickListener,  AbsListView.OnScrollListener
{

	private ListView list_pages;
	private RelativeLayout layout_page_add, layout_card_page_add;
	/**
	 * Total number of pages that loading is measured against; this class only reads it, so it must
	 * be set elsewhere before the footer checks and scroll checks below mean anything.
	 */
	public static int dataSize = 0;
	/**
	 * Adapter position of the last row on screen, footer included, kept current by onScroll and
	 * compared with lastPosition to tell when the footer is showing.
	 */
	private int visibleLastIndex;
	private PagesHandlerSelectPop pageHandlerPop;
	private LinearLayout loadingLayout;
	private ProgressBar progressBar;
	/**
	 * Used both as the handler's failure message code and as the request code for picking a card,
	 * so onActivityResult and handleMessage share this value.
	 */
	private final int ADD_PAGE_CARD = 0;
	/**
	 * Count of items loaded so far and the offset of the next request; it is reset to 0 by a
	 * normal load and advanced on the worker thread.
	 */
	private int lastPosition = 0;
	private int count = 20;
	private WeChatEquipmentsActivity activity;
	private PagesHandleAdapter pagesAdapter;
	private TextView tips_textView;
	/**
	 * Set when a fetch starts and cleared by every handler message, so scroll events do not start
	 * a second fetch while one is pending.
	 */
	private boolean bIsRunning = false;
	private final String From = "AddPage";
	private WeiXinEquipment wechatEquipment;
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		// Inflated without a parent; the fragment manager attaches the returned view to the
		// container.
		View view = inflater.inflate(R.layout.pages_fragment, null);
		list_pages = (ListView) view.findViewById(R.id.list_pages);
		layout_page_add = (RelativeLayout) view.findViewById(R.id.layout_page_add);
		// Both add layouts and the activity's menu views registered later all share this
		// fragment's onClick.
		layout_page_add.setOnClickListener(this);
		layout_card_page_add = (RelativeLayout) view.findViewById(R.id.layout_card_page_add);
		layout_card_page_add.setOnClickListener(this);
		return view;
	}

	@SuppressLint("InflateParams")
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState)
	{
		
		// The host must be a WeChatEquipmentsActivity or this cast throws; the fragment then
		// drives that activity's public views directly.
		activity = (WeChatEquipmentsActivity) getActivity();
		activity.loadingBar.setVisibility(View.GONE);
		activity.imgBtn_add_active.setOnClickListener(this);
		activity.layout_redEnvelope_active.setOnClickListener(this);
		activity.layout_card_active.setOnClickListener(this);
		activity.layout_normal_active.setOnClickListener(this);
		
		// The footer holds the progress bar and tip text, and is added here before any adapter is
		// set, which older ListView versions require.
		loadingLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.loadmore, null);
		tips_textView = (TextView) loadingLayout.findViewById(R.id.load_tips);
		progressBar = (ProgressBar) loadingLayout.findViewById(R.id.Load_profess);
		list_pages.addFooterView(loadingLayout);
		list_pages.setOnScrollListener(this);
		list_pages.setOnItemClickListener(this);
		
		// Initial full load, which shows the activity's loading bar until the handler hides it.
		getPages(0);
		
		super.onActivityCreated(savedInstanceState);
	}

	
	@Override
	public void onResume()
	{
		try
		{
			activity.tv_load_tip.setText("加载中...");
			activity.tv_title.setText("活动素材");
			// Marks this fragment as the active one and shows the add button only when the edit
			// permission check passes; any exception is printed and leaves visibility unchanged.
			activity.currentFragment = activity.wechatPagesFragment;
			if(SystemValueUtil.isEditActiviesAllow(activity))
			{
				activity.imgBtn_add_active.setVisibility(View.VISIBLE);
			}
			else {
				activity.imgBtn_add_active.setVisibility(View.GONE);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		super.onResume();
	}

	@Override
	public void onStop()
	{
		// Hidden on stop; onResume shows it again if permitted.
		activity.imgBtn_add_active.setVisibility(View.GONE);
		super.onStop();
	}
	
	
	/**
	 * 下载素材列表
	 * @param what =0 ，正常加载
	 * @param what =1 ，底部获取数据
	 */
	private void getPages(final int what)
	{
		
		// A normal load restarts from offset 0 and uses the full-screen bar; a bottom load shows
		// only the footer spinner.
		if (what == 0)
		{
			lastPosition = 0;
			activity.loadingBar.setVisibility(View.VISIBLE);
		}
		else {
			loadingLayout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		}
		
		// Set on the UI thread before the thread starts, so a scroll event arriving in between
		// already sees the fetch as running.
		bIsRunning = true;
		new Thread(new Runnable()
		{
			
			@Override
			public void run()
			{
				try
				{
					
					// Runs off the UI thread with lastPosition as offset; for example, after two
					// batches of 20 the request starts at 40.
					String pagesString = CardJsonUtil.getPagesJson(lastPosition, count);
					if (wechatEquipment == null)
					{
						wechatEquipment = new WeiXinEquipment();
					}
					List<WeChatPageEntity> newPages = wechatEquipment.getPages(pagesString);
					// A null parse result is treated as a failure and produces the error toast.
					if (newPages == null)
					{
						handler.sendEmptyMessage(ADD_PAGE_CARD);
					}
					else if (newPages != null && newPages.size() >0  )
					{
						// The offset is advanced before posting, so the handler compares the new
						// total with dataSize; a first batch of 20 with dataSize 20 makes the
						// footer read 20 of 20.
						lastPosition += newPages.size();
						if (newPages != null && newPages.size()>0)
						{
							if (what == 0)
							{
								// A normal load hands the list to the handler, which builds a new
								// adapter. A bottom load instead has message 2 append the items
								// and refresh the existing adapter on the handler's thread.
								Message message = handler.obtainMessage(1, newPages);
								message.sendToTarget();
							}
							else {
								
								Message message = handler.obtainMessage(2, newPages);
								message.sendToTarget();
							}
						}
						else {
							handler.sendEmptyMessage(3);
						}
					}
					else if (newPages == null || newPages.size() <=0 ) 
					{
						if (what == 0)
						{
							Message message = handler.obtainMessage(1, newPages);
							message.sendToTarget();
						}
						else {
							handler.sendEmptyMessage(3);
						}
					}
					
				} catch (Exception e)
				{
					// Any exception, including a parse error, ends in the same failure message,
					// which clears the busy flag so a later scroll can retry.
					handler.sendEmptyMessage(ADD_PAGE_CARD);
					e.printStackTrace();
				}
			}	
		}).start();
	}
	
	/**
	 * Created without a looper argument, so it handles messages on the thread that constructed the
	 * fragment; all list and view updates from the worker go through here.
	 */
	Handler handler = new Handler()
	{
		
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case ADD_PAGE_CARD:
				activity.loadingBar.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				bIsRunning = false;
				Toast.makeText(activity, "获取素材列表失败，请稍后重试", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				activity.loadingBar.setVisibility(View.GONE);
				bIsRunning = false;
				List<WeChatPageEntity> pageEntities = (List<WeChatPageEntity>) msg.obj;
				// A new adapter replaces the old one, discarding appended items; this is how a
				// refresh after adding or editing restarts the list.
				pagesAdapter = new PagesHandleAdapter(pageEntities, activity);
				list_pages.setAdapter(pagesAdapter);
				if (lastPosition == dataSize)
				{
					progressBar.setVisibility(View.GONE);
					tips_textView.setText("第 "+dataSize +" 条/共 "+dataSize +" 条");
				}
				// Both checks run in order, so with nothing loaded and dataSize 0 the no-pages
				// text overwrites the count text.
				if (lastPosition ==0)
				{
					progressBar.setVisibility(View.GONE);
					tips_textView.setText("尚无可用活动素材");
				}
				break;
			case 2:
				activity.loadingBar.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				bIsRunning = false;
				// Items are appended on the handler's thread and the list is notified once after
				// the loop.
				for (WeChatPageEntity item : (List<WeChatPageEntity>) msg.obj)
				{
					pagesAdapter.addNewItem(item);
				}
				pagesAdapter.notifyDataSetChanged();
				break;
			// Sent when a bottom load returns no items; only the indicators and busy flag are
			// cleared.
			case 3:
				activity.loadingBar.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				bIsRunning = false;
				break;
			}
		}
	};
	

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.imgBtn_add_card:
			try
			{
				// The type menu and its background are shown or hidden together, so each tap
				// toggles both.
				if(SystemValueUtil.isEditActiviesAllow(activity))
				{
					if (activity.frame_activeType.getVisibility() == View.VISIBLE)
					{
						activity.imgBtn_cardType_bg_top.setVisibility(View.GONE);
						activity.frame_activeType.setVisibility(View.GONE);
					}
					else {
						activity.imgBtn_cardType_bg_top.setVisibility(View.VISIBLE);
						activity.frame_activeType.setVisibility(View.VISIBLE);
					}
				}
				else {
					Toast.makeText(activity, "您没有添加活动的权限", Toast.LENGTH_SHORT).show();
				}
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			break;
		case R.id.layout_card_active:
			try
			{
				if(SystemValueUtil.isEditActiviesAllow(activity))
				{
					activity.imgBtn_cardType_bg_top.setVisibility(View.GONE);
					activity.frame_activeType.setVisibility(View.GONE);
					Intent intent = new Intent(activity, CardListActivity.class);
					intent.putExtra("From", From);
					// The request code lets onActivityResult reload the list when the card picker
					// returns RESULT_OK.
					startActivityForResult(intent, ADD_PAGE_CARD);
				}
				else {
					Toast.makeText(activity, "您没有添加活动的权限", Toast.LENGTH_SHORT).show();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			break;
	
		case R.id.layout_normal_active:
			try
			{
				if(SystemValueUtil.isEditActiviesAllow(activity))
				{
					activity.imgBtn_cardType_bg_top.setVisibility(View.GONE);
					activity.frame_activeType.setVisibility(View.GONE);
					// A new AddPageFragment with the From argument replaces the container, and the
					// back stack entry lets Back return to this list.
					activity.addPageFragment = new AddPageFragment();
					FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
					Bundle bundle = new Bundle();
					bundle.putString("From", From);
					activity.addPageFragment.setArguments(bundle);
					transaction.replace(R.id.layout_beacons, activity.addPageFragment, "TAG_FRAG_ADD_PAGE");
					transaction.addToBackStack(null);
					transaction.commit();
				}
				else {
					Toast.makeText(activity, "您没有添加活动的权限", Toast.LENGTH_SHORT).show();
				}
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			break;
		case R.id.layout_redEnvelope_active:
			try
			{
				if(SystemValueUtil.isEditActiviesAllow(activity))
				{
					activity.imgBtn_cardType_bg_top.setVisibility(View.GONE);
					activity.frame_activeType.setVisibility(View.GONE);
					// Started without a result, so returning from it does not reload the list.
					Intent intent = new Intent(activity, RedEnvelopeActivity.class);
					startActivity(intent);
				}
				else {
					Toast.makeText(activity, "您没有添加活动的权限", Toast.LENGTH_SHORT).show();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			break;
		
		default:
			break;
		}
		
	}

	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{	
		// The footer sits at index lastPosition, so this means the footer is visible
		int itemsLastIndex = lastPosition; 
		// Loading more waits until scrolling stops with the footer in view; with 20 rows loaded
		// the footer is index 20, so visibleLastIndex must equal 20.
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == itemsLastIndex)
		{	
			if(lastPosition < dataSize)
			{
				tips_textView.setText("第 "+lastPosition +" 条/共 "+dataSize +" 条");
				if (!bIsRunning)
				{
					// The delayed task checks bIsRunning again and needs an adapter, so nothing is
					// fetched before the first normal load has finished or while another fetch
					// runs.
					handler.postDelayed(new Runnable()
					{
						
						@Override
						public void run()
						{
							try
							{
								if (pagesAdapter !=null && !bIsRunning)
								{
									getPages(1);
								}
							} catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					}, 10);
				}
				
			}
			else {
				// Everything is loaded, so the spinner is hidden and the final count is shown.
				progressBar.setVisibility(View.GONE);
				tips_textView.setText("第 "+dataSize +" 条/共 "+dataSize +" 条");
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,  int totalItemCount) 
	{
		// For example, first visible 0 with 8 rows on screen gives index 7.
		visibleLastIndex = firstVisibleItem + visibleItemCount -1;
		// totalItemCount counts the footer too, so dataSize plus one means every item is already
		// in the list.
		if(totalItemCount == dataSize + 1)
		{
			progressBar.setVisibility(View.GONE);
		}
	}

	//ListView的子项点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Positions at or past the adapter's count belong to the footer and are ignored.
		if (pagesAdapter != null && position < pagesAdapter.getCount())
		{
			activity.frame_bg.setVisibility(View.VISIBLE);
			final RoundImageView beacon_icon = (RoundImageView) view.findViewById(R.id.img_page_icon);
			// The drawing cache supplies a bitmap of the rendered icon for the popup.
			beacon_icon.setDrawingCacheEnabled(true);
			final Bitmap bitmap_beacon = beacon_icon.getDrawingCache();
			WeChatPageEntity item = (WeChatPageEntity) pagesAdapter.getItem(position);	
			// The popup is built once with its refresh listener; later clicks reuse it with the
			// new item and bitmap.
			if (pageHandlerPop == null)
			{
				pageHandlerPop = new PagesHandlerSelectPop(activity, item,bitmap_beacon);
				pageHandlerPop.setPageHandleResultListener(new PagesHandlerSelectPop.PageHandCallBackListener()
				{
					
					@Override
					public void PageHandCallBack(boolean isRefresh)
					{
						// A refresh reloads from offset 0, replacing the adapter.
						if (isRefresh)
						{
							getPages(0);
						}
					}
				});
				pageHandlerPop.showAtLocation(list_pages, Gravity.BOTTOM, 0, 0);
			}
			else 
			{
				pageHandlerPop.reFreshData(item, bitmap_beacon);
				pageHandlerPop.showAtLocation(list_pages, Gravity.BOTTOM, 0, 0);
			}
			
		}
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only a successful return from the card picker triggers a full reload.
		if (resultCode == Activity.RESULT_OK && requestCode == ADD_PAGE_CARD )
		{
			data.getStringExtra("pageID");
			getPages(0);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
