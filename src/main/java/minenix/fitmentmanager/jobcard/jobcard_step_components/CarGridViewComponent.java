/*
 * Draws a red anti-aliased dot of radius 10 over the image on each redraw, once the public x and y
 * fields are both non-zero, placing it at the coordinates multiplied by the view's scale factors.
 */
package minenix.fitmentmanager.jobcard.jobcard_step_components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CarGridViewComponent extends AppCompatImageView {
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int x, y;

    public CarGridViewComponent(Context context) {
        super(context);
    }

    public CarGridViewComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarGridViewComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A zero on either axis means no point is set, so a point with a coordinate of exactly 0
        // is never drawn.
        if (x == 0 || y == 0)
            return;
        paint.setColor(Color.RED);
        final float radius = 10;
        // For example, x = 50 with a horizontal scale of 2 puts the centre at 100.
        canvas.drawCircle(x * getScaleX(), y * getScaleY(), radius, paint);
    }

}
