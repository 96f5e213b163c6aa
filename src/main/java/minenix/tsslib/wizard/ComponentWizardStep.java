/*
 * Base for a wizard step component: stepOutcome hands an outcome to the parent
 * ComponentWizardManager to move between steps, and subclasses receive button clicks through
 * wButtonClick.
 */
package minenix.tsslib.wizard;

import minenix.fitmentmanager.R;
import minenix.tsslib.components.Component;
import minenix.tsslib.pebble_classes.fpebbles.FPebble;

public abstract class ComponentWizardStep< FPEB extends FWizardStep > extends Component<FPEB>{

    @Override
    public int wComponentResourceLayout() {
        return R.layout.component_wizard_step_test;
    }

    /**
     * BACK pops the manager's history, and any other outcome has to exist in the current step's
     * outcome table.
     */
    public void stepOutcome( String outcome) throws Exception {
        ((ComponentWizardManager)this.wParentGet()).nextStepStart( outcome );
    }

    public abstract void wButtonClick( String buttonRef ) throws Exception;

    public< E extends FWizardStep > E getStepState( String sRef ) throws Exception{
        return ( E ) ((ComponentWizardManager)this.wParentGet()).getStepState( sRef );
    }

    /**
     * Unchecked cast of the given state to this step's state type.
     */
    public FPEB getState( FPebble state ){
        return ( FPEB ) state;
    }
}
