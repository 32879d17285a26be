/*
 * Renders one row of a settings-style list: an optional left icon, a title, an info text with a
 * hint, an optional right icon, and either a short or a full-width divider, all inflated from a
 * layout into this RelativeLayout. The three-argument constructor, which the others delegate to,
 * reads the CommonItemOption XML attributes with a default for each value. It pushes them through
 * the same public setters callers use later, so XML and code configuration share one path. The
 * *Visibility setters toggle between visible and invisible, keeping the view's space, while the
 * *Gone setters toggle to gone, freeing it.
 */
package md.ControlView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import md.Application.R;

/**
 * 公共item option
 * 左边图标+ 一个文字概况。。。。
 */
public class CommonItemOption extends RelativeLayout {
    private ImageView leftIcon;
    private TextView itemTitle;
    private ImageView rightIcon;
    private TextView itemOptionInfo;
    private View line;
    private View lineFill;
    private RelativeLayout rl_commonItemOption;


    public CommonItemOption(Context context) {
        this(context, null);
    }

    public CommonItemOption(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonItemOption(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // View.inflate with this as root adds the layout's children to this view and returns this,
        // so the lookups below search the inflated row.
        View view = View.inflate(context, R.layout.common_item_option, this);
        leftIcon = view.findViewById(R.id.iv_leftIcon);
        itemTitle = view.findViewById(R.id.tv_commonItemOptionTitle);
        rightIcon = view.findViewById(R.id.iv_rightIcon);
        itemOptionInfo = view.findViewById(R.id.tv_commonItemOptionInfo);
        line = view.findViewById(R.id.line);
        lineFill = view.findViewById(R.id.line_fill);
        rl_commonItemOption = view.findViewById(R.id.rl_commonItemOption);
        //初始化资源文件中的样式
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonItemOption, defStyleAttr, 0);
        // Defaults when an attribute is absent: left icon, right icon and info are shown, and both
        // dividers are hidden.
        boolean isLeftIconVisible = typedArray.getBoolean(R.styleable.CommonItemOption_leftIconVisible, true);
        boolean isRightIconVisible = typedArray.getBoolean(R.styleable.CommonItemOption_rightIconVisible, true);
        boolean isInfoVisible = typedArray.getBoolean(R.styleable.CommonItemOption_infoVisible, true);
        boolean isLineVisible = typedArray.getBoolean(R.styleable.CommonItemOption_lineVisible, false);
        boolean isLineFillVisible = typedArray.getBoolean(R.styleable.CommonItemOption_lineFillVisible, false);
        String itemTitleText  = typedArray.getString(R.styleable.CommonItemOption_titleText);
        String itemOptionInfoText = typedArray.getString(R.styleable.CommonItemOption_infoText);
        int leftIconResID = typedArray.getResourceId(R.styleable.CommonItemOption_leftIconSrc,R.drawable.depart_framework_icon_disabled);
        // getDimension returns pixels already scaled from dp or sp, so these sizes must be applied
        // as pixel values.
        float leftIconSize = typedArray.getDimension(R.styleable.CommonItemOption_leftIconSize,context.getResources().getDimension(R.dimen.common_item_left_image_size));
        int rightIconResID = typedArray.getResourceId(R.styleable.CommonItemOption_rightIconSrc,R.drawable.next_default);
        float titleTextSize = typedArray.getDimension(R.styleable.CommonItemOption_titleSize,context.getResources().getDimension(R.dimen.normal_content_text_size));
        float infoTextSiz = typedArray.getDimension(R.styleable.CommonItemOption_infoSize,context.getResources().getDimension(R.dimen.small_content_text_size));
        int infoTextColor = typedArray.getColor(R.styleable.CommonItemOption_infoTextColor,context.getResources().getColor(R.color.grey_font_primary));
        int titleTextColor = typedArray.getColor(R.styleable.CommonItemOption_titleColor,context.getResources().getColor(R.color.grey_dark));
        String infoHintText = typedArray.getString(R.styleable.CommonItemOption_infoHint);
        int infoHintTextColor = typedArray.getColor(R.styleable.CommonItemOption_infoHintColor,context.getResources().getColor(R.color.grey_font));
        typedArray.recycle();

        setLeftIconGone(isLeftIconVisible);
        setRightIconGone(isRightIconVisible);
        // setLineGone runs before setLineFillGone, so when both attributes are true the full-width
        // divider wins: line is shown, then hidden again, and lineFill stays visible.
        setLineGone(isLineVisible);
        setLineFillGone(isLineFillVisible);
        setItemTitle(itemTitleText);
        setItemOptionInfoTitle(itemOptionInfoText);

        setLeftIconSize(leftIconSize);
        setLeftIconResource(leftIconResID);
        setRightIconResource(rightIconResID);
        setItemOptionInfoGone(isInfoVisible);
        setInfoTextColor(infoTextColor);
        setTitleTextColor(titleTextColor);
        setInfoHintColor(infoHintTextColor);
        setItemOptionInfoHintTitle(infoHintText);
        setTitleTextSize(titleTextSize);
        setInfoTextSize(infoTextSiz);

    }

    public void setLeftIconVisibility(boolean visibility){
        // true shows the view; false makes it invisible but keeps its space, unlike the *Gone
        // setters below.
        leftIcon.setVisibility(visibility ? VISIBLE : INVISIBLE);
    }
    public void setItemTitleVisibility(boolean visibility){
        itemTitle.setVisibility(visibility ? VISIBLE : INVISIBLE);
    }
    public void setRightIconVisibility(boolean visibility){
        rightIcon.setVisibility(visibility ? VISIBLE : INVISIBLE);
    }
    public void setItemOptionInfoVisibility(boolean visibility){
        itemOptionInfo.setVisibility(visibility ? VISIBLE : INVISIBLE);
    }
    public void setLeftIconGone(boolean visibility){
        // true shows the view; false removes it from layout so neighbouring views close the gap.
        leftIcon.setVisibility(visibility ? VISIBLE : GONE);
    }
    public void setItemTitleGone(boolean visibility){
        itemTitle.setVisibility(visibility ? VISIBLE : GONE);
    }
    public void setRightIconGone(boolean visibility){
        rightIcon.setVisibility(visibility ? VISIBLE : GONE);
    }
    public void setItemOptionInfoGone(boolean visibility){
        itemOptionInfo.setVisibility(visibility ? VISIBLE : GONE);
    }
    //如果展示短线 则将lineFill直接隐藏
    public void setLineGone(boolean visibility){
        // Showing the short divider always hides lineFill, so these setters never leave both
        // dividers visible; passing false hides only line and leaves lineFill as it was.
        if(visibility){
            line.setVisibility(VISIBLE);
            lineFill.setVisibility(GONE);
        }else {
            line.setVisibility(GONE);
        }
    }

    public void setLineFillGone(boolean visibility){
        // Mirror of setLineGone: showing the full-width divider hides line, while false hides only
        // lineFill.
        if(visibility){
            lineFill.setVisibility(VISIBLE);
            line.setVisibility(GONE);
        }else {
            lineFill.setVisibility(GONE);
        }
    }

    public void setLeftIconResource(int resourceId){
        leftIcon.setImageResource(resourceId);
    }
    public void setLeftIconResource(Bitmap bitmap){
        leftIcon.setImageBitmap(bitmap);
    }
    public void setLeftIconSize(float size ){
        // The float size is truncated, so for example 40.7 px becomes a 40 by 40 px square.
        int width = (int)size;
        int height = (int)size;
        ViewGroup.LayoutParams layoutParams = leftIcon.getLayoutParams();
        // The cast requires leftIcon's parent in common_item_option to be a LinearLayout; params
        // of any other layout type throw ClassCastException here.
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams)layoutParams;
        // A view without layout params gets new ones, otherwise the existing object is edited in
        // place.
        if(layoutParams1 == null){
            layoutParams1 = new LinearLayout.LayoutParams(width,height);
            leftIcon.setLayoutParams(layoutParams1);
        }else {
            layoutParams1.height = height;
            layoutParams1.width = width;
        }
    }

    public void setItemTitle(String title){
        itemTitle.setText(title);
    }
    public void setItemTitle(int titleID){
        itemTitle.setText(titleID);
    }
    public void setItemOptionInfoTitle(String infoText){
        itemOptionInfo.setText(infoText);
    }
    public void setItemOptionInfoTitle(int titleID){
        itemOptionInfo.setText(titleID);
    }
    public void setInfoTextSize(float textSize){
        // Sizes are taken as raw pixels, matching getDimension in the constructor; a caller
        // holding an sp value must convert it first.
        itemOptionInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
    }
    public void setTitleTextSize(float textSize){
        itemTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
    }
    public void setItemOptionInfoColor(int infoColor){
        itemOptionInfo.setTextColor(infoColor);
    }
    public void setRightIconResource(int resourceId){
        rightIcon.setImageResource(resourceId);
    }
    public void setRightIconResource(Bitmap bitmap){
        rightIcon.setImageBitmap(bitmap);
    }
    //扩展整体option事件
    public void setOnItemOptionListener(OnClickListener listener){
        // The listener goes on the inner container rl_commonItemOption rather than on this view
        // itself, so clicks anywhere on that container reach it.
        rl_commonItemOption.setOnClickListener(listener);
    }
    public void setInfoTextColor(int textColor){
        itemOptionInfo.setTextColor(textColor);
    }
    public void setTitleTextColor(int textColor){
        itemTitle.setTextColor(textColor);
    }

    public void setInfoHintColor(int hintTextColor){
        // The hint colour applies only while the info text is empty and the hint is displayed.
        itemOptionInfo.setHintTextColor(hintTextColor);
    }

    public void setItemOptionInfoHintTitle(String hintText){
        // The hint appears only while the info text is empty, in the colour given to
        // setInfoHintColor.
        itemOptionInfo.setHint(hintText);
    }

    public void setItemOptionInfoHintTitle(int hintTextResource){
        itemOptionInfo.setHint(hintTextResource);
    }
    public void setItemOptionInfoEllipsize(TextUtils.TruncateAt truncateAt){
        itemOptionInfo.setEllipsize(truncateAt);
    }

    public ImageView getLeftIcon() {
        return leftIcon;
    }

    public TextView getItemTitle() {
        return itemTitle;
    }

    public ImageView getRightIcon() {
        return rightIcon;
    }

    public RelativeLayout getRl_commonItemOption() {
        return rl_commonItemOption;
    }

    public TextView getItemOptionInfo() {
        return itemOptionInfo;
    }
}
