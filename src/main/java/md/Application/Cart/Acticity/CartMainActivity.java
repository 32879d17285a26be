/*
 * Base class for the cart screens: onCreate fetches the input method manager and registers a
 * receiver for the action android.intent.action.test that forwards each intent to
 * refreshForReceive, and onDestroy unregisters it. Subclasses override refreshForReceive and
 * hideSoftInput and must call super.onCreate first so imm and the receiver exist. It also holds a
 * list of SearchChangedListener that searchChange calls in registration order, and it disables the
 * system back key.
 */
package md.Application.Cart.Acticity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.List;

import md.Application.Cart.Entity.ClassSelectResultEntity;
import md.Application.R;
import md.FormActivity.MDkejiActivity;

/**
 * 购物车 相关页面 的基类
 * 动态注册广播接收者，并管理 查询改变侦听器
 */
public class CartMainActivity extends MDkejiActivity {
    /**
     * Null until the first registration, so searchChange does nothing before then; duplicates are
     * kept, so registering twice gives two calls per change and one unregister removes only one
     * entry.
     */
    private List<SearchChangedListener> searchChangedListeners; // 条件搜索监听器
    /**
     * Static, so one value is shared by every cart screen and survives a single activity's
     * lifetime.
     */
    public static boolean isRefresh = true;

    public InputMethodManager imm;

    private MyReceiver receiver;//广播接收者

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Default layout; subclasses call setContentView again with their own.
        setContentView(R.layout.activity_cart_main);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        isRefresh = true;
        initReceiver();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            // Pairs with initReceiver in onCreate; without it the activity would stay registered
            // after being destroyed.
            unregisterReceiver(receiver);
        }
    }

    private void initReceiver() {
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.test");
        // From API 33 the RECEIVER_NOT_EXPORTED flag keeps broadcasts from other apps out; older
        // versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * 接受消息后的刷新
     *
     * @param intent
     */
    public void refreshForReceive(Intent intent) {

    }

    /**
     * 屏蔽返回键
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Inner, non-static class so it can call the owning activity's refreshForReceive, which
     * subclasses override.
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            refreshForReceive(intent);
        }

    }

    /**
     * 隐藏键盘
     */
    public void hideSoftInput() {

    }

    /***********************************************↓↓↓↓↓↓↓↓◇◇◇◇◇◇以下为 条件选择侦听器 ◇◇◇◇◇◇↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓**********************************************/
    /**
     * 查询改变
     *
     * @param searchResult
     */
    public void searchChange(ClassSelectResultEntity searchResult) {
        // Listeners must not register or unregister from inside onSearchChanged, since changing
        // the ArrayList during this loop throws ConcurrentModificationException.
        if (searchChangedListeners != null && searchChangedListeners.size() > 0) {
            for (SearchChangedListener listener : searchChangedListeners) {
                listener.onSearchChanged(searchResult);
            }
        }
    }

    /**
     * 注册查询改变侦听器
     */
    public void registerSearchChangedListener(SearchChangedListener searchChangedListener) {
        if (searchChangedListeners == null) {
            searchChangedListeners = new ArrayList<SearchChangedListener>();
        }

        searchChangedListeners.add(searchChangedListener);
    }

    /**
     * 销毁查询改变侦听器
     *
     * @param searchChangedListener
     */
    public void unregisterSearchChangedListener(SearchChangedListener searchChangedListener) {
        if (searchChangedListeners != null) {
            searchChangedListeners.remove(searchChangedListener);
        }
    }

    public interface SearchChangedListener {
        /**
         * 根据查询条件改变
         *
         * @param searchResult
         */
        public void onSearchChanged(ClassSelectResultEntity searchResult);
    }
    /***********************************************↑↑↑↑↑↑↑↑◇◇◇◇◇◇以上为 条件选择侦听器 ◇◇◇◇◇◇↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑**********************************************/

}
