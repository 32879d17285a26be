/*
 * Shows the signed-in user's referral income, one row per DetailInCome, with a count and total in
 * the header. onCreate sets up the views and starts one background fetch for UserID and today's
 * DateUtil date. The result replaces data_list, and a code posted to the handler fills the list,
 * reports an empty result or reports failure. Tapping a row opens HistoryInComeDetailActivity for
 * that row. UserStore.isVip is set on create and resume and cleared on destroy.
 */
package md.Application.TalentBank.Activity;

import Entity.ParamsForWebSoap;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import md.Application.R;
import md.Application.TalentBank.Adapter.MyListAdapter;
import md.Application.TalentBank.Entity.DetailInCome;
import md.Application.TalentBank.util.DateUtil;
import md.ControlView.NoTouchRelativeLayout;
import md.FormActivity.MDkejiActivity;

import utils.Enterprise;
import utils.EnumForWebKey;
import utils.Json2String;
import utils.User;
import utils.UserStore;

/**
 * 人脉大咖收入详情页面
 *
 */
public class InComeDetailActivity extends MDkejiActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView detail_list;
	private ImageButton detail_btn;
	private NoTouchRelativeLayout loadingBar;
	private TextView tv_countRefe;
	private TextView tv_totalAmo;

	/**
	 * Starts empty. The fetch thread replaces it with the parser's result, which may be null.
	 */
	private List<DetailInCome> data_list = new ArrayList<DetailInCome>();
	private MyListAdapter adapter = null;

	/**
	 * Static summary values shown by setData. This class only initializes them, and they are
	 * shared by all instances.
	 */
	public static int CountReference = 0;
	public static double TotalAmoByYear = 0.00;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The codes differ from HistoryInComeDetailActivity: 0 = rows, 1 = empty list, 2 =
			// null result or exception.
			switch (msg.what) {
			case 0:
				InComeDetailActivity.this.adapter = new MyListAdapter(
						InComeDetailActivity.this, data_list);
				detail_list.setAdapter(InComeDetailActivity.this.adapter);
				setData();
				loadingBar.setVisibility(View.GONE);
				break;
			case 1:
				Toast.makeText(InComeDetailActivity.this, "您尚无收入信息", Toast.LENGTH_SHORT)
						.show();
				// An empty result still shows the static count and total rather than fixed zeros.
				setData();
				loadingBar.setVisibility(View.GONE);
				break;
			case 2:
				Toast.makeText(InComeDetailActivity.this, "获取收益信息失败，请检查您的网络状况",
						Toast.LENGTH_SHORT).show();
				// On failure, fixed zero text replaces the static summary values.
				tv_countRefe.setText("0人");
				tv_totalAmo.setText("￥0.0");
				loadingBar.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}

		private void setData() {
			tv_countRefe.setText(InComeDetailActivity.CountReference + "人");
			tv_totalAmo.setText("￥" + InComeDetailActivity.TotalAmoByYear + "");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		UserStore.isVip = true;

		setContentView(R.layout.income_detail);
		mContext = this;
		appUser = User.getUser(mContext);// 获取客户信息
		initView();// 初始化界面
		getDetailData();
	}

	@Override
	protected void onResume() {
		UserStore.isVip = true;
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Clears the flag that onCreate and onResume set to true.
		UserStore.isVip = false;
		super.onDestroy();
	}

	/**
	 * 访问网络请求数据
	 */
	private void getDetailData() {
		loadingBar.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					String method = EnumForWebKey.WebKeys.PosEx_SalesByReferenceDetail_Select
							.toString();
					List<ParamsForWebSoap> itemParam = setParamForItem();
					String selectData = NetLayer.get_Service_ReturnStr(
							getWebDataMethods.addToList(method,
									MakeConditions.setForSetData(itemParam, null),
									Enterprise.getEnterprise().getEnterpriseID()), // 企业ID参数
							"selectData");
					// Assigned on the background thread. The handler reads it only after the
					// message is posted.
					InComeDetailActivity.this.data_list = Json2String
							.getInComeDetail(selectData,
									InComeDetailActivity.this.mContext);

					if (InComeDetailActivity.this.data_list == null) {
						handler.sendEmptyMessage(2);
					} else if (InComeDetailActivity.this.data_list.size() < 1) {
						handler.sendEmptyMessage(1);
					} else {
						handler.sendEmptyMessage(0);
					}

				} catch (Exception e) {
					handler.sendEmptyMessage(2);
				}
			}
		}).start();
	}

	/*
	 * 初始化LisView控件
	 */
	private void initView() {
		detail_list = (ListView) findViewById(R.id.detail_list);
		detail_btn = (ImageButton) findViewById(R.id.img_btn);
		detail_btn.setOnClickListener(this);
		tv_countRefe = (TextView) findViewById(R.id.tv_countRefe);
		tv_totalAmo = (TextView) findViewById(R.id.tv_totalAmo);

		detail_list.setOnItemClickListener(this);

		loadingBar = (NoTouchRelativeLayout) findViewById(R.id.loading_bar);
		loadingBar.setVisibility(View.GONE);
	}

	/**
	 * 构建查询参数
	 */
	private List<ParamsForWebSoap> setParamForItem() throws Exception {
		try {
			List<ParamsForWebSoap> paramlist = new ArrayList<ParamsForWebSoap>();

			ParamsForWebSoap param = new ParamsForWebSoap(); // UserID
			param.setName("UserID");
			param.setValue(appUser.getUserID());
			paramlist.add(param);

			param = new ParamsForWebSoap();
			param.setName("SheetDate"); // SheetDate
			// Unlike the history screen, SheetDate here comes from DateUtil.getDate() rather than
			// a year label.
			param.setValue(DateUtil.getDate());
			paramlist.add(param);

			return paramlist;
		} catch (Exception ex) {
			throw new Exception(ex.getMessage());
		}
	}

	@Override
	public void onClick(View v) {
		// Only detail_btn registers this listener, so any click closes the screen.
		finish();
	}

	/**
	 * 查看推荐人的收入
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter is only created for message 0, so taps before rows have loaded open nothing.
		if (this.adapter != null) {
			DetailInCome item = (DetailInCome) this.adapter.getItem(position);
			Intent intent = new Intent(this, HistoryInComeDetailActivity.class);
			Bundle bundle = new Bundle();
			// "InComeItem" is the key HistoryInComeDetailActivity reads in onCreate. The item must
			// be Serializable for putSerializable.
			bundle.putSerializable("InComeItem", item);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
}
