/*
 * Paged user picker. It loads users from CommDataService one page at a time, filtered by a
 * keyword, and leaves out the logged-in user. The tapped User is returned to the caller as a
 * Parcelable under "DATA" with RESULT_OK. The search bar is not edited in place: tapping it opens
 * CommSearchInputActivity, and the returned keyword is written into the bar and reloads the list
 * from page 1. PageIndex is shared by refresh, load-more and the response callback. Refresh and
 * new searches reset it to 1, and each full page advances it by one.
 */
package md.Application.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.ellalin.okwebservice.listener.OnResponseCallback;

import java.util.ArrayList;
import java.util.List;

import md.Application.R;
import md.Application.common.adapter.CommUserListAdapter;
import md.Application.common.dataservice.CommDataService;
import md.ControlView.CommonTopBar;
import md.ControlView.search.SearchView;
import md.ControlView.swipelistview.SwipeRefreshListView;
import md.FormActivity.MDkejiActivity;

import utils.Toastor;
import utils.User;

/**
 * description: 通用的选择用户页面
 */
public class CommUserSelectActivity extends MDkejiActivity implements SwipeRefreshListView.OnItemClickListener{

    /**
     * The same hint is shown in this bar and passed to the search page.
     */
    private final static String inputHint = "请输入用户ID/编号/名称";


    private SwipeRefreshListView listUser;

    private SearchView searchBar;
    private CommonTopBar topBar;


    private CommUserListAdapter userListAdapter;

    /**
     * Used both as the request size and as the threshold for whether another page exists.
     */
    private int pageSize = 20;
    private int PageIndex = 1;

    /**
     * Matched in onActivityResult to recognise the search page's reply.
     */
    private static final int REQUESTCODE_INPUT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_user_select);
        initVariable();
        initActivityView();
        initEvent();
        initActivityData();
    }

    @Override
    protected void initVariable() {
        super.initVariable();
    }

    @Override
    protected void initActivityView() {
        super.initActivityView();

        topBar = (CommonTopBar)getView(R.id.header);

        listUser = (SwipeRefreshListView)getView(R.id.lst_items);
        listUser.setRefreshing(true);
        listUser.setPullLoadEnable(true);

        searchBar = (SearchView) getView(R.id.search_bar);
        // With focus and cursor off, the bar behaves like a button that opens the search page.
        searchBar.setFocus(false);
        searchBar.setCursorVisible(false);
    }

    @Override
    protected void initActivityData() {
        super.initActivityData();
        topBar.setTopbarTitle(R.string.user_select);
        searchBar.getmClearEdit().setHint(inputHint);

        PageIndex = 1;
        showLoadingDialog();
        // The first load uses the bar's current text, so the first request is made with an empty
        // keyword.
        getUserList(PageIndex,pageSize, searchBar.getmClearEdit().getText().toString());
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        topBar.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishMD();
            }
        });
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputText = searchBar.getmClearEdit().getText().toString();
                Intent intent = CommSearchInputActivity.createIntent(mContext,inputText,inputHint);
                startActivityForResult(intent,REQUESTCODE_INPUT);
            }
        });

        listUser.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                PageIndex = 1;
                getUserList(PageIndex,pageSize, searchBar.getmClearEdit().getText().toString());
            }
        });

        listUser.setOnLoadMoreListener(new SwipeRefreshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more sends the current PageIndex, which the last full page already
                // advanced, so it requests the next page.
                getUserList(PageIndex,pageSize, searchBar.getmClearEdit().getText().toString());
            }
        });

        listUser.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(int position) {
        if (userListAdapter != null){
            // The position indexes the adapter's filtered list, so the current user can never be
            // returned.
            User user = (User) userListAdapter.getItem(position);
            Intent intent = new Intent(this, getIntent().getClass());
            Bundle bd = new Bundle();
            bd.putParcelable("DATA", user);
            intent.putExtras(bd);
            setResult(RESULT_OK,intent);
            finishMD();
        }
    }

    /**
     * 搜索框的回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Other request codes and cancelled searches leave the list unchanged. A RESULT_OK reply
        // is expected to carry "DATA".
        if ((RESULT_OK == resultCode) && (requestCode == REQUESTCODE_INPUT)) {
            String text = data.getExtras().getString(
                    "DATA");
            searchBar.setText(text);

            PageIndex = 1;
            showLoadingDialog();
            getUserList(PageIndex, pageSize, text);
        }
    }

    /**
     * 获取用户列表信息
     *
     * @param pageIndex
     * @param requestPageSize
     *            每次请求量
     * @param keyword
     */
    private void getUserList(final int pageIndex, int requestPageSize,
                             String keyword) {
        CommDataService.requestUserList(pageIndex, pageSize, keyword,
                new OnResponseCallback<List<User>>() {

                    @Override
                    public void success(List<User> results) {
                        int PageNum = results != null ? results.size() : 0;
                        // PageNum is counted before the current user is dropped, so it is the size
                        // of the server page.
                        results = removeMine(results);
                        // removeMine returns null for a null or empty page. For page 1, an empty
                        // adapter is then set to clear old rows; for a later page nothing is
                        // added.
                        if (results != null) {
                            // Page 1 always replaces the adapter, so a refresh or new search drops
                            // earlier rows. Later pages append to the adapter built for page 1.
                            if (pageIndex == 1) {
                                hideLoadingDialog();
                                userListAdapter = new CommUserListAdapter(mContext, results);
                                listUser.setAdapter(userListAdapter);
                            } else {
                                userListAdapter.addMoreItems(results);
                            }
                        } else if (pageIndex == 1) {
                            hideLoadingDialog();
                            userListAdapter = new CommUserListAdapter(mContext, new ArrayList<User>());
                            listUser.setAdapter(userListAdapter);
                        }

                        // Example with pageSize 20: a page of 20 users, even if one is the current
                        // user and only 19 are shown, keeps load-more on and moves PageIndex from
                        // 1 to 2. A page of 7 turns load-more off and leaves PageIndex unchanged.
                        if (PageNum < pageSize) {
                            listUser.setPullLoadEnable(false);
                        } else {
                            listUser.setPullLoadEnable(true);
                            PageIndex++;
                        }
                        // Both the pull-to-refresh and the load-more indicators are stopped,
                        // whichever one started the request.
                        listUser.setRefreshing(false);
                        listUser.stopLoadMore();

                    }

                    @Override
                    public void error(int code, String error) {
                        // PageIndex is not changed on error, so the next load-more retries the
                        // same page.
                        if (pageIndex == 1) {
                            hideLoadingDialog();
                        }
                        listUser.setRefreshing(false);
                        listUser.stopLoadMore();
                        Toastor.showShort(mContext,R.string.Net_Fail);
                    }
                });
    }

    /**
     * 移除当前用户
     * @param list
     * @return
     */
    private List<User> removeMine(List<User> list){
        // User.getUser gives the logged-in user; rows are dropped when isSameUser matches its ID.
        String userId = User.getUser(mContext).getUserID();
        List<User> userList = null;


        // Returns null for null or empty input and otherwise a new filtered list; it never returns
        // the input list. If a page holds only the current user, the result is an empty list, not
        // null.
        if (list != null && list.size() > 0){
            userList = new ArrayList<>();

            for (User user: list){
                if (!user.isSameUser(userId)){
                    userList.add(user);
                }
            }

        }

        return userList;
    }
}
