/*
 * Shows a full-screen popup that asks for the password needed to unbind one Beacon. Confirming
 * closes the popup and, if the field is not empty, hands the beacon and the typed password to the
 * registered listener; cancelling only closes it. reFreshData swaps the target beacon but leaves
 * the password field as it was, so earlier text stays when the popup is shown again.
 */
package md.Application.iBeacon.pop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.sensoro.beacon.kit.Beacon;

import md.Application.R;
import md.Application.iBeacon.application.IBeaconMainV2Activity;

/**
 * 解绑设备弹出密码框
 */
@SuppressLint("ClickableViewAccessibility")
public class UnbindBeaconDialogPop extends PopupWindow implements View.OnClickListener{
	
	private IBeaconMainV2Activity activity=null;
	private View mView;
	
	private Beacon beacon;
	
    private EditText edit_password;
    private Button btn_sure;
    private Button btn_quit;
	
	@SuppressLint("InflateParams")
	public UnbindBeaconDialogPop(IBeaconMainV2Activity activity,Beacon beacon) {
		super();
		this.activity=activity;
		this.beacon=beacon;
		
		LayoutInflater mLayoutInflater=(LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = mLayoutInflater.inflate(R.layout.unbind_beacon_dialog_pop, null);
		this.setContentView(mView);
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		try {
			this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		this.setFocusable(true);
		
		this.setAnimationStyle(R.style.popwin_anim_style);
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		this.setBackgroundDrawable(dw);
		this.setInputMethodMode(INPUT_METHOD_NEEDED);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		initView();
	}
	
	public void reFreshData(Beacon beacon){
		this.beacon=beacon;
	}
	
	private void initView(){
		edit_password=(EditText) mView.findViewById(R.id.edit_password);
		
		btn_sure=(Button) mView.findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(this);
		
		btn_quit=(Button) mView.findViewById(R.id.btn_quit);
		btn_quit.setOnClickListener(this);
		
		// Touches on the backdrop are consumed and ignored, so tapping outside the buttons does
		// not close the popup.
		mView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sure://确认
			// The popup closes before the password is checked, so after the empty-password toast
			// it has to be opened again.
			disMissPop();
			
			String password=edit_password.getText().toString();
			// Only an empty string is rejected; text made only of spaces still reaches the
			// listener unchanged.
			if(password==null||"".equals(password)){
				Toast.makeText(activity, "请输入设备密码", Toast.LENGTH_SHORT).show();
			}else{
				// With no listener set, confirming just closes the popup.
				if(unBindListener!=null){
					unBindListener.UnBindBeacon(beacon, password);
				}
			}
			
			break;
		case R.id.btn_quit://取消
			disMissPop();
			
			break;
		default:
			break;
		}
		
	}
	
	private void disMissPop(){
		// Hides the activity's dim overlay together with the popup, so callers don't leave the
		// overlay behind.
		activity.frame_bg.setVisibility(View.GONE);
		dismiss();
	}
	
	/**
	 * Gets the beacon held when the user confirmed and the raw password text.
	 */
	public interface SureUnBindBeaconCallBackListener{
		/**
		 * 确认解绑设备
		 * @param beacon
		 * @param password
		 */
		public void UnBindBeacon(Beacon beacon,String password);
	}
	
	private SureUnBindBeaconCallBackListener unBindListener;
	public void setUnBindListener(SureUnBindBeaconCallBackListener unBindListener){
		this.unBindListener=unBindListener;
	}
	
}
