package md.Application.Fragment;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import Entity.ParamsForWebSoap;

import md.Application.Activity.NoticeDetailActivity;
import md.Application.Adapters.NoticeAdapter;
import md.Application.R;
import md.FormActivity.MDkejiFragment;

import utils.Enterprise;
import utils.EnumForWebKey;
import utils.Json2String;
import utils.Notice;

/**
 * 公告未读列表片段
 */
public class Notice_nuRead_Fragment extends MDkejiFragment {


	public static Notice_nuRead_Fragment mInstance;
	private ListView lv;

	//	保存请求到的列表
	private List<Notice> notices;
	/**
	 * Message 0 binds a new adapter over notices. Message 1 reports a null parse result and
	 * message 2 an exception, each with its own text.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:

					NoticeAdapter adapter = new NoticeAdapter(getActivity(), lv, notices);
					// 绑定适配器
					lv.setAdapter(adapter);
					break;
				case 1:
					Toast.makeText(getActivity(), R.string.Net_Fail, Toast.LENGTH_LONG).show();
					break;

				case 2:
					Toast.makeText(getActivity(), R.string.Net_Error, Toast.LENGTH_LONG).show();
					break;
				default:
					break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_notice_unread, container, false);
	}

	/**
	 * No request is made here; the list loads in onResume.
	 */
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		lv = (ListView) getActivity().findViewById(R.id.list_notice);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				// Positions index notices directly because this list has no footer. notices is
				// null until the first load succeeds.
				Notice notice = notices.get(position);
				Intent intent = new Intent(getActivity(), NoticeDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("Notice", notice);
				intent.putExtra("From", "unRead");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the unread list every time the fragment resumes, replacing the previous one.
		init();
	}


	private void init() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					List<ParamsForWebSoap> str = getWebDataMethods.addToList(EnumForWebKey.WebKeys.NoticeNotRead_ByUserID_Get
							.toString(),MakeConditions.getUnreadNoticeList(), Enterprise.getEnterprise().getEnterpriseID());
					String result = NetLayer.get_Service_ReturnStr(str, "getData");

					List<Object> list = Json2String.getGeneralItem(result, Notice.class.getName(), true, "table1", mContext);

					if (list == null) {
						handler.sendEmptyMessage(1);
					} else {
						// notices is replaced before message 0 is sent, so the handler binds the
						// new list.
						notices = new ArrayList<Notice>();

						for (Object o : list) {
							notices.add((Notice) o);
						}

						handler.sendEmptyMessage(0);

					}

				} catch (Exception e) {
					handler.sendEmptyMessage(2);
				}
			}
		}).start();
	}

	public static Notice_nuRead_Fragment getInstance() {
		if (mInstance == null) {
			mInstance = new Notice_nuRead_Fragment();
		}
		return mInstance;
	}

}
