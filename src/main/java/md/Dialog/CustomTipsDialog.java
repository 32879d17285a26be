/*
 * Shows a chosen layout as a dialog with no title, a transparent window background and a dimmed
 * background behind it. The content is fixed at 288 passed through DensityUtils.dp2px for width
 * and wraps its height. One constructor takes a layout resource and the other an existing view.
 * Builder just keeps a context and one of the two and calls the matching constructor.
 */
package md.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import utils.DensityUtils;

public class CustomTipsDialog extends Dialog {

	public CustomTipsDialog(Context context, int layoutResID) {
		super(context);
		init(context, layoutResID);
	}
	
	public CustomTipsDialog(Context context, View layoutView) {
		super(context);
		initView(context, layoutView);
	}

	private void initView(Context context, View contentView) {
		// requestWindowFeature must come before setContentView, so the theme is applied first in
		// both paths.
		setDialogTheme();
		// The dialog width comes from the layout params given to setContentView, not from the
		// inflated view's own size.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DensityUtils.dp2px(context, 288), ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(contentView, params);
	}
	
	private void init(Context context, int layoutResID) {
		
		setDialogTheme();
		LayoutInflater inflater = LayoutInflater.from(context);
		View contentView = inflater.inflate(layoutResID, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DensityUtils.dp2px(context, 288), ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(contentView, params);
	}
	
	private void setDialogTheme() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background, so only the content layout's own background shows.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}
	
	public static class Builder {
		private Context mContext;
		private int resId;
		private View view;
		
 		public Builder(Context context, int layoutResId) {
			mContext = context;
			resId = layoutResId;
		}
 		
 		public Builder(Context context, View layoutView) {
 			mContext = context;
 			view = layoutView;
 		}
		
       /**
        * create is paired with the resource constructor and createView with the view constructor;
        * each uses only the value its own Builder constructor stored.
        */
       public CustomTipsDialog create() { 	
            return new CustomTipsDialog(mContext, resId);
		}
       
       public CustomTipsDialog createView(){
    	   return new CustomTipsDialog(mContext,view);
       }
	}
	
}
