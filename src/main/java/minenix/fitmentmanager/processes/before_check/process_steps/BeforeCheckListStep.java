/*
 * Lists the items that are ready for a before check and opens the wizard on the one the user taps.
 * wStart queries non-deleted fitment items in sub-state '0_fitment_ready' and resolves each item's
 * location, falling back to placeholder values. It adds a coloured, clickable PebbleView card only
 * for items in state "fitment_booked". A tap loads the full job card on a worker thread and merges
 * it into the parent wizard. Back on the UI thread it adds the Notes button and reports "success".
 */
package minenix.fitmentmanager.processes.before_check.process_steps;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Set;

import minenix.app_lib.util.ProcessUIHelper;
import minenix.fitmentmanager.R;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.FPJobCardWizard;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentItem;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentLocation;
import minenix.fitmentmanager.processes.before_check.BeforeCheckProcessWizard;
import minenix.tsslib.pebble_classes.pebble_viewers.PebbleView;
import minenix.tsslib.utility.generator.RandomHashGenerator;
import minenix.tsslib.wizard.ComponentWizardStep;

import za.co.minenix.pebble.Pebble;

public class BeforeCheckListStep extends ComponentWizardStep<FPJobCardWizard> {
    /**
     * Keyed by the exact root View of each card, so the view passed to wOnClick finds its query
     * key by identity. The value is the query's row key, not the item hash.
     */
    private IdentityHashMap<View,String> viewFitmentHashes;
    /**
     * Set in wInitEvents and used by wStart as the container for the cards, so wInitEvents must
     * run first.
     */
    private int viewId;
    private TextView beforeCheckJobCards;
    @Override
    public void wStart() throws Exception {
        LinkedHashMap<String, Pebble> fitmentItemPebbles;
        FPFitmentItem fitmentItem;
        FPFitmentLocation fitmentLocation;
        FPJobCardWizard componentWizard;
        String fitmentHash;
        // Joining on the sub-state table limits the list to items whose sub-state is
        // '0_fitment_ready'. BeforeCheckEndStep moves a checked item to '1_fitment_checked', which
        // drops it from this list.
        String sql = "INNER JOIN fitment_item__fitment_sub_state " +
                "ON fitment_item.fitment_item_hash = fitment_item__fitment_sub_state.fitment_item_hash " +
                "WHERE fitment_item_deleted IS NULL AND " +
                "fitment_item__fitment_sub_state.fitment_sub_state = '0_fitment_ready'";

        fitmentItemPebbles = dbHelperJobCard.pebbleRowsGet("fitment_item", sql);
        viewFitmentHashes = new IdentityHashMap();

        Set<String> keys = fitmentItemPebbles.keySet();
        // Cards alternate between the two colours using count, which advances only for cards
        // actually shown. The first card gets colours[0], the second colours[1], the third
        // colours[0] again.
        int [] colours = {-15461356, -14671840};
        int count = 0;
        for (String key : keys) {
            componentWizard = new FPJobCardWizard();

            fitmentItem = new FPFitmentItem();
            fitmentItem.setDefaults();
            fitmentItem.setPebble(fitmentItemPebbles.get(key));
            fitmentItem.setDefaultsMeta();
            fitmentItem.getFitmentItemNameMeta().setLabelVisibility(false);
            fitmentItem.getFitmentItemPriorityMeta().setLabelVisibility(false);
            fitmentItem.getFitmentItemCreatedMeta().setLabelVisibility(false);

            ProcessUIHelper.setFitmentItemColorFont(fitmentItem);

            ProcessUIHelper.setFitmentItemPriorityDescription(fitmentItem);

            componentWizard.fitmentItemSet(fitmentItem);

            fitmentHash = fitmentItem.getFitmentLocationHash();

            fitmentLocation = new FPFitmentLocation();
            fitmentLocation.setDefaults();
            fitmentLocation.setDefaultsMeta();

            fitmentLocation.getFitmentLocationAddressMeta().setLabelVisibility(false);

            // A null or empty location hash is replaced with a fresh random hash, so the lookup
            // below always has a key.
            if (fitmentHash == null || fitmentHash.isEmpty()) {
                fitmentHash = RandomHashGenerator.hashGenerator();
            }

            Pebble pebble = dbHelperJobCard.pebbleRowGet("fitment_location", fitmentHash);

            // When no location row is found, placeholder text and 0,0 coordinates are used. The
            // item is pointed at this hash only in memory; nothing here saves it.
            if (pebble == null) {
                fitmentLocation.setFitmentLocationHash(fitmentHash);
                fitmentLocation.setFitmentLocationName("Name not captured");
                fitmentLocation.setFitmentLocationAddress("Address not captured");
                fitmentLocation.setFitmentLocationx(0d);
                fitmentLocation.setFitmentLocationy(0d);
                fitmentItem.setFitmentLocationHash(fitmentHash);
            } else {
                fitmentLocation.setFitmentLocationHash(pebble.getHash("flh"));
                fitmentLocation.setFitmentLocationName(pebble.getName("fln"));
                fitmentLocation.setFitmentLocationAddress(pebble.getString("fla"));
                fitmentLocation.setFitmentLocationx(pebble.getDouble("flx"));
                fitmentLocation.setFitmentLocationy(pebble.getDouble("fly"));
            }

            componentWizard.fitmentLocationSet(fitmentLocation);
            // Only "fitment_booked" items get a card. Others are skipped without advancing count.
            // A null state here would throw.
            if(fitmentItem.getFitmentItemState().equalsIgnoreCase("fitment_booked")){
                fitmentItem.setDefaultsMeta();
                fitmentHash = fitmentItem.getFitmentItemHash();
                PebbleView.addViewField(componentWizard, "fpebble", "fitment_item", "fin");
                PebbleView.addViewField(componentWizard, "fpebble", "fitment_item", "fip");
                PebbleView.addViewField(componentWizard, "fpebble", "fitment_item", "fic");
                PebbleView.addViewField(componentWizard, "fpebble", "fitment_location", "fla");
                // The child is tagged with the item hash so that wChildGet can fetch it on the
                // next line.
                this.wCreate(viewId, fitmentHash, PebbleView.class, componentWizard);
                PebbleView pv = ((PebbleView) wChildGet(fitmentHash));
                View v = pv.wViewRootGet();
                v.setOnClickListener(this);
                v.setBackgroundColor(colours[count%2]);
                // The cast relies on the container laying cards out as a LinearLayout. A 40-pixel
                // bottom margin separates the cards.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
                int bottomMargin = 40;
                params.setMargins(0,0,0, bottomMargin);
                v.setLayoutParams(params);
                v.setPadding(10,10,10,10);
                this.viewFitmentHashes.put(v, key);
                count++;
            }
        }
    }

    @Override
    public void wInitIds() {

    }

    @Override
    public void wInitEvents() {
        this.viewId = R.id.job_card_list_component__scrollView;
    }

    @Override
    public void wOnClick(View view) {
        // Any view that is not a registered card gives null, and the click is then ignored.
        final String fitmentHash = this.viewFitmentHashes.get(view);
        final Activity act = wRootGet();
        // A one-element array lets the anonymous thread store the loaded result in a variable
        // captured as final.
        final FPJobCardWizard data[] = new FPJobCardWizard[1];
        BeforeCheckProcessWizard parent = (BeforeCheckProcessWizard) this.wParentGet();
        if(fitmentHash != null) {
            final BeforeCheckListStep thisComp = this;
            (new Thread() {
                @Override
                public void run() {
                    try {
                        data[0] = dbHelperJobCard.loadFPJobCardWizardFull(fitmentHash);
                        parent.setData(data[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }

                    // Adding the button and changing the step touch views, so that work is posted
                    // back to the UI thread.
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                parent.createButton();
                                thisComp.stepOutcome("success");
                            } catch (Exception e) {
                                Log.e(this.getClass().toString(), "Error: ",e );
                            }
                        }
                    });
                }
            }).start();
        }



    }

    @Override
    public void wButtonClick(String button) throws Exception {
        // Only "next" and "back" are handled; other tags do nothing.
        if(button.equals("next")) {
            this.stepOutcome("success");
        } else if(button.equals("back")) {
            this.stepOutcome("back");
        }
    }
    @Override
    public int wComponentResourceLayout() {return R.layout.jobcard_list_component_layout;}

}
