/*
 * A navigation header item that inflates item_nav into itself and keeps handles to its icon,
 * label, inner container and divider. Setters return the item so calls can be chained. Each icon
 * or text-colour change ends by invoking the optional OnMenuValidate callback, so an owner can
 * react after the item's look changes. The right icon switches between two stored drawables
 * through setSelectImg and setDefaultImg, and those drawables can be replaced beforehand with the
 * right_iv setters.
 */
package md.ControlView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import md.Application.R;

public class NaviItem extends RelativeLayout {

    private int right_iv_default = R.drawable.pull_down_default;// 右侧图标default样式
    public int getRight_iv_default() {
        return right_iv_default;
    }

    public void setRight_iv_default(int right_iv_default) {
        this.right_iv_default = right_iv_default;
    }

    private int right_iv_select = R.drawable.pack_up_selected;// 右侧图标select样式
    public int getRight_iv_select() {
        return right_iv_select;
    }

    public NaviItem setRight_iv_select(int right_iv_select) {
        this.right_iv_select = right_iv_select;
        return this;
    }

    /**
     * Copy of the last label passed to setText, so getNaviText returns an empty string until
     * setText is first called.
     */
    private String naviText = "";
    private ImageView nav1_iv;
    private TextView nav1_tv;
    private RelativeLayout main_rl;
    private View line;

    /**
     * Stored for the caller only; nothing in this class reads it.
     */
    private int num;
    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public interface OnMenuValidate {
        void onValidate();
    }
    private OnMenuValidate onMenuValidate;
    public void setOnMenuValidate(OnMenuValidate onMenuValidate) {
        this.onMenuValidate = onMenuValidate;
    }

    public NaviItem(Context context) {
        this(context, null);
    }

    public NaviItem(Context context, AttributeSet atts) {
        super(context, atts);
        // Inflating with this as root attaches the layout as children, which is why the lookups
        // below search this view.
        View.inflate(context, R.layout.item_nav, this);
        nav1_iv = (ImageView) findViewById(R.id.nav1_iv);
        nav1_tv = (TextView) findViewById(R.id.nav1_tv);
        main_rl = (RelativeLayout) findViewById(R.id.main_rl);
        line = findViewById(R.id.line);
    }

    public NaviItem setWidthHeight(int width,int height){
        // The new params carry only width and height, so any layout rules main_rl had are
        // replaced.
        main_rl.setLayoutParams(new RelativeLayout.LayoutParams(width,height));
        return this;
    }

    public NaviItem setLineVisible(boolean visiable){
        // INVISIBLE rather than GONE keeps the divider's space, so hiding it does not shift the
        // other views.
        line.setVisibility(visiable?VISIBLE:INVISIBLE);
        return this;
    }

    public NaviItem setText(String s) {
        nav1_tv.setText(s);
        naviText = s;
        return this;
    }

    public String getNaviText(){
        return naviText;
    }

    public NaviItem setColorText(int colorId) {
        nav1_tv.setTextColor(colorId);
        if (onMenuValidate!=null){
            onMenuValidate.onValidate();
        }
        return this;
    }

    public NaviItem setImg(int resId) {
        nav1_iv.setImageResource(resId);
        if (onMenuValidate!=null){
            onMenuValidate.onValidate();
        }
        return this;
    }

    public NaviItem setSelectImg() {
        nav1_iv.setImageResource(right_iv_select);
        if (onMenuValidate!=null){
            onMenuValidate.onValidate();
        }
        return this;
    }

    public NaviItem setDefaultImg() {
        nav1_iv.setImageResource(right_iv_default);
        if (onMenuValidate!=null){
            onMenuValidate.onValidate();
        }
        return this;
    }

}
