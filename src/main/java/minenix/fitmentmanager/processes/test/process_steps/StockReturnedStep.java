/*
 * Lists the stock recorded as returned on the job card in wState and lets the user remove entries
 * or add more through the stock-type selector for removals. wStart relabels the layout's button,
 * shows the wizard buttons and calls displayItems. displayItems clears the list and draws tracked,
 * then untracked, entries from the returned-stock record's pebble. Each row's remove icon deletes
 * its entry from that pebble and redraws. The relabelled button hides the wizard buttons and
 * replaces this step with the selector, passing the same state; back and complete end the step.
 */
package minenix.fitmentmanager.processes.test.process_steps;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import minenix.fitmentmanager.MainActivity;
import minenix.fitmentmanager.R;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.FPJobCardWizard;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPStockCapture;
import minenix.fitmentmanager.jobcard.jobcard_step_components.JobCardSelectStockTypeForRemove;
import minenix.fitmentmanager.menu.PebbleMenu;
import minenix.tsslib.wizard.ComponentWizardManager;
import minenix.tsslib.wizard.ComponentWizardStep;

import za.co.minenix.pebble.Pebble;

public class StockReturnedStep extends ComponentWizardStep<FPJobCardWizard>
{
    /**
     * Holds one row per returned entry; emptied at the start of each redraw.
     */
    private LinearLayout componentLayout;
    /**
     * The layout's add button, reused here with the text "Remove Stock".
     */
    private Button removeButton;

    @Override
    public void wStart() throws Exception
    {
        PebbleMenu.get().setHeading("Remove Stock");
        // The layout is the same one the issued-stock step uses, so the button's label is set
        // here.
        removeButton.setText("Remove Stock");
        ComponentWizardManager componentWizardStep =
                (ComponentWizardManager) wParentGet();
        componentWizardStep                     .wButtonsShow();
        displayItems();
    }

    private void displayItems() throws Exception
    {
        FPStockCapture stockItem = wState.stockItemReturnedGet();
        componentLayout.removeAllViews();

        // Both sections are read from the same record; either may be missing, which the display
        // methods treat as empty.
        if (stockItem != null) {
            Pebble trackedStockPebble   = stockItem.getPebble().getPebble("tracked");
            Pebble untrackedStockPebble = stockItem.getPebble().getPebble("untracked");
            displayTrackedStock(trackedStockPebble);
            displayUntrackedStock(untrackedStockPebble);
        } else {
            // Without a returned-stock record, only a placeholder label is shown.
            TextView stockItemLabel = new TextView(wRootGet());
            stockItemLabel.setText("no items to display");
            componentLayout.addView(stockItemLabel);
        }

    }

    /**
     * Builds and attaches every tracked row inside one block given to runOnUiThread. Untracked
     * rows, by contrast, are attached directly on the calling thread.
     */
    private void displayTrackedStock(Pebble trackedPebble) {
        if (trackedPebble != null && trackedPebble.isStruct()) {
            Pebble[] trackedStockArr = trackedPebble.getValueStruct().getPebbleArray();

            if (trackedStockArr != null) {
                wRootGet().runOnUiThread(() -> {
                    for (Pebble stock : trackedStockArr) {
                        LinearLayout    rowLayout   = getRowLayout();
                        ImageView       removeStock = getRemoveButton(stock, "tracked");
                        TextView        stockLabel  = new TextView(wRootGet());

                        String          stockSerial;
                        String          stockFaulty;
                        String          stockName;

                        // A null entry still gets a row, with placeholder text instead of the
                        // serial, flag and type lookups.
                        if (stock != null) {
                            stockSerial = stock.getReference("sis");
                            boolean isFaulty = stock.getBoolean("sif");

                            if (isFaulty) {
                                stockFaulty = " - faulty";
                            } else {
                                stockFaulty = " - not faulty";
                            }

                            // The type name comes from the stock-type row matching the entry's
                            // stid.
                            stockName = dbHelperJobCard
                                    .getStockTypeRowById(stock.getId(new String[]{"stid"}))
                                    .getName("stn");
                        } else {
                            stockSerial = "no serial";
                            stockName = "no name";
                            stockFaulty = "n/a";
                        }

                        // For type "Tracker", serial "A1" and sif false, this reads "Tracker - A1
                        // - not faulty".
                        String msg = stockName + " - " + stockSerial + stockFaulty;

                        stockLabel.setText(msg);
                        stockLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                        stockLabel.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                5f));

                        rowLayout.addView(stockLabel);
                        rowLayout.addView(removeStock);

                        componentLayout.addView(rowLayout);
                    }
                });
            }
        }
    }

    /**
     * Adds one row per entry under "untracked", with the stock type and its OK and faulty counts;
     * a missing or non-struct value adds nothing.
     */
    private void displayUntrackedStock(Pebble untrackedPebble) {
        if (untrackedPebble != null && untrackedPebble.isStruct()) {
            Pebble[] untrackedStockArr = untrackedPebble
                    .getValueStruct()
                    .getPebbleArray();

            if(untrackedStockArr != null) {
                for(Pebble stock : untrackedStockArr) {

                    LinearLayout    rowLayout   = getRowLayout();
                    ImageView       removeStock = getRemoveButton(stock, "untracked");

                    int quantityOk      = stock.getInt(new String[]{"qty"});
                    int quantityFaulty  = stock.getInt(new String[]{"qtyF"});
                    long stockID        = stock.getId(new String[]{"stid"});
                    String stockType    = dbHelperJobCard
                            .getStockTypeRowById(stockID)
                            .getName("stn");

                    TextView stockLabel = new TextView(wRootGet());
                    stockLabel.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            5f));

                    // Type "Cable", qty 2 and qtyF 0 give "Cable (OK=2,Faulty=0)", with digits
                    // written in the default locale.
                    String msg = String.format(Locale.getDefault(),
                            "%s (OK=%d,Faulty=%d)", stockType,
                            quantityOk,
                            quantityFaulty);

                    stockLabel.setText(msg);
                    stockLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

                    rowLayout.addView(stockLabel);
                    rowLayout.addView(removeStock);

                    // Added straight to componentLayout, without runOnUiThread, on the thread that
                    // called displayItems.
                    componentLayout.addView(rowLayout);
                    }
            }
        }
    }

    /**
     * Full-width horizontal row with a dark background and weight sum 5, matching the rows of the
     * issued-stock list.
     */
    private LinearLayout getRowLayout() {
        LinearLayout rowLayout  = new LinearLayout(wRootGet());
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        rowLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        rowLayout.setPadding(20, 20, 20, 30);
        rowLayout.setBackgroundColor(Color.parseColor("#202020"));
        rowLayout.setWeightSum(5f);

        return rowLayout;
    }

    /**
     * stockID carries the section key, "tracked" or "untracked", that removeItem searches; errors
     * from the removal are passed to tryCatch.
     */
    private ImageView getRemoveButton(Pebble stockItem, String stockID) {

        ImageView removeStockItem = new ImageView(wRootGet());
        removeStockItem.setImageResource(R.drawable.close_circle);
        removeStockItem.setColorFilter(Color.parseColor("#FF3333"));
        removeStockItem.setOnClickListener(v ->
                MainActivity.tryCatch(() -> removeItem(stockID, stockItem)));

        removeStockItem.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1f));

        return removeStockItem;
    }

    /**
     * Removes the entry with stockItem's key from the named section of the returned-stock record
     * and redraws; nothing changes when that section is missing or not a struct.
     */
    public void removeItem(String stockID, Pebble stockItem) throws Exception {
        Pebble stockPebble = wState.stockItemReturnedGet().getPebble();
        Pebble selectedStockItem = stockPebble.getPebble(stockID);
        if (selectedStockItem != null && selectedStockItem.isStruct()) {
            selectedStockItem.remove(stockItem.getKey());
            displayItems();
        }
    }

    @Override
    public void wInitIds() {
        removeButton = wViewFindById(R.id.job_card_stock_remove_add__button);
        componentLayout = wViewFindById(R.id.job_card_stock_remove__wrapper_component);
    }

    @Override
    public void wInitEvents() {
        removeButton.setOnClickListener(this);
    }

    @Override
    public void wOnClick(View v) throws Exception {
        if (v == removeButton) {
            ComponentWizardManager componentWizardStep =
                    (ComponentWizardManager) wParentGet();
            // Wizard buttons are hidden while the selector is shown; wStart here shows them.
            componentWizardStep.wButtonsHide();
            // Swaps this step for the removal stock-type selector, handing it the same wState.
            wRecreate(JobCardSelectStockTypeForRemove.class, wState);
        }
    }

    @Override
    public int wComponentResourceLayout() {
        return R.layout.job_card_stock_layout;
    }

    @Override
    public void wButtonClick(String tag) throws Exception {
        // Only "complete" and "back" set an outcome; any other tag, "next" included, does nothing.
        if (tag.equals("complete"))
        {
            stepOutcome("complete");
        }
        else if (tag.equals("back")) {
            stepOutcome("back");
        }
    }
}
