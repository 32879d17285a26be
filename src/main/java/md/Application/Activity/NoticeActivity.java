/*
 * Shows notices in two tabs, unread and all, by swapping a fragment into one container as the
 * radio group changes. The two radio buttons get the IDs 0 and 1, so the checked ID passed to the
 * listener equals the tab index used by setTabSelection. Clicking the first button at the end of
 * onCreate shows the unread tab first. The static unread count is written into a label that starts
 * hidden.
 */
package md.Application.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import md.Application.Adapters.FragmentTabAdapter;
import md.Application.Fragment.Notice_All_Fragment;
import md.Application.Fragment.Notice_nuRead_Fragment;
import md.Application.R;
import md.Application.login.acticity.SigninActivity;
import md.FormActivity.MDkejiActivity;

import utils.Notice;

/**
 * 公告列表界面（未读 / 全部）
 */
public class NoticeActivity extends MDkejiActivity {

    private FragmentTabAdapter tabAdapter;

    private List<Fragment> fragments;
    public static int NoticeUnreadCount = 0;
    private Notice_nuRead_Fragment NoticeUnRead;
    private Notice_All_Fragment NoticeAll;
    public ImageButton imBack;
    public RadioGroup mMainrg;
    public RadioButton mRB01;
    public RadioButton mRB02;
    private List<Notice> notices = new ArrayList<Notice>();
    private TextView unReadCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        unReadCount = (TextView) findViewById(R.id.text_noticeCount);
        unReadCount.setVisibility(View.GONE);
        imBack = (ImageButton) findViewById(R.id.im_back_notice);
        mMainrg = (RadioGroup) findViewById(R.id.Notice_main_radio);
        mRB01 = (RadioButton) findViewById(R.id.unread_radio_notice);
        // The layout IDs are replaced here, so both buttons must be looked up before this point,
        // and the switch below matches on 0 and 1 instead of on the layout IDs.
        mRB01.setId(0);
        mRB02 = (RadioButton) findViewById(R.id.all_radio_notice);
        mRB02.setId(1);
        NoticeUnRead = Notice_nuRead_Fragment.getInstance();
        NoticeAll = Notice_All_Fragment.getInstance();

        // The static count is read only once, when the screen is created.
        unReadCount.setText(String.valueOf(NoticeUnreadCount));

        mMainrg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case 0:
                        setTabSelection(0);
                        break;
                    case 1:
                        setTabSelection(1);
                        break;
                    default:
                        break;
                }
            }
        });


        imBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The click checks the button, which fires the listener set above and loads tab 0, so the
        // listener must be registered first.
        mRB01.performClick();
    }

    /**
     * Opens the sign-in screen and closes this one, so back does not return here.
     */
    private void checkApplicationState() {
        Intent signinIntent = new Intent(NoticeActivity.this, SigninActivity.class);
        Log.i("SigninActivity", "NoticeActivity");
        startActivity(signinIntent);
        finish();
    }

    private void setTabSelection(int tabIndex) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (tabIndex) {
            case 0:
                transaction.replace(R.id.fragment_container_notice, Notice_nuRead_Fragment.getInstance());
                break;

            case 1:
                transaction.replace(R.id.fragment_container_notice, Notice_All_Fragment.getInstance());
                break;

            default:
                break;
        }
        // With an index other than 0 or 1, an empty transaction is committed.
        transaction.commit();
    }

}
