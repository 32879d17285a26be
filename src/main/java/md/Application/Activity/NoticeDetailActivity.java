/*
 * Shows a single notice passed in the "Notice" extra and fills the date, title, author and summary
 * views. When the "From" extra equals "unRead", it also posts a read record to the web service on
 * a background thread. The record holds the notice ID and the current user's ID and name.
 */
package md.Application.Activity;

import Entity.ParamsForWebSoap;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import md.Application.R;
import md.FormActivity.MDkejiActivity;

import utils.Enterprise;
import utils.EnumForWebKey;
import utils.Notice;
import utils.User;

/**
 * 公告详情界面，从未读列表进入时上报已读状态
 */
public class NoticeDetailActivity extends MDkejiActivity {
    private ImageButton imBack;
    public TextView NoticeTime;
    private Notice notice;
    public ImageView img;
    public TextView title;
    public TextView date;
    public TextView author;
    public TextView detail;

    private List<ParamsForWebSoap> noticeParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // appUser must be set before sendNoticeStatues, because the request parameters read it.
        mContext = this;
        appUser = User.getUser(mContext);
        setContentView(R.layout.activity_notice_detail);

        img = (ImageView) findViewById(R.id.image_notice);

        NoticeTime = (TextView) findViewById(R.id.text_noticeTime);
        date = (TextView) findViewById(R.id.text_date_Notice);
        title = (TextView) findViewById(R.id.text_title_Notice);
        author = (TextView) findViewById(R.id.text_author_Notice);
        detail = (TextView) findViewById(R.id.text_detail_Notice);
        imBack = (ImageButton) findViewById(R.id.im_back_notice);


        // The notice is read before the status check below, which needs its ID.
        notice = (Notice) getIntent().getExtras().get("Notice");


        // The "From" extra must be present, since equals is called on it directly.
        if (getIntent().getExtras().getString("From").equals("unRead")) {
            sendNoticeStatues();
        }


        NoticeTime.setText(notice.getDate());
        date.setText(notice.getDate());
        title.setText(notice.getTitle());
        author.setText(notice.getAuthor());
        detail.setText(notice.getSummary());

        imBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    private void sendNoticeStatues() {
        // Parameters are built on the UI thread before the thread starts; the service's reply
        // string is discarded.
        noticeParams = setParamForChangeNoticeStatus();
        new Thread(new Runnable() {
            @Override
            public void run() {
                NetLayer.get_Service_ReturnStr(getWebDataMethods.addToSetDate(EnumForWebKey.WebKeys.NoticeReader_Add.toString(),
                        MakeConditions.setForSetData(noticeParams, null), Enterprise.getEnterprise().getEnterpriseID()), "setData");
            }
        }).start();


    }

    private List<ParamsForWebSoap> setParamForChangeNoticeStatus() {
        List<ParamsForWebSoap> paramsList = new ArrayList<ParamsForWebSoap>();
        paramsList.add(new ParamsForWebSoap("NoticeID", notice.getNoticeID()));
        paramsList.add(new ParamsForWebSoap("ReaderUserID", appUser.getUserID()));
        paramsList.add(new ParamsForWebSoap("ReaderUserName", appUser.getUserName()));
        return paramsList;
    }


}
