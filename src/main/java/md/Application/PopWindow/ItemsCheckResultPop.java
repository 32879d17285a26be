/*
 * Shows a list of ItemsCheckBalQuaResult rows in a full-screen popup. It sets up directly on
 * PopupWindow, using the same window settings as BasePopWindow. The constructor inflates the
 * layout and sets up the window, then wires the list adapter and two ways to close: a touch on the
 * background layout or the confirm button.
 */
package md.Application.PopWindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import java.util.List;

import md.Application.Adapters.ItemsCheckResultAdapter;
import md.Application.R;

import utils.ItemsCheckBalQuaResult;

/**
 * 查询商品结果
 */
public class ItemsCheckResultPop extends PopupWindow implements View.OnClickListener {
    private Activity activity;
    private View mView;
    private List<ItemsCheckBalQuaResult> resultList;
    private ListView check_result_list;
    private ItemsCheckResultAdapter adapter;
    private RelativeLayout pop_re_layout;
    private Button btn_sure;

    @SuppressLint("InflateParams")
    public ItemsCheckResultPop(Activity activity, List<ItemsCheckBalQuaResult> resultList) {

        // Both fields must be set before initView runs, because it passes them to the adapter.
        this.activity = activity;
        this.resultList = resultList;

        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mView = inflater.inflate(R.layout.items_check_result_pop, null);

        setContentView(mView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        try {
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setFocusable(true);
        setAnimationStyle(R.style.popwin_anim_style);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initView();

    }

    private void initView() {
        check_result_list = (ListView) mView.findViewById(R.id.check_result_list);
        // The adapter is created once with the given list, and the popup has no method to replace
        // it later.
        adapter = new ItemsCheckResultAdapter(resultList, activity);
        check_result_list.setAdapter(adapter);

        pop_re_layout = (RelativeLayout) mView.findViewById(R.id.pop_re_layout);
        // A ViewGroup's touch listener only sees touches that no child handled, so taps the list
        // or button handle never reach here. Any other touch, even the first down event, dismisses
        // the popup at once and is consumed.
        pop_re_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                dismiss();
                return true;
            }
        });
        btn_sure = (Button) mView.findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the confirm button is registered with this listener, so this class's own views
        // never reach the default branch.
        switch (view.getId()) {
            case R.id.btn_sure:
                dismiss();
                break;
            default:
                break;
        }
    }
}
