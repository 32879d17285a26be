/*
 * TextView subclass marked Serializable, with only the context constructor.
 */
package md.ControlView;

import android.content.Context;
import android.widget.TextView;

import java.io.Serializable;

public class IntentTextView extends TextView implements Serializable {
    public IntentTextView(Context context) {
        super(context);
    }

}
