/*
 * Shows the car grid with the point stored in the state pebble's "x" and "y". The component
 * accepts one touch: the touch coordinates are written into the pebble and the grid, and the grid
 * is redrawn. A background thread then waits 500 ms and, on the UI thread, hands the pebble to
 * resPeb and destroys the component. The captured flag makes every later touch do nothing.
 */
package minenix.fitmentmanager.jobcard.jobcard_view_steps;

import android.view.MotionEvent;
import android.view.View;

import minenix.app_lib.iAsync.IAsyncPebble;
import minenix.fitmentmanager.MainActivity;
import minenix.fitmentmanager.R;
import minenix.fitmentmanager.jobcard.jobcard_step_components.CarGridViewComponent;
import minenix.tsslib.components.Component;
import minenix.tsslib.pebble_classes.fpebbles.FPebble;

import za.co.minenix.pebble.data.PInt;

/**
 * Lets the user mark a point on the car grid and reports it through {@link #resPeb}.
 */
public class JobCardStepCarGrid extends Component<FPebble> implements View.OnTouchListener, Runnable {

    CarGridViewComponent carGrid;
    /**
     * Set on the first touch and never cleared, so only one point is ever recorded.
     */
    boolean captured;

    /**
     * Receives the state pebble with the touched point just before the component is destroyed.
     */
    public IAsyncPebble resPeb;

    public JobCardStepCarGrid() {
        this.captured = false;
        // A do-nothing default, so the callback can be invoked even if no caller has replaced it.
        this.resPeb = (pebble) -> {
        };
    }

    @Override
    public void wStart() {
        // Positions the marker at the stored point when the component starts.
        PInt x = this.wState.getPebble().getValueInt("x");
        PInt y = this.wState.getPebble().getValueInt("y");
        this.carGrid.x = x.getValue();
        this.carGrid.y = y.getValue();
        this.carGrid.invalidate();
    }

    @Override
    public int wComponentResourceLayout() {
        return R.layout.jobcard_step_car_grid;
    }

    @Override
    public void wOnClick(View view) {

    }

    @Override
    public void wInitIds() {
        this.carGrid = (CarGridViewComponent) this.wViewFindById(R.id.image_car_grid);
    }

    @Override
    public void wInitEvents() {
        this.carGrid.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        MainActivity.tryCatch(() -> {
            if (captured == false) {
                PInt x = this.wState.getPebble().getValueInt("x");
                PInt y = this.wState.getPebble().getValueInt("y");
                // Touch coordinates are floats in view pixels and are truncated to ints, so 120.8
                // is stored as 120.
                x.setValue((int) motionEvent.getX());
                y.setValue((int) motionEvent.getY());
                this.carGrid.x = (int) motionEvent.getX();
                this.carGrid.y = (int) motionEvent.getY();
                this.carGrid.invalidate();
                captured = true;
                // The delayed callback runs on a new thread so that the touch handler returns at
                // once.
                new Thread(this).start();
            }
        });
        // Returning true consumes every touch event, including those after the first.
        return true;
    }

    @Override
    public void run() {
        MainActivity.tryCatch(() -> {
            // The half-second pause leaves the redrawn point on screen before the result is sent
            // and the grid is removed.
            Thread.sleep(500);
        });

        // The callback and the destroy step touch views, so they are posted to the UI thread.
        this.wRootGet().runOnUiThread(() -> {
            MainActivity.tryCatch(() -> {
                resPeb.result(this.wState.getPebble());
                wDestroy();
            });
        });
    }
}
