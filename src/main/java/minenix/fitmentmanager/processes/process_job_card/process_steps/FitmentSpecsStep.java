/*
 * A wizard step that records where each of nine fitment points sits on the vehicle: unit, power,
 * ignition, fuel cut, start cut, oil, heat, revs and fuel level. Most points also get job card
 * edit fields. wStart builds one red-framed PebbleView per point, holding that point's fields and
 * a location button. It then applies the coordinates already on the job card. Clicking a button
 * opens JobCardStepCarGrid, and the picked coordinates come back through a callback into
 * setLocation. setLocation writes them to the job card, recolours the button and records in
 * LocationPeb whether the point is set. Next and Skip first save the edit fields. Next then
 * requires all nine points to be set before reporting "success", while Skip reports it at once and
 * Back saves nothing.
 */
package minenix.fitmentmanager.processes.process_job_card.process_steps;

import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import minenix.fitmentmanager.MainActivity;
import minenix.fitmentmanager.R;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.FPJobCardWizard;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentJobCard;
import minenix.fitmentmanager.jobcard.jobcard_view_steps.JobCardStepCarGrid;
import minenix.tsslib.pebble_classes.fpebbles.FPebble;
import minenix.tsslib.pebble_classes.pebble_viewers.PebbleView;
import minenix.tsslib.wizard.ComponentWizardStep;

import za.co.minenix.pebble.Pebble;
import za.co.minenix.pebble.data.PInt;

public class FitmentSpecsStep extends ComponentWizardStep<FPJobCardWizard> {
    /**
     * Created in wInitIds with red text; setLocation turns a button green only when both of its
     * coordinates are non-zero.
     */
    private Button buttonUnit, buttonPower, buttonIgnition, buttonFuelCut,buttonStartCut,buttonOil,buttonHeat,buttonRevs,buttonFuelLevel;
    /**
     * Read from the wizard state in wStart; every locator handler and every setLocation write use
     * this same object.
     */
    FPFitmentJobCard jobcard;
    LinearLayout layout;
    /**
     * Holds one boolean per location key, written by setLocation and read by notValid, so the Next
     * check reflects the latest grid pick or stored value.
     */
    final Pebble LocationPeb = new Pebble();


    @Override
    public void wButtonClick(String which) throws Exception {
        // Next and Skip first write the typed wire, tracer and calibration values into the job
        // card. The unit frame has no edit fields.
        if (!which.equals("back")) {
            // The key list leaves out unit and must match the keys given to buildLocator, because
            // wChildGet looks up the PebbleView created under each key and the result is cast to
            // PebbleView.
            for (String key : new String[]{"power", "ignition", "fuel_cut", "start_cut", "oil", "heat", "revs", "fuel_level"}) {
                ((PebbleView) wChildGet(key)).saveData();
            }
        }
        // Any other button key does nothing after the save above.
        switch (which) {
            case "back":
                stepOutcome("back");
                break;
            case "next":
                validate();
                break;
            case "skip":
                // Skip reports success straight away, so the wizard moves to the end step even
                // with locations still unset.
                stepOutcome("success");
                break;
        }
    }

    private void validate() throws Exception {
        String strNotValid = null;

        // Each call passes the accumulated message along in fixed order; e.g. with only oil and
        // heat unset, the toast reads "Please Select :" followed by Oil Location and Heat Location
        // on separate lines.
        strNotValid = notValid("unit", strNotValid, "Unit Location");
        strNotValid = notValid("power", strNotValid, "Power Location");
        strNotValid = notValid("ignition", strNotValid, "Ignition Location");
        strNotValid = notValid("fuel_cut", strNotValid, "Fuel Cut Location");
        strNotValid = notValid("start_cut", strNotValid, "Start Cut Location");
        strNotValid = notValid("oil", strNotValid, "Oil Location");
        strNotValid = notValid("heat", strNotValid, "Heat Location");
        strNotValid = notValid("revs", strNotValid, "Revs Location");
        strNotValid = notValid("fuel_level", strNotValid, "Fuel Level Location");

        if (strNotValid == null) {
            stepOutcome("success");
        } else {
            strNotValid = "Please Select :\n" + strNotValid;
            // On failure only the toast is shown; no outcome is reported, so the step stays open.
            Toast.makeText(wRootGet(), strNotValid, Toast.LENGTH_LONG).show();
        }
    }

    // Appends the error message when the given location has not been set yet.
    private String notValid(String sectionName, String strNotValid, String errorMessage) {
        if (!LocationPeb.getBoolean(sectionName)) {
            // Null means no failure found yet, so the first message stands alone and later ones
            // are joined with a newline.
            if (strNotValid == null) {
                strNotValid = errorMessage;
            } else {
                strNotValid += "\n" + errorMessage;
            }
        }
        return strNotValid;
    }


    @Override
    public void wStart() throws Exception {
        // jobcard must be set before the buildLocatorPopup calls below, since each handler is
        // given this reference.
        jobcard = wState.fitmentJobCardGet();
        // Nine separate handlers, one per location frame, all bound to this step class and to the
        // same job card.
        FPJobCardWizard uW = buildLocatorPopup();
        FPJobCardWizard pW = buildLocatorPopup();
        FPJobCardWizard iW = buildLocatorPopup();
        FPJobCardWizard fcW = buildLocatorPopup();
        FPJobCardWizard stW = buildLocatorPopup();
        FPJobCardWizard oW= buildLocatorPopup();
        FPJobCardWizard hW= buildLocatorPopup();
        FPJobCardWizard rW= buildLocatorPopup();
        FPJobCardWizard fW= buildLocatorPopup();

        // Each addEditField call adds one job card field to a frame's handler. Power through start
        // cut get two fields each, oil, heat and revs get three, and fuel level gets five.
        PebbleView.addEditField(pW, "fpebble", "fitment_jobcard", "fjpcw");
        PebbleView.addEditField(pW, "fpebble", "fitment_jobcard", "fjpct");

        PebbleView.addEditField(iW, "fpebble", "fitment_jobcard", "fjicw");
        PebbleView.addEditField(iW, "fpebble", "fitment_jobcard", "fjict");

        PebbleView.addEditField(fcW, "fpebble", "fitment_jobcard", "fjfccw");
        PebbleView.addEditField(fcW, "fpebble", "fitment_jobcard", "fjfcct");

        PebbleView.addEditField(stW, "fpebble", "fitment_jobcard", "fjsccw");
        PebbleView.addEditField(stW, "fpebble", "fitment_jobcard", "fjscct");

        PebbleView.addEditField(oW, "fpebble", "fitment_jobcard", "fjocw");
        PebbleView.addEditField(oW, "fpebble", "fitment_jobcard", "fjoct");
        PebbleView.addEditField(oW, "fpebble", "fitment_jobcard", "fjocl");

        PebbleView.addEditField(hW, "fpebble", "fitment_jobcard", "fjhcw");
        PebbleView.addEditField(hW, "fpebble", "fitment_jobcard", "fjhct");
        PebbleView.addEditField(hW, "fpebble", "fitment_jobcard", "fjhcl");

        PebbleView.addEditField(rW, "fpebble", "fitment_jobcard", "fjrcw");
        PebbleView.addEditField(rW, "fpebble", "fitment_jobcard", "fjrct");
        PebbleView.addEditField(rW, "fpebble", "fitment_jobcard", "fjrcl");

        PebbleView.addEditField(fW, "fpebble", "fitment_jobcard", "fjfcw");
        PebbleView.addEditField(fW, "fpebble", "fitment_jobcard", "fjfct");
        PebbleView.addEditField(fW, "fpebble", "fitment_jobcard", "fjfcl");
        PebbleView.addEditField(fW, "fpebble", "fitment_jobcard", "fjfcm");
        PebbleView.addEditField(fW, "fpebble", "fitment_jobcard", "fjfch");

        // Call order sets the on-screen order of the frames, and each key becomes the child name
        // that wButtonClick later looks up.
        buildLocator("Unit", buttonUnit, "unit", uW);
        buildLocator("Power", buttonPower, "power", pW);
        buildLocator("Ignition", buttonIgnition, "ignition", iW);
        buildLocator("Fuel Cut", buttonFuelCut, "fuel_cut", fcW);
        buildLocator("Start Cut", buttonStartCut, "start_cut", stW);
        buildLocator("Oil",buttonOil,"oil",oW);
        buildLocator("Heat",buttonHeat,"heat",hW);
        buildLocator("Revs",buttonRevs,"revs",rW);
        buildLocator("Fuel Level",buttonFuelLevel,"fuel_level",fW);
        // Locations already on the job card, e.g. after Back and Next, count as set.
        setPopup(null);
    }

    @Override
    public void wInitIds() {
        // The buttons are created here, before wStart hands them to buildLocator and setPopup, so
        // this setup has to run first.
        layout = (LinearLayout) wViewFindById(R.id.jobcard_step_fitment_specs__layout);
        buttonUnit = new Button(wRootGet());
        buttonPower = new Button(wRootGet());
        buttonIgnition = new Button(wRootGet());
        buttonFuelCut = new Button(wRootGet());
        buttonStartCut = new Button(wRootGet());
        buttonOil = new Button(wRootGet());
        buttonHeat = new Button(wRootGet());
        buttonRevs = new Button(wRootGet());
        buttonFuelLevel = new Button(wRootGet());


        // Red is the same unset colour setLocation uses, so every button starts as unset until
        // setPopup(null) checks the job card.
        buttonUnit.setTextColor(Color.RED);
        buttonPower.setTextColor(Color.RED);
        buttonIgnition.setTextColor(Color.RED);
        buttonFuelCut.setTextColor(Color.RED);
        buttonStartCut.setTextColor(Color.RED);
        buttonOil.setTextColor(Color.RED);
        buttonHeat.setTextColor(Color.RED);
        buttonRevs.setTextColor(Color.RED);
        buttonFuelLevel.setTextColor(Color.RED);
    }

    @Override
    public void wInitEvents() {
        // All nine buttons route to wOnClick, and setPopup then tells them apart by identity.
        buttonUnit.setOnClickListener(this);
        buttonPower.setOnClickListener(this);
        buttonIgnition.setOnClickListener(this);
        buttonFuelCut.setOnClickListener(this);
        buttonStartCut.setOnClickListener(this);
        buttonOil.setOnClickListener(this);
        buttonHeat.setOnClickListener(this);
        buttonRevs.setOnClickListener(this);
        buttonFuelLevel.setOnClickListener(this);
    }

    @Override
    public void wOnClick(View v) throws Exception {
        setPopup(v);
    }

    public void setPopup(View v) throws Exception {
        // Each location is given its current job card coordinates. With a null view all nine are
        // applied; otherwise only the location whose button equals v opens the grid.
        showPopup(v, buttonUnit, "unit", jobcard.xGetFitmentJobcardUnitLocationx(), jobcard.xGetFitmentJobcardUnitLocationy());
        showPopup(v, buttonPower, "power", jobcard.xGetFitmentJobcardPowerLocationx(), jobcard.xGetFitmentJobcardPowerLocationy());
        showPopup(v, buttonIgnition, "ignition", jobcard.xGetFitmentJobcardIgnLocationx(), jobcard.xGetFitmentJobcardIgnLocationy());
        showPopup(v, buttonFuelCut, "fuel_cut", jobcard.xGetFitmentJobcardFuelCutLocationx(), jobcard.xGetFitmentJobcardFuelCutLocationy());
        showPopup(v, buttonStartCut, "start_cut", jobcard.xGetFitmentJobcardStartCutLocationx(), jobcard.xGetFitmentJobcardStartCutLocationy());
        showPopup(v, buttonOil, "oil", jobcard.xGetFitmentJobcardOilLocationx(), jobcard.xGetFitmentJobcardOilLocationy());
        showPopup(v, buttonHeat, "heat",jobcard.xGetFitmentJobcardHeatLocationx(),jobcard.xGetFitmentJobcardHeatLocationy());
        showPopup(v, buttonRevs, "revs", jobcard.xGetFitmentJobcardRevsLocationx(), jobcard.xGetFitmentJobcardRevsLocationy());
        showPopup(v, buttonFuelLevel, "fuel_level", jobcard.xGetFitmentJobcardFuelLocationx(), jobcard.xGetFitmentJobcardFuelLocationy());
    }

    void buildLocator(String name, Button locationButton, String key, FPJobCardWizard w) throws Exception {
        // The params object is attached first and given margins afterwards; the margins still
        // apply because the button holds that same instance.
        LinearLayout.LayoutParams buttonLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        locationButton.setLayoutParams(buttonLP);
        buttonLP.setMargins(0, 10, 0, 10);
        locationButton.setForegroundGravity(Gravity.CENTER);
        // e.g. the name Oil gives an underlined "Oil Location" label padded on both sides by
        // non-breaking spaces.
        locationButton.setText(Html.fromHtml("&nbsp&nbsp<u>" + name + " Location" + "</u>&nbsp&nbsp"), TextView.BufferType.SPANNABLE);
        if (w != null) {
            // The PebbleView child is created into the step layout under key, with w supplying its
            // fields. Its root is then padded, framed in red and given the location button as its
            // last view.
            wCreate(R.id.jobcard_step_fitment_specs__layout, key, PebbleView.class, w);
            LinearLayout holder = (LinearLayout) wChildGet(key).wViewRootGet();
            holder.setPadding(10,5,10,5);
            holder.setBackground(ContextCompat.getDrawable(wRootGet(), R.drawable.list_frame_red));
            // The cast holds because the frame sits inside the step's LinearLayout, found under
            // the same id in wInitIds.
            LinearLayout.LayoutParams layP = (LinearLayout.LayoutParams) holder.getLayoutParams();
            layP.setMargins(0,5,0,5);
            holder.addView(locationButton);
        } else {
            layout.addView(locationButton);
        }
    }

    FPJobCardWizard buildLocatorPopup() {
        // Each call returns a new handler, but they all carry whatever jobcard held at call time.
        FPJobCardWizard w = new FPJobCardWizard(FitmentSpecsStep.class);
        w.fitmentJobcardSet(jobcard);
        return w;
    }

    // With no view the stored location is applied; clicking a location button opens the car grid to pick one.
    public void showPopup(View v, Button locationButton, String locationName, PInt x, PInt y) throws Exception {
        FPebble peb = new FPebble();
        Pebble locationPeb = peb.getPebble();
        // Null, 0 and Integer.MIN_VALUE all become 0, which setLocation treats as unset; e.g. x
        // 140 with y Integer.MIN_VALUE gives (140, 0), so the location is not set.
        x = x == null || x.getValue() == 0 || x.getValue() == Integer.MIN_VALUE ? new PInt(0) : x;
        y = y == null || y.getValue() == 0 || y.getValue() == Integer.MIN_VALUE ? new PInt(0) : y;
        locationPeb.setValue(x, "x");
        locationPeb.setValue(y, "y");
        // The buttons are never null when passed from setPopup, so at most one of these two
        // branches runs per call.
        if (v == null) {
            setLocation(locationButton, locationName, locationPeb);
        }
        if (v == locationButton) {
            // The grid receives the FPebble holding the current x and y. Its resPeb callback,
            // assigned right after creation inside MainActivity.tryCatch, sends the picked pebble
            // to setLocation for this button and key.
            wCreate(R.id.jobcard_step_fitment_specs__popup, "car_grid", JobCardStepCarGrid.class, peb);
            MainActivity.tryCatch(() -> ((JobCardStepCarGrid) wChildGet("car_grid")).resPeb = (loc) -> setLocation(locationButton, locationName, loc));
        }
    }

    private void setLocation(Button locationButton, String locationName, Pebble locationPeb) {
        int x = locationPeb.getInt("x");
        int y = locationPeb.getInt("y");
        // A location counts as set only when both coordinates are non-zero. e.g. (120, 0) stays
        // red and fails validation, yet 120 and 0 are still written to the job card below.
        boolean bLocationIsSet = x != 0 && y != 0;
        // The flag is stored before the switch, so even a key that matches no case gets an entry
        // while nothing is written to the job card.
        LocationPeb.setBoolean(bLocationIsSet, locationName);
        locationButton.setTextColor(bLocationIsSet ? Color.rgb(35, 255, 0) : Color.RED);

        // Keys here must match those passed to showPopup.
        switch (locationName) {
            case "unit":
                jobcard.xSetFitmentJobcardUnitLocationx(new PInt(x));
                jobcard.xSetFitmentJobcardUnitLocationy(new PInt(y));
                break;
            case "power":
                jobcard.xSetFitmentJobcardPowerLocationx(new PInt(x));
                jobcard.xSetFitmentJobcardPowerLocationy(new PInt(y));
                break;
            case "ignition":
                jobcard.xSetFitmentJobcardIgnLocationx(new PInt(x));
                jobcard.xSetFitmentJobcardIgnLocationy(new PInt(y));
                break;
            case "fuel_cut":
                jobcard.xSetFitmentJobcardFuelCutLocationx(new PInt(x));
                jobcard.xSetFitmentJobcardFuelCutLocationy(new PInt(y));
                break;
            case"start_cut":
                jobcard.xSetFitmentJobcardStartCutLocationx(new PInt(x));
                jobcard.xSetFitmentJobcardStartCutLocationy(new PInt(y));
                break;
            case "oil":
                jobcard.xSetFitmentJobcardOilLocationx(new PInt(x));
                jobcard.xSetFitmentJobcardOilLocationy(new PInt(y));
                break;
            case "heat":
                jobcard.xSetFitmentJobcardHeatLocationx(new PInt(x));
                jobcard.xSetFitmentJobcardHeatLocationy(new PInt(y));
                break;
            case "revs":
                jobcard.xSetFitmentJobcardRevsLocationx(new PInt(x));
                jobcard.xSetFitmentJobcardRevsLocationy(new PInt(y));
                break;
            case "fuel_level":
                jobcard.xSetFitmentJobcardFuelLocationx(new PInt(x));
                jobcard.xSetFitmentJobcardFuelLocationy(new PInt(y));
                break;
        }
    }

    @Override
    public int wComponentResourceLayout() {
        return R.layout.jobcard_step_fitment_specs;
    }
}
