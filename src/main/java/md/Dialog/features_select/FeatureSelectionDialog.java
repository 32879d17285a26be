/*
 * Lists caller-supplied strings in a BaseDialog and reports the tapped row's index to a listener.
 * Its cancel text either hands off to the inherited cancel listener or dismisses the dialog. The
 * layout comes from getSourceID, and initView assigns lvFeatures from contentView. setFeatures
 * dereferences lvFeatures, so it must be called after initView has run.
 */
package md.Dialog.features_select;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import md.Application.R;
import md.Dialog.BaseDialog;

/** A list of choices with a cancel button; a tap on a choice tells its position. */
public class FeatureSelectionDialog extends BaseDialog {

    private ListView lvFeatures;
    private OnFeatureSelectListener onFeatureSelectListener;

    public interface OnFeatureSelectListener {
        void OnFeatureSelected(int position);
    }

    public FeatureSelectionDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setFeatures(String[] features) {
        // Each string is bound into R.id.tv_feature of the item layout. A later call replaces the
        // whole list.
        lvFeatures.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.item_feature_selection, R.id.tv_feature, features));
    }

    public void setOnFeatureSelectListener(OnFeatureSelectListener listener) {
        this.onFeatureSelectListener = listener;
    }

    @Override
    protected void initView() {
        lvFeatures = (ListView) contentView.findViewById(R.id.lv_features);
    }

    @Override
    protected void initEvent() {
        lvFeatures.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener set, a tap does nothing. The dialog is never dismissed here,
                // even when a listener is set, so closing it is the listener's job.
                if (onFeatureSelectListener != null) {
                    onFeatureSelectListener.OnFeatureSelected(position);
                }
            }
        });
        ((TextView) contentView.findViewById(R.id.tv_feature_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancelBtnClickListenerl is inherited from BaseDialog. When set, it replaces the
                // default dismiss, so that listener must close the dialog itself.
                if (cancelBtnClickListenerl != null) {
                    cancelBtnClickListenerl.onCancel();
                } else {
                    dismiss();
                }
            }
        });
    }

    @Override
    protected int getSourceID() {
        return R.layout.dialog_feature_selection;
    }

    @Override
    protected boolean isCancelAble() {
        return true;
    }
}
