/*
 * A search header bar that inflates a fixed layout holding a back arrow, optional left and right
 * icons, a cancel label and a clearable search field, configured from XML attributes when an
 * AttributeSet is given. The constructors read attributes before building the view, because
 * initView decides icon visibility, the hint and the back-or-cancel mode from the fields that
 * initAttrs filled. Pressing the keyboard's search action hands the trimmed query to an
 * OnSearchClickListener. Most other public methods forward straight to the inner field or buttons.
 */
package md.ControlView.search;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntDef;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import md.Application.R;
import md.ControlView.impl.OnFocusHintHiddenImpl;
import md.ControlView.inputview.ClearEditText;

import utils.KeyboardUtils;

public class SearchHeaderView extends RelativeLayout {

    /**
     * Source-retained, so it only lets lint check the two mode constants and leaves nothing at run
     * time.
     */
    @IntDef({VIEW_TYPE_CANCEL,VIEW_TYPE_BACK})
    @Retention(RetentionPolicy.SOURCE)
    private @interface ViewType {}
    private static final int VIEW_TYPE_CANCEL = 0;
    private static final int VIEW_TYPE_BACK = 1;
    /**
     * Decides whether the back arrow or the cancel label is shown, and stays on cancel when no
     * attributes are read.
     */
    private int mViewType = VIEW_TYPE_CANCEL;

    private @DrawableRes
    int mLeftIcon = -1, mRightIcon = -1;
    /**
     * Hint from the XML attribute; it stays null with the one-argument constructor, and then
     * initView leaves the field's own hint alone.
     */
    private String mHint = null;

    private ImageView mImageBack, mImageLeft, mImageRight;
    private TextView mTextCancel;
    private ClearEditText mEditSearch;

    /**
     * Without attributes both icons stay -1 and are hidden, and the mode stays cancel.
     */
    public SearchHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public SearchHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
        initView(context);
    }

    public SearchHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        initView(context);
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.SearchHeaderView);
        // -1 marks an icon that was not set.
        mLeftIcon = ta.getResourceId(R.styleable.SearchHeaderView_searchLeftIcon, -1);
        mRightIcon = ta.getResourceId(R.styleable.SearchHeaderView_searchRightIcon, -1);
        mHint = ta.getString(R.styleable.SearchHeaderView_searchHint);
        // A value other than 0 or 1 matches neither case and keeps the cancel default.
        final int viewType = ta.getInt(R.styleable.SearchHeaderView_searchViewType,0);
        switch (viewType){
            case VIEW_TYPE_CANCEL:
                mViewType = VIEW_TYPE_CANCEL;
                break;
            case VIEW_TYPE_BACK:
                mViewType = VIEW_TYPE_BACK;
                break;
        }
        // The TypedArray is recycled only after the last read, since it must not be read once
        // returned.
        ta.recycle();
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_header_search, this);
        mImageBack = findViewById(R.id.iv_search_back);
        mImageLeft = findViewById(R.id.iv_search_left_icon);
        mImageRight = findViewById(R.id.iv_search_right_icon);
        mTextCancel = findViewById(R.id.tv_search_cancel);
        mEditSearch = findViewById(R.id.cet_search);

        if (mLeftIcon != -1){
            mImageLeft.setVisibility(VISIBLE);
            mImageLeft.setImageResource(mLeftIcon);
        } else mImageLeft.setVisibility(GONE);

        if (mRightIcon != -1){
            mImageRight.setVisibility(VISIBLE);
            mImageRight.setImageResource(mRightIcon);
        } else mImageRight.setVisibility(GONE);

        if (!TextUtils.isEmpty(mHint)){
            mEditSearch.setHint(mHint);
        }

        // Default tap behaviour: setFocus(true) runs first because it makes the field focusable
        // again and clears its focus, and only then can requestFocus succeed and show the cursor.
        mEditSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setFocus(true);
                mEditSearch.requestFocus();
            }
        });

        // A later setOnSearchFocusChangeListener call replaces this listener, since a view keeps
        // just one focus listener.
        mEditSearch.setOnFocusChangeListener(new OnFocusHintHiddenImpl());

        // Returns true for every action, so the editor never falls back to default handling. Only
        // the search action notifies the listener; for example, typed "  shoes " arrives as
        // "shoes", and blank input arrives as an empty string.
        mEditSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    String text = v.getText().toString().trim();
                    if(mOnSearchClickListener!= null){
                        mOnSearchClickListener.onSearchClick(text);
                    }
                }
                return true;
            }
        });

        // Applies the mode read from attributes once the back and cancel views exist.
        changeView();

    }

    /**
     * Shows exactly one of the back arrow and the cancel label; a mode outside the two constants
     * changes neither.
     */
    private void changeView(){
        switch (mViewType)
        {
            case VIEW_TYPE_CANCEL:
                mImageBack.setVisibility(GONE);
                mTextCancel.setVisibility(VISIBLE);
                break;
            case VIEW_TYPE_BACK:
                mImageBack.setVisibility(VISIBLE);
                mTextCancel.setVisibility(GONE);
                break;
        }
    }

    public void setText(String key) {
        mEditSearch.setText(key);
    }

    public void setHint(String key){
        mEditSearch.setHint(key);
    }

    public void setSelection(int index){
        mEditSearch.setSelection(index);
    }

    /**
     * If setFocus(false) made the field unfocusable, requestFocus has no effect before the soft
     * input is asked for.
     */
    public void showKeyboard(){
        mEditSearch.requestFocus();
        KeyboardUtils.showSoftInput(mEditSearch);
    }

    public EditText getEditText(){
        return mEditSearch;
    }

    /**
     * Accepts any int without checking; only 0 (cancel) and 1 (back) change the visible views.
     */
    public void setViewType(int viewType){
        mViewType = viewType;
        changeView();
    }

    /**
     * Only swaps the drawable; if no left icon came from XML, the view stays GONE and the new
     * image is not seen.
     */
    public void setLeftIconImage(@DrawableRes int resId){
        mImageLeft.setImageResource(resId);
    }

    public void setRightIconImage(@DrawableRes int resId){
        mImageRight.setImageResource(resId);
    }

    public Editable getText(){
        return mEditSearch.getText();
    }

    /**
     * Returns the hint read from XML, not one set through setHint, which only updates the field.
     */
    public String getHint(){
        return mHint;
    }

    public void setOnBackClickListener(OnClickListener listener) {
        mImageBack.setOnClickListener(listener);
    }

    public void setOnLeftIconClickListener(OnClickListener listener) {
        mImageLeft.setOnClickListener(listener);
    }

    public void setOnRightIconClickListener(OnClickListener listener) {
        mImageRight.setOnClickListener(listener);
    }

    public void setOnCancelClickListener(OnClickListener listener) {
        mTextCancel.setOnClickListener(listener);
    }

    public void addSearchTextChangedListener(TextWatcher watcher) {
        mEditSearch.addTextChangedListener(watcher);
    }

    /**
     * Replaces the hint-hiding focus listener installed in initView rather than adding to it.
     */
    public void setOnSearchFocusChangeListener( OnFocusChangeListener listener){
        mEditSearch.setOnFocusChangeListener(listener);
    }

    /**
     * False hides the cursor and stops the field from taking focus. Both settings end with
     * clearFocus, so a true call still leaves the field unfocused until something requests focus,
     * as the default click handler does.
     */
    public void setFocus(boolean flag){
        mEditSearch.setCursorVisible(flag);
        mEditSearch.setFocusable(flag);
        mEditSearch.setFocusableInTouchMode(flag);
        mEditSearch.clearFocus();
    }

    /**
     * Replaces the search field's default click handler.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        mEditSearch.setOnClickListener(listener);
    }

    public interface OnSearchClickListener{
        void onSearchClick(String content);
    }

    private OnSearchClickListener mOnSearchClickListener;

    /**
     * Holds a single listener: a later call replaces the earlier one, and null stops search
     * notifications.
     */
    public void setOnSearchClickListener(OnSearchClickListener listener){
        mOnSearchClickListener = listener;
    }

    public void setClearContentListener(ClearEditText.ClearContentListener listener){
        mEditSearch.setClearContentListener(listener);
    }
}
