/*
 * Shows a full-screen, focusable popup with one device's id, major, minor and comment, and offers
 * two actions that both close it first. The constructor sets up the window and calls initView,
 * which finds the views, wires the listeners and fills them through initData. reFreshData lets the
 * caller show another device in the same views. The edit row replaces the activity's
 * layout_beacons container with a BindedPagesFragment. The bind row starts IBeaconMainActivity.
 * Both receive the device as the serializable extra "device".
 */
package md.Application.iBeacon.pop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import md.Application.R;
import md.Application.iBeacon.application.IBeaconMainActivity;
import md.Application.iBeacon.application.WeChatEquipmentsActivity;
import md.Application.iBeacon.entity.EquipmentEntity;
import md.Application.iBeacon.fragment.BindedPagesFragment;

@SuppressLint("ClickableViewAccessibility")
public class DeviceHandlerSelectPop extends PopupWindow implements
		View.OnClickListener {
	/**
	 * Host activity whose support FragmentManager, frame_bg overlay and bindedPagesFragment field
	 * the actions use.
	 */
	private WeChatEquipmentsActivity activity;
	private View mView;
	private TextView tv_id_value;
	private TextView tv_major_value;
	private TextView tv_minor_value;
	private TextView tv_comment_value;
	private LinearLayout linear_active;
	private LinearLayout linear_edit;
	// 设备
	private EquipmentEntity Device;

	@SuppressLint("InflateParams")
	public DeviceHandlerSelectPop(WeChatEquipmentsActivity activity,
			EquipmentEntity equipmentEntity) {
		this.activity = activity;
		this.Device = equipmentEntity;
		LayoutInflater inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater
				.inflate(R.layout.device_handle_pop, null);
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
	 * Lets the caller reuse one popup for a different device; it relies on the TextViews found by
	 * initView, which the constructor always runs.
	 */
	public void reFreshData(EquipmentEntity equipmentEntity) {
		this.Device=equipmentEntity;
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
		
		// 绑定
		linear_active = (LinearLayout) mView.findViewById(R.id.linear_bind);
		// linear_active holds the view with id linear_bind; onClick dispatches on the view id, not
		// on the field.
		linear_active.setOnClickListener(this);
		// 修改
		linear_edit = (LinearLayout) mView.findViewById(R.id.linear_edit);
		linear_edit.setOnClickListener(this);
		// 注册一个取消动作事件
		mView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch that the two action rows do not handle reaches the root and closes the
				// popup; returning true consumes it.
				disMissPop();
				return true;
			}
		});
		initData();
	}

	// 初始化数据
	private void initData() {
		String device_id = Device.getDevice_id();
		tv_id_value.setText(device_id);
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
			// The popup closes before the transaction, and addToBackStack lets Back return to the
			// device list.
			disMissPop();
			activity.bindedPagesFragment = new BindedPagesFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("device", Device);
			activity.bindedPagesFragment.setArguments(bundle);
			FragmentManager fm = activity.getSupportFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.replace(R.id.layout_beacons,
					activity.bindedPagesFragment, "TAG_FRAG_BINDED_PAGES");
			transaction.addToBackStack(null);
			transaction.commit();
		} else if(id ==R.id.linear_bind) {
			disMissPop();
			// The device goes to the new activity as a serializable extra, so the popup keeps no
			// link to what happens there.
			Intent intent=new Intent(activity, IBeaconMainActivity.class);
			Bundle bundle=new Bundle();
			bundle.putSerializable("device", Device);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}
	}


	// 消除弹出框
	private void disMissPop() {
		// Every close path in this class goes through here, so frame_bg is hidden together with
		// the popup.
		activity.frame_bg.setVisibility(View.GONE);
		this.dismiss();
	}

}
