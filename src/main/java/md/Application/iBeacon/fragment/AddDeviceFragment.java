/*
 * Collects a device count, a reason and an optional remark, and requests that many device IDs from
 * the platform. onClick checks the form and calls addDevice, whose worker thread builds the JSON
 * with CardJsonUtil and submits it through a lazily created WeiXinEquipment. The worker then posts
 * message 0 or 1 to handler, which reports the outcome and pops back to the previous page only on
 * success.
 */
package md.Application.iBeacon.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import md.Application.R;
import md.Application.WeChatCard.WeChatCard.WeiXinEquipment;
import md.Application.WeChatCard.util.CardJsonUtil;
import md.Application.iBeacon.application.WeChatEquipmentsActivity;

import utils.EntityDataUtil;

/**
 * 添加申请设备片段
 */
public class AddDeviceFragment extends Fragment implements View.OnClickListener {
	
	private WeChatEquipmentsActivity activity;
	private EditText edit_num;
	private EditText edit_remark;
	private EditText edit_reason;
	private Button btn_add_dev;
	/**
	 * Created on the first request's worker thread and reused by later requests.
	 */
	private WeiXinEquipment equipmentManager;            //连接公众平台的设备管理
	/**
	 * Set when the request succeeded while this page was not resumed; the pop waits for onResume.
	 */
	private boolean popOnResume;
	
	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.add_device_fragment, null);
		
		edit_num = (EditText)view.findViewById(R.id.edit_num);
		edit_remark = (EditText)view.findViewById(R.id.edit_remark);
		edit_reason = (EditText)view.findViewById(R.id.edit_reason);
		btn_add_dev = (Button)view.findViewById(R.id.btn_add_dev);
		btn_add_dev.setOnClickListener(this);
		
		return view;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		activity = (WeChatEquipmentsActivity)getActivity();
		
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		// Registers this page as the activity's current one and runs a pop that was deferred while
		// the page was not resumed.
		activity.currentFragment = activity.addDeviceFragment;
		activity.tv_title.setText("申请设备");
		if(popOnResume){
			popOnResume = false;
			activity.getSupportFragmentManager().popBackStack();
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_add_dev){
			
			try {
				// Only the remark is optional; it is sent as "" when empty.
				String strRemark = edit_remark.getText().toString();
				if(strRemark == null){
					strRemark = "";
				}
				// The count text is converted by EntityDataUtil. Zero or a negative number, like
				// an empty reason, stops the request with a prompt to complete the form.
				int iNum = EntityDataUtil.changeStrToInt(edit_num.getText().toString());
				String strReason = edit_reason.getText().toString();
				if(iNum<= 0 || strReason == null || "".equals(strReason)){
					Toast.makeText(activity, "请完善申请信息", Toast.LENGTH_SHORT).show();
					return;
				}
				
				//连接服务器申请设备ID
				addDevice(iNum, strReason,strRemark);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * 申请设备
	 * @param iNum:申请设备的数量
	 * @param strReason:申请设备的理由
	 * @param strRemark:给管理员的备注
	 */
	private void addDevice(final int iNum,final String strReason,final String strRemark){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// Created lazily here, so the manager is first built off the main thread.
					if(equipmentManager == null){
						equipmentManager = new WeiXinEquipment();
					}
					
					String jsonP = CardJsonUtil.getAddDevJson(iNum, strReason, strRemark);
					int auditStatus = equipmentManager.addDevices(jsonP);
					// Only a status of -1 counts as failure; any other value, including 0, is
					// success.
					if(auditStatus != -1){    //添加设备ID成功
						handler.sendEmptyMessage(0);
					}else{
						handler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					// Exceptions report the same failure as a -1 status, so the form stays filled
					// in for another try.
					handler.sendEmptyMessage(1);
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * 展示申请设备ID
	 */
	Handler handler = new Handler(){
		// 0 shows success and pops back to the previous page, at once while this page is resumed,
		// else on its next resume. 1 stays on this form, so the entered values remain for another try.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(activity, "申请设备ID成功", Toast.LENGTH_SHORT).show();
				if(isResumed()){
					activity.getSupportFragmentManager().popBackStack();   //回到上一级页面
				}else{
					popOnResume = true;
				}
				break;
			case 1:
				Toast.makeText(activity, "申请设备ID失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};
}
