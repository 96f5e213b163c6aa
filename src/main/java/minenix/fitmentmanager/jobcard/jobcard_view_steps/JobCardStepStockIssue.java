/*
 * Shows the stock issued on a job card as one wizard step. wStart reads the issued stock capture
 * from the shared wizard state and writes a line per tracked item ("name - serial - faulty") and
 * OK/faulty quantity lines per untracked item into componentLayout, or a single placeholder when
 * there is no capture. The add button hides the wizard buttons and swaps this step for the issued
 * stock type picker, handing it the same state object. The next and back buttons only report an
 * outcome to the wizard. The views looked up in wInitIds are used by wStart and wInitEvents, so
 * those lookups have to happen first.
 */
package minenix.fitmentmanager.jobcard.jobcard_view_steps;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import minenix.fitmentmanager.R;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.FPJobCardWizard;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPStockCapture;
import minenix.fitmentmanager.jobcard.jobcard_step_components.JobCardSelectStockTypeComponentIssued;
import minenix.tsslib.wizard.ComponentWizardManager;
import minenix.tsslib.wizard.ComponentWizardStep;

import za.co.minenix.pebble.Pebble;

public class JobCardStepStockIssue extends ComponentWizardStep<FPJobCardWizard> {
    private Button addButton;
    private LinearLayout itemLayout, componentLayout;

    @Override
    public void wStart() throws Exception {
        // A null capture means nothing has been issued yet, so the placeholder text is shown
        // instead of any rows.
        FPStockCapture state = wState.stockItemIssuedGet();
        if (state != null) {
            // Either sub-structure can be missing, so each display method checks its own argument
            // before reading it.
            Pebble issuedTrackedStockStruct = state.getPebble().getPebble("tracked");
            Pebble issuedUnTrackedStockStruct = state.getPebble().getPebble("untracked");
            displayTrackedStock(issuedTrackedStockStruct);
            displayUntrackedStock(issuedUnTrackedStockStruct);
        } else {
            TextView noItems = new TextView(wRootGet());
            noItems.setText("no items to display");
            componentLayout.addView(noItems);
        }
    }

    private void displayUntrackedStock(Pebble issuedUnTrackedStockStruct) {
        // A row is only built when the value exists, is a struct and holds an array; otherwise
        // this section adds nothing.
        if(issuedUnTrackedStockStruct!=null && issuedUnTrackedStockStruct.isStruct()
                && issuedUnTrackedStockStruct.getValueStruct().getPebbleArray() != null){
            for (Pebble pebble : issuedUnTrackedStockStruct.getValueStruct().getPebbleArray()) {
                LinearLayout entryLayout = new LinearLayout(wRootGet());
                // For qty 3 and qtyF 1 on a type named "Pump", two lines follow: "Pump (3 OK)" and
                // "Pump (1 Faulty)".
                int qty = pebble.getInt("qty");
                int qtyFaulty = pebble.getInt("qtyF");
                long itemID = pebble.getId("stid");
                // The display name comes from the job card database by stock type id, and the
                // returned row is used without a null check.
                String itemName = dbHelperJobCard.getStockTypeRowById(itemID).getName("stn");

                if(qty!=0) {
                    TextView okTextView = new TextView(wRootGet());
                    okTextView.setText(itemName + " (" + qty + " OK)");
                    entryLayout.addView(okTextView);
                }
                if(qtyFaulty != 0) {
                    TextView faultyTextView = new TextView(wRootGet());
                    faultyTextView.setText(itemName + " (" + qtyFaulty + " Faulty)");
                    entryLayout.addView(faultyTextView);
                }
                // The entry layout is added even when both quantities are zero, leaving an empty
                // row.
                componentLayout.addView(entryLayout);
            }
        }
    }

    private void displayTrackedStock(Pebble issuedTrackedStockStruct) {
        if(issuedTrackedStockStruct!=null && issuedTrackedStockStruct.isStruct()
                && issuedTrackedStockStruct.getValueStruct().getPebbleArray() != null) {
            for (Pebble trackedItem : issuedTrackedStockStruct.getValueStruct().getPebbleArray()) {
                LinearLayout trackedLayout = new LinearLayout(wRootGet());
                trackedLayout.setOrientation(LinearLayout.HORIZONTAL);
                TextView trackedTextView = new TextView(wRootGet());
                String serial, faulty, itemName;
                // A null array entry still yields a row, built from placeholder strings rather
                // than failing.
                if (trackedItem != null) {
                    serial = trackedItem.getReference("sis");
                    // The boolean under "sif" picks the suffix, so serial "S12" shows as "Pump -
                    // S12 - faulty" or "Pump - S12 - not faulty".
                    faulty = (trackedItem.getBoolean("sif")) ? " - faulty" : " - not faulty";
                    itemName = dbHelperJobCard.getStockTypeRowById(trackedItem.getId("stid")).getName("stn");
                } else {
                    serial = "no serial";
                    faulty = "n/a";
                    itemName = "no name";
                }

                trackedTextView.setText(itemName + " - " + serial + faulty);

                trackedLayout.addView(trackedTextView);
                componentLayout.addView(trackedLayout);
            }
        }
    }

    @Override
    public void wInitIds() {
        // The ids are shared with the remove step, because both steps inflate
        // job_card_stock_layout.
        addButton = wViewFindById(R.id.job_card_stock_remove_add__button);
        componentLayout = wViewFindById(R.id.job_card_stock_remove__wrapper_component);
        itemLayout = wViewFindById(R.id.job_card_stock_add__wrapper_component);

    }

    @Override
    public void wInitEvents() {
        addButton.setOnClickListener(this);

    }

    @Override
    public void wOnClick(View view) throws Exception {
        if (view == addButton) {
            // The parent is cast to the wizard manager, which assumes this step is always hosted
            // by one.
            ComponentWizardManager manager = (ComponentWizardManager) this.wParentGet();
            manager.wButtonsHide();
            // Passing wState lets the picker add to the same issued capture that wStart reads when
            // this step is shown again.
            wRecreate(JobCardSelectStockTypeComponentIssued.class, wState);
        }
    }

    @Override
    public void wButtonClick(String name) throws Exception {
        // Button names other than next and back are ignored.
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
