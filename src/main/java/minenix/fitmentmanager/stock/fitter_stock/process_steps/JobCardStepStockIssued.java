/*
 * Wizard step that lists the stock items recorded as issued on a job card and lets the user go
 * pick more. wStart reads the issued-stock capture from the shared wizard state. When the capture
 * is present, it writes the untracked entries and then the tracked entries into componentLayout;
 * without it, a 'no items to display' line is shown. The add button swaps this step for
 * JobCardSelectStockTypeForIssued with the same state, and the wizard's next and back buttons end
 * the step with 'success' or 'back'. componentLayout and addButton are set in wInitIds, so wStart
 * and wInitEvents depend on it having run first.
 */
package minenix.fitmentmanager.stock.fitter_stock.process_steps;

import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import minenix.fitmentmanager.R;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.FPJobCardWizard;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPStockCapture;
import minenix.fitmentmanager.jobcard.jobcard_step_components.JobCardSelectStockTypeForIssued;
import minenix.tsslib.wizard.ComponentWizardManager;
import minenix.tsslib.wizard.ComponentWizardStep;

import za.co.minenix.pebble.Pebble;

public class JobCardStepStockIssued extends ComponentWizardStep<FPJobCardWizard> {
    private Button addButton;
    private LinearLayout componentLayout;
    private TextView heading;

    @Override
    public void wStart() throws Exception{

        ComponentWizardManager w = (ComponentWizardManager)wParentGet();
        // The wizard buttons are shown on start because wOnClick hides them before moving to the
        // stock type picker.
        w.wButtonsShow();

        FPStockCapture pStock = wState.stockItemIssuedGet();
        if (pStock != null) {
            Pebble pTracked = pStock.getPebble().getPebble("tracked");
            Pebble pUntracked = pStock.getPebble().getPebble("untracked");

            // Untracked items are added before tracked ones, so they appear first in the list.
            displayUntrackedStock(pUntracked);
            displayTrackedStock(pTracked);
        }else{
            TextView l = new TextView(wRootGet());
            l.setText("no items to display");
            l.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            componentLayout.addView(l);
        }
    }

    //this is called on wStart, and adds any untracked items to the layout
    private void displayUntrackedStock(Pebble pUntracked) {


        // A missing pebble, a non-struct pebble or one without an array is skipped silently,
        // leaving the layout unchanged.
        if(pUntracked != null && pUntracked.isStruct() && pUntracked.getValueStruct().getPebbleArray() != null) {

            //iterate through untracked pebbles of each stock
            for (Pebble p : pUntracked.getValueStruct().getPebbleArray()) {

                //to display the type with ok and faulty lines under each other, we need a vertical layout
                LinearLayout l = new LinearLayout(wRootGet());
                l.setOrientation(LinearLayout.VERTICAL);

                int qty = p.getInt(new String[]{"qty"});
                int qtyF = p.getInt(new String[]{"qtyF"});
                long stid = p.getId(new String[]{"stid"});
                // The stock type name is looked up by the stid id through dbHelperJobCard, once
                // for each entry.
                String stockName = dbHelperJobCard.getStockTypeRowById(stid).getName("stn");

                //Only add the "ok" if the number of "ok" was defined
                if (qty != 0) {
                    TextView tv = new TextView(wRootGet());
                    // The OK line includes the count, e.g. "Bolt (3 OK)".
                    tv.setText(stockName + " (" + qty + " OK)");
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    l.addView(tv);
                }
                // The faulty count gets its own line under the OK line, e.g. 'Bolt (1 Faulty)'.
                // When both counts are 0, the entry adds an empty vertical layout.
                if (qtyF != 0) {
                    TextView tv = new TextView(wRootGet());
                    tv.setText(stockName + " (" + qtyF + " Faulty)");
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    l.addView(tv);
                }
                //adds the vertical layout to the overal component layout
                componentLayout.addView(l);
            }
        }
    }

    /**
     * Adds one horizontal line per tracked item, e.g. 'Bolt - SN42 - faulty', built from the name
     * looked up by stid, the sis reference and the sif flag.
     */
    private void displayTrackedStock(Pebble pTracked) {

        if (pTracked != null && pTracked.isStruct() && pTracked.getValueStruct().getPebbleArray() != null) {

            for (Pebble p : pTracked.getValueStruct().getPebbleArray()) {

                LinearLayout l = new LinearLayout(wRootGet());
                l.setOrientation(LinearLayout.HORIZONTAL);

                //creating variables in case of missing values
                String sserial = "no serial";
                String sfaulty = "n/a";
                String stn = "no name";
                if (p != null) { //to avoid null pointer crash
                    sserial = p.getReference("sis");
                    sfaulty = p.getBoolean("sif") ? " - faulty" : " - not faulty";
                    long stid = p.getId(new String[]{"stid"});
                     stn = dbHelperJobCard.getStockTypeRowById(stid).getName("stn");
                }
                    TextView tv = new TextView(wRootGet());
                    tv.setText(stn + " - " + sserial + sfaulty);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    l.addView(tv);

                componentLayout.addView(l);

            }
        }

    }

    @Override
    public int wComponentResourceLayout() {
        return R.layout.job_card_stock_layout;
    }

    @Override
    public void wInitIds() {
        addButton = wViewFindById(R.id.job_card_stock_remove_add__button);
        componentLayout = wViewFindById(R.id.job_card_stock_remove__wrapper_component);
    }

    @Override
    public void wInitEvents() {
        addButton.setOnClickListener(this);
    }

    @Override
    public void wOnClick(View view) throws Exception {

        // Only the add button is handled. The wizard buttons are hidden while the picker step is
        // active, and the current wState is passed on so the captured stock carries over.
        if (view == addButton){
            ((ComponentWizardManager) wParentGet()).wButtonsHide();
            wRecreate(JobCardSelectStockTypeForIssued.class,wState);
        }

    }

    @Override
    public void wButtonClick(String button) throws Exception {
        // Button names other than 'next' and 'back' are ignored and leave the step open.
        if (button.equals("next")){
            stepOutcome("success");
        }else if(button.equals("back")){
            stepOutcome("back");
        }
    }
}
