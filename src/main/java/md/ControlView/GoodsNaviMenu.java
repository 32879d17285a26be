/*
 * Builds a row of up to four tab-like items and attaches them to a LinearLayout supplied by the
 * caller, not to itself. The three-argument constructor stores the titles and runs naviInit. A
 * click resets every item's look, then either closes the open popup or reports the position to
 * OnNaviClickListener and highlights the item. initNaviPopWin creates one shared NaviPopupWindow
 * on first use, records the open position and resets the look on dismiss. Positions are 1-based
 * (NAVIPOSFIR to NAVIPOSFOU).
 */
package md.ControlView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import md.Application.R;

import utils.DensityUtils;

/**
 * 商品导航菜单栏
 **/
@SuppressLint("ResourceAsColor")
public class GoodsNaviMenu extends LinearLayout {
    /**
     * Set by the one- and three-argument constructors but not the two-argument one; naviInit and
     * initNaviPopWin read it.
     */
    private Context context;
    /**
     * popupWindow对象
     */
    private NaviPopupWindow mPopupWindow;
    /**
     * 4个点击的Navi
     */
    private NaviItem firstNavi, secondNavi, thirdNavi, fourthNavi;


    /**
     * Number of titles passed in. It divides the screen width in naviInit and picks which item
     * hides its line, so it must be between 1 and 4.
     */
    private int itemNum;
    /**
     * Four fixed slots. A slot that is not filled stays "", and an empty title keeps that item out
     * of ll_navi.
     */
    private String[] naviTitleText = {"", "", "", ""};
    /**
     * Holds all four items in order, whether or not they were added to ll_navi, so getNavi maps
     * positions 1 to 4 onto indexes 0 to 3.
     */
    private List<NaviItem> naviList = new ArrayList<>();
    private LinearLayout ll_navi;

    /**
     * 构造方法
     */
    public GoodsNaviMenu(Context context) {
        this(context, null);
        this.context = context;
    }

    public GoodsNaviMenu(Context context, AttributeSet attrs) {
        super(context, attrs);

    }


    /**
     * 点击事件监听
     */
    private OnNaviClickListener onNaviClickListener;

    public void setOnNaviClickListener(OnNaviClickListener onNaviClickListener) {
        this.onNaviClickListener = onNaviClickListener;
    }

    /**
     * 构造方法 String[]
     *
     * @param context
     * @param titleText
     */
    public GoodsNaviMenu(Context context, String[] titleText, LinearLayout ll_navi) {
        // titleText needs one to four entries. More than four overflows naviTitleText with an
        // ArrayIndexOutOfBoundsException, and zero makes the width division in naviInit divide by
        // zero. ll_navi must be set before naviInit, which adds the items to it.
        this(context, null);
        this.context = context;
        this.ll_navi = ll_navi;
        itemNum = titleText.length;
        for (int i = 0; i < titleText.length; i++) {
            naviTitleText[i] = titleText[i];
        }
        naviInit();
    }

    /**
     * navi初始化
     */

    public void naviInit() {
        // Integer division splits the screen width evenly and drops the remainder; for example,
        // 1080 px over 3 items gives 360 px each. The height is 44dp converted to pixels.
        int naviW = DensityUtils.getScreenWidth(context) / itemNum;
        int naviH = DensityUtils.dp2px(context, 44);
        firstNavi = new NaviItem(context);
        firstNavi.setWidthHeight(naviW, naviH).setText(naviTitleText[0]);
        secondNavi = new NaviItem(context);
        secondNavi.setWidthHeight(naviW, naviH).setText(naviTitleText[1]);
        thirdNavi = new NaviItem(context);
        thirdNavi.setWidthHeight(naviW, naviH).setText(naviTitleText[2]);
        fourthNavi = new NaviItem(context);
        fourthNavi.setImg(R.drawable.screen_default);
        fourthNavi.setRight_iv_default(R.drawable.screen_default);
        fourthNavi.setRight_iv_select(R.drawable.screen_selected);
        fourthNavi.setWidthHeight(naviW, naviH).setText(naviTitleText[3]);
        // Items with an empty title are created but not attached. With two titles, only the first
        // two appear, while the third and fourth still exist in naviList.
        if (!"".equals(naviTitleText[0]))
            ll_navi.addView(firstNavi);
        if (!"".equals(naviTitleText[1]))
            ll_navi.addView(secondNavi);
        if (!"".equals(naviTitleText[2]))
            ll_navi.addView(thirdNavi);
        if (!"".equals(naviTitleText[3]))
            ll_navi.addView(fourthNavi);
        firstNavi.setOnClickListener(new MyOnClickListener(NAVIPOSFIR));
        secondNavi.setOnClickListener(new MyOnClickListener(NAVIPOSSEC));
        thirdNavi.setOnClickListener(new MyOnClickListener(NAVIPOSTHI));
        fourthNavi.setOnClickListener(new MyOnClickListener(NAVIPOSFOU));
        naviList.add(firstNavi);
        naviList.add(secondNavi);
        naviList.add(thirdNavi);
        naviList.add(fourthNavi);
        // Hides the line of the last counted item, at index itemNum - 1; for example, itemNum 3
        // targets thirdNavi, not fourthNavi.
        naviList.get(itemNum - 1).setLineVisible(false);
    }

    /**
     * popupWindow消失
     */
    public void naviPopupDismiss() {
        // mPopupWindow is created only by initNaviPopWin, so calling this earlier throws
        // NullPointerException.
        mPopupWindow.dismiss();
    }

    /**
     * 改变rightListAdapter
     */
    public void setAdapterMore(ListAdapter adapter) {
        if (mPopupWindow != null)
            mPopupWindow.setRightAdapter(adapter);
    }

    /*
      * item点击事件
      */
    class MyOnClickListener implements OnClickListener {
        private int position;

        public MyOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // All items are reset to their default image and text color before the branch, so at
            // most one item ends up highlighted, apart from a protected fourth item.
            setNavImgDefault();
            setNavTextColorDefault();
            // naviClickPositon holds the position whose popup is open, or -1 after a dismiss; it
            // starts at 0, which matches no position. Clicking the open item again only dismisses
            // the popup, and the dismiss listener then sets -1, so the next click on that item
            // counts as new.
            if (naviClickPositon == position) {
                if (null != mPopupWindow) {
                    mPopupWindow.dismiss();
                }
            } else {
                if (null != onNaviClickListener) {
                    onNaviClickListener.naviClick(position);
                }
                setNavTextColorSelect(position);
                setNavImgSelected(position);
            }
        }
    }

    /**
     * 通过position获取对应Navi
     *
     * @return
     */
    private NaviItem getNavi(int position) {
        // Positions are 1-based, so 0 or anything above 4 throws IndexOutOfBoundsException. The
        // try blocks in setNavImgSelected, setNavImgDefault(int) and setNavTextColor swallow it;
        // setNaviText, getNaviText and setDefNaviImg do not.
        return naviList.get(position - 1);
    }

    /**
     * 设置标题
     */
    public void setNaviText(int position, String text) {
        getNavi(position).setText(text);
    }

    /**
     * 获取标题
     */
    public String getNaviText(int position) {
        return getNavi(position).getNaviText();
    }


    private int naviClickPositon;

    /**
     * 点击item展现的popupWindow
     */
    public void initNaviPopWin(ListAdapter leftListViewAdapter,
                               ListAdapter rightListViewAdapter, final int position) {
        try {
            // The window is created on the first call, anchored to ll_navi with the first
            // adapters. Later calls reuse it and only swap adapters through setAdapter.
            if (mPopupWindow == null) {
                mPopupWindow = new NaviPopupWindow(context, ll_navi, leftListViewAdapter, rightListViewAdapter);
            }
            mPopupWindow.setAdapter(leftListViewAdapter, rightListViewAdapter);
            mPopupWindow.show();
            // Replaced on each call. On dismiss it resets the look of all items and clears the
            // open position to -1.
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setNavImgDefault();
                    setNavTextColorDefault();
                    naviClickPositon = -1;
                }
            });
            // Set after show, so the position is recorded only if creating and showing succeeded.
            // Any exception is printed and swallowed, and the old position stays.
            naviClickPositon = position;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置筛选图标 图片的状态
     *
     * @param position
     * @param button_default 默认状态的背景图片
     * @param button_select  选中状态的背景图片
     */
    public void setDefNaviImg(int position, int button_default, int button_select) {
        getNavi(position).setRight_iv_default(button_default);
        getNavi(position).setRight_iv_select(button_select);
        // The new images are stored first, so this bulk reset shows the new default image at once.
        setNavImgDefault();
        setNavTextColorDefault();
    }

    /**
     * 设置默认图片
     */
    public void setNavImgDefault() {
        firstNavi.setImg(firstNavi.getRight_iv_default());
        secondNavi.setImg(secondNavi.getRight_iv_default());
        thirdNavi.setImg(thirdNavi.getRight_iv_default());
        // With protectFilter true, the fourth item keeps its selected image here and its text
        // color in setNavTextColorDefault.
        if (!protectFilter)
            fourthNavi.setImg(fourthNavi.getRight_iv_default());
    }

    /**
     * 设置选中图片
     */
    public void setNavImgSelected(int position) {
        try {
            getNavi(position).setSelectImg();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置默认图片
     */
    public void setNavImgDefault(int position) {
        try {
            getNavi(position).setDefaultImg();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置默认字体颜色
     */
    public void setNavTextColorDefault() {
        int colorText_default = getResources().getColor(R.color.grey_dark);
        firstNavi.setColorText(colorText_default);
        secondNavi.setColorText(colorText_default);
        thirdNavi.setColorText(colorText_default);
        if (!protectFilter)
            fourthNavi.setColorText(colorText_default);
    }

    /**
     * 设置默认字体颜色
     */
    public void setNavTextColorDefault(int position) {
        setNavTextColor(position, R.color.grey_dark);
    }

    /**
     * 设置选中时的字体颜色
     */
    public void setNavTextColorSelect(int position) {
        setNavTextColor(position, R.color.colorPrimary);
    }

    /**
     * 设置字体颜色
     */
    @SuppressLint("ResourceAsColor")
    public void setNavTextColor(int position, int textColor) {
        try {
            // textColor is a color resource id, resolved here to a color value.
            int colorText = getResources().getColor(textColor);
            getNavi(position).setColorText(colorText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 储存过滤状态，恢复默认样式时不重置第四个navi
     */
    private boolean protectFilter = false;

    public void setProtectFilterStatus(boolean filterState) {
        protectFilter = filterState;
    }

    /**
     * Sets the fourth item's look and protectFilter together, so bulk resets keep a selected
     * filter highlighted until this is called with false.
     */
    public void setFilterStatus(boolean status) {
        if (status) {
            setNavTextColorSelect(NAVIPOSFOU);
            setNavImgSelected(NAVIPOSFOU);
            setProtectFilterStatus(true);
        } else {
            setNavTextColorDefault(NAVIPOSFOU);
            setNavImgDefault(NAVIPOSFOU);
            setProtectFilterStatus(false);
        }
    }

    public static final int NAVIPOSFIR = 1;
    public static final int NAVIPOSSEC = 2;
    public static final int NAVIPOSTHI = 3;
    public static final int NAVIPOSFOU = 4;

    /**
     * 点击的navi监听
     */
    public interface OnNaviClickListener {
        void naviClick(int position);
    }

}
