/*
 * Declares an empty support-library fragment with no views, state or behaviour.
 */
package md.Application.iBeacon.fragment;

import android.support.v4.app.Fragment;

public class ActiveGenerateFragment extends Fragment{

}
