/*
 * Lists job cards so the user can pick one to transfer. wStart registers a menu search callback
 * and runs setSearch with empty keywords. setSearch then queries, on the UI thread, up to 20
 * non-deleted fitment_item rows whose sub state is not '4_fitment_done'. It builds an
 * FPJobCardWizard with item and location for each row, and adds a clickable PebbleView row for
 * booked items only. viewFitmentHashes maps each row view, by identity, to its item hash. wOnClick
 * uses it to load the full job card on a background thread, passes it to the parent
 * TransferJobCardProcessWizard, then creates the parent's button and reports "success" on the UI
 * thread.
 */
package minenix.fitmentmanager.jobcard.jobcard_transfer.process_steps;

import android.view.View;
import android.widget.LinearLayout;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Set;

import minenix.app_lib.util.ProcessUIHelper;
import minenix.fitmentmanager.MainActivity;
import minenix.fitmentmanager.R;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.FPJobCardWizard;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentItem;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentLocation;
import minenix.fitmentmanager.jobcard.jobcard_transfer.TransferJobCardProcessWizard;
import minenix.fitmentmanager.menu.PebbleMenu;
import minenix.tsslib.components.Component;
import minenix.tsslib.pebble_classes.pebble_viewers.PebbleView;
import minenix.tsslib.utility.generator.RandomHashGenerator;
import minenix.tsslib.wizard.ComponentWizardStep;

import za.co.minenix.pebble.Pebble;

/**
 * This class handles the display of job cards in a list.
 * When one is clicked, on, then it triggers the next step in the created process.
 */
public class TransferJobCardListStep extends ComponentWizardStep<FPJobCardWizard> {

    /**
     * The id of the layout the job card rows are created in.
     */
    private int viewId;

    /**
     * Maps each displayed job card row view to the hash of its fitment item.
     */
    private IdentityHashMap<View, String> viewFitmentHashes;

    @Override
    public void wInitIds() {
    }

    @Override
    public void wInitEvents() {
        // setSearch finds the container for the job card rows through this id.
        this.viewId = R.id.job_card_list_component__scrollView;
    }

    @Override
    public void wOnClick(View view) {
        // Views that are not job card rows, or rows from an earlier search, give null here, and
        // the click is ignored.
        String fitmentItemHash = this.viewFitmentHashes.get(view);
        // A one-element array lets the anonymous thread store the loaded wizard into a variable
        // that was captured as final.
        FPJobCardWizard[] data = new FPJobCardWizard[1];
        TransferJobCardProcessWizard parent = (TransferJobCardProcessWizard) this.wParentGet();
        // Keeps a reference to this step for the Runnable below, where "this" would mean the
        // Runnable.
        TransferJobCardListStep thisComp = this;
        if (fitmentItemHash != null) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        // The database load runs off the UI thread; setData receives the loaded
                        // wizard before any UI change is made.
                        data[0] = dbHelperJobCard.loadFPJobCardWizardFull(fitmentItemHash);
                        // A failed load is printed and the UI part below is skipped, so the step
                        // does not report success.
                        parent.setData(data[0]);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return;
                    }
                    // Button creation and the step outcome touch views, so they are posted back to
                    // the UI thread.
                    MainActivity.get().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                parent.createButton();
                                thisComp.stepOutcome("success");
                            } catch (Exception ex) {

                            }
                        }
                    });
                }
            }.start();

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

    @Override
    public int wComponentResourceLayout() {
        return R.layout.jobcard_list_component_layout;
    }

    /**
     * Relevant method overrides from the super class of component.
     */
    @Override
    public void wStart() {
        // Each search typed in the menu re-runs setSearch with that text; the call below fills the
        // list once with no filter.
        PebbleMenu.get().setSearch("", text -> setSearch(text));
        this.setSearch("");
    }

    private void setSearch(String keywords) {
        // The whole query and row building runs on the UI thread, and tryCatch receives any
        // exception from it.
        this.wRootGet().runOnUiThread(() -> MainActivity.tryCatch(() -> {
            String queryTerm = "";
            if (keywords.isEmpty() == false) {
                // Single quotes are doubled so the keywords stay inside the SQL literal, for
                // example O'Neil becomes O''Neil. The match is a case-insensitive substring test
                // on the item's keywords column.
                queryTerm += " AND LOWER(fitment_item.fitment_item_keywords) like LOWER('%" + keywords.replace("'", "''") + "%') ";
            }

            // Joins each item to its sub state row, keeps items with no deleted value, and drops
            // those whose sub state is '4_fitment_done'.
            String booking = " INNER JOIN fitment_item__fitment_sub_state"
                    + " ON fitment_item.fitment_item_hash"
                    + " = fitment_item__fitment_sub_state.fitment_item_hash"
                    + " WHERE fitment_item_deleted"
                    + " IS NULL"
                    + " AND fitment_item__fitment_sub_state.fitment_sub_state"
                    + " IS NOT '4_fitment_done' ";

            // Newest items come first, ties are broken by sub state descending, and only the first
            // 20 rows are fetched.
            queryTerm = booking + queryTerm + " ORDER BY fitment_item_created DESC"
                    + ",fitment_item__fitment_sub_state.fitment_sub_state"
                    + " DESC LIMIT 20 OFFSET 0";
            LinkedHashMap<String, Pebble> itemMap = dbHelperJobCard.pebbleRowsGet("fitment_item", queryTerm);
            // Recreated on every search, so only the rows built by this search can be clicked.
            this.viewFitmentHashes = new IdentityHashMap<>();
            Set<String> adHashes = itemMap.keySet();
            // Two dark shades alternate by row position.
            int[] cellColour = {0xff141414, 0xff202020};
            LinearLayout adListView = (LinearLayout) this.wViewFindById(this.viewId);

            // Clears the previous search's rows before the new ones are added.
            adListView.removeAllViews();
            // Counts shown rows only, so the stripes alternate among booked items even when others
            // are skipped.
            int index = 0;

            for (String hash : adHashes) {
                FPJobCardWizard jobCardWizard = new FPJobCardWizard();
                FPFitmentItem item = new FPFitmentItem();
                item.setDefaults();
                item.setPebble(itemMap.get(hash));
                item.setDefaultsMeta();
                item.getFitmentItemNameMeta().setLabelVisibility(false);
                item.getFitmentItemPriorityMeta().setLabelVisibility(false);
                item.getFitmentItemCreatedMeta().setLabelVisibility(false);
                ProcessUIHelper.setFitmentItemColorFont(item);
                ProcessUIHelper.setFitmentItemPriorityDescription(item);
                jobCardWizard.fitmentItemSet(item);

                String locationHash = item.getFitmentLocationHash();
                FPFitmentLocation location = new FPFitmentLocation();
                location.setDefaults();
                location.setDefaultsMeta();
                location.getFitmentLocationAddressMeta().setLabelVisibility(false);
                if (locationHash == null || locationHash.isEmpty()) {
                    // An item without a location hash gets a fresh random hash. The lookup below
                    // therefore finds no row, and the placeholder location is used.
                    locationHash = RandomHashGenerator.hashGenerator();
                }

                // Look up the stored location.
                Pebble fitmentLocationPebble = dbHelperJobCard.pebbleRowGet("fitment_location", locationHash);
                if (fitmentLocationPebble == null) {
                    // Location does not exist.
                    location.setFitmentLocationHash(locationHash);
                    location.setFitmentLocationName("Name not captured");
                    location.setFitmentLocationAddress("Address not captured");
                    location.setFitmentLocationx(0.0);
                    location.setFitmentLocationy(0.0);
                    // Gives the item the placeholder's hash as well, so item and location agree
                    // even when the hash was just generated.
                    item.setFitmentLocationHash(locationHash);
                } else {
                    // The stored location's fields are copied into the display object under their
                    // short keys.
                    location.setFitmentLocationHash(fitmentLocationPebble.getHash("flh"));
                    location.setFitmentLocationName(fitmentLocationPebble.getName("fln"));
                    location.setFitmentLocationAddress(fitmentLocationPebble.getString("fla"));
                    location.setFitmentLocationx(fitmentLocationPebble.getDouble(new String[]{"flx"}));
                    location.setFitmentLocationy(fitmentLocationPebble.getDouble(new String[]{"fly"}));
                }
                jobCardWizard.fitmentLocationSet(location);

                // Only items in the booked state get a row. The others are built but not
                // shown. A null state throws here.
                if (item.getFitmentItemState().equalsIgnoreCase(FPFitmentItem.STATE_BOOKED)) {
                    item.setDefaultsMeta();
                    String jobCardHash = item.getFitmentItemHash();

                    // Each row shows three fitment_item fields and the location's "fla" field.
                    PebbleView.addViewField(jobCardWizard, "fpebble", "fitment_item", "fin");
                    PebbleView.addViewField(jobCardWizard, "fpebble", "fitment_item", "fip");
                    PebbleView.addViewField(jobCardWizard, "fpebble", "fitment_item", "fic");
                    PebbleView.addViewField(jobCardWizard, "fpebble", "fitment_location", "fla");

                    // The child component is keyed by the item hash, which is how wChildGet finds
                    // it on the next line.
                    this.wCreate(this.viewId, jobCardHash, PebbleView.class, jobCardWizard);
                    Component adView = this.wChildGet(jobCardHash);

                    View jobCardView = adView.wViewRootGet();
                    // Row clicks come back to this step's wOnClick.
                    jobCardView.setOnClickListener(this);
                    jobCardView.setBackgroundColor(cellColour[index % 2]);
                    // The cast holds because the rows are created inside a LinearLayout; the
                    // bottom margin spaces the cards 40 pixels apart.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) jobCardView.getLayoutParams();
                    params.setMargins(0, 0, 0, 40);
                    jobCardView.setLayoutParams(params);
                    jobCardView.setPadding(10, 10, 10, 10);

                    // Keyed by the row view's identity, so two rows never collide even if their
                    // views would compare equal.
                    this.viewFitmentHashes.put(jobCardView, hash);
                    index++;
                }
            }
            // The search field is shown only once the list has been built.
            PebbleMenu.get().setSearchVisible(true);
        }));
    }
}
