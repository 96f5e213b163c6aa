/*
 * Wizard step for choosing the state static asset of a job card. A button opens
 * JobCardStepAssetSelect as child "select_list" in this step's layout, sharing the same wizard
 * state. When a row is picked, the child calls setTextBoxValue and setAssetToken on this step.
 * wStart fills the text box from the "fama" and "famo" values of the wizard state's pebble, and
 * "next" and "back" become the step outcomes.
 */
package minenix.fitmentmanager.jobcard.jobcard_view_steps;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import minenix.fitmentmanager.R;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.FPJobCardWizard;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentAsset;
import minenix.tsslib.wizard.ComponentWizardStep;

import za.co.minenix.pebble.Pebble;
import za.co.minenix.pebble.data.PToken;

/**
 * Wizard step for choosing the state static asset of a job card.
 */
public class JobCardStepSelectStateStaticAsset extends ComponentWizardStep<FPJobCardWizard> {

    /**
     * The button which triggers selection of an asset.
     */
    private Button assetSelectButton;

    /**
     * The id of the layout the asset select list is created in.
     */
    private int viewId;

    private EditText assetEditText;

    @Override
    public void wInitIds() {
    }

    @Override
    public void wInitEvents() {
        this.viewId = R.id.job_card_step_select_state_static__layout;
        this.assetSelectButton.setOnClickListener(this);
    }

    @Override
    public void wOnClick(View view) throws Exception {
        if (view == this.assetSelectButton) {
            // The child reuses this step's wizard state, so a selection it makes lands in the same
            // fitment asset.
            this.wCreate(this.viewId, "select_list", JobCardStepAssetSelect.class, this.wState);
        }
    }

    @Override
    public void wButtonClick(String name) throws Exception {
        // Only "next" and "back" change the step; any other button name does nothing.
        if (name.equals("next")) {
            this.stepOutcome("success");
        } else if (name.equals("back")) {
            this.stepOutcome("back");
        }
    }

    public void setAssetToken(String token) throws Exception {
        // Stores the token under "ssat" on the wizard's fitment asset as a PToken.
        this.wState.fitmentAssetGet().set(new PToken(token), "ssat");
    }

    public void setTextBoxValue(String text) {
        this.assetEditText.setText(text);
    }

    /**
     * Relevant method overrides from the super class of component.
     */
    @Override
    public void wStart() {
        Pebble data = this.wState.getPebble();
        FPFitmentAsset fitmentAsset = new FPFitmentAsset();
        fitmentAsset.setPebble(data);

        Object makeAlias = fitmentAsset.get("fama");
        Object model = fitmentAsset.get("famo");

        // Missing values show as "n/a", so an empty record displays "n/a  n/a".
        if (makeAlias == null) {
            makeAlias = "n/a";
        }

        if (model == null) {
            model = "n/a";
        }

        // The two parts are joined with two spaces; for example, a "fama" of X and a "famo" of Y
        // show as "X  Y".
        String displayStateStatic = makeAlias + "  " + model;
        this.assetEditText.setText(displayStateStatic);
    }

    @Override
    public int wComponentResourceLayout() {
        return R.layout.jobcard_step_select_state_static__layout;
    }
}
