/*
 * Form for returning a tracked stock item. The user types a serial and may switch the item to
 * faulty. Save generates a random 32-character hash for the item, takes the type id from the
 * wizard state's "stid", and records a tracked removal on the returned-items record before going
 * back to StockReturnedStep. Cancel goes back without recording. wStart only stretches the form's
 * layout to fill its parent.
 */
package minenix.fitmentmanager.jobcard.jobcard_step_components;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;

import minenix.fitmentmanager.R;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.FPJobCardWizard;
import minenix.fitmentmanager.processes.test.process_steps.StockReturnedStep;
import minenix.tsslib.components.Component;
import minenix.tsslib.utility.generator.RandomHashGenerator;

public class JobCardStockRemoveTrackedComponent extends Component<FPJobCardWizard> implements CompoundButton.OnCheckedChangeListener {
    private Button cancelButton;
    private Switch faultySwitch;
    private Button saveButton;
    private EditText serialEditText;
    /**
     * Mirrors the switch. It starts false in wInitIds and changes only in onCheckedChanged.
     */
    private Boolean faulty;

    @Override
    public void wStart() {

        LinearLayout layout = wViewFindById(R.id.job_card_stock_tracked__layout);
        layout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        layout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

        ViewGroup viewGroup = ((ViewGroup) layout.getParent());
        viewGroup.invalidate();

        wParentGet();
    }

    @Override
    public void wInitIds() {
        cancelButton = wViewFindById(R.id.job_card_stock_tracked__cancel_button);
        saveButton = wViewFindById(R.id.job_card_stock_tracked__save_button);
        serialEditText = wViewFindById(R.id.job_card_stock_tracked__edit_text);
        faultySwitch = wViewFindById(R.id.job_card_stock_tracked_tracked__switch);
        // Set here so a Save without touching the switch records the item as not faulty.
        faulty = false;
    }

    @Override
    public void wInitEvents() {
        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        faultySwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public int wComponentResourceLayout() {
        return R.layout.job_card_stock_tracked_layout;
    }

    @Override
    public void wOnClick(View v) throws Exception {
        if (v == cancelButton) {
            wRecreate(StockReturnedStep.class, wState);
        } else if (v == saveButton) {
            // Each save makes a new random hash, so saving twice records two distinct items.
            final String stockItemHash = RandomHashGenerator.hashGenerator(32);
            final long stockTypeId = wState.getPebble().getId("stid");

            // The serial is taken as typed, and an empty field is passed on as an empty string.
            final String serial = serialEditText.getText().toString();
            wState.stockItemReturnedGet().trackedRemove(stockItemHash, faulty, stockTypeId, serial, true);
            wRecreate(StockReturnedStep.class, wState);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Keeps faulty in step with the switch so Save can read it without querying the view.
        faulty = isChecked;
    }
}
