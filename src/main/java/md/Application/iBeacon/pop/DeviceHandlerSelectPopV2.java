/*
 * Shows a full-screen popup for a device paired with a Sensoro Beacon, listing its major, minor
 * and comment, with edit and unbind actions. The constructor sets up the window, then initView
 * finds the views, wires the listeners and fills them through initData. reFreshData swaps both the
 * device and the beacon. Edit opens WeChatEquipmentsActivity with a "From" extra of "BeaconV2" and
 * the device. Unbind hands the stored beacon to the listener registered through setUnBindListener.
 * Each action, and any touch left to the root, first hides the host's frame_bg and dismisses the
 * popup.
 */
package md.Application.iBeacon.pop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sensoro.beacon.kit.Beacon;

import md.Application.R;
import md.Application.iBeacon.application.IBeaconMainV2Activity;
import md.Application.iBeacon.application.WeChatEquipmentsActivity;
import md.Application.iBeacon.entity.EquipmentEntity;

@SuppressLint("ClickableViewAccessibility")
public class DeviceHandlerSelectPopV2 extends PopupWindow implements
		View.OnClickListener {
	private IBeaconMainV2Activity activity;
	private View mView;
	private TextView tv_id_value;
	private TextView tv_major_value;
	private TextView tv_minor_value;
	private TextView tv_comment_value;
	private LinearLayout linear_unbind;
	private LinearLayout linear_edit;
	// 设备
	private EquipmentEntity Device;
	/**
	 * Beacon passed to the unbind callback; kept apart from Device, and reFreshData updates both
	 * together.
	 */
	private Beacon beacon;

	@SuppressLint("InflateParams")
	public DeviceHandlerSelectPopV2(IBeaconMainV2Activity activity,
			EquipmentEntity equipmentEntity, Beacon mbeacon) {
		this.activity = activity;
		Device = equipmentEntity;
		beacon = mbeacon;
		LayoutInflater inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.device_handle_pop_v2, null);
		// 设置弹出窗体的View
		this.setContentView(mView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		try {
			this.setHeight(LayoutParams.MATCH_PARENT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.popwin_anim_style);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 设置可以获取焦点
		this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		// 设置模式，和Activity的一样，隐藏软键盘，调整大小。
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		initView();
	}

	/**
	 * Both arguments are stored before initData runs, but only device fields are displayed.
	 */
	public void reFreshData(EquipmentEntity equipmentEntity, Beacon mBeacon) {
		this.Device = equipmentEntity;
		this.beacon = mBeacon;
		initData();
	}

	// 初始化View
	private void initView() {
		// 设备ID
		tv_id_value = (TextView) mView.findViewById(R.id.tv_id_value);
		// major
		tv_major_value = (TextView) mView.findViewById(R.id.tv_major_value);
		// minor
		tv_minor_value = (TextView) mView.findViewById(R.id.tv_minor_value);
		// comment
		tv_comment_value = (TextView) mView
				.findViewById(R.id.tv_comment_value);

		// 解绑
		linear_unbind = (LinearLayout) mView.findViewById(R.id.linear_unbind);
		linear_unbind.setOnClickListener(this);
		// 修改
		linear_edit = (LinearLayout) mView.findViewById(R.id.linear_edit);
		linear_edit.setOnClickListener(this);
		// 注册一个取消动作事件
		mView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touches that the action rows do not handle reach the root and close the popup;
				// returning true consumes them.
				disMissPop();
				return true;
			}
		});
		initData();
	}

	// 初始化数据
	private void initData() {
		String major = Device.getMajor();
		tv_major_value.setText(major);
		String minor = Device.getMinor();
		tv_minor_value.setText(minor);
		String comment = Device.getComment();
		tv_comment_value.setText(comment);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.linear_edit) {
			disMissPop();
			Intent intent = new Intent(activity,
					WeChatEquipmentsActivity.class);
			Bundle bundle = new Bundle();
			// Extras go through a Bundle under the keys "From" and "device", so the receiving
			// activity reads them from its intent.
			bundle.putString("From", "BeaconV2");
			bundle.putSerializable("device", Device);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		} else if (id == R.id.linear_unbind) {

			// The popup closes before the callback runs; with no listener registered, unbind only
			// closes the popup.
			disMissPop();
			if (null != unBindListener) {
				unBindListener.UnBindBeacon(beacon);
			}
		}
	}

	// 消除弹出框
	private void disMissPop() {
		activity.frame_bg.setVisibility(View.GONE);
		this.dismiss();
	}

	/**
	 * Optional; the owner sets it after construction and receives the beacon to unbind.
	 */
	private UnBindBeaconCallBackListener unBindListener;

	public void setUnBindListener(UnBindBeaconCallBackListener listener) {
		unBindListener = listener;
	}

	public interface UnBindBeaconCallBackListener {
		/**
		 * Called on the thread that handles the click, with the beacon given at construction or by
		 * the last reFreshData.
		 */
		public void UnBindBeacon(Beacon connetedDevice);
	}
}
