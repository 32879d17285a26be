/*
 * Clips the normal ImageView drawing to a path rebuilt on every onDraw. For TYPE_CIRCLE the path
 * is a centred circle whose diameter equals the shorter side; any other type value gets a
 * rectangle with 10 dp corners. The canvas is saved before the clip and restored after
 * super.onDraw, so the clip does not reach later drawing.
 */
package md.Application.TalentBank.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn inside a round (TYPE_CIRCLE) or round-cornered (TYPE_ROUND) outline.
 */
public class RoundImageView extends ImageView {
    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_ROUND = 1;
    private static final float CORNER_DP = 10f;

    private int type = TYPE_CIRCLE;
    private final Path clip = new Path();
    private final RectF rect = new RectF();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(int type) {
        // Redraws only when the type actually changes.
        if (this.type != type) {
            this.type = type;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        clip.reset();
        if (type == TYPE_CIRCLE) {
            // On a 200-by-100 view this is a circle of radius 50 centred at (100, 50).
            clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        } else {
            // At density 3 the corner radius is 30 pixels.
            float r = CORNER_DP * getResources().getDisplayMetrics().density;
            clip.addRoundRect(rect, r, r, Path.Direction.CW);
        }
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
