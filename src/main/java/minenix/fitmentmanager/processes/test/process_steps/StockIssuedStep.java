/*
 * Lists the stock recorded as issued on the job card held in wState and lets the user remove
 * entries or add more. wStart shows the wizard buttons and calls displayItems. When an
 * issued-stock record exists, displayItems hands MainActivity.run a task that builds one row per
 * untracked and per tracked entry and posts each row to the UI thread. Each row's remove icon
 * deletes its entry from the record's pebble and redraws the list. The add button hides the wizard
 * buttons and replaces this step with the issued-stock type selector, passing the same state.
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
import minenix.fitmentmanager.jobcard.jobcard_step_components.JobCardSelectStockTypeForIssued;
import minenix.fitmentmanager.menu.PebbleMenu;
import minenix.tsslib.wizard.ComponentWizardManager;
import minenix.tsslib.wizard.ComponentWizardStep;

import za.co.minenix.pebble.Pebble;

public class StockIssuedStep extends ComponentWizardStep<FPJobCardWizard>
{
    /**
     * Container that holds one horizontal row per stock entry; cleared at the start of every
     * redraw.
     */
    private LinearLayout componentLayout;
    private Button       addButton;
    /**
     * Held while a task clears and refills componentLayout, so two redraws started close together,
     * for example by quick removals, build their rows one after the other.
     */
    private final Object displayLock = new Object();
    /**
     * Parent wizard manager, cast in wStart and used there to show the wizard buttons.
     */
    ComponentWizardManager component;

    @Override
    public void wStart() throws Exception
    {
        PebbleMenu.get().setHeading("Issue Stock");

        component =
                (ComponentWizardManager) wParentGet();
        component.wButtonsShow();
        displayItems();
    }

    private void displayItems() throws Exception
    {
        FPStockCapture stockItem = wState.stockItemIssuedGet();
        // Cleared at once on the calling thread as well as inside the task, so stale rows go even
        // when there is nothing to list.
        componentLayout.removeAllViews();

        if (stockItem != null) {
            MainActivity.run(() -> {
                // Untracked rows are built before tracked rows. Both add their rows through
                // runOnUiThread, after a posted clear, so one rebuild's rows replace another's.
                synchronized (displayLock) {
                    wRootGet().runOnUiThread(() -> componentLayout.removeAllViews());
                    displayUntrackedStock(stockItem);
                    displayTrackedStock(stockItem);
                }
            });
        } else {
            // With no issued-stock record, a single placeholder label is added directly instead of
            // rows.
            TextView stockItemLabel = new TextView(wRootGet());
            stockItemLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            stockItemLabel.setText("no items to display");

            componentLayout.addView(stockItemLabel);
        }
    }

    /**
     * Adds one row per entry under the record's "tracked" key, each showing stock type, serial and
     * faulty flag. Rows are built on the task's thread and only attached to componentLayout
     * through runOnUiThread.
     */
    private void displayTrackedStock(FPStockCapture stockItem) {
        Pebble trackedPebble = stockItem.getPebble().getPebble("tracked");

        // A missing or non-struct "tracked" value adds no rows.
        if (trackedPebble != null && trackedPebble.isStruct())
        {
            Pebble[] stockTrackedArr = trackedPebble.getValueStruct().getPebbleArray();

            if (stockTrackedArr != null)
            {
                for (Pebble stockSerialItem : stockTrackedArr)
                {

                    LinearLayout rowLayout          = getRowLayout();
                    ImageView    removeStockItemBtn = getRemoveButton(stockSerialItem, "tracked");
                    TextView stockItemLabel         = new TextView(wRootGet());

                    String stockSerial, stockFaulty, stockTypeName;

                    // A null entry still gets a row, with placeholder text in place of the
                    // lookups.
                    if (stockSerialItem != null) {
                        stockSerial =  stockSerialItem.getReference("sis");
                        boolean isFaulty = stockSerialItem.getBoolean("sif");

                        if (isFaulty)
                            stockFaulty = " - faulty";
                        else
                            stockFaulty = " - not faulty";

                        // The display name comes from the stock-type row whose id is the entry's
                        // stid.
                        stockTypeName = dbHelperJobCard
                                .getStockTypeRowById(stockSerialItem.getId(new String[]{"stid"}))
                                .getName("stn");
                    } else {
                        stockSerial = "no serial";
                        stockTypeName = "no name";
                        stockFaulty = "n/a";
                    }

                    // For type "Tracker", serial "A1" and sif true, the label reads "Tracker - A1
                    // - faulty".
                    String msg = String.format("%s - %s%s", stockTypeName, stockSerial, stockFaulty);

                    stockItemLabel.setText(msg);
                    stockItemLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

                    // The label takes weight 5 and the remove icon weight 1 within the row.
                    stockItemLabel.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            5f));

                    rowLayout.addView(stockItemLabel);
                    rowLayout.addView(removeStockItemBtn);

                    wRootGet().runOnUiThread(() -> {
                        componentLayout.addView(rowLayout);
                    });
                }
            }
        }
    }


    /**
     * Adds one row per entry under the "untracked" key, showing the stock type with its good and
     * faulty counts; a missing or non-struct value adds nothing.
     */
    private void displayUntrackedStock(FPStockCapture stockItem) {
        Pebble untrackedPebble = stockItem.getPebble().getPebble("untracked");
        if (untrackedPebble != null && untrackedPebble.isStruct()) {
            Pebble[] stockUntrackedArr = untrackedPebble
                    .getValueStruct()
                    .getPebbleArray();

            if(stockUntrackedArr != null) {
                for(Pebble stock : stockUntrackedArr) {

                    LinearLayout rowLayout          = getRowLayout();
                    ImageView    removeStockItemBtn = getRemoveButton(stock, "untracked");

                    int quantityOk = stock.getInt(new String[]{"qty"});
                    int quantityFaulty = stock.getInt(new String[]{"qtyF"});
                    long stockID = stock.getId(new String[]{"stid"});
                    String stockType = dbHelperJobCard.getStockTypeRowById(stockID).getName("stn");

                    TextView stockItemLabel         = new TextView(wRootGet());
                    stockItemLabel.setLayoutParams(new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    5f));


                    // With type "Cable", qty 3 and qtyF 1 this gives "Cable (OK=3,Faulty=1)"; the
                    // default locale decides how the numbers are written.
                    String msg = String.format(Locale.getDefault(),
                            "%s (OK=%d,Faulty=%d)", stockType,
                            quantityOk,
                            quantityFaulty);

                    stockItemLabel.setText(msg);
                    stockItemLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    rowLayout.addView(stockItemLabel);
                    rowLayout.addView(removeStockItemBtn);


                    wRootGet().runOnUiThread(() -> {
                        componentLayout.addView(rowLayout);
                    });
                }
            }
        }
    }

    /**
     * Each row is full width and horizontal, on a dark background, with a weight sum of 5 for its
     * label and icon.
     */
    private LinearLayout getRowLayout()
    {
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
     * The second argument is the section key, "tracked" or "untracked", under which removeItem
     * looks up the entry; the click runs inside tryCatch because removeItem can throw.
     */
    private ImageView getRemoveButton(Pebble stockItem, String stockID)
    {
        ImageView RemoveStockItem = new ImageView(wRootGet());
        RemoveStockItem.setImageResource(R.drawable.close_circle);
        RemoveStockItem.setColorFilter(Color.parseColor("#FF3333"));
        RemoveStockItem.setOnClickListener(v ->
                MainActivity.tryCatch(() ->
                    removeItem(stockID, stockItem)));
        RemoveStockItem.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1f));

        return RemoveStockItem;
    }

    /**
     * Removes the entry with stockItem's key from the named section of the issued-stock record in
     * wState, then redraws everything. A missing or non-struct section leaves both the record and
     * the display unchanged.
     */
    public void removeItem(String stockID, Pebble stockItem) throws Exception {
        Pebble stockPebble = wState.stockItemIssuedGet().getPebble();
        Pebble selectedStockItem = stockPebble.getPebble(stockID);
        if (selectedStockItem != null && selectedStockItem.isStruct()) {
            selectedStockItem.remove(stockItem.getKey());
            displayItems();
        }

    }

    @Override
    public void wInitIds() {
        addButton       = wViewFindById(R.id.job_card_stock_remove_add__button);
        componentLayout = wViewFindById(R.id.job_card_stock_remove__wrapper_component);
    }

    @Override
    public void wInitEvents() {
        addButton.setOnClickListener(this);
    }

    @Override
    public void wOnClick(View v) throws Exception {
        if (v == addButton) {
            ComponentWizardManager componentWizardStep =
                    (ComponentWizardManager) wParentGet();
            // Hidden before the selector takes over; this step's wStart is where wButtonsShow is
            // called.
            componentWizardStep.wButtonsHide();
            // Replaces this step with the issued-stock type selector, handing it the same wState
            // object.
            wRecreate(JobCardSelectStockTypeForIssued.class, wState);
        }
    }

    @Override
    public int wComponentResourceLayout() {
        return R.layout.job_card_stock_layout;
    }

    @Override
    public void wButtonClick(String tag) throws Exception {
        // Only "back" and "next" lead anywhere, to the outcomes "back" and "success"; other tags
        // are ignored.
        switch (tag) {
            case "back":
                stepOutcome("back");
                break;
            case "next":
                stepOutcome("success");
                break;
        }
    }
}
