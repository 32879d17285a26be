/*
 * Shows a fixed-width tips dialog with a head title, a message, optional bank-card title lines,
 * and either a cancel/confirm pair or a single OK button. Its constructors are package-private and
 * its setters private, so the nested Builder is how callers configure one. The Builder stores
 * texts, listeners and flags, then create builds the dialog, applies only the values that were set
 * and wires the buttons. Every button click dismisses the dialog before calling the listener.
 */
package md.Dialog.tipsdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import md.Application.R;

import utils.DensityUtils;

/**
 * 消息提示类的对话框
 *
 */
public class TipsDialog extends Dialog {

	/**
	 * 标题
	 */
	private TextView mTitleText;

	/**
	 * 只显示ok
	 */
	private LinearLayout mOnlyOk;

	/**
	 * 取消旁边的竖线
	 */
	private View mDevider;

	/**
	 * 提示文字
	 */
	private TextView mTipsText;
	/**
	 * 银行卡4位 标题
	 */
	private TextView mBankTitleText;
	/**
	 * 银行卡限定4位 标题
	 */
	private TextView mBankFreeTitleText;

	/**
	 * 取消文字
	 */
	private TextView mCancelText;
	/**
	 * 确定文字
	 */
	private TextView mConfirmText;
	/**
	 * 确定文字
	 */
	private TextView mOkText;

	private LinearLayout mCancelAndOk;

	/**
	 * Both constructors run init, which requests the window feature before setting content, the
	 * order Android requires.
	 */
	TipsDialog(Context context) {
		super(context);
		init(context);
	}

	TipsDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	private void init(Context context){

		setDialogTheme();

		View view = LayoutInflater.from(context).inflate(R.layout.dialog_tips, null);
		// The width comes from DensityUtils.dp2px(context, 288) and the height wraps the content,
		// so the dialog width does not follow the length of its texts.
		setContentView(view, new ViewGroup.LayoutParams(DensityUtils.dp2px(context, 288), ViewGroup.LayoutParams.WRAP_CONTENT));

		mTitleText = (TextView)findViewById(R.id.tv_head);
		mTipsText = (TextView)findViewById(R.id.tv_title);
		mCancelText = (TextView) findViewById(R.id.tv_dialog_cancel);
		mOkText = (TextView) findViewById(R.id.tv_dialog_only_ok);
		mDevider = findViewById(R.id.devider);
		mConfirmText = (TextView) findViewById(R.id.tv_dialog_ok);
		mCancelAndOk = (LinearLayout) findViewById(R.id.ll_cancel_and_ok);
		mOnlyOk = (LinearLayout) findViewById(R.id.ll_only_ok);
		mBankTitleText = (TextView) findViewById(R.id.tv_bank_title);
		mBankFreeTitleText = (TextView) findViewById(R.id.tv_bank_free_title);
	}

	/**
	 * dialog主题
	 */
	private void setDialogTheme() {
		// 去除dialog默认头部
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent background lets the inflated layout draw its own shape, and
		// FLAG_DIM_BEHIND darkens the screen behind the dialog.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	private void setTitleText(String text){
		// Serves both the title and the head tips, so whichever create applies last is what the
		// head view shows.
		mTitleText.setText(text);
	}

	private void setOkTitleText(String text){
		mOkText.setText(text);
	}

	private void setBankTitleText(String text){
		// Showing the bank title hides the ordinary tips text, so the two never appear together
		// even when both were set.
		mBankTitleText.setVisibility(View.VISIBLE);
		mBankTitleText.setText(text);
		mTipsText.setVisibility(View.GONE);
	}

	private void setBankFreeTitleText(String text){
		// Unlike the bank title, this adds a line without hiding anything else.
		mBankFreeTitleText.setVisibility(View.VISIBLE);
		mBankFreeTitleText.setText(text);
	}

	private void setTipsText(String text){
		mTipsText.setText(text);
	}

	private void setCancelText(String text){
		mCancelText.setText(text);
	}

	private void setConfirmText(String text){
		mConfirmText.setText(text);
	}

	private void setCancelClickListener(final OnClickListener onClickListener){
		mCancelText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses without any flag, then calls the listener with this dialog; a null
				// listener leaves a click that only closes the dialog.
				TipsDialog.this.dismiss();
				if(onClickListener!=null){
					onClickListener.onClick(TipsDialog.this);
				}
			}
		});
	}

	private void setShowOnlyOk(boolean b){
		// Only a true value changes anything; false leaves the button rows as they are, and create
		// calls this only when mIsOnly is set.
		if(b){
			mOnlyOk.setVisibility(View.VISIBLE);
			mCancelAndOk.setVisibility(View.GONE);
		}

	}

	/**
	 * 设置确定的点击事件
	 * @param onClickListener
	 */
	private void setConfirmClickListener(final OnClickListener onClickListener){
		// The pair's right button and the single OK button share one listener, so the same
		// callback fires whichever row is visible.
		mConfirmText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TipsDialog.this.dismiss();
				if(onClickListener!=null){
					onClickListener.onClick(TipsDialog.this);
				}
			}
		});
		mOkText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TipsDialog.this.dismiss();
				if(onClickListener!=null){
					onClickListener.onClick(TipsDialog.this);
				}
			}
		});
	}

	public void setCancelVisible(boolean isVisible) {
		// The divider is hidden together with the cancel text, so no stray line remains beside the
		// confirm button.
		mDevider.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		mCancelText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	/**
	 * 通用dialog的点击事件
	 */
	public interface OnClickListener{
		public void onClick(TipsDialog dialog);
	}

	/**
	 * Collects texts, listeners and flags; nothing touches a dialog until create is called, and
	 * each create call constructs a new dialog.
	 */
	public static class Builder{

		private Context mContext;

		private String mTitle;
		private String mOkTitle;
		private String mBankTitle;
		private String mBankFreeTitle;
		private String mTips;
		/**
		 * Written into the same head view as mTitle, so when both are set this value replaces the
		 * title during create.
		 */
		private String mHeadTips;
		private String mCancel;
		private String mConfirm;

		private OnClickListener mCancelClickListener;
		private OnClickListener mConfirmClickListener;
		private boolean mIsTouchOutSide = true;
		private boolean mIsOnly;//是否只显示确定按钮
		/**
		 * Defaults to true; create always passes it to setCancelVisible, so the cancel button
		 * shows unless it is turned off here.
		 */
		private boolean showCancel = true;

		public Builder(Context context){
			this.mContext = context;
		}

		/**
		 * 设置Title
		 * @param resId
		 * @return
		 */
		public Builder setTitle(@StringRes int resId){
			this.mTitle = mContext.getString(resId);
			return this;
		}

		/**
		 * 设置Title
		 * @param title
		 * @return
		 */
		public Builder setTitle(String title){
			this.mTitle = title;
			return this;
		}

		/**
		 * 设置只保留OK的button文案
		 * @param resId
		 * @return
		 */
		public Builder setOkTitle(@StringRes int resId) {
			this.mOkTitle = mContext.getString(resId);
			return this;
		}

		/**
		 * 设置只保留OK的button文案
		 * @param okTitle
		 * @return
		 */
		public Builder setOkTitle(String okTitle) {
			this.mOkTitle = okTitle;
			return this;
		}

		/**
		 * 设置银行卡四位提示
		 * @param resId
		 * @return
		 */
		public Builder setBankTitle(@StringRes int resId){
			this.mBankTitle = mContext.getString(resId);
			return this;
		}

		/**
		 * 设置银行卡四位提示
		 * @param banktitle
		 * @return
		 */
		public Builder setBankTitle(String banktitle){
			this.mBankTitle = banktitle;
			return this;
		}

		/**
		 * 设置银行卡四位  限制提示
		 * @param resId
		 * @return
		 */
		public Builder setBankFreeTitle(@StringRes int resId){
			this.mBankFreeTitle = mContext.getString(resId);
			return this;
		}

		/**
		 * 设置银行卡四位  限制提示
		 * @param banktitle
		 * @return
		 */
		public Builder setBankFreeTitle(String banktitle){
			this.mBankFreeTitle = banktitle;
			return this;
		}

		/**
		 * 设置提示文案
		 * @param resId
		 * @return
		 */
		public Builder setTips(@StringRes int resId){
			this.mTips = mContext.getString(resId);
			return this;
		}

		/**
		 * 设置提示文案
		 * @param tips
		 * @return
		 */
		public Builder setTips(String tips){
			this.mTips = tips;
			return this;
		}

		/**
		 * 设置提示文案
		 * @param resId
		 * @return
		 */
		public Builder setHeadTips(@StringRes int resId){
			this.mHeadTips = mContext.getString(resId);
			return this;
		}

		/**
		 * 设置提示文案
		 * @param Headtips
		 * @return
		 */
		public Builder setHeadTips(String Headtips){
			this.mHeadTips = Headtips;
			return this;
		}

		/**
		 * 设置左侧文案
		 * @param resId 资源id
		 * @return
		 */
		public Builder setCancel(@StringRes int resId){
			this.mCancel = mContext.getString(resId);
			return this;
		}

		/**
		 * 设置左侧文案
		 * @param cancel 文案
		 * @return
		 */
		public Builder setCancel(String cancel){
			this.mCancel = cancel;
			return this;
		}

		/**
		 * 设置右侧文案
		 * @param resId 资源id
		 * @return
		 */
		public Builder setConfirm(@StringRes int resId){
			this.mConfirm= mContext.getString(resId);
			return this;
		}

		/**
		 * 设置右侧文案
		 * @param confirm 文案
		 * @return
		 */
		public Builder setConfirm(String confirm){
			this.mConfirm = confirm;
			return this;
		}

		/**
		 * 设置默认右侧文案的点击事件
		 * @param onClickListener
		 * @return
		 */
		public Builder setPositiveButton(OnClickListener onClickListener){
			this.mConfirmClickListener = onClickListener;
			return this;
		}

		/**
		 * 设置右侧文案及点击事件
		 * @param confirm 文案
		 * @param onClickListener
		 * @return
		 */
		public Builder setPositiveButton(String confirm,OnClickListener onClickListener){
			this.mConfirm = confirm;
			this.mConfirmClickListener = onClickListener;
			return this;
		}

		/**
		 * 设置默认左侧文案的点击事件
		 * @param onClickListener
		 * @return
		 */
		public Builder setNegativeButton(OnClickListener onClickListener){
			this.mCancelClickListener = onClickListener;
			return this;
		}

		/**
		 * 设置左侧文案及点击事件
		 * @param cancel 文案
		 * @param onClickListener
		 * @return
		 */
		public Builder setNegativeButton(String cancel,OnClickListener onClickListener){
			this.mCancel = cancel;
			this.mCancelClickListener = onClickListener;
			return this;
		}

		/**
		 * 设置是否只保留OK的button
		 *
		 */
		public Builder setShowOnlyOk(boolean b){
			this.mIsOnly = b;
			return this;
		}

		/**
		 * 是否显示取消按钮
		 *
		 */
		public Builder setCancelVisible(boolean b){
			this.showCancel = b;
			return this;
		}

		/**
		 * 选中弹窗外区域，弹窗是否消失
		 * @param bool
		 * @return
		 */
		public Builder setTouchOutSide(boolean bool){
			this.mIsTouchOutSide = bool;
			return this;
		}

		public TipsDialog create(){
			TipsDialog dialog = new TipsDialog(mContext);
			if(mTitle!=null){
				dialog.setTitleText(mTitle);
			}
			if(mBankTitle != null){
				// A bank title hides the tips view, so a tips text applied below ends up on a
				// hidden view.
				dialog.setBankTitleText(mBankTitle);
			}
			// Skips null and empty strings, so setBankFreeTitle("") leaves the line hidden.
			if(mBankFreeTitle != null && !TextUtils.isEmpty(mBankFreeTitle)){
				dialog.setBankFreeTitleText(mBankFreeTitle);
			}
			if(mTips!=null){
				dialog.setTipsText(mTips);
			}
			// Applied after mTitle on the same view: setTitle("A") followed by setHeadTips("B")
			// shows B.
			if(mHeadTips!=null){
				dialog.setTitleText(mHeadTips);
			}
			if(mCancel!=null){
				dialog.setCancelText(mCancel);
			}
			if(mConfirm!=null){
				dialog.setConfirmText(mConfirm);
			}
			if (mOkTitle != null) {
				dialog.setOkTitleText(mOkTitle);
			}
			// Outside touches cancel the dialog unless setTouchOutSide(false) was called.
			dialog.setCanceledOnTouchOutside(mIsTouchOutSide);
			// Listeners are attached even when null, so every button click still dismisses the
			// dialog.
			dialog.setCancelClickListener(mCancelClickListener);
			dialog.setConfirmClickListener(mConfirmClickListener);
			// Runs before the only-OK check; when only OK is shown, the whole pair row is hidden
			// whatever showCancel holds.
			dialog.setCancelVisible(showCancel);
			if(mIsOnly){
				dialog.setShowOnlyOk(mIsOnly);
			}

			// The dialog is returned without being shown, so the caller must call show.
			return dialog;
		}
	}
}
