package minenix.fitmentmanager;

import android.view.View;

import minenix.fitmentmanager.jobcard.jobcard_fpebbles.FPJobCardWizard;
import minenix.tsslib.components.Component;

/**
 * Main fitment component using the fitment_main layout.
 * The component class has the following responsibilities
 * 1. Assign the visual resource to the component
 * 2. Assign static ids to the view instances which it must manage
 * 3. Attach events to the assigned component ids
 * 4. Perform the functionality to mount the component
 */
public class FitmentManagerMainComponent extends Component<FPJobCardWizard> {

    //region OverRide Abstract methods
    @Override
    public int wComponentResourceLayout() {
        // This component only inflates fitment_main.
        return R.layout.fitment_main;
    }

    //Init static id later to be passed onto finViewById
    @Override
    public void wInitIds() {

    }

    //endregion

    //region OverRided EventListeners

    @Override
    public void wOnClick(View v) {

    }

    /**
     * No events are attached, and wStart and wInitIds do nothing, so clicks reach wOnClick without
     * effect.
     */
    @Override
    public void wInitEvents() {

    }

    @Override
    public void wStart() {

    }

    //endregion
}
