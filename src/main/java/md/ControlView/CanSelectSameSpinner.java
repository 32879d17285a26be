package md.ControlView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * Spinner that also reports a selection when the already selected position is chosen again.
 */
public class CanSelectSameSpinner extends Spinner {
    public CanSelectSameSpinner(Context context){
        super(context);
    }



    public CanSelectSameSpinner(Context context,AttributeSet attrs){
        super(context, attrs);
    }

    public CanSelectSameSpinner(Context context,AttributeSet attrs,int defStyle){
        super(context, attrs, defStyle);
    }


    @Override
    public void setSelection(int position, boolean animate) {
        // This must be compared before calling super, which updates the selected position.
        boolean same = position == getSelectedItemPosition();
        super.setSelection(position, animate);
        if (same && getOnItemSelectedListener() != null) {
            // Spinner does not call the OnItemSelectedListener if the same item is selected, so do it manually now
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }

    @Override
    public void setSelection(int position) {
        boolean same = position == getSelectedItemPosition();
        super.setSelection(position);
        if (same && getOnItemSelectedListener() != null) {
            // Spinner does not call the OnItemSelectedListener if the same item is selected, so do it manually now
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }

}
