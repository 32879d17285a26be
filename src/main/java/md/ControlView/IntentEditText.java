/*
 * EditText subclass that adds the Serializable marker and the three standard view constructors,
 * with no fields or behaviour of its own.
 */
package md.ControlView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import java.io.Serializable;

public class IntentEditText extends EditText implements Serializable {
    public IntentEditText(Context context) {
        super(context);
    }

    public IntentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IntentEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
