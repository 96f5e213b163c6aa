/*
 * Records and draws freehand strokes from touch input. Touch-down and move events add points to
 * the current stroke. Touch-up moves that stroke into the finished list and redraws. onDraw joins
 * consecutive points of each finished stroke with black, 2-pixel, anti-aliased lines, so a stroke
 * in progress is not drawn until the finger lifts. Draw adds a stroke parsed from text, clear
 * drops all strokes, and getData returns the finished-stroke list itself, not a copy.
 */
package minenix.fitmentmanager.sign_off;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class SignatureView extends View implements Runnable {

    /**
     * Finished strokes, each a list of points in the order they were received.
     */
    private ArrayList<ArrayList<Point>> points = new ArrayList<ArrayList<Point>>();
    private ArrayList<Point> currentPoly = new ArrayList<Point>(100);

    public SignatureView(Context context) {
        super(context);
    }

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SignatureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // A new Paint is built on every redraw.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(2);

        for(ArrayList<Point> points: this.points) {
            // These are reset for each stroke, so separate strokes are never joined by a line.
            int last_x = 0;
            int last_y = 0;
            boolean has_last = false;


            for(Point pt: points) {
                int x = pt.x;
                int y = pt.y;
                // A segment is drawn only when the stroke has a previous point.
                // The first point of a stroke therefore only sets the start.
                if(has_last)
                    canvas.drawLine(last_x, last_y, x, y, paint);
                last_x = x;
                last_y = y;
                has_last = true;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();
        // Touch coordinates are truncated to whole pixels.
        Point p = new Point((int) event.getX(), (int) event.getY());
        switch (action) {

            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                currentPoly.add(p);
                break;

            case MotionEvent.ACTION_UP:
                // The list object itself is stored. A new list is then started so later points
                // cannot change the stored stroke.
                points.add(currentPoly);
                currentPoly = new ArrayList<Point>();
                invalidate();
                break;

            default:
                break;
        }
        // Returning true for every event keeps the view receiving the rest of each gesture after
        // ACTION_DOWN.
        return true;
    }

    // Parses "x,y:x,y:..." into a stroke and draws it
    public void Draw(String stringData){

        // Example: "10,20:30,40" yields points (10,20) and (30,40), drawn as one segment. A
        // non-numeric value throws NumberFormatException, and a pair without a comma throws
        // ArrayIndexOutOfBoundsException. Any points already in currentPoly from an unfinished
        // touch become the start of this stroke.
        String [] points = stringData.split(":");
        for(String i : points){

            int x = Integer.parseInt(i.split(",")[0]);
            int y = Integer.parseInt(i.split(",")[1]);
            Point pt = new Point(x,y);
            currentPoly.add(pt);
        }

        this.points.add(currentPoly);
        currentPoly = new ArrayList<Point>();
        invalidate();
    }

    public void clear(){
        // New lists are assigned instead of clearing the old ones, so a list returned earlier by
        // getData keeps its strokes.
        this.points = new ArrayList<ArrayList<Point>>();
        this.currentPoly = new ArrayList<Point>(100);
        invalidate();
    }

    public ArrayList<ArrayList<Point>> getData(){
        return points;
    }

    @Override
    public void run()
    {
    }

}
