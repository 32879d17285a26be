/*
 * Draws its own track and knob instead of a button image. It relies on CompoundButton to flip the
 * checked state on each click and to notify the checked-change listener. onDraw reads only
 * isEnabled and isChecked, so a state change shows once the view redraws.
 */
package md.ControlView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/** An on/off switch: a click toggles it and the checked-change listener hears it. */
public class SwitchButton extends CompoundButton {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without this, clicks would not reach performClick, and the checked state would never
		// flip.
		setClickable(true);
		float density = context.getResources().getDisplayMetrics().density;
		// 50 by 28 dp minimum, so the pill shape stays visible when the layout asks for
		// wrap_content.
		setMinWidth((int) (50 * density));
		setMinHeight((int) (28 * density));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		// A disabled switch shows light grey whatever its state; otherwise it is green when
		// checked and grey when not.
		paint.setColor(!isEnabled() ? Color.LTGRAY : isChecked() ? Color.rgb(76, 175, 80) : Color.GRAY);
		rect.set(0, 0, w, h);
		canvas.drawRoundRect(rect, h / 2, h / 2, paint);
		paint.setColor(Color.WHITE);
		// Leaves a 2-pixel ring of track colour around the knob.
		float r = h / 2 - 2;
		// With w 150 and h 84, the knob centre is at x 108 when checked and at x 42 when not.
		canvas.drawCircle(isChecked() ? w - h / 2 : h / 2, h / 2, r, paint);
	}
}
