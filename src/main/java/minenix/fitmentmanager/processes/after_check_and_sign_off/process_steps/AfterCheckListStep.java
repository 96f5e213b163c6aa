/*
 * Lists fitment items that are not deleted and whose sub-state is '3_fitment_tested'. Each item is
 * wrapped with its location, either loaded from the database or filled with a placeholder, and
 * only items in the 'fitment_booked' state get a clickable PebbleView row with alternating
 * background colours. wInitIds supplies the database helper and wInitEvents the container id, and
 * wStart uses both. Clicking a row loads the full job card data on a background thread, merges it
 * into the parent wizard's shared wrappers, then back on the UI thread adds the Notes button and
 * reports "success".
 */
package minenix.fitmentmanager.processes.after_check_and_sign_off.process_steps;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Set;

import minenix.app_lib.db_helper.DBHelperJobCard;
import minenix.app_lib.util.ProcessUIHelper;
import minenix.fitmentmanager.R;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.FPJobCardWizard;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentItem;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentLocation;
import minenix.fitmentmanager.processes.after_check_and_sign_off.AfterCheckProcessWizard;
import minenix.tsslib.pebble_classes.pebble_viewers.PebbleView;
import minenix.tsslib.utility.generator.RandomHashGenerator;
import minenix.tsslib.wizard.ComponentWizardStep;

import za.co.minenix.pebble.Pebble;

public class AfterCheckListStep extends ComponentWizardStep<FPJobCardWizard> {

    /**
     * Keyed by view identity, this maps each row's root view to its fitment item hash. Only
     * created rows are added, so any other view looks up null.
     */
    private IdentityHashMap<View, String> viewFitmentHashes;
    private DBHelperJobCard dbHelperInstance;
    private TextView afterCheckJobCards;

    /**
     * Container for the rows; set in wInitEvents.
     */
    private int viewId;

    @Override
    public void wStart() throws Exception {

        // Keys are fitment item hashes. The LinkedHashMap keeps the query's row order, so rows
        // appear in that order.
        LinkedHashMap<String,Pebble> list = dbHelperInstance.pebbleRowsGet("fitment_item", "INNER JOIN fitment_item__fitment_sub_state ON " +
                "fitment_item.fitment_item_hash = fitment_item__fitment_sub_state.fitment_item_hash " +
                "WHERE fitment_item_deleted IS NULL " +
                "AND fitment_item__fitment_sub_state.fitment_sub_state = '3_fitment_tested'");
        viewFitmentHashes = new IdentityHashMap<>();

        // Counts only the rows actually shown, so colours keep alternating when non-booked items
        // are skipped; rows 0, 1, 2 get colours 0, 1, 0.
        int index = 0;
        Set<String> listSet = list.keySet();
        int colours[] = new int[] {0xff141414, 0xff202020};

        for (String fitmentItemHash : listSet) {
            FPJobCardWizard fPJobCardWizard = new FPJobCardWizard();
            FPFitmentItem fitmentItem = new FPFitmentItem();
            fitmentItem.setDefaults();
            // Defaults are applied first, then the stored pebble, then the meta defaults used for
            // display.
            fitmentItem.setPebble(list.get(fitmentItemHash));
            fitmentItem.setDefaultsMeta();
            fitmentItem.getFitmentItemNameMeta().setLabelVisibility(false);
            fitmentItem.getFitmentItemPriorityMeta().setLabelVisibility(false);
            fitmentItem.getFitmentItemCreatedMeta().setLabelVisibility(false);
            ProcessUIHelper.setFitmentItemColorFont(fitmentItem);
            ProcessUIHelper.setFitmentItemPriorityDescription(fitmentItem);

            fPJobCardWizard.fitmentItemSet(fitmentItem);
            String fitmentLocationHash = fitmentItem.getFitmentLocationHash();
            FPFitmentLocation fitmentLocation= new FPFitmentLocation();
            fitmentLocation.setDefaults();
            fitmentLocation.setDefaultsMeta();
            fitmentLocation.getFitmentLocationAddressMeta().setLabelVisibility(false);
            // A missing or empty location hash gets a new random one, so the lookup below falls to
            // the placeholder branch unless a row with that hash exists.
            if(fitmentLocationHash==null || fitmentLocationHash.isEmpty()) {
                fitmentLocationHash = RandomHashGenerator.hashGenerator();
            }
            Pebble localLocation = dbHelperInstance.pebbleRowGet("fitment_location",fitmentLocationHash);
            // With no stored location, a placeholder named "Name not captured" at coordinates 0,0
            // is built. The item is repointed to the same hash so the two agree; neither is saved
            // here.
            if(localLocation==null) {
                fitmentLocation.setFitmentLocationHash(fitmentLocationHash);
                fitmentLocation.setFitmentLocationName("Name not captured");
                fitmentLocation.setFitmentLocationAddress("Address not captured");
                fitmentLocation.setFitmentLocationx(0.0);
                fitmentLocation.setFitmentLocationy(0.0);
                fitmentItem.setFitmentLocationHash(fitmentLocationHash);
            } else {
                // Copies the stored row's fields, read by their short keys.
                fitmentLocation.setFitmentLocationHash(localLocation.getHash("flh"));
                fitmentLocation.setFitmentLocationName(localLocation.getName("fln"));
                fitmentLocation.setFitmentLocationAddress(localLocation.getString("fla"));
                fitmentLocation.setFitmentLocationx(localLocation.getDouble("flx"));
                fitmentLocation.setFitmentLocationy(localLocation.getDouble("fly"));
            }
            fPJobCardWizard.fitmentLocationSet(fitmentLocation);

            // Only items in the 'fitment_booked' state get a row; others are built and then
            // discarded.
            if (fitmentItem.getFitmentItemState().equalsIgnoreCase("fitment_booked")) {
                fitmentItem.setDefaultsMeta();
                String hash = fitmentItem.getFitmentItemHash();
                // The row shows the item fields fin, fip and fic and the location's fla.
                PebbleView.addViewField(fPJobCardWizard, "fpebble", "fitment_item", "fin");
                PebbleView.addViewField(fPJobCardWizard, "fpebble", "fitment_item", "fip");
                PebbleView.addViewField(fPJobCardWizard, "fpebble", "fitment_item", "fic");
                PebbleView.addViewField(fPJobCardWizard, "fpebble", "fitment_location", "fla");
                // The child is tagged with the item hash, so wChildGet(hash) returns its view.
                // Hashes are unique as map keys, so tags do not collide.
                wCreate(viewId, hash, PebbleView.class, fPJobCardWizard);

                View view = wChildGet(hash).wViewRootGet();
                view.setOnClickListener(this);

                view.setBackgroundColor(colours[index % colours.length]);
                index++;
                // Assumes the container gives its children LinearLayout parameters. Each row gets
                // a 40-pixel bottom margin and 10 pixels of padding.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                params.setMargins(0, 0, 0, 40);
                view.setLayoutParams(params);
                view.setPadding(10, 10, 10, 10);

                viewFitmentHashes.put(view, fitmentItemHash);
            }
        }
    }

    @Override
    public void wInitIds() {
        dbHelperInstance = DBHelperJobCard.getInstance();
    }

    @Override
    public void wInitEvents() {
        viewId = R.id.job_card_list_component__scrollView;
    }

    @Override
    public void wOnClick(View v) {

        // Null for any view that is not a registered row, and then nothing happens.
        String fitmentHash = viewFitmentHashes.get(v);
        final Activity activity = wRootGet();


        // A one-element array lets the anonymous thread store its result in a final local.
        final FPJobCardWizard[] fPJobCardWizard = new FPJobCardWizard[1];
        final AfterCheckProcessWizard parent = (AfterCheckProcessWizard) wParentGet();
        if (fitmentHash != null) {
            final AfterCheckListStep thisComp = this;
            // The database load and merge run off the UI thread; the UI work is posted back with
            // runOnUiThread.
            new Thread() {
                @Override
                public void run() {
                    try {
                        fPJobCardWizard[0] = dbHelperInstance.loadFPJobCardWizardFull(fitmentHash);
                        parent.setData(fPJobCardWizard[0]);
                    } catch (Exception e) {
                        // If the load fails, the exception is printed and the step does not
                        // advance.
                        e.printStackTrace();
                        return;
                    }

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                // createButton adds the Notes button only once. "success" then
                                // advances the wizard with the merged data.
                                parent.createButton();
                                thisComp.stepOutcome("success");
                            } catch (Exception e) {
                                Log.e(this.getClass().toString(), "Error: ", e);
                            }


                        }


                    });
                }
            }.start();
        }
    }


    @Override
    public int wComponentResourceLayout() {
        return R.layout.jobcard_list_component_layout;
    }

    @Override
    public void wButtonClick(String buttonTag) throws Exception {
        // Only "next" and "back" are handled; any other tag is ignored.
        if (buttonTag.equals("next")) {
            stepOutcome("success");
        } else if (buttonTag.equals("back")) {
            stepOutcome("back");
        }
    }
}
