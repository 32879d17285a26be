/*
 * Combines a search header with a result list below it: each edit to the header's text goes as a
 * keyword to an OnSearchChangeListener. The caller answers by passing an adapter to
 * refreshResultList, which shows the list. A tap on a row hides the keyboard, drops focus and
 * hands that adapter's item to an OnItemClickedListener. Every constructor inflates the layout
 * named by getResourceID into this view, looks up the header and the list, hides the list, and
 * registers this object as text watcher and row-click listener, so both listeners can be set at
 * any time afterwards.
 */
package md.ControlView;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import md.Application.R;
import md.ControlView.inputview.ClearEditText;
import md.ControlView.search.SearchHeaderView;

import utils.KeyboardUtils;

/**
 * 搜索结果自动补全edittext
 */
public class AutoCompleteEditText extends LinearLayout implements TextWatcher, AdapterView.OnItemClickListener {
    private Context mContext;
    protected OnSearchChangeListener searchChangeListener;
    private ClearEditText ed_search;
    private ListView ls_result;
    private OnItemClickedListener onItemClickedListener;
    private int background_color = R.color.grey;
    protected BaseAdapter resultListAdapter = null;
    private SearchHeaderView search_header;

    public AutoCompleteEditText(Context context) {
        super(context);
        initAutoCompleteEditText(context);
    }


    public AutoCompleteEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AutoCompleteEditText);
        // Only this two-argument constructor, the one used when inflating from XML, reads the
        // searchBackground attribute; the other constructors keep the field's initial value.
        background_color = ta.getColor(R.styleable.AutoCompleteEditText_searchBackground, 0xEEEEEE);
        ta.recycle();
        initAutoCompleteEditText(context);
    }

    public AutoCompleteEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAutoCompleteEditText(context);
    }


    protected void initAutoCompleteEditText(Context context) {

        mContext = context;
        // Inflating with this as root attaches the layout's children to this LinearLayout, which
        // must happen before initViews so its findViewById calls can find the header and the list.
        LayoutInflater.from(context).inflate(getResourceID(), this);
        initViews();
        initEvent();
    }

    /**
     * Subclasses may return another layout, but it must still contain views with the ids
     * search_header and ls_result, since initViews and initEvent look them up by those ids.
     */
    protected int getResourceID() {
        return R.layout.auto_complete_layout;
    }

    protected void initViews() {
        search_header = findViewById(R.id.search_header);
        search_header.setFocus(true);
        ed_search = (ClearEditText) search_header.getEditText();
        ls_result = findViewById(R.id.ls_result);
        // The list starts hidden and appears only through refreshResultList, show or
        // showResultList.
        hideResultList();
    }

    private void initEvent() {
        search_header.addSearchTextChangedListener(this);
        ls_result.setOnItemClickListener(this);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        // This fires after every edit, including when the field is cleared, so the listener also
        // receives the empty keyword.
        if (searchChangeListener != null) {
            String keyword = s.toString();
            searchChangeListener.OnSearchChanged(keyword);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        KeyboardUtils.hideSoftInput(ed_search);
        ed_search.clearFocus();
        // position indexes the adapter last passed to refreshResultList; if none was passed or no
        // item listener is set, the tap only closes the keyboard and drops focus.
        if (resultListAdapter != null && onItemClickedListener != null) {
            Object item = resultListAdapter.getItem(position);
            onItemClickedListener.OnItemClicked(item);
        }
    }

    public void setSearchChangeListener(OnSearchChangeListener listener) {
        searchChangeListener = listener;
    }

    public void refreshResultList(BaseAdapter adapter) {
        showResultList();
        resultListAdapter = adapter;
        ls_result.setAdapter(resultListAdapter);
    }


    public void show() {
        showResultList();
        KeyboardUtils.showSoftInput(ed_search);
    }

    public void requestFocuse() {
        ed_search.setFocusable(true);
        ed_search.setFocusableInTouchMode(true);
        ed_search.requestFocus();
        ed_search.findFocus();
        // Selecting all existing text lets the next typed character replace the previous query.
        ed_search.selectAll();
    }

    public void hide() {
        hideResultList();
        KeyboardUtils.hideSoftInput(ed_search);
    }

    public void hideResultList() {
        // The null check covers a layout from getResourceID that lacks ls_result, where
        // findViewById returns null.
        if (ls_result != null) {
            ls_result.setVisibility(GONE);
        }
    }

    public void showResultList() {
        if (ls_result != null) {
            ls_result.setVisibility(VISIBLE);
        }
    }

    public interface OnSearchChangeListener {
        void OnSearchChanged(String keyword);
    }

    public interface OnItemClickedListener {
        void OnItemClicked(Object selected);
    }

    public ClearEditText getEd_search() {
        return ed_search;
    }

    public void setOnSearchClickListener(SearchHeaderView.OnSearchClickListener listener) {
        if (search_header != null) {
            search_header.setOnSearchClickListener(listener);
        }
    }

    public void setOnCancelClickListener(OnClickListener listener) {
        if (search_header != null) {
            search_header.setOnCancelClickListener(listener);
        }
    }

    public void setClearContentListener(ClearEditText.ClearContentListener listener) {
        if (ed_search != null) {
            ed_search.setClearContentListener(listener);
        }
    }

    public void setOnItemClickListener(OnItemClickedListener listener) {
        onItemClickedListener = listener;
    }
}
