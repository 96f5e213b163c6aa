package minenix.tsslib.wizard;

import minenix.tsslib.pebble_classes.fpebbles.FPebble;

import za.co.minenix.pebble.Pebble;

/**
 * Describes one step: its component class, its outcomes, its buttons and any attached FPebbles.
 */
public class FWizardStep extends FPebble {

    private static final String FIELD_COMP = "comp";

    private static final String FIELD_FPEBBLE = "fpebble";

    private static final String FIELD_OUTCOME = "outcome";

    private static final String FIELD_NEXT_STEP = "nextstep";

    private static final String FIELD_BUTTONS = "buttons";

    public FWizardStep( Class< ? extends ComponentWizardStep> stepClass ){
        super();
        stepComponentSet( stepClass );
    }

    public FWizardStep(){
        super();
    }

    public Class< ? extends ComponentWizardStep> stepOutcomeClassGet( String outcomeKey ) throws Exception {
        // The stored name is the next step's component class name, which is also that step's
        // reference in FWizardManager.
        return (Class< ? extends ComponentWizardStep>) Class.forName( getPebble().getString( FIELD_OUTCOME, outcomeKey,FIELD_NEXT_STEP) );
    }

    public void stepOutcomeClassSet( String outcomeKey, Class< ? extends ComponentWizardStep> nextStepClass){
        getPebble().setString( nextStepClass.getName(), FIELD_OUTCOME, outcomeKey, FIELD_NEXT_STEP );
    }

    /**
     * Gets the reference to this wizard state.
     * @return the fully qualified name of the step component
     */
    public String stepReferenceGet() throws Exception {
        // The reference is derived from the component class, so the component must be set before
        // the step is added to a wizard.
        return stepComponentGet().getName() ;
    }

    /**
     * The component that currently defines these state constant fields
     * @return the class of the step component
     * @throws Exception - If the FIELD_COMP of this FPebble cannot be found with class.forName
     */
    public Class< ? extends ComponentWizardStep> stepComponentGet() throws Exception {
        return ( Class< ? extends ComponentWizardStep> ) Class.forName( getPebble().getString( FIELD_COMP ) );
    }

    /**
     * Sets the component name that will display this state data.
     * @param classComp the class of the comonent that will present the data
     */
    public void stepComponentSet( Class< ? extends ComponentWizardStep> classComp ){
        this.stepComponentSet( classComp.getName() );
    }

    /**
     * The compenent that will display the fields for this object within the component.
     * @param componentName
     */
    public void stepComponentSet( String componentName ){
        getPebble().setString( componentName, FIELD_COMP );
    }

    /**
     * Adds a Pebble with a field class marked as 'FCLASS' to this Pebble object so it can be
     * retrieved by class.forName
     * @param fpebb
     */
    public void stepFPebbleSet( String fpebbleReference, FPebble fpebb ){
        Pebble p = fpebb.getPebble();
        // Tags the stored pebble with its class so stepFPebbleGet can rebuild the same FPebble
        // subclass. That subclass needs an accessible no-argument constructor.
        p.setString( fpebb.getClass().getName(), "FCLASS" );
        getPebble().setPebbleRef( p, FIELD_FPEBBLE, fpebbleReference );
    }

    /**
     * Retrieve a FPebble from the properties Pebble.
     * @param fieldReference - The reference of the FPebble
     * @return The stored FPebble, or null if none is stored under the reference
     */
    public FPebble stepFPebbleGet( String fieldReference ) throws Exception {

        FPebble fieldFPebble = null;

        Pebble p = getPebble().getPebble( FIELD_FPEBBLE, fieldReference );
        if( p != null ) {

            fieldFPebble = (FPebble) Class.forName( p.getString( "FCLASS" )).newInstance();
            fieldFPebble.setPebble( p );
        }

        return fieldFPebble;
    }

    public FPebbleButtons buttonsGet(){
        // The first call attaches an empty buttons pebble to this step, so even a read changes the
        // stored state. This method never returns null.
        Pebble pbButtons = getPebble().getPebble( FIELD_BUTTONS );
        if( pbButtons == null ){
            pbButtons = new Pebble();
            getPebble().setPebbleRef( pbButtons, FIELD_BUTTONS );
        }
        return new FPebbleButtons( pbButtons );
    }
}
