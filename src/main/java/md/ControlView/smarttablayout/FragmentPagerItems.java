/*
 * Builds a list of pager items through a fluent Creator. Each add call wraps a title and a
 * fragment class, optionally with arguments or a page width, into a FragmentPagerItem. Items are
 * appended in call order, which becomes the page order.
 */
package md.ControlView.smarttablayout;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;

public class FragmentPagerItems extends PagerItems<FragmentPagerItem> {

    /**
     * Shortcut for new Creator(context), meant for chained add calls that end in create.
     */
    public static Creator with(Context context) {
        return new Creator(context);
    }

    public FragmentPagerItems(Context context) {
        super(context);
    }

    /**
     * Creator for {@link FragmentPagerItems}.
     */
    public static class Creator {

        private final FragmentPagerItems items;

        public Creator(Context context) {
            this.items = new FragmentPagerItems(context);
        }

        /**
         * The string resource is resolved through the items' context right away, so an unknown id
         * fails here rather than when the page is shown.
         */
        public Creator add(@StringRes int titleId, Class<? extends Fragment> clazz) {
            String title = items.getContext().getString(titleId);
            return add(FragmentPagerItem.of(title, clazz));
        }

        public Creator add(@StringRes int titleId, Class<? extends Fragment> clazz, Bundle args) {
            String title = items.getContext().getString(titleId);
            return add(FragmentPagerItem.of(title, clazz, args));
        }

        public Creator add(@StringRes int titleId, float width, Class<? extends Fragment> clazz) {
            String title = items.getContext().getString(titleId);
            return add(FragmentPagerItem.of(title, width, clazz));
        }

        public Creator add(@StringRes int titleId, float width, Class<? extends Fragment> clazz, Bundle args) {
            String title = items.getContext().getString(titleId);
            return add(FragmentPagerItem.of(title, width, clazz, args));
        }

        public Creator add(CharSequence title, Class<? extends Fragment> clazz) {
            return add(FragmentPagerItem.of(title, clazz));
        }

        public Creator add(CharSequence title, Class<? extends Fragment> clazz, Bundle args) {
            return add(FragmentPagerItem.of(title, clazz, args));
        }

        /**
         * All other add overloads end here, and returning this allows the calls to be chained.
         */
        public Creator add(FragmentPagerItem pageItem) {
            items.add(pageItem);
            return this;
        }

        /**
         * Returns the same instance each time, not a copy, so adds made after create still change
         * the returned list.
         */
        public FragmentPagerItems create() {
            return this.items;
        }
    }
}
