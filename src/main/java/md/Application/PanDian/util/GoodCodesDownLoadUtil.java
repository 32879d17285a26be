/*
 * Downloads the enterprise's goods codes page by page into the local "GoodCodes" store and reports
 * progress to an optional listener. getGoodList requests a page of 50 rows through NetLayer. Each
 * response is parsed, its picture names are prefixed with the enterprise picture URL, and its rows
 * are saved; a full page then triggers the next page, while a short or empty page ends with
 * OnLoadSuccess. Failed requests, parse errors and failed saves all retry the same page through
 * onFailure. These retries share one failure counter, which a successful save resets.
 * removeAllCodeItems clears the store and does not touch the download chain.
 */
package md.Application.PanDian.util;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.content.Context;

import com.ellalin.okwebservice.listener.ResultCallback;

import java.io.IOException;
import java.util.List;
import Entity.ParamsForWebSoap;

import md.Application.PanDian.Entity.GoodCodeItem;

import utils.Enterprise;
import utils.EntityDataUtil;
import utils.EnumForWebKey;
import utils.GsonUtils;

public class GoodCodesDownLoadUtil {
    private final int PageSize = 50;
    private int PageIndex = 1;
    private int PageNum = 1;
    private OnCodesLoadingListener codesLoadingListener;

    private Context mContext;
    /**
     * Counts consecutive failures across the whole chain; when it reaches Max_Failure_Times the
     * chain stops and OnLoadFailure is raised.
     */
    private int LoadFailureTimes = 0;
    private final int Max_Failure_Times = 5;

    public GoodCodesDownLoadUtil(Context context) {
        this.mContext = context;
    }

    /**
     * Returns false both when the store reports failure and when it throws.
     */
    public boolean removeAllCodeItems() {
        boolean isOK = false;
        try {
            InvCheckBaseDataUtil util = InvCheckBaseDataUtil.getInstance();
            isOK = util.removeGoodCodes(mContext, "GoodCodes");
        } catch (Exception e) {
            isOK = false;
            e.printStackTrace();
        }
        return isOK;
    }

    /**
     * Callers start with a page number, usually 1. Each page's callback calls this method again,
     * either for the next page or for a retry, so one call drives the whole download.
     */
    public synchronized void getGoodList(final int pageIndex) {
        String methodName = "getData";
        String conditions = MakeConditions.getGoodsIDList(PageSize, pageIndex);
        String params = EnumForWebKey.WebKeys.Items_GoodsIDList_Get_V2.toString();
        List<ParamsForWebSoap> webString = getWebDataMethods.addToList(params, conditions, Enterprise.getEnterprise().getEnterpriseID());
        NetLayer.get_Service_ReturnStr(webString, methodName, new ResultCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    String dataStr = GsonUtils.initJsonArray(result, "table1");
                    List<GoodCodeItem> codeItems = GsonUtils.toList(dataStr, GoodCodeItem.class);
                    // This runs before the null check because it returns early on a null list. If
                    // the enterprise picture URL cannot be read, the exception reaches the catch
                    // below and counts as a failure.
                    setUpGoodsPicturlUrl(codeItems, mContext);
                    if (null == codeItems) {
                        onFailure("Json Parser err", null);
                    } else {
                        int size = codeItems.size();
                        // An empty page ends the chain as a success.
                        if (size == 0) {
                            LoadFailureTimes = 0;
                            if (null != codesLoadingListener) {
                                codesLoadingListener.OnLoadSuccess();
                            }
                            return;
                        }
                        // The total is read from the first row.
                        GoodCodeItem codeItem = codeItems.get(0);
                        // allCount is used only for the progress callback.
                        int allCount = EntityDataUtil.changeStrToInt(codeItem.getAllCount());
                        if (saveCodeItems(codeItems)) {
                            LoadFailureTimes = 0;

                            if (size < PageSize) {
                                if (null != codesLoadingListener) {
                                    codesLoadingListener.OnLoadSuccess();
                                }
                            } else {
                                // Example: a full page 3 saves 50 rows, requests page 4 and then
                                // reports OnLoading(150, allCount).
                                getGoodList(pageIndex + 1);
                                if (null != codesLoadingListener) {
                                    codesLoadingListener.OnLoading(pageIndex * PageSize, allCount);
                                }
                            }
                        } else {
                            // A save that still fails after saveCodeItems' own attempts causes the
                            // same page to be requested again.
                            onFailure("", null);
                        }
                    }
                } catch (Exception e) {
                    onFailure(e.getMessage(), null);
                }
            }

            @Override
            public void onFailure(String msg, IOException e) {
                // Example: the counter climbs from 1 to 4, retrying the same page each time. The
                // fifth consecutive failure reports OnLoadFailure(pageIndex), and nothing more is
                // requested.
                LoadFailureTimes += 1;
                if (LoadFailureTimes < Max_Failure_Times) {
                    getGoodList(pageIndex);
                } else {
                    if (null != codesLoadingListener) {
                        codesLoadingListener.OnLoadFailure(pageIndex);
                    }
                }
            }
        });
    }

    /**
     * 补全商品图片路径（先获取到企业的图片路径，然后拼接商品图片名称）
     *
     * @param codeItems 商品列表
     */
    private void setUpGoodsPicturlUrl(List<GoodCodeItem> codeItems, Context context) throws Exception {
        if (null == codeItems) {
            return;
        }
        try {
            // The items are changed in place. An exception here is rethrown carrying only its
            // message, so the original type and stack are dropped.
            String pictureUrl = Enterprise.getEnterprise(context).getItemsPictureURL();
            for (GoodCodeItem codeItem : codeItems) {
                String picture1Url = pictureUrl + codeItem.getPic1Url();
                String picture2Url = pictureUrl + codeItem.getPic2Url();
                codeItem.setPic1Url(picture1Url);
                codeItem.setPic2Url(picture2Url);
            }
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * Tries the store up to five times while it returns false, but stops at the first exception;
     * returns whether the last attempt succeeded.
     */
    private boolean saveCodeItems(List<GoodCodeItem> codeItems) {
        boolean isOK = false;
        int saveFailureTimes = 0;
        int max_failure_times = 5;
        while (saveFailureTimes < max_failure_times) {
            try {
                InvCheckBaseDataUtil util = InvCheckBaseDataUtil.getInstance();
                isOK = util.saveGoodCodes(codeItems, mContext, "GoodCodes");
            } catch (Exception e) {
                isOK = false;
                e.printStackTrace();
                break;
            }
            if (isOK) {
                break;
            }
            saveFailureTimes += 1;
        }
        return isOK;
    }

    public void setOnCodesLoadingListener(OnCodesLoadingListener listener) {
        this.codesLoadingListener = listener;
    }

    /**
     * OnLoading receives the rows stored so far and the server total; OnLoadFailure receives the
     * page that could not be loaded after the retries.
     */
    public interface OnCodesLoadingListener {
        void OnLoading(int localCurCount, int netAllCount);

        void OnLoadSuccess();

        void OnLoadFailure(int failurePageIndex);
    }
}
