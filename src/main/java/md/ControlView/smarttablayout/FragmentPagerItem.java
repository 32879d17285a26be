/*
 * Describes one page of a pager: a title, a width and a fragment class stored by name, with its
 * arguments. The of factories fill a width of 1 and an empty Bundle when these are omitted. A new
 * fragment is built from the stored name each time instantiate is called.
 */
package md.ControlView.smarttablayout;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/** One page: its title, its width (1 = a whole page) and the fragment class with its arguments. */
public class FragmentPagerItem {

    protected static final float DEFAULT_WIDTH = 1.f;

    private final CharSequence title;
    private final float width;
    private final String className;
    private final Bundle args;

    protected FragmentPagerItem(CharSequence title, float width, String className, Bundle args) {
        this.title = title;
        this.width = width;
        this.className = className;
        this.args = args;
    }

    public static FragmentPagerItem of(CharSequence title, Class<? extends Fragment> clazz) {
        return of(title, DEFAULT_WIDTH, clazz);
    }

    public static FragmentPagerItem of(CharSequence title, Class<? extends Fragment> clazz, Bundle args) {
        return of(title, DEFAULT_WIDTH, clazz, args);
    }

    public static FragmentPagerItem of(CharSequence title, float width, Class<? extends Fragment> clazz) {
        // Each item gets its own empty Bundle, so instantiate never sees null from this path.
        return of(title, width, clazz, new Bundle());
    }

    public static FragmentPagerItem of(CharSequence title, float width, Class<? extends Fragment> clazz, Bundle args) {
        // Only the class name is kept, so the fragment is created by reflection in instantiate.
        return new FragmentPagerItem(title, width, clazz.getName(), args);
    }

    public CharSequence getTitle() {
        return title;
    }

    public float getWidth() {
        return width;
    }

    /** A new fragment of the page's class; its arguments carry the page position under "position". */
    public Fragment instantiate(Context context, int position) {
        // Works on a copy so the stored args are not changed by the position put below; a null
        // args gives a fresh Bundle.
        Bundle bundle = args == null ? new Bundle() : new Bundle(args);
        // Overwrites any "position" key the caller put in args.
        bundle.putInt("position", position);
        // Fragment.instantiate needs a public no-argument constructor in the named class.
        return Fragment.instantiate(context, className, bundle);
    }
}
