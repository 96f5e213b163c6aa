/*
 * Shows the stock removed on a job card as one wizard step, laid out like the issue step but with
 * a "Stock Remove" heading and 20sp text. wStart shows the wizard buttons again and reads the
 * returned stock capture from the shared wizard state. It writes a line per tracked item and
 * OK/faulty quantity lines per untracked item into componentLayout, or a placeholder when there is
 * no capture. The add button hides the wizard buttons and swaps this step for the removal stock
 * type picker with the same state. The next and back buttons map to the success and back outcomes.
 */
package minenix.fitmentmanager.jobcard.jobcard_view_steps;

import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import minenix.fitmentmanager.R;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.FPJobCardWizard;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPStockCapture;
import minenix.fitmentmanager.jobcard.jobcard_step_components.JobCardSelectStockTypeForRemove;
import minenix.fitmentmanager.menu.PebbleMenu;
import minenix.tsslib.wizard.ComponentWizardManager;
import minenix.tsslib.wizard.ComponentWizardStep;

import za.co.minenix.pebble.Pebble;

public class JobCardStepStockRemove extends ComponentWizardStep<FPJobCardWizard> {
    private Button addButton;
    private LinearLayout componentLayout;


    @Override
    public void wStart() throws Exception {
        wRootGet();
        PebbleMenu.get().setHeading("Stock Remove");
        ComponentWizardManager componentWizardManager = (ComponentWizardManager) wParentGet();
        // The add handler hides these buttons before switching to the picker, so showing them here
        // brings them back whenever this step starts.
        componentWizardManager.wButtonsShow();

        // The returned capture is kept apart from the issued one, so this step never lists issued
        // stock.
        FPStockCapture state = wState.stockItemReturnedGet();
        if (state != null) {
            // Both keys can be absent, and the display methods handle a null argument by adding
            // nothing.
            Pebble returnedTrackedStockStruct = state.getPebble().getPebble("tracked");
            Pebble returnedUnTrackedStockStruct = state.getPebble().getPebble("untracked");
            displayTrackedStock(returnedTrackedStockStruct);
            displayUntrackedStock(returnedUnTrackedStockStruct);
        } else {
            TextView noItems = new TextView(wRootGet());
            noItems.setText("no items to display");
            // The size is given in scaled pixels, so it follows the user's font scale setting.
            noItems.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
            componentLayout.addView(noItems);
        }

    }

    private void displayUntrackedStock(Pebble returnedUnTrackedStockStruct) {
        // The struct check comes before getValueStruct, and the array is checked separately, so a
        // missing or non-struct value is skipped.
        if(returnedUnTrackedStockStruct!=null && returnedUnTrackedStockStruct.isStruct()){
            Pebble[] returnArray = returnedUnTrackedStockStruct.getValueStruct().getPebbleArray();
            if(returnArray!=null){
                for (Pebble pebble : returnArray) {
                    LinearLayout itemLayout = new LinearLayout(wRootGet());
                    // Vertical orientation stacks the OK and faulty lines of one stock type under
                    // each other.
                    itemLayout.setOrientation(LinearLayout.VERTICAL);
                    // For qty 2 and qtyF 0 only "Pump (2 Ok)" is shown, and the zero faulty count
                    // produces no line.
                    int qty = pebble.getInt("qty");
                    int qtyFaulty = pebble.getInt("qtyF");
                    long itemID = pebble.getId("stid");
                    // The stock type name is read from the job card database, and the returned row
                    // is used without a null check.
                    String itemName = dbHelperJobCard.getStockTypeRowById(itemID).getName("stn");

                    if(qty!=0) {
                        TextView okTextView = new TextView(wRootGet());
                        okTextView.setText(itemName + " (" + qty + " Ok)");
                        okTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
                        itemLayout.addView(okTextView);
                    }
                    if(qtyFaulty != 0) {
                        TextView faultyTextView = new TextView(wRootGet());
                        faultyTextView.setText(itemName + " (" + qtyFaulty + " Faulty)");
                        faultyTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
                        itemLayout.addView(faultyTextView);
                    }
                    // The item layout is added even when both counts are zero, which leaves an
                    // empty row.
                    componentLayout.addView(itemLayout);
                }
            }
        }
    }

    private void displayTrackedStock(Pebble returnedTrackedStockStruct) {
        if(returnedTrackedStockStruct!=null && returnedTrackedStockStruct.isStruct()) {
            Pebble[] arrayReturnStock = returnedTrackedStockStruct.getValueStruct().getPebbleArray();
            if(arrayReturnStock!=null) {
                // Each tracked item gets its own horizontal layout holding a single text view.
                for (Pebble trackedItem : arrayReturnStock) {
                    LinearLayout trackedLayout = new LinearLayout(wRootGet());
                    trackedLayout.setOrientation(LinearLayout.HORIZONTAL);

                    TextView trackedTextView = new TextView(wRootGet());
                    String serial, faulty, itemName;

                    // A null entry still produces a row, using placeholder strings instead of
                    // reading fields.
                    if (trackedItem != null) {
                        serial = trackedItem.getReference("sis");
                        // The "sif" flag decides the suffix, so "Pump - S12 - faulty" appears for
                        // a flagged serial.
                        faulty = (trackedItem.getBoolean("sif")) ? " - faulty" : " - not faulty";
                        itemName = dbHelperJobCard.getStockTypeRowById(trackedItem.getId("stid")).getName("stn");
                    } else {
                        serial = "no serial";
                        faulty = "n/a";
                        itemName = "no name";
                    }

                    trackedTextView.setText(itemName + " - " + serial + faulty);
                    trackedTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
                    trackedLayout.addView(trackedTextView);
                    componentLayout.addView(trackedLayout);
                }
            }
        }
    }


    @Override
    public void wInitIds() {
        // These ids come from job_card_stock_layout, the layout this step shares with the issue
        // step.
        addButton = wViewFindById(R.id.job_card_stock_remove_add__button);
        componentLayout = wViewFindById(R.id.job_card_stock_remove__wrapper_component);
    }

    @Override
    public void wInitEvents() {
        addButton.setOnClickListener(this);
    }

    @Override
    public void wOnClick(View view) throws Exception {
        if(view==addButton){
            // The cast assumes the parent is always a wizard manager.
            ComponentWizardManager componentWizardManager = (ComponentWizardManager) this.wParentGet();
            componentWizardManager.wButtonsHide();
            // The picker receives the same wState so that its selections end up in the returned
            // capture shown here.
            wRecreate(JobCardSelectStockTypeForRemove.class,wState);
        }
    }

    @Override
    public void wButtonClick(String name) throws Exception {
        // Names other than next and back fall through without an outcome.
        if (name.equals("next")) {
            stepOutcome("success");
        } else if (name.equals("back")) {
            stepOutcome("back");
        }
    }

    @Override
    public int wComponentResourceLayout() {
        return R.layout.job_card_stock_layout;
    }
}
