/*
 * Runs a multi-step wizard whose state, an FWizardManager, stores step definitions keyed by the
 * step component's class name. initialStepStart creates the "step" child and the button bar for
 * the initial step. nextStepStart and returnToPreviousStep later swap that child's component and
 * rebuild the buttons. A button click goes through wOnClick to the current step's wButtonClick,
 * and the step answers with an outcome that nextStepStart maps to the next step. A stack of
 * visited references makes BACK possible, and when no state is supplied, wInitIds and
 * wComponentResourceLayout create an empty one.
 */
package minenix.tsslib.wizard;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

import minenix.fitmentmanager.R;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentAsset;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentItem;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentJobCard;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentType;
import minenix.tsslib.components.Component;

public abstract class ComponentWizardManager<FPEB extends FWizardManager> extends Component<FPEB> {

    LinearLayout layout;
    /**
     * Holds the buttons of the current step and is emptied and refilled on every step change.
     */
    LinearLayout buttonLayout;

    //FITMENT VARIABLES
    protected FPFitmentJobCard fitmentJobCard;
    protected FPFitmentItem fitmentItem;
    protected FPFitmentAsset fitmentAsset;
    protected FPFitmentType    fitmentType;

    public static final String TRANSFER = "transfer";

    public static final String COMPLETE = "complete";

    public static final String DECLINE = "decline";
    public static final String BACK = "back";
    public static final String NEXT = "next";

    public static final String ACCEPT = "accept";
    public static final String SUCCESS = "success";
    public static final String COMMENT = "Comment";
    public static final String REASON = "reason";
    ///STATE VARIABLES
    private String currentStep = "start";

    /**
     * Receives the current reference on each forward move and gives one up on each BACK, so its
     * size is the number of steps that can still be undone.
     */
    final ArrayDeque<String> stepHistory = new ArrayDeque<>();

    /**
     * Maps each button reference to its Button so clicks and wButtonSetVis can find it, with an
     * entry put for every button created.
     */
    public final HashMap< String, View > buttonMap = new HashMap< String, View >();

    ////////END STATE VARIABLES
    public void initialStepStart() throws Exception {

        if( wState != null ) {
            // The initial component class's name is the initial step's reference, because steps
            // are stored under stepReferenceGet, which returns the component class name.
            FWizardStep fstep = ((FWizardManager) wState).stepGet(((FWizardManager)wState).wizardStepInitialGet().getName());

            if (fstep != null) {

                currentStep = fstep.stepReferenceGet();
                wCreateButton(fstep);

                // Creates the "step" child that nextStepStart and returnToPreviousStep later
                // recreate, so this must run before either of them.
                wCreate(R.id.component_wizard_layout_parent, "step", ((FWizardManager) wState).wizardStepInitialGet(), fstep);

            }
        } else {
            Log.v( this.getClass().toString(),  "-----> initialStepStart() -----> The state is empty!" );
        }

    }

    public void nextStepStart(String outcome) throws Exception {

        // BACK is handled before any outcome lookup, so a step needs no BACK entry in its outcome
        // table.
        if (outcome.equals(BACK)) {

            returnToPreviousStep();

        } else {

            //GET THE CURRENT STEP FROM THE RECOVERED STATE
            FWizardStep fstepCurrent = ((FWizardManager) wState).stepGet(currentStep);

            String refCurrentStep = fstepCurrent.stepReferenceGet();

            // The outcome table gives the next component class, and its name is the next step's
            // reference; for example, outcome "next" on step A with nextstep B yields B's class
            // name.
            String refNextStep = fstepCurrent.stepOutcomeClassGet(outcome).getName();

            //BEFORE ADVANCING ADD THE CURRENT STEP TO THE STACK
            stepHistory.push(refCurrentStep);

            //GET THE NEXT STEP
            FWizardStep fstepNext = ((FWizardManager) wState).stepGet(refNextStep);

            wRecreateButton(fstepNext);

            Class compClass = fstepNext.stepComponentGet();

            // The same child is reused, and only its component class and state are replaced.
            wChildGet("step").wRecreate(compClass, fstepNext);

            //UPDATE THE CURRENT STEP TO THE NEXT
            currentStep = refNextStep;

        }
    }

    public void returnToPreviousStep() throws Exception {

        String refPreviousStep;

        // With an empty history, the wizard stays on the current step and only logs.
        if (stepHistory.size() < 1) {

            Log.v( this.getClass().toString(),  "-----> No previous step to return to!!!" );

        } else {
            refPreviousStep = stepHistory.pop();//Pulls the previous step off the stack

            FWizardStep fstepPrevious = ((FWizardManager) wState).stepGet(refPreviousStep);

            Class compClassPre =  fstepPrevious.stepComponentGet();

            wRecreateButton( fstepPrevious );

            wChildGet("step").wRecreate(compClassPre, fstepPrevious);

            currentStep = refPreviousStep;

        }

    }

    private void wCreateButton( FWizardStep stepProperties ){

        if ( stepProperties.buttonsGet() != null ) {

            // The references are the keys of the step's buttons pebble, or null when it has none.
            String[] buttonRefs = stepProperties.buttonsGet().buttonRefsGet();
            if ( buttonRefs != null ){
                int index = 0;

                for ( String sRef : buttonRefs ){
                    //spacer between consecutive buttons
                    if( index > 0 ) {
                        // A weight-1 spacer goes between consecutive buttons, so three buttons get
                        // two spacers, and all five views share the width equally.
                        View spacer0 = new View(wRootGet());
                        spacer0.setLayoutParams(new LinearLayout.LayoutParams(1, 1, 1f));
                        buttonLayout.addView(spacer0);
                    }

                    Button newButton = new Button( wRootGet() );
                    newButton.setText( stepProperties.buttonsGet().buttonCaptionGet(sRef) );
                    // INVISIBLE, unlike GONE, keeps a hidden button's slot, so the layout does not
                    // shift.
                    newButton.setVisibility( stepProperties.buttonsGet().buttonVisibleGet(sRef) ? View.VISIBLE : View.INVISIBLE );
                    // Every button shares this listener, and wOnClick tells them apart by matching
                    // the clicked view in buttonMap.
                    newButton.setOnClickListener(this);

                    newButton.setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT , LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
                    buttonLayout.addView( newButton );
                    buttonMap.put( sRef, newButton );

                    index++;


                }

            }
        }

    }

    private void wRecreateButton( FWizardStep stepProperties ){

        // Old buttons are removed first; otherwise each step change would append to the previous
        // step's buttons.
        buttonLayout.removeAllViews();

        buttonLayout.destroyDrawingCache();//save some memory

        wCreateButton( stepProperties );

    }

    public void wButtonsHide(){
        buttonLayout.setVisibility( View.INVISIBLE);
    }

    public void wButtonsShow(){
        buttonLayout.setVisibility( View.VISIBLE);
    }

    public void wButtonSetVis( String buttonRef, boolean visible ){
        View button = buttonMap.get( buttonRef );
        if( button != null ){
            button.setVisibility( visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void wInitIds() throws Exception {

        if( wState == null ){
            wState = ( FPEB ) new FWizardManager();
        }
        //BIND ALL COMPONENT VIEWS
        layout          = ( LinearLayout ) wViewFindById( R.id.component_wizard_layout_parent  );
        buttonLayout    = ( LinearLayout ) wViewFindById( R.id.component_wizard_buttons   );

    }

    @Override
    public int wComponentResourceLayout() {

        if( wState == null ){
            wState = ( FPEB ) new FWizardManager();
        }

        // When the value is missing or equals "bottom", the bottom-buttons layout is used, and any
        // other value selects the top layout.
        String buttonLocation = ((FWizardManager)wState).getPebble().getEnum( "wizard_config", "buttons", "location" );
        if( buttonLocation != null ) {
            if( !buttonLocation.equals( "bottom" ) ) {
                return R.layout.component_wizard_manager_top_butons;
            }
        }

        return R.layout.component_wizard_manager_bottom_buttons;
    }

    @Override
    public void wOnClick( View buttonClicked ) throws Exception {

        ComponentWizardStep currentStep = (ComponentWizardStep) wChildGet( "step" );
        if ( buttonMap == null  ) return;

        for (Map.Entry<String, View> entry : buttonMap.entrySet()) {

            // The match is by object identity, so only a Button created by wCreateButton
            // dispatches its reference.
            if( entry.getValue() == buttonClicked ) {
                currentStep.wButtonClick(entry.getKey());
                break;
            }
        }
    }

    /**
     * Unchecked cast: the caller's chosen step type is only checked at the assignment, where a
     * mismatch throws ClassCastException.
     */
    public< E extends FWizardStep > E getStepState( String sRef ) throws Exception{
        return ( E ) (( FWizardManager ) wState).stepGet( sRef );
    }

    @Override
    public abstract void wStart() throws Exception;
}
