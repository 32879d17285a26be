/*
 * Loads a month's per-day sales report from the web service and shows it as a list with month
 * totals, stepping months with previous and next. Each load raises requestSeq, shows the loading
 * bar and runs the call on a new thread. The thread posts the outcome to the handler with that
 * number in arg1, and the handler, on the main thread, ignores messages from any request but the
 * latest. The month sent is read from the date label text, which onCreate and onClick set from the
 * month offset before each load. The totals come from the static moReport.
 */
package md.Application.Activity;

import Entity.ParamsForWebSoap;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import md.Application.Adapters.ReviewMonthAdapter;
import md.Application.R;
import md.ControlView.NoTouchRelativeLayout;
import md.FormActivity.MDkejiActivity;

import utils.Enterprise;
import utils.EnumForWebKey;
import utils.Json2String;
import utils.PosEx_SalesDailyReport;
import utils.PosEx_SalesMonthReport;
import utils.User;

/** 月销售回顾界面 */
public class ReviewMonth_Activity extends MDkejiActivity implements
		View.OnClickListener {

	private Button btnBack;
	private TextView tvLast, tvDate, tvNext;
	private TextView tvQua, tvAmo, tvSuccess, tvRate;
	private ListView lvReport;
	private TextView tvTitle;
	private ReviewMonthAdapter myAdapter;
	/**
	 * Offset from the current month: 0 is this month and -1 last month; getCurrentMonth adds it to
	 * today's month.
	 */
	private int month;
	private NoTouchRelativeLayout loadingBar;

	/**
	 * Static and only read here; setTotalDate shows its values when it is non-null and otherwise
	 * leaves the totals unchanged.
	 */
	public static PosEx_SalesMonthReport moReport;
	private List<PosEx_SalesDailyReport> list;
	/** Number of the latest request; answers to older requests are ignored. */
	private int requestSeq;
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// With requests 1 and 2 in flight requestSeq is 2, so request 1's answer is dropped in
			// whichever order the two arrive, and the bar stays up until request 2 answers.
			if (msg.arg1 != requestSeq)
				return;
			// Every result of the latest request hides the loading bar, including failures.
			loadingBar.setVisibility(View.GONE);
			switch (msg.what) {
			case 0:// 更新UI
				lvReport.setAdapter(myAdapter);
				setTotalDate();
				break;
			case 1:// 没有找到数据
				// An empty result clears the list; the totals refresh only when moReport is set.
				myAdapter = null;
				lvReport.setAdapter(myAdapter);
				setTotalDate();
				break;
			case 2:// 网络异常
				Toast.makeText(ReviewMonth_Activity.this, R.string.Net_Fail,Toast.LENGTH_LONG).show();
				// After a network failure the adapter is dropped, so the next success builds a new
				// one.
				myAdapter = null;
				lvReport.setAdapter(myAdapter);
				break;
			case 3:
				// Reuse case: an existing adapter gets the new list instead of being replaced.
				list = (List<PosEx_SalesDailyReport>) msg.obj;
				if (myAdapter == null) {
					myAdapter = new ReviewMonthAdapter(ReviewMonth_Activity.this, list);
					lvReport.setAdapter(myAdapter);
				} else {
					myAdapter.setList(list); 
					myAdapter.notifyDataSetChanged();
				}
				setTotalDate();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_review_month_);
		tvTitle = (TextView) findViewById(R.id.text_title_TopBarAll);
		tvTitle.setText("销售回顾");
		mContext = this;
		// appUser supplies the shop and user IDs for the request parameters, so it is set before
		// connectToWeb runs.
		appUser = User.getUser(mContext);
		month = 0;
		btnBack = (Button) findViewById(R.id.btn_back_TopBarAll);
		tvLast = (TextView) findViewById(R.id.text_last_reMonth);
		tvDate = (TextView) findViewById(R.id.text_date_reMonth);
		// The label must hold the month before connectToWeb, because the request takes its date
		// from this text.
		tvDate.setText(getCurrentMonth());
		tvNext = (TextView) findViewById(R.id.text_next_reMonth);

		tvQua = (TextView) findViewById(R.id.text_totalQua_reMonth);
		tvAmo = (TextView) findViewById(R.id.text_totalAmo_reMonth);
		tvSuccess = (TextView) findViewById(R.id.text_totalSuccess_reMonth);
		tvRate = (TextView) findViewById(R.id.text_totalRate_reMonth);

		lvReport = (ListView) findViewById(R.id.lv_consumption_reMonth);
		loadingBar = (NoTouchRelativeLayout) findViewById(R.id.loading_bar);

		connectToWeb();

		btnBack.setOnClickListener(this);
		tvLast.setOnClickListener(this);
		tvNext.setOnClickListener(this);
	}

	/** 填充月总销售数据 */
	private void setTotalDate() {
		if (moReport != null) {
			tvQua.setText(moReport.getQuaByMonth());
			tvAmo.setText(moReport.getPTAmoByMonth());
			tvSuccess.setText(moReport.getSheetCountByMonth());
			tvRate.setText(moReport.getTurnOverRate() + "%");
		}
	}

	/** 连接服务器 */
	private synchronized void connectToWeb() {
		loadingBar.setVisibility(View.VISIBLE);
		// The number captured here travels with every message of this request as arg1 and is
		// compared with requestSeq in the handler.
		final int request = ++requestSeq;
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<PosEx_SalesDailyReport> result = getWebDate();
				// Null means the call failed, since getWebDate returns null after any exception,
				// and maps to message 2; an empty list maps to 1, and rows map to 3 with the list
				// in obj.
				if (result == null) {
					handler.obtainMessage(2, request, 0).sendToTarget();
				} else if (result.size() == 0) {
					handler.obtainMessage(1, request, 0).sendToTarget();
				} else {
					handler.obtainMessage(3, request, 0, result).sendToTarget();
				}
			}
		}).start();
	}

	/** 获取Web数据 */
	private List<PosEx_SalesDailyReport> getWebDate() {
		List<PosEx_SalesDailyReport> list = null;
		try {
			// Builds the request from the month parameters and the enterprise ID, sends it as
			// "selectData" and parses the returned string into daily rows; any exception leaves
			// list null.
			list = Json2String.getPosEx_SalesDailyReport(NetLayer.get_Service_ReturnStr(
					getWebDataMethods.addToList(EnumForWebKey.WebKeys.PosEx_SalesDailyReportListByShopIDUserID_Select
							.toString(),
							MakeConditions.setForSetData(setParamForSummaryMonth(),null), Enterprise.getEnterprise().getEnterpriseID()),
					"selectData"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 设置调用接口需要的参数(月销售回顾)
	 * 
	 * @return
	 */
	private List<ParamsForWebSoap> setParamForSummaryMonth() {
		List<ParamsForWebSoap> list = new ArrayList<ParamsForWebSoap>();
		ParamsForWebSoap sParamsForWebSoap = new ParamsForWebSoap();
		sParamsForWebSoap.setName("ShopID");
		sParamsForWebSoap.setValue(appUser.getBaseID());
		list.add(sParamsForWebSoap);
		sParamsForWebSoap = new ParamsForWebSoap();
		sParamsForWebSoap.setName("UserID");
		sParamsForWebSoap.setValue(appUser.getUserID());
		list.add(sParamsForWebSoap);
		sParamsForWebSoap = new ParamsForWebSoap();
		sParamsForWebSoap.setName("SheetDate");
		// The label holds "yyyy-MM", so appending "-1" names the first day of that month.
		sParamsForWebSoap.setValue(tvDate.getText().toString() + "-1");
		list.add(sParamsForWebSoap);
		return list;
	}

	/** 获取当前选择的年月 */
	private String getCurrentMonth() {
		Time time = new Time();
		time.setToNow();// 取得系统时间
		int year, month;
		year = time.year;
		// time.month counts from zero, hence the +1 before the offset is added; the branches below
		// fold the result into 1..12 and move the year to match.
		month = time.month + 1 + this.month;
		if (month > 12) {
			// For example 13 gives year+1 and month 1; 24 gives year+2 and month 0, which becomes
			// month 12 with the year back at +1.
			year += month / 12;
			month = month % 12;
			if (month == 0){
				month = 12;
				year--;
			}
		} else if (month < 1 && month > -12) {
			// For example 0 gives December of the previous year and -5 gives month 7 of the
			// previous year.
			year--;
			month += 12;
		} else if (month <= -12) {
			// For example -13 gives year-1, then -1 more for year-2, with month -1+12 = 11; -12
			// gives year-2 and month 12.
			year--;
			year += month / 12;
			month = month % 12 + 12;
		}
		// Months below 10 get a leading zero, so the label always reads "yyyy-MM".
		if (month < 10)
			return year + "-" + "0" + month;
		else
			return year + "-" + month;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_TopBarAll:
			finish();
			break;
		case R.id.text_last_reMonth:
			// The offset has no bound, so future months can be requested as well.
			month--;
			tvDate.setText(getCurrentMonth());
			connectToWeb();
			break;
		case R.id.text_next_reMonth:
			month++;
			tvDate.setText(getCurrentMonth());
			connectToWeb();
			break;
		default:
			break;
		}
	}
}
