/*
 * A full-width dropdown that shows up to two list columns side by side, each only when it has an
 * adapter. The constructors store the Activity, the optional anchor and the adapters, then init
 * inflates the content, makes a click on the background dismiss the window and sizes it. With an
 * anchor, the height is fixed at construction to the screen area below the anchor, so the anchor
 * must already be measured and on screen. show toggles the window, opening it at the bottom of the
 * decor view.
 */
package md.ControlView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import md.Application.R;

import utils.DensityUtils;

public class NaviPopupWindow extends PopupWindow {
    private View achorView;
    private View popupView;

    private Context mContext;
    private Activity mActivity;

    private ListView left_lv;
    private ListView right_lv;

    private LinearLayout left_ll;
    private LinearLayout right_ll;

    private ListAdapter leftAda;
    private ListAdapter rightAda;

    public NaviPopupWindow(Context context, int achorViewId, ListAdapter leftAda, ListAdapter rightAda) {
        // The context must be an Activity whose content already holds achorViewId; the id is
        // resolved only once, here.
        this(context,((Activity) context).findViewById(achorViewId),leftAda,rightAda);
    }

    public NaviPopupWindow(Context context,ListAdapter leftAda,ListAdapter rightAda) {
        this(context,null,leftAda,rightAda);
    }

    public NaviPopupWindow(Context context, View rowView, ListAdapter leftAda, ListAdapter rightAda ) {
        mContext = context;
        // Because of this cast every constructor requires an Activity, and show later uses its
        // decor view as the parent.
        mActivity = (Activity) context;
        achorView = rowView;

        this.leftAda = leftAda;
        this.rightAda = rightAda;

        init();
    }

    private void init() {
        // The views must exist first, because initEvent and initPopupWindow both use popupView.
        initView();
        initEvent();
        initPopupWindow();
    }

    @SuppressLint("InflateParams")
    private void initView() {
        popupView = LayoutInflater.from(mContext).inflate(R.layout.activity_commodity_under_classify_filter, null);
        right_ll = (LinearLayout) popupView.findViewById(R.id.right_ll);
        left_ll = (LinearLayout) popupView.findViewById(R.id.left_ll);

        left_lv = (ListView) popupView.findViewById(R.id.left_lv);
        right_lv = (ListView) popupView.findViewById(R.id.right_lv);
        setAdapter(leftAda, rightAda);
    }

    public void setAdapter(ListAdapter leftAda, ListAdapter rightAda) {
        setLeftAdapter(leftAda);
        setRightAdapter(rightAda);
    }

    public void setLeftAdapter(ListAdapter leftAda) {
        // A null adapter hides the whole column instead of leaving an empty list.
        if (leftAda != null) {
            left_lv.setAdapter(leftAda);
            left_ll.setVisibility(View.VISIBLE);
        } else
            left_ll.setVisibility(View.GONE);
    }

    public void setRightAdapter(ListAdapter rightAda) {
        if (rightAda != null) {
            right_lv.setAdapter(rightAda);
            right_ll.setVisibility(View.VISIBLE);
        } else
            right_ll.setVisibility(View.GONE);
    }

    private void initEvent() {
        // Clicks that reach the root, such as on the dimmed area around the lists, close the
        // window.
        popupView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initPopupWindow() {
        setContentView(popupView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        if (achorView != null) {
            int[] location = new int[2];
            achorView.getLocationOnScreen(location);
            // y is the anchor's bottom edge on screen; for example, top 300 and height 100 give
            // 400, and a screen height of 1920 then gives 1520, so the window fills the area below
            // the anchor.
            int y = location[1] + achorView.getMeasuredHeight();
            setHeight(DensityUtils.getScreenHeight(mContext) - y);
        } else
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new PaintDrawable(mContext.getResources().getColor(R.color.trans_half_black)));
        setTouchable(true);
    }

    public void show() {
        // Calling show while the window is open closes it, so one control can both open and close
        // it.
        if (isShowing())
            dismiss();
        else
            showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
    }
}
