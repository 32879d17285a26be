/*
 * A plain search box that inflates a layout with a search icon and a clearable text field, applies
 * an optional XML hint, and forwards text, focus, cursor and click settings to those two children.
 */
package md.ControlView.search;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import md.Application.R;
import md.ControlView.inputview.ClearEditText;

public class SearchView extends RelativeLayout{

    /**
     * Null when the view is built without attributes, and setHint then receives that null.
     */
    private String mHint;
    private ImageView mSearchImage;
    private ClearEditText mClearEdit;

    public SearchView(Context context) {
        super(context);
        init(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
        init(context);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        init(context);
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.SearchView);
        mHint = ta.getString(R.styleable.SearchView_searchHint);
        ta.recycle();
    }

    private void init(Context context){

        inflate(context, R.layout.layout_search,this);
        mSearchImage = findViewById(R.id.iv_search);
        mClearEdit = findViewById(R.id.cet_search);

        mClearEdit.setHint(mHint);
    }

    public void setText(String key){
        mClearEdit.setText(key);
    }

    public void addTextChangedListener(TextWatcher watcher){
        mClearEdit.addTextChangedListener(watcher);
    }

    /**
     * Unlike the header's version, it neither changes cursor visibility nor clears focus;
     * setCursorVisible handles the cursor separately.
     */
    public void setFocus(boolean bool){
        mClearEdit.setFocusable(bool);
        mClearEdit.setFocusableInTouchMode(bool);
    }

    public void setCursorVisible(boolean bool){
        mClearEdit.setCursorVisible(bool);
    }

    /**
     * One listener is set on the layout, the icon and the field, so a tap on any of them reaches
     * the same handler.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        super.setOnClickListener(listener);
        mSearchImage.setOnClickListener(listener);
        mClearEdit.setOnClickListener(listener);
    }

    public ClearEditText getmClearEdit(){
        return mClearEdit;
    }
}
