/*
 * Looks up members by the key typed into the search box and lists the matches; tapping a match
 * opens that member's details screen. A search click shows the loading overlay and calls
 * getWebData. getWebData reads the key on the main thread and then queries the Vip_List_Get
 * service on a new background thread. That thread changes no views: it builds or refills myAdapter
 * and reports the outcome as a code to handler, which runs on the main thread, attaches or
 * refreshes the adapter, hides the overlay and shows any toast. myAdapter is shared by the thread,
 * the handler and onItemClick.
 */
package md.Application.Vip.Activity;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import md.Application.R;
import md.Application.Vip.Adapter.VipListAdapter;
import md.ControlView.CleanableEditText;
import md.ControlView.NoTouchRelativeLayout;
import md.FormActivity.MDkejiActivity;

import utils.Enterprise;
import utils.EnumForWebKey;
import utils.Json2String;
import utils.Vip;

public class VipQueryActivity extends MDkejiActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private Button btnBack;
	private Button btnSearch;
	private CleanableEditText etKey;
	private ListView lvVip;
	private TextView tvTitle;
	private VipListAdapter myAdapter;
	private NoTouchRelativeLayout loadingBar;
	/**
	 * Holds the last text read from the search box; the worker thread reads it when it builds the
	 * query condition.
	 */
	private String vipID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_vip_query);

		tvTitle = (TextView) findViewById(R.id.text_title_TopBarAll);
		btnBack = (Button) findViewById(R.id.btn_back_TopBarAll);
		btnSearch = (Button) findViewById(R.id.btn_search_VipQuery);
		etKey = (CleanableEditText) findViewById(R.id.text_search_VipQuery);
		lvVip = (ListView) findViewById(R.id.lv_vip_VipQuery);
		loadingBar = (NoTouchRelativeLayout) findViewById(R.id.loading_bar);
		loadingBar.setVisibility(View.GONE);

		tvTitle.setText("会员查询");

		btnBack.setOnClickListener(this);
		btnSearch.setOnClickListener(this);

		lvVip.setOnItemClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_TopBarAll:
			finish();
			break;
		case R.id.btn_search_VipQuery:
			// The overlay is shown before the request, and every handler case that getWebData can
			// trigger hides it again, including the empty-key case.
			loadingBar.setVisibility(View.VISIBLE);
			getWebData();

			break;
		default:
			break;
		}

	}

	private synchronized void getWebData() {
		vipID = etKey.getText().toString();
		// An empty key never reaches the network; message 3 hides the overlay and asks the user
		// for a keyword.
		if (vipID == null || vipID.equals("")) {
			handler.sendEmptyMessage(3);
			return;
		} else {
			new Thread() {
				public void run() {
					try {
						System.out.println("执行run方法");
						String json = NetLayer.get_Service_ReturnStr(getWebDataMethods.addToList(
								EnumForWebKey.WebKeys.Vip_List_Get.toString(),
								MakeConditions.getSingleVipByID(vipID),
								Enterprise.getEnterprise().getEnterpriseID()), "getData");
						List<Vip> listVip = Json2String.getVipList(json);
						// A null list counts as a failed request (message 5), which is handled
						// apart from a list that has no entries (message 0).
						if (listVip == null) {
							handler.sendEmptyMessage(5);
						} else {
							if (listVip.size() < 1) {
								handler.sendEmptyMessage(0);
								return;
							} else {
								// The first successful search creates the adapter and has the
								// handler attach it (message 1). Later searches swap the data into
								// the adapter already attached, so the handler only calls
								// notifyDataSetChanged (message 2).
								if (myAdapter == null) {
									myAdapter = new VipListAdapter(VipQueryActivity.this, listVip);
									handler.sendEmptyMessage(1);
								} else {
									myAdapter.setList(listVip);
									handler.sendEmptyMessage(2);
								}
							}
						}

					} catch (Exception e) {
						handler.sendEmptyMessage(6);
						e.printStackTrace();
					}
				};
			}.start();
		}
	}

	// 0: no match, 1: first result, 2: result refreshed, 3: empty key,
	// 4: key too short, 5: request failed, 6: request error
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				loadingBar.setVisibility(View.GONE);
				Toast.makeText(VipQueryActivity.this, "找不到该会员，请确认后重新输入", Toast.LENGTH_LONG).show();

				// Dropping the adapter empties the list view and sends the next successful search
				// back through the create-and-attach path of message 1.
				myAdapter = null;
				lvVip.setAdapter(myAdapter);
				break;
			case 1:
				lvVip.setAdapter(myAdapter);
				loadingBar.setVisibility(View.GONE);
				break;

			case 2:
				myAdapter.notifyDataSetChanged();

				loadingBar.setVisibility(View.GONE);
				break;
			case 3:
				loadingBar.setVisibility(View.GONE);
				Toast.makeText(VipQueryActivity.this, "请输入关键字再查询", Toast.LENGTH_LONG).show();
				break;
			case 4:
				loadingBar.setVisibility(View.INVISIBLE);
				Toast.makeText(VipQueryActivity.this, "查询关键字必须不小于四个字符", Toast.LENGTH_LONG)
						.show();
				break;
			case 5:
				loadingBar.setVisibility(View.GONE);
				Toast.makeText(VipQueryActivity.this, R.string.Net_Fail, Toast.LENGTH_LONG)
						.show();
				break;
			case 6:
				loadingBar.setVisibility(View.GONE);
				Toast.makeText(VipQueryActivity.this, R.string.Net_Error, Toast.LENGTH_LONG)
						.show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Vip vip;
		// Only the member's ID, not the whole Vip, is passed on to VipInformationActivity, under
		// the key VipID.
		vip = (Vip) myAdapter.getItem(position);
		Intent intent = new Intent(this, VipInformationActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("VipID", vip.getVipID());
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
