/*
 * Listens to the RadioGroup and turns the checked button's child position into a fragment index,
 * committing one transaction for each switch. currentTab records the visible fragment so the next
 * switch can hide it. An optional extra listener is told of each switch after the fragment
 * transaction is committed.
 */
package md.Application.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.List;

/**
 * Shows one fragment of a list in a container, the one at the index of the checked button of a
 * RadioGroup. The first fragment is shown at once; a fragment is added on its first showing and
 * hidden, not removed, when another is shown.
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {
    private final List<Fragment> fragments;
    private final RadioGroup rgs;
    private final FragmentActivity fragmentActivity;
    private final int fragmentContentId;
    /**
     * Starts at 0, matching the fragment the constructor adds.
     */
    private int currentTab;
    private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;

    public FragmentTabAdapter(FragmentActivity fragmentActivity, List<Fragment> fragments, int fragmentContentId, RadioGroup rgs) {
        this.fragments = fragments;
        this.rgs = rgs;
        this.fragmentActivity = fragmentActivity;
        this.fragmentContentId = fragmentContentId;

        // 默认显示第一页
        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
        // The list must hold at least one fragment, or get(0) throws.
        ft.add(fragmentContentId, fragments.get(0));
        ft.commit();

        // Registered after the first fragment is committed; registering does not fire for a button
        // that is already checked.
        rgs.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Buttons are matched by child position, so the group's children must be in the same order
        // as the fragments. A child past the end of the list matches nothing and changes nothing.
        for (int i = 0; i < rgs.getChildCount() && i < fragments.size(); i++) {
            if (rgs.getChildAt(i).getId() == checkedId) {
                showTab(i);
                if (onRgsExtraCheckedChangedListener != null) {
                    onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(radioGroup, checkedId, i);
                }
                break;
            }
        }
    }

    private void showTab(int idx) {
        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
        Fragment fragment = fragments.get(idx);
        // Checking the current tab again skips the hide, so the same fragment is only shown again.
        if (idx != currentTab) {
            ft.hide(fragments.get(currentTab));
        }
        // Added on its first showing only; later switches use hide and show, which keeps each
        // fragment's views and state.
        if (!fragment.isAdded()) {
            ft.add(fragmentContentId, fragment);
        }
        ft.show(fragment);
        ft.commit();
        // Recorded as soon as the commit is queued, so the next switch hides this fragment even if
        // the transaction has not yet run.
        currentTab = idx;
    }

    public void setOnRgsExtraCheckedChangedListener(OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener) {
        this.onRgsExtraCheckedChangedListener = onRgsExtraCheckedChangedListener;
    }

    /**
     * 切换tab额外功能功能接口
     */
    public interface OnRgsExtraCheckedChangedListener {
        void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index);
    }
}
