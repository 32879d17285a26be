/*
 * Shows one referrer's income by month for a selected year, for the DetailInCome passed in the
 * "InComeItem" extra. onCreate reads that item, fills the header and starts a fetch for the
 * current year. Each previous/next-year tap changes the year label and fetches again. Every fetch
 * runs on a new thread with UserID and SheetDate parameters, stores the parsed list in monthDetail
 * and posts a code to the handler. On the UI thread, the handler fills the list or clears it and
 * hides the loading bar.
 */
package md.Application.TalentBank.Activity;

import Bussiness.FormatMoney;

import Entity.ParamsForWebSoap;

import NetInterface.ImageLoader;
import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import md.Application.R;
import md.Application.TalentBank.Adapter.MonthDetailAdapter;
import md.Application.TalentBank.Entity.DetailInCome;
import md.Application.TalentBank.Entity.MonthDetail;
import md.ControlView.NoTouchRelativeLayout;
import md.FormActivity.MDkejiActivity;

import utils.Enterprise;
import utils.EnumForWebKey;
import utils.Json2String;
import utils.User;
import utils.UserStore;

/**
 * 人脉大咖历史收入详情页面
 *
 */
public class HistoryInComeDetailActivity extends MDkejiActivity implements
		View.OnClickListener {
	private ImageButton img_btn_back;
	private TextView current_year;
	private LinearLayout linear_pre_year;
	private LinearLayout linear_next_year;
	private TextView user_name;
	private TextView user_income;
	private ImageView img_user;
	/**
	 * Set in onCreate from the extra. It supplies the name, picture URL, initial total and the
	 * userID used by every query.
	 */
	private DetailInCome inComeItem = null;
	private ListView month_list;
	/**
	 * Written by the fetch thread and read by the handler for message 0. Each fetch replaces it.
	 */
	List<MonthDetail> monthDetail = null;
	private MonthDetailAdapter monthAdapter = null;
	private ImageLoader imageLoader;

	private NoTouchRelativeLayout loadingBar;

	private String userID = "";

	/**
	 * The no-argument Handler binds to the creating thread's looper, the UI thread here, so the
	 * views are only touched in handleMessage. Codes: 0 = data, 1 = null result or exception, 2 =
	 * empty list.
	 */
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// 获取到数据信息
			case 0:
				// A new adapter is built for each successful fetch. The header shows the static
				// yearAmo, not the item's yearly amount set in initView.
				HistoryInComeDetailActivity.this.monthAdapter = new MonthDetailAdapter(
						HistoryInComeDetailActivity.this, monthDetail);
				month_list.setAdapter(HistoryInComeDetailActivity.this.monthAdapter);
				loadingBar.setVisibility(View.GONE);
				HistoryInComeDetailActivity.this.user_income.setText("￥"
						+ HistoryInComeDetailActivity.yearAmo);
				break;
			case 1:
				// A null result or exception is treated as a network error. It shows a toast,
				// clears the list and shows zero, formatted by FormatMoney.
				String strAmo = FormatMoney.formateAmoBySysValue(0.0, mContext);
				Toast.makeText(mContext, R.string.Net_Error, Toast.LENGTH_SHORT)
						.show();
				month_list.setAdapter(null);
				loadingBar.setVisibility(View.GONE);
				HistoryInComeDetailActivity.this.user_income.setText("￥"
						+ strAmo);
				break;
			// An empty result clears the list and shows zero, but shows no toast.
			case 2:
				String strAmo2 = FormatMoney.formateAmoBySysValue(0.0, mContext);
				month_list.setAdapter(null);
				loadingBar.setVisibility(View.GONE);
				HistoryInComeDetailActivity.this.user_income.setText("￥"
						+ strAmo2);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this;
		UserStore.isVip = true;
		appUser = User.getUser(mContext);
		imageLoader = new ImageLoader(mContext);

		setContentView(R.layout.activity_history_in_come_detail);
		// The extra must be present and be a DetailInCome, or onCreate fails. It is read before
		// initView, which uses it, as does imageLoader.
		inComeItem = (DetailInCome) this.getIntent().getExtras()
				.get("InComeItem");

		initView();
		// initView has just set this label, so the first fetch is for the current calendar year.
		String strCurYear = this.current_year.getText().toString();
		userID = inComeItem.getUserID();

		getMothIncomeDetail(strCurYear);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/*
	 * 初始化View 填充界面数据
	 */
	private void initView() {
		img_btn_back = (ImageButton) findViewById(R.id.img_btn_back);
		img_btn_back.setOnClickListener(this);

		linear_pre_year = (LinearLayout) findViewById(R.id.linear_pre_year); // 向前退一年
		linear_pre_year.setOnClickListener(this);

		linear_next_year = (LinearLayout) findViewById(R.id.linear_next_year); // 向后的一年
		linear_next_year.setOnClickListener(this);

		current_year = (TextView) findViewById(R.id.current_year); // 设置当前的时间
		current_year.setText(getCurrentYear());

		user_name = (TextView) findViewById(R.id.user_name); // 经纪人姓名
		String UserName = this.inComeItem.getUserName();
		user_name.setText(UserName);

		user_income = (TextView) findViewById(R.id.user_income);// 经纪人收入
		String yearAmo = this.inComeItem.getYearAmo();
		user_income.setText("￥" + yearAmo);

		img_user = (ImageView) findViewById(R.id.img_user);
		String strImage = inComeItem.getUserPicUrl();
		imageLoader.DisplayImage(strImage, this, img_user);// 经纪人头像

		month_list = (ListView) findViewById(R.id.month_list); // 月收入详情

		loadingBar = (NoTouchRelativeLayout) findViewById(R.id.loading_bar);
		loadingBar.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 从网络获得经纪人的收入信息
	 */
	private synchronized void getMothIncomeDetail(final String strCurYear) {
		// The loading bar is shown before the thread starts, and every handler case hides it
		// again. synchronized covers only starting the thread; the request runs outside it.
		loadingBar.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {

					String method = EnumForWebKey.WebKeys.PosEx_SalesMonthlyByReferenceDetail_Select
							.toString();
					List<ParamsForWebSoap> itemParam = setParamForItem(strCurYear);
					String selectData = NetLayer.get_Service_ReturnStr(
							getWebDataMethods.addToList(method,
									MakeConditions.setForSetData(itemParam, null),
									Enterprise.getEnterprise().getEnterpriseID()), // 企业ID参数
							"selectData");
					monthDetail = Json2String.getMonthDetail(selectData, mContext);

					// Null from the parser is reported as an error (1), separately from an empty
					// list (2).
					if (monthDetail == null) {
						handler.sendEmptyMessage(1);

					} else if (monthDetail != null && monthDetail.size() > 0) {
						handler.sendEmptyMessage(0);// 成功获取数据信息

					} else {
						handler.sendEmptyMessage(2);// 没有收入信息
					}

				} catch (Exception e) {
					// Any exception in building parameters, the request or parsing is reported
					// like a network error.
					handler.sendEmptyMessage(1);
					e.printStackTrace();
				}
			}
		}).start();

	}

	/**
	 * 构建查询参数
	 */
	private List<ParamsForWebSoap> setParamForItem(String strCurYear)
			throws Exception {
		try {
			List<ParamsForWebSoap> paramlist = new ArrayList<ParamsForWebSoap>();

			ParamsForWebSoap param = new ParamsForWebSoap(); // UserID
			param.setName("UserID");
			param.setValue(this.userID);
			paramlist.add(param);

			param = new ParamsForWebSoap();
			param.setName("SheetDate"); // SheetDate

			// SheetDate is only the year string, e.g. "2023", taken from the label.
			param.setValue(strCurYear);
			paramlist.add(param);

			return paramlist;
		} catch (Exception ex) {
			throw new Exception(ex.getMessage());
		}
	}

	/**
	 * 获取当前年份
	 */
	private String getCurrentYear() {
		// Returns "" if reading the calendar throws.
		String yearString = "";
		try {
			int currentYear = Calendar.getInstance().get(Calendar.YEAR);
			yearString = String.valueOf(currentYear);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return yearString;
	}

	@Override
	public void onClick(View v) {
		Double dValue = 0.00;
		switch (v.getId()) {
		case R.id.img_btn_back:
			finish();
			break;

		case R.id.linear_pre_year:
			dValue = Double.valueOf("0");
			String strCurYear = this.current_year.getText().toString();
			// The label is parsed as a Double and truncated, e.g. "2024" gives 2024.0, then 2024,
			// and minus one gives 2023. The label is updated before the fetch, so both use the
			// same year.
			int iYear = dValue.valueOf(Double.parseDouble(strCurYear))
					.intValue();
			iYear = iYear - 1;
			this.current_year.setText(String.valueOf(iYear));
			strCurYear = String.valueOf(iYear);
			getMothIncomeDetail(strCurYear);
			break;

		case R.id.linear_next_year:
			dValue = Double.valueOf("0");
			String curYear = this.current_year.getText().toString();
			int iCurYear = dValue.valueOf(Double.parseDouble(curYear))
					.intValue();
			iCurYear = iCurYear + 1;
			this.current_year.setText(String.valueOf(iCurYear));
			curYear = String.valueOf(iCurYear);
			getMothIncomeDetail(curYear);
			break;
		}
	}

	/**
	 * Static, so it is shared by every instance. handleMessage case 0 shows it as the year total.
	 */
	public static String yearAmo = "";
}
