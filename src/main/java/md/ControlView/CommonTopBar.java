/*
 * Builds a reusable title bar by inflating the common_top_bar layout into this RelativeLayout and
 * caching its child views once in the constructor. Every public method then acts on one or two of
 * those cached views. Callers drive it through setters for text, images, visibility, click
 * listeners and enabled state, or take a child view from a getter for anything else. The boolean
 * visibility setters map false to INVISIBLE, so a hidden child keeps its space in the bar;
 * setBackImgGone is the exception. The bar keeps no state apart from the views themselves.
 */
package md.ControlView;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import md.Application.R;

public class CommonTopBar extends RelativeLayout {
    private ImageView iv_back;
    private TextView tv_returnBeforLevel, tv_topbarTitle, tv_afterAction;
    private RelativeLayout ll_back;
    private TextView tv_count;
    private ImageView iv_right;
    private ImageView iv_afterAction;
    private LinearLayout ll_afterAction;

    public CommonTopBar(Context context) {
        // Passes null attributes, so a bar created in code gets only the layout's defaults.
        this(context, null);
    }

    public CommonTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the layout's views as children, which is why
        // the findViewById calls below resolve. Each lookup assumes the id exists in
        // common_top_bar with the type it is cast to.
        View.inflate(context, R.layout.common_top_bar, this);
        this.iv_back = (ImageView) findViewById(R.id.iv_return);
        this.iv_right = (ImageView) findViewById(R.id.img_right);
        iv_afterAction = (ImageView) findViewById(R.id.iv_afterAction);
        this.tv_returnBeforLevel = (TextView) findViewById(R.id.tv_returnBeforLevel);
        this.tv_topbarTitle = (TextView) findViewById(R.id.tv_topbarTitle);
        this.tv_afterAction = (TextView) findViewById(R.id.tv_afterAction);
        this.ll_back = (RelativeLayout) findViewById(R.id.ll_back);
        this.tv_count = (TextView) findViewById(R.id.tv_select_count);
        this.ll_afterAction = (LinearLayout) findViewById(R.id.ll_afterAction);
    }


    /**
     * 设置右边图片是否可见
     *
     * @param visibility true可见，false不可见
     */
    public void setRightImgVisibility(boolean visibility) {
        // INVISIBLE rather than GONE keeps the image's slot, so the other items in the bar do not
        // shift.
        iv_right.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 动态设置右边图片图片
     *
     * @param bitmap
     */
    public void setRightImgBitmap(Bitmap bitmap) {
        iv_right.setImageBitmap(bitmap);
    }

    /**
     * 动态设置右边图片图片
     *
     * @param resId
     */
    public void setRightImgResource(int resId) {
        iv_right.setImageResource(resId);
    }

    /**
     * 设置右边图片点击事件
     *
     * @param listener
     */
    public void setRightImgClickListener(OnClickListener listener) {
        iv_right.setOnClickListener(listener);
    }

    /**
     * 设置右边图片的颜色滤镜
     * @param color   滤镜颜色
     */
    public void setRightImgHint(int color) {
        // ImageView.setColorFilter(int) tints the drawn image with the given color until it is
        // replaced.
        iv_right.setColorFilter(color);
    }

    /**
     * 设置返回箭头图片是否可见
     *
     * @param visibility true可见，false不可见
     */
    public void setBackVisibility(boolean visibility) {
        iv_back.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
    }

    public void setBackImgGone(boolean gone) {
        // Unlike setBackVisibility, true uses GONE so the arrow gives up its space; false shows it
        // again.
        iv_back.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    /**
     * 设置返回上一级目录是否可见
     *
     * @param visibility true可见，false不可见
     */
    public void setReturnBeforLevelVisibility(boolean visibility) {
        tv_returnBeforLevel.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 设置返回标题是否可见
     *
     * @param visibility true可见，false不可见
     */
    public void setTopbarTitleVisibility(boolean visibility) {
        tv_topbarTitle.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 设置右侧操作是否可见
     *
     * @param visibility true可见，false不可见
     */
    public void setAfterActionVisibility(boolean visibility) {
        tv_afterAction.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
        // The action text and its container are switched as a pair.
        ll_afterAction.setVisibility(visibility == false ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * 设置标题右侧图片
     *
     * @param resource 图片资源
     */
    public void setAfterActionImage(int resource) {
        iv_afterAction.setImageResource(resource);
    }

    /**
     * 设置返回监听事件
     *
     * @param listener
     */
    public void setOnBackListener(OnClickListener listener) {
        // The listener goes on the ll_back container, not on iv_back, so it fires for taps on that
        // area even when the arrow is hidden or gone.
        ll_back.setOnClickListener(listener);
    }

    /**
     * 设置完成事件
     *
     * @param listener
     */
    public void setOnAfterActionListener(OnClickListener listener) {
        tv_afterAction.setOnClickListener(listener);
        // One listener is set on both the text and its container, so tapping either view runs the
        // same handler.
        ll_afterAction.setOnClickListener(listener);
    }

    /**
     * 设置返回上一级点击事件
     *
     * @param listener
     */
    public void setOnReturnBeforLevelListener(OnClickListener listener) {
        tv_returnBeforLevel.setOnClickListener(listener);
    }

    public void setReturnBeforLevelTitle(String title) {
        tv_returnBeforLevel.setText(title);
    }

    public void setTopbarTitle(String title) {
        tv_topbarTitle.setText(title);
    }

    public void appendTopbarTitle(String title) {
        // Appends to the current title instead of replacing it, so repeated calls accumulate text.
        tv_topbarTitle.append(title);
    }

    public void setAfterActionTitle(String title) {
        tv_afterAction.setText(title);
    }

    /**
     * The int overloads pass a string resource id to TextView.setText(int), not a number to
     * display.
     */
    public void setReturnBeforLevelTitle(int title) {
        tv_returnBeforLevel.setText(title);
    }

    public void setTopbarTitle(int title) {
        tv_topbarTitle.setText(title);
    }

    public void setAfterActionTitle(int title) {
        tv_afterAction.setText(title);
    }

    public void setBackImageResource(int resId) {
        iv_back.setImageResource(resId);
    }

    public void setBackBitmap(Bitmap bitmap) {
        iv_back.setImageBitmap(bitmap);
    }

    public void setSelectCountVisibility(boolean visibility) {
        tv_count.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
    }

    public void setSelectCountTitle(String title) {
        // title must be an integer string, or Integer.parseInt throws NumberFormatException. A
        // count of 0 or less only hides the view and leaves the old text in place: "3" shows "3",
        // then "0" hides a view that still holds "3".
        if (Integer.parseInt(title) > 0) {
            tv_count.setText(title);
            setSelectCountVisibility(true);
        } else {
            setSelectCountVisibility(false);
        }

    }

    public void setSelectCountTitle(int title) {
        // TextView.setText(int) treats this int as a string resource id, so a count such as 3 is
        // looked up as a resource rather than shown as text.
        tv_count.setText(title);
    }

    public ImageView getBackView() {
        return iv_back;
    }

    public TextView getReturnBeforLevelView() {
        return tv_returnBeforLevel;
    }

    public TextView getTopbarTitleView() {
        return tv_topbarTitle;
    }

    public TextView getAfterActionView() {
        return tv_afterAction;
    }

    public RelativeLayout getLl_back() {
        return ll_back;
    }

    public void setAfterAcitonEnable(boolean enable) {
        tv_afterAction.setEnabled(enable);
        // Only the text view is disabled and dimmed to half opacity; isAfterActionEnable reads
        // back this same flag.
        tv_afterAction.setAlpha(enable == true ? 1 : 0.5f);
    }

    public boolean isAfterActionEnable() {
        return tv_afterAction.isEnabled();
    }
}
