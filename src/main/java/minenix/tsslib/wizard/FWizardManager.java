package minenix.tsslib.wizard;

import minenix.tsslib.pebble_classes.fpebbles.FPebble;

import za.co.minenix.pebble.Pebble;

/**
 * Holds the steps under step/<reference> and the initial step's class name under "initial".
 */
public class FWizardManager extends FPebble {

    public static final String FIELD_INITIAL_STEP ="initial";

    public static final String FIELD_STEPS = "step";

    //////////////// WIZARD STEPS //////////////////////////////////////////////////////////////////

    /**
     * For this wizard you can retrieve the required state definition
     *
     * @param stepRef - step to retrieve
     * @return - the step state, or null if no step is stored under the reference
     * @throws Exception - if an exception occurs.
     */
    public FWizardStep stepGet( String stepRef ) throws Exception {

        FWizardStep fStep = null;
            Pebble p = getPebble().getPebble( FIELD_STEPS, stepRef);
            if( p != null ) {
                // The FCLASS name written by stepAdd rebuilds the stored FWizardStep subclass.
                // That subclass needs an accessible no-argument constructor for newInstance.
                fStep = (FWizardStep) Class.forName(p.getString("FCLASS")).newInstance();
                fStep.setPebble(p);
            }

        return fStep;
    }

    /**
     * Retrieve a list of all the step references saved to this wizard.
     *
     * @return - Array of string of all ste references saved to this wizard
     */
    public String[] stepGetAllRefs(){

        Pebble steps = getPebble().getPebble( FIELD_STEPS );
        if( steps == null ) {
            return new String[0];
        }
        return steps.getKeys();
    }

    /**
     * Add a FWizardStep to this wizard and bind it to a step component. This allows you to create
     * each step for a step separately and then add it to be executed.
     *
     * @param fwizardStep - Fpebble instance representing a specific state for a step
     * @throws Exception - if the step's component class cannot be found
     */
    public void stepAdd( FWizardStep fwizardStep ) throws Exception {
        // The reference is the component class name, so adding a second step with the same
        // component stores it under the same key.
        String sRef = fwizardStep.stepReferenceGet();
        Pebble p = fwizardStep.getPebble();
        // Records the concrete class so stepGet can recreate the same subclass.
        p.setString( fwizardStep.getClass().getName(), "FCLASS");
        getPebble().setPebbleRef( p, FIELD_STEPS, sRef);
    }

    public Class< ? extends ComponentWizardStep> wizardStepInitialGet() throws Exception {
        // Returns null when no initial step has been set.
        Class< ? extends ComponentWizardStep> stepRef = null;
        String tempRef =  wizardStepInitialRefGet();
        if( tempRef != null ){
            stepRef = (Class< ? extends ComponentWizardStep>) Class.forName( tempRef );
        }
        return stepRef;
    }

    public String wizardStepInitialRefGet(){
        return getPebble().getString( FIELD_INITIAL_STEP );
    }

    public void wizardStepInitialSet( Class< ? extends ComponentWizardStep> stepClass ){
        getPebble().setString( stepClass.getName(), FIELD_INITIAL_STEP );
    }

    //////////////// WIZARD STEPS //////////////////////////////////////////////////////////////////
}
