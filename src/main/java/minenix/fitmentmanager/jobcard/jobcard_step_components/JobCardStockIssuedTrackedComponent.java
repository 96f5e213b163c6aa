/*
 * Lists stock items of the type whose id is in the wizard state's "stid", in pages of pageLimit,
 * filtered by search text from the menu's search box or a scanned code. Each loaded item with
 * "sir" false becomes a PebbleView child showing fields sis, sist and sif. The child gets a
 * running number and an alternating background colour, and its root view is mapped to its
 * FPStockItem. Tapping an item records it as a tracked issue on the wizard state and returns to
 * StockIssuedStep. wStart creates the progress dialog used by each load and registers the "stock"
 * scan listener that wDestroy removes.
 */
package minenix.fitmentmanager.jobcard.jobcard_step_components;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.util.IdentityHashMap;
import java.util.Objects;

import minenix.app_lib.iAsync.IAsync;
import minenix.fitmentmanager.MainActivity;
import minenix.fitmentmanager.R;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.FPJobCardWizard;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPStockItem;
import minenix.fitmentmanager.menu.PebbleMenu;
import minenix.fitmentmanager.processes.test.process_steps.StockIssuedStep;
import minenix.tsslib.components.Component;
import minenix.tsslib.pebble_classes.pebble_viewers.PebbleView;

import za.co.minenix.pebble.Pebble;

public class JobCardStockIssuedTrackedComponent extends Component<FPJobCardWizard> {
    /**
     * progressDialog is read only when done() runs, so calling this before wStart has created the
     * dialog throws.
     */
    final IAsync onLoaded = () ->
            wRootGet().runOnUiThread(Objects.requireNonNull(progressDialog)::hide);
    /**
     * Static, so every instance shares one dialog, and each wStart replaces it.
     */
    static ProgressDialog progressDialog;
    private int viewId;
    private Button cancelButton;
    private Button moreButton;
    private TextView textNoStock;
    /**
     * Keyed by view identity, so wOnClick finds a model only for the exact root view registered
     * for it.
     */
    private final IdentityHashMap<View, FPStockItem> viewStockItemsHashes = new IdentityHashMap<>();
    /**
     * page is the zero-based page index. found is the number of rows in the last loaded page,
     * which the scroll listener uses to decide whether More can appear.
     */
    int page = 0;
    private String search;
    private int pageLimit = 50;
    private int found;

    @Override
    public void wStart() {
        progressDialog = new ProgressDialog(wRootGet());
        progressDialog.setMessage("Fetching Items...");
        PebbleMenu.get().setHeading("List of Tracked items");
        PebbleMenu.get().setSearch("", this::onSearch);
        PebbleMenu.get().setCanScan(true);
        PebbleMenu.get().AddScanListener("stock", data -> {
            PebbleMenu.get().setSearchText(data);
            onSearch(data);
        });
        onSearch(null);
    }
    @Override
    public void wDestroy()throws Exception{
        PebbleMenu.get().RemoveScanListener("stock");
        super.wDestroy();
    }

    /**
     * Loads one page for text. When the text passed in is not the stored search string, paging
     * restarts at page 0. Passing the stored string keeps the current page, which is how More
     * advances.
     */
    private void onSearch(String text) {
        if (search != text) {
            page = 0;
            search = text;
        }

        final long id = wState.getPebble().getId("stid");
        moreButton.setVisibility(View.INVISIBLE);
        wRootGet().runOnUiThread(() -> {
            progressDialog.show();
            // Only the first page clears the list. Later pages append below the rows already
            // shown.
            if (page == 0)
                ((LinearLayout) wViewFindById(viewId)).removeAllViews();
        });
        MainActivity.run(() -> MainActivity.tryCatch(() -> {
            final Pebble sItems = dbHelperJobCard.loadOneIssuedUntrackedStockItem(pageLimit, page, id, text);
            // A null or non-struct result means there are no items. On the first page the list is
            // cleared and the "no stock" text shows; paging resets.
            if (sItems == null || !sItems.isStruct()) {
                // Captured before page is reset below, because the UI-thread lambda runs later and
                // would otherwise always see 0.
                final boolean firstPage = page == 0;
                wRootGet().runOnUiThread(() -> {
                    Toast.makeText(wContextGet(), "No stock of this type!", Toast.LENGTH_LONG).show();
                    progressDialog.hide();
                    if (firstPage) {
                        textNoStock.setVisibility(View.VISIBLE);
                        ((LinearLayout) wViewFindById(viewId)).removeAllViews();
                    }
                });
                page = 0;
                // found = 0 keeps the More button hidden after an empty result.
                found = 0;
                return;
            }
            wRootGet().runOnUiThread(() -> MainActivity.tryCatch(() -> {
                textNoStock.setVisibility(View.GONE);

                final int[] colors = new int[]{-15461356, -14671840};

                final Pebble[] stockItems = sItems.getValueStruct().getPebbleArray();
                // found counts every returned row, including those skipped for "sir", so a full
                // page of 50 still enables More even if some rows are hidden.
                found = stockItems.length;
                // Numbering continues across pages. On page 1, i starts at 50, and the first shown
                // item is numbered 51 and coloured with colors[51 % 2], that is colors[1].
                int i = (pageLimit * page);
                // One state object is shared by all children. The three view fields are configured
                // once, and stockItemSet swaps in each item before its child is created.
                FPJobCardWizard state = new FPJobCardWizard();
                state.setDefaultsMeta();
                PebbleView.addViewField(state, "fpebble", "stock_item", "sis");
                PebbleView.addViewField(state, "fpebble", "stock_item", "sist");
                PebbleView.addViewField(state, "fpebble", "stock_item", "sif");

                Drawable drawable = ContextCompat.getDrawable(wRootGet(), R.drawable.list_frame_red);

                for (final Pebble stockItem : stockItems) {
                    // Rows with "sir" true get no view and take no number.
                    if (stockItem.getBoolean("sir")) {
                        continue;
                    }

                    // Create new Pebble view for item
                    FPStockItem stockItemModel = new FPStockItem();
                    stockItemModel.setPebble(stockItem);
                    stockItemModel.setDefaultsMeta();
                    state.stockItemSet(stockItemModel);

                    // The child is registered under the item's hash, and the same hash fetches it
                    // back just below.
                    wCreate(
                            viewId,
                            stockItemModel.getStockItemHash(),
                            PebbleView.class,
                            state
                    );

                    i++;
                    Component pebbleViewComponent = wChildGet(stockItemModel.getStockItemHash());
                    View pebbleView = pebbleViewComponent.wViewRootGet();
                    pebbleView.setOnClickListener(this);

                    pebbleView.setBackground(drawable);
                    pebbleView.setBackgroundColor(colors[i % 2]);

                    TextView textView = new TextView(this.wRootGet());
                    textView.setText(i + "");
                    textView.setTextColor(0xffeb7b02);
                    ((LinearLayout) pebbleViewComponent.wViewRootGet()).addView(textView, 0);
                    viewStockItemsHashes.put(pebbleView, stockItemModel);
                }

                onLoaded.done();

                PebbleMenu.get().setSearchVisible(true);
                wRootGet().runOnUiThread(() -> progressDialog.hide());
            }));
        }));
    }

    @Override
    public void wInitIds() {
        viewId = R.id.__scrollview;
        cancelButton = wViewFindById(R.id.cancel_btn);
        moreButton = wViewFindById(R.id.more_btn);
        textNoStock = wViewFindById(R.id.txt_nostock);
    }

    @Override
    public void wInitEvents() {
        cancelButton.setOnClickListener(this);
        moreButton.setOnClickListener(view -> {
            // More moves to the next page and reruns the stored search, which appends because page
            // is then above 0.
            page++;
            onSearch(search);
        });
        ScrollView scrollView = wViewFindById(R.id.scroll_view);
        scrollView.setOnScrollChangeListener((View.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // maxScroll is content height minus viewport height. With content of 3000 and a
            // viewport of 1000, it is 2000, and More shows once scrollY reaches 1000 and the last
            // page held exactly pageLimit rows.
            int maxScroll = scrollView.getChildAt(0).getHeight() - scrollView.getHeight();
            moreButton.setVisibility(moreButton==null || found != pageLimit || scrollY < maxScroll - scrollView.getHeight() ? View.INVISIBLE : View.VISIBLE);
        });
    }

    @Override
    public int wComponentResourceLayout() {
        return R.layout.job_card_stock_list_layout;
    }

    @Override
    public void wOnClick(View view) throws Exception {
        if (view == cancelButton) {
            wRecreate(StockIssuedStep.class, wState);
        }
        // The cancel button is not in the map, so after the cancel branch this lookup finds
        // nothing.
        final FPStockItem stockItem = viewStockItemsHashes.get(view);
        if (stockItem != null) {
            final String hash = stockItem.getStockItemHash();
            // Items with an empty hash are ignored.
            if (!hash.isEmpty()) {
                // Records the item's hash, faulty flag, type id and serial on the wizard state's
                // issued-item record, then returns to the issued step.
                wState.stockItemIssuedGet().trackedIssued(hash, stockItem.getStockItemFaulty(), stockItem.getStockTypeId(), stockItem.getStockItemSerial());
                wRecreate(StockIssuedStep.class, wState);
            }
        }
    }
}
