/*
 * Reads two whole-number counts, a quantity and a faulty quantity, and records them as an
 * untracked stock removal on the returned-stock record held by the wizard state. wInitIds binds
 * the two buttons and two text fields, and wInitEvents routes both buttons to wOnClick. Cancel and
 * a successful Save both rebuild StockReturnedStep from wState; Cancel saves nothing. wStart
 * stretches the form's root layout to fill its parent.
 */
package minenix.fitmentmanager.jobcard.jobcard_step_components;

import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import minenix.fitmentmanager.R;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.FPJobCardWizard;
import minenix.fitmentmanager.processes.test.process_steps.StockReturnedStep;
import minenix.tsslib.components.Component;
import minenix.tsslib.utility.generator.RandomHashGenerator;

public class JobCardStockRemoveUntrackedComponent extends Component<FPJobCardWizard> {
    private Button
        cancelButton,
        saveButton;

    private EditText
        qtyEditText,
        faultyEditText;

    @Override
    public int wComponentResourceLayout() { return R.layout.job_card_stock_untracked_layout; }

    @Override
    public void wStart() {
        LinearLayout linearLayout = wViewFindById(R.id.job_card_stock_untracked__layout);
        // Both dimensions are forced to MATCH_PARENT so the form fills its container; the parent
        // is then invalidated so it redraws at the new size.
        linearLayout.getLayoutParams().height= ViewGroup.LayoutParams.MATCH_PARENT;
        linearLayout.getLayoutParams().width= ViewGroup.LayoutParams.MATCH_PARENT;
        ((ViewGroup) linearLayout.getParent()
        ).invalidate();
    }

    @Override
    public void wInitIds() {
        cancelButton = wViewFindById(R.id.job_card_stock_untracked__cancel_button);
        saveButton = wViewFindById(R.id.job_card_stock_untracked__save_button);

        qtyEditText = wViewFindById(R.id.job_card_stock_untracked_qty__edit_text);
        faultyEditText = wViewFindById(R.id.job_card_stock_untracked_qty_faulty__edit_text);
    }

    @Override
    public void wInitEvents() {
        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void wOnClick(View view) throws Exception {
        if (view == cancelButton) {
            // Anything typed is discarded; the step is rebuilt from the unchanged state.
            wRecreate(StockReturnedStep.class, wState);
        } else if (view == saveButton) {
            //save value(s) and recreate

            String hashItemBox = RandomHashGenerator.hashGenerator(32);

            // The stock type is read from the wizard state's pebble under the "stid" key.
            long stockTypeId = wState.getPebble().getId("stid");

            Editable qtyStore = qtyEditText.getText();
            String qty = qtyStore.toString();

            Editable faultyStore = faultyEditText.getText();
            String faulty = faultyStore.toString();

            int qtyUntracked = 0;
            int faultyUntracked = 0;

            // Empty fields count as 0. Unparseable text, such as letters or a number beyond int
            // range, marks that field with an error and nothing is saved.
            EditText invalidEditText = qtyEditText;
            try {
                if (qty.isEmpty()) {
                    qty = "0";
                }

                if (faulty.isEmpty()) {
                    faulty = "0";
                }

                qtyUntracked = Integer.parseInt(qty);
                // The error target moves to the faulty field only after the quantity has parsed,
                // so the catch marks whichever field failed: qty "5" with faulty "x" flags the
                // faulty field, while qty "x" flags the quantity field.
                invalidEditText = faultyEditText;
                faultyUntracked = Integer.parseInt(faulty);
            } catch (Exception e) {
                e.printStackTrace();
                invalidEditText.setError("Enter a whole number");
                return;
            }

            // The removal is stored under a fresh random hash generated on each Save, together
            // with the stock type and both parsed counts.
            wState.stockItemReturnedGet().untrackedRemove(
                hashItemBox, stockTypeId, qtyUntracked, faultyUntracked
            );

            // After saving, the returned-stock step is rebuilt from the updated state.
            wRecreate(StockReturnedStep.class, wState);
        }
    }
}
