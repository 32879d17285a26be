/*
 * Lists members page by page from the server, lets the user tick some or all of them, and
 * transfers them to the user passed in the intent extras. A filter fragment supplies the search
 * conditions and sort parameter, and getVipList records them as the list's own conditions whenever
 * it loads page 1, so load-more pages keep using them. A request counter drops callbacks from
 * requests that a newer one has replaced. In select-all mode the transfer sends the screen
 * conditions plus the unticked members; otherwise it sends the ticked members. After a successful
 * transfer the list reloads from page 1.
 */
package md.Application.Vip.Activity;

import Entity.ParamsForWebSoap;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellalin.okwebservice.listener.OnResponseCallback;

import java.util.ArrayList;
import java.util.List;

import md.Application.R;
import md.Application.Vip.Adapter.VipSelectAdapter;
import md.Application.Vip.Fragment.VipSearchFilterFragment;
import md.Application.Vip.dataservice.VipDataService;
import md.Application.Vip.util.VipFilterDataUtil;
import md.Application.common.entity.ComVipScreen;
import md.ControlView.CommonTopBar;
import md.ControlView.swipelistview.SwipeRefreshListView;
import md.Dialog.MDDialog;
import md.FormActivity.MDkejiActivity;

import org.json.JSONObject;

import utils.GsonUtils;
import utils.Toastor;
import utils.User;
import utils.Vip;

/**
 * 筛选转移会员信息
 */
public class ScreenVipsTransferActivity extends MDkejiActivity implements
    VipSearchFilterFragment.OnFilterReSetListener,VipSearchFilterFragment.OnVipSearchFilterResultListener{

  /** view define */
  private CommonTopBar topBar;
  private SwipeRefreshListView listVip;
  private TextView tvCount;
  private TextView tvTransferVipCount;
  private Button btnTransfer;
  private RelativeLayout rlCheckAll;
  private CheckBox checkBoxAll;
  private TextView tvUserName;
  private VipSearchFilterFragment searchFragment;

  /** page resource */
  private VipSelectAdapter vipSelectAdapter;

  /** data define */
  private int pageIndex = 1;
  /**
   * Incremented by every getVipList call; each callback compares its captured id with this field
   * and returns early if they differ, so a slow older response cannot overwrite a newer list.
   */
  private int listRequestId = 0; // 最近一次列表请求的编号
  /**
   * Latest conditions from the filter fragment, used by refresh, new searches and select-all
   * transfers; listSearchObj below holds the conditions the shown list was built from, and the two
   * differ after OnReSet until the next page-1 load.
   */
  private JSONObject searchObj = null;
  private ParamsForWebSoap orderParam = null;
  private JSONObject listSearchObj = null; // 当前列表的查询条件
  private ParamsForWebSoap listOrderParam = null;
  /**
   * Server-side total for the current conditions, read from the first item of page 1; it can
   * exceed the number of loaded rows, e.g. 45 matches with only 20 loaded.
   */
  private int AllCount = 0; // 所有数目
  private boolean isCheckAll = false;
  private User selectUser;

  /** const define */
  private static final int SELECT_SELF_VIP = 1;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_screen_vip_transfer);

    initVariable();
    initActivityView();
    initEvent();
    initActivityData();
  }

  @Override protected void initVariable() {
    super.initVariable();
    Bundle bundle = getIntent().getExtras();
    // The target user comes from the "DATA" extra and is shown in tvUserName and passed to both
    // transfer requests.
    selectUser = bundle.getParcelable("DATA");
  }

  @Override
  protected void initActivityView() {
    super.initActivityView();
    topBar = (CommonTopBar)getView(R.id.header);
    topBar.setTopbarTitle(R.string.vip_screen_transfer);
    topBar.setAfterActionVisibility(true);
    topBar.setAfterActionTitle(R.string.vip_screent);

    listVip = (SwipeRefreshListView)getView(R.id.list_vip);
    listVip.setRefreshing(false);
    listVip.setPullLoadEnable(true);
    tvCount = (TextView)getView(R.id.tv_count);
    tvTransferVipCount = (TextView)getView(R.id.tv_transfer_vip_count);
    btnTransfer = (Button)getView(R.id.btn_transfer);
    rlCheckAll = (RelativeLayout)getView(R.id.rl_check_all);
    checkBoxAll = (CheckBox)getView(R.id.check_box_all);
    tvUserName = (TextView)getView(R.id.tv_user_name);
  }

  @Override
  protected void initActivityData() {
    super.initActivityData();
    pageIndex = 1;
    // Builds the default conditions and copies them as the list conditions, then opens the filter
    // rather than loading; the first list load happens when the fragment reports a result.
    initParams();
    listSearchObj = searchObj;
    listOrderParam = orderParam;
    tvUserName.setText(selectUser.getUserName());
    tvCount.setText(String.valueOf(0));
    toScreen();
  }

  @Override
  protected void initEvent() {
    super.initEvent();
    topBar.setOnBackListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        finishMD();
      }
    });

    topBar.setOnAfterActionListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        toScreen();
      }
    });

    listVip.setOnLoadMoreListener(new SwipeRefreshListView.OnLoadMoreListener() {
      @Override public void onLoadMore() {
        // Uses the current pageIndex. success advances it after each non-empty page, so repeated
        // pulls walk forward page by page, with the conditions that built the list.
        getVipList(listSearchObj, listOrderParam);
      }
    });

    listVip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        // Refresh restarts from page 1 with the latest filter conditions, which getVipList then
        // records as the list conditions.
        pageIndex = 1;
        getVipList(searchObj, orderParam);
      }
    });

    listVip.setOnItemClickListener(new SwipeRefreshListView.OnItemClickListener() {
      @Override public void onItemClick(int position) {
        if (vipSelectAdapter == null) {
          return;
        }
        Vip vip = (Vip)vipSelectAdapter.getItem(position);
        // Flips the row and moves the adapter's count by one. The select-all box is unticked when
        // the count drops below AllCount, but nothing here ticks it when the count reaches
        // AllCount.
        boolean isChecked = !vip.isChecked();
        if (isChecked) {
          vipSelectAdapter.addSelectCount(1);
        } else {
          vipSelectAdapter.addSelectCount(-1);
        }
        vip.setChecked(isChecked);
        vipSelectAdapter.notifyDataSetChanged();
        int selectCount = vipSelectAdapter.getSelectCount();
        tvCount.setText(String.valueOf(selectCount));
        if (selectCount < AllCount) {
          checkBoxAll.setChecked(false);
        }
      }
    });

    btnTransfer.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        toTransferSelctVips();
      }
    });

    rlCheckAll.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // Select-all sets the count to the server total, not the loaded rows: with 45 matches and
        // 20 loaded, the label shows 45. The adapter's setSelectCount keeps the count in step for
        // later single-row toggles.
        isCheckAll = !isCheckAll;
        checkBoxAll.setChecked(isCheckAll);
        if (vipSelectAdapter != null) {
          vipSelectAdapter.setVipCheckStatus(isCheckAll);
        }
        if (isCheckAll) {
          if (vipSelectAdapter != null) {
            vipSelectAdapter.setSelectCount(AllCount);
          }
          tvCount.setText(String.valueOf(AllCount));
        }else{
          if (vipSelectAdapter != null) {
            vipSelectAdapter.setSelectCount(0);
          }
          tvCount.setText("0");
        }
      }
    });
  }

  @Override
  public void VipSearchFilterResult(JSONObject obj,ParamsForWebSoap topBy) {
    // A null result from the fragment rebuilds the defaults; initParams also replaces orderParam,
    // so topBy is discarded, and the rebuilt object is pushed back to the fragment.
    searchObj = obj;
    orderParam = topBy;
    if (searchObj == null) {
      initParams();
      // 更新
      searchFragment.setSearchObj(searchObj);
    }
    pageIndex = 1;
    showLoadingDialog();
    getVipList(searchObj, orderParam);
  }

  @Override
  public void OnReSet(JSONObject searchObj) {
    this.searchObj = searchObj;
    // Reset only stores the conditions and clears the sort; nothing reloads until the fragment
    // reports a result.
    orderParam = null;
  }

  /**
   * 获取会员列表
   */
  private void getVipList(JSONObject obj,ParamsForWebSoap order) {
    final int requestId = ++listRequestId;
    // Only page-1 loads change the list's conditions, so load-more keeps fetching the same result
    // set.
    if (pageIndex == 1) {
      listSearchObj = obj;
      listOrderParam = order;
    }
    // Pages are 20 items; pageIndex is read here and again inside the callback.
    VipDataService.requestVipListByPage(pageIndex,20,obj,order,
        new OnResponseCallback<List<Vip>>() {
          @Override public void success(List<Vip> result) {
            if (requestId != listRequestId) {
              return;
            }
            if (result != null) {
              // Page 1 replaces the adapter and clears any selection, so ticks from a previous
              // search never carry over.
              if (pageIndex == 1) {
                hideLoadingDialog();
                if (result.size() == 0) {
                  AllCount = 0;
                  Toastor.showShort(mContext, R.string.vip_search_null);
                } else {
                  AllCount = result.get(0).getAllCount();
                }
                vipSelectAdapter = new VipSelectAdapter(mContext,result);
                listVip.setAdapter(vipSelectAdapter);
                tvTransferVipCount.setText(String.valueOf(AllCount));


                // initial clear vip selected status
                isCheckAll = false;
                checkBoxAll.setChecked(isCheckAll);
                tvCount.setText("0");
              } else {
                // Later pages take the select-all state, so members loaded after select-all arrive
                // already ticked.
                result = setSelectedVip(result);
                vipSelectAdapter.addMoreItems(result);
                vipSelectAdapter.notifyDataSetChanged();
              }
              // An empty page disables load-more and keeps pageIndex unchanged. A non-empty page
              // advances it: page 1 with 20 rows leads to a next request for page 2.
              if (result.size() < 1) {
                listVip.setPullLoadEnable(false);
              } else {
                listVip.setPullLoadEnable(true);
                pageIndex++;
              }
              listVip.setRefreshing(false);
              listVip.stopLoadMore();
            } else {
              // A null list is handled like a network failure, with code 2.
              error(2, "");
            }
          }

          @Override public void error(int code, String msg) {
            if (requestId != listRequestId) {
              return;
            }
            // The loading dialog is shown only before page-1 loads, so only those hide it.
            if (pageIndex == 1) {
              hideLoadingDialog();
            }
            listVip.setRefreshing(false);
            listVip.stopLoadMore();
            Toastor.showShort(mContext,R.string.Net_Fail);
          }
        });
  }

  /**
   * 初始化参数条件
   */
  private void initParams() {
    try {
      // The default sort is the first key and the first value of the two order arrays, and the
      // default search limits results to the logged-in user's ID. Any exception shows an error tip
      // dialog.
      String[] arrTopBy = VipFilterDataUtil.getArrByResourceID(mContext,R.array.vipOrderByParamKey);
      String[] arrTopByVal = VipFilterDataUtil.getArrByResourceID(mContext,R.array.vipOrderByParamVal);
      orderParam = new ParamsForWebSoap();
      if ((arrTopBy != null) && (arrTopBy.length > 0)) {
        orderParam.setName(arrTopBy[0]);
      }
      if ((arrTopByVal != null) && (arrTopByVal.length > 0)) {
        orderParam.setValue(arrTopByVal[0]);
      }
      // 当前登录人员的会员
      searchObj = new JSONObject();
      searchObj.put("UserID",User.getUser(mContext).getUserID());
    }catch (Exception e){
      e.printStackTrace();
      showTipDialog(R.string.vip_params_init_err,true);
    }
  }



  /**
   * 进入筛选界面
   */
  private void toScreen() {
    // The fragment is created once and seeded with the conditions current at that moment; later
    // calls show the same instance again.
    if (searchFragment == null) {
      searchFragment = new VipSearchFilterFragment();
      Bundle bundle = new Bundle();
      // 设置只能查询销售人员的会员
      bundle.putBoolean("IsMineVip",true);
      searchFragment.setArguments(bundle);

      searchFragment.setOrderByParam(orderParam);
      searchFragment.setSearchObj(searchObj);
      searchFragment.setFramContentResID(R.id.screent_content);
      searchFragment.setVipSearchFilterResultListener(this);
      searchFragment.setFilterReSetListener(this);
    }
    if (searchFragment.isAdded()) {
      getSupportFragmentManager().beginTransaction().show(searchFragment).commit();
    } else {
      getSupportFragmentManager().beginTransaction().add(R.id.screent_content,searchFragment)
          .commit();
    }
  }

  private List<Vip> setSelectedVip(List<Vip> result) {
    List<Vip> vips = new ArrayList<>();
    // Returns a new list, but it holds the same Vip objects, now marked with the select-all state.
    boolean isChecked = isCheckAll ? true : false;
    if (result != null) {
      for (Vip vip : result) {
        vip.setChecked(isChecked);
        vips.add(vip);
      }
    }
    return vips;
  }

  private void toTransferSelctVips() {
    List<Vip> vips = null;
    if(vipSelectAdapter != null){
      vips = vipSelectAdapter.getSelectVipItems();
    }
    // At least one ticked member is required, and a target user must be present.
    if (vips != null && vips.size() > 0) {
      if(selectUser == null){
        showTipDialog(R.string.vip_transfer_user_select_null,false);
      }else{

        // Select-all sends the latest filter conditions in searchObj, not listSearchObj, together
        // with the exclusions.
        if(isCheckAll){
          showAllVipTransferTipDialog(searchObj,selectUser);
        }else{
          showVipTransferTipDialog(vips,selectUser);
        }
      }
    } else {
      showTipDialog(R.string.vip_transfer_select_null,false);
    }
  }

  /**
   * 显示是否转移选择提示
   * @param vips
   */
  private void showVipTransferTipDialog(final List<Vip> vips,final User user){
    String strTitle = "是否转移选择的" + vips.size() + "个会员";
    MDDialog.Builder builder = new MDDialog.Builder(mContext);
    builder.setContentMsg(strTitle);
    builder.setPositiveBtnClickListener("确定",
        new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog,
                                        int which) {
            dialog.dismiss();
            transferSelectVips(vips,user);
          }
        });
    builder.setNegativeBtnClickListener("取消",
        new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog,
                                        int which) {
            dialog.dismiss();

          }
        });
    builder.create().show();
  }

  /**
   * 显示是否转移所选择的全部会员
   */
  private void showAllVipTransferTipDialog(final JSONObject obj,final User user){
    // The count comes from the adapter: AllCount minus the rows unticked after select-all.
    String strTitle = "是否转移选择的" + vipSelectAdapter.getSelectCount() + "个会员";
    MDDialog.Builder builder = new MDDialog.Builder(mContext);
    builder.setContentMsg(strTitle);
    builder.setPositiveBtnClickListener("确定",
        new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog,
                                        int which) {
            // The filter JSON is mapped onto ComVipScreen with Gson; if obj is null, screenModel
            // stays null. The unticked rows go with the request as exceptions.
            ComVipScreen screenModel = null;
            if(obj != null){
              screenModel = GsonUtils.fromJson(obj.toString(),ComVipScreen.class);
            }
            // 未被选中的会员
            List<Vip> unSelectList = null;
            if(vipSelectAdapter != null){
              unSelectList = vipSelectAdapter.getUnSelectVipItems();
            }
            transferAllScreenVips(screenModel,unSelectList,user);
            dialog.dismiss();

          }
        });
    builder.setNegativeBtnClickListener("取消",
        new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog,
                                        int which) {
            dialog.dismiss();
          }
        });
    builder.create().show();
  }

  /**
   * 转移筛选会员信息
   * @param screenModel
   * @param unSelectList
   * @param user
   */
  private void transferAllScreenVips(ComVipScreen screenModel,List<Vip> unSelectList,User user) {
    // Sends the logged-in user's ID, the target user, the conditions and the exceptions; a reply
    // of "0" counts as success.
    VipDataService.requestAllVipsTransferResult(User.getUser(mContext).getUserID(), screenModel,user,unSelectList,
        new OnResponseCallback<String>() {
          @Override public void success(String strMsg) {
            if("0".equals(strMsg)){
              Toastor.showShort(mContext,R.string.vip_transfer_succ);
              // 转移成功，移除选中的会员
              isCheckAll = false;
              checkBoxAll.setChecked(isCheckAll);
              pageIndex = 1;
              showLoadingDialog();
              getVipList(searchObj,orderParam);
            }else{
              showTipDialog(R.string.vip_transfer_failure,false);
            }
          }

          @Override public void error(int code, String strMsg) {
            showTipDialog(R.string.vip_transfer_failure,false);
          }
        });
  }

  /**
   * 转移指定会员
   * @param vips
   * @param user
   */
  private void transferSelectVips(List<Vip> vips,User user) {
    // Sends the logged-in user's ID, the ticked members and the target user; a reply of "0" counts
    // as success, and then the list reloads from page 1.
    VipDataService.requestScreenVipsTransferResult(User.getUser(mContext).getUserID(), vips,user,
        new OnResponseCallback<String>() {
          @Override public void success(String strMsg) {
            if("0".equals(strMsg)){
              Toastor.showShort(mContext,R.string.vip_transfer_succ);
              pageIndex = 1;
              showLoadingDialog();
              getVipList(searchObj,orderParam);
            }else{
              showTipDialog(R.string.vip_transfer_failure,false);
            }
          }

          @Override public void error(int code, String strMsg) {
            showTipDialog(R.string.vip_transfer_failure,false);
          }
        });


  }
}
