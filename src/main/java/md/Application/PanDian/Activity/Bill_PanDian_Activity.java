/*
 * Hosts two lists of stock-count sheets in one container, the unsent list first and the submitted
 * list second. FragmentTabAdapter switches the shown fragment as the radio buttons in mMainrg
 * change, and the back button closes the activity.
 */
package md.Application.PanDian.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

import md.Application.Adapters.FragmentTabAdapter;
import md.Application.R;
import md.FormActivity.MDkejiActivity;

/**
 * 单据界面
 */

public class Bill_PanDian_Activity extends MDkejiActivity implements
        android.view.View.OnClickListener {
    private Button imBack, btnDelete;
    private Bill_Send_Fragment sendFragment;//已提交
    private Bill_unSend_Fragment unSendFragment;//未提交

    /**
     * Order matters: position 0 is the unsent list and position 1 is the submitted list.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * 主RadioGroup
     */
    private RadioGroup mMainrg;
    public RadioButton mRB01;
    public RadioButton mRB02;
    /**
     * Fragment数组控制器
     */
    private FragmentTabAdapter tabAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill__pan_dian_);
        //初始化头部标题栏
        imBack = (Button) this.findViewById(R.id.pandian_imageView2);
        btnDelete = (Button) this.findViewById(R.id.pandian_btnDelete);
        // The delete button keeps its space in the title bar but is hidden.
        btnDelete.setVisibility(View.INVISIBLE);
        imBack.setOnClickListener(this);

        //初始化主RadioGroup
        this.mMainrg = (RadioGroup) this
                .findViewById(R.id.Order_main_radio);
        mRB01 = (RadioButton) this.findViewById(R.id.order_radio_button);
        // The buttons' layout ids are replaced by 0 and 1, matching the positions of the unsent
        // and submitted fragments in the list. The first one starts checked.
        mRB01.setId(0);
        mRB01.setChecked(true);
        mRB02 = (RadioButton) this.findViewById(R.id.ruturn_radio_button);
        mRB02.setId(1);

        /**
         *  初始化Fragment并添加到集合
         */
        sendFragment = Bill_Send_Fragment.getInstance();
        unSendFragment = Bill_unSend_Fragment.getInstance();
        fragments.add(unSendFragment);
        fragments.add(sendFragment);

        tabAdapter = new FragmentTabAdapter(this, fragments,
                R.id.fragment_container_order, mMainrg);
        // The extra listener only logs the selected index.
        tabAdapter
                .setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
                    @Override
                    public void OnRgsExtraCheckedChanged(RadioGroup radioGroup,
                                                         int checkedId, int index) {
                        System.out.println("Extra ----" + index
                                + "checked!!!");
                    }

                });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pandian_imageView2:
                finish();
                break;
        }

    }

    public void onResume() {
        super.onResume();
    }

}
