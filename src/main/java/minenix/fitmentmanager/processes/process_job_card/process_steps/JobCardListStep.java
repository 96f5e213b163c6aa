/*
 * First step of the job card wizard: it lists fitment items whose sub state is "1_fitment_checked"
 * and lets the user pick one. wStart reads the rows and builds a small FPJobCardWizard for each
 * row, holding the item and its location. It then adds a clickable PebbleView row for items in
 * state "fitment_booked". viewFitmentHashes ties each row view to its row key. wOnClick uses that
 * key to load the full job card on a background thread, hand it to the parent JobCardProcessWizard
 * and advance the wizard on the UI thread. wInitIds has to run before wStart, since it sets the
 * container id that wCreate uses.
 */
package minenix.fitmentmanager.processes.process_job_card.process_steps;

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
import minenix.fitmentmanager.processes.process_job_card.JobCardProcessWizard;
import minenix.tsslib.pebble_classes.pebble_viewers.PebbleView;
import minenix.tsslib.utility.generator.RandomHashGenerator;
import minenix.tsslib.wizard.ComponentWizardStep;

import za.co.minenix.pebble.Pebble;

public class JobCardListStep extends ComponentWizardStep<FPJobCardWizard> {

    private TextView processJobCards;
    /**
     * Keyed by view identity rather than equals, so each row view maps to its own row key. It is
     * filled in wStart and read in wOnClick.
     */
    private IdentityHashMap<View, String> viewFitmentHashes;
    /**
     * Id of the scroll view the rows are created in, set in wInitIds.
     */
    private int viewId;

    @Override
    public void wStart() throws Exception {
        // Only items that are not deleted and whose sub-state row is "1_fitment_checked" are read.
        // The result is keyed by row key, and the loop below walks it in the map's order.
        LinkedHashMap<String, Pebble> jobCards = dbHelperJobCard.pebbleRowsGet("fitment_item", "INNER JOIN fitment_item__fitment_sub_state ON fitment_item.fitment_item_hash = fitment_item__fitment_sub_state.fitment_item_hash " +
                "WHERE fitment_item_deleted IS NULL AND fitment_item__fitment_sub_state.fitment_sub_state = '1_fitment_checked'");

        viewFitmentHashes = new IdentityHashMap<>();
        Set<String> keys = jobCards.keySet();
        // Row backgrounds alternate on i, which counts only the rows actually shown. The first
        // shown row gets 0xff141414, the second 0xff202020 and the third 0xff141414 again.
        int[] rowColors = new int[]{0xff141414, 0xff202020};
        int i = 0;

        for (String key : keys) {
            FPJobCardWizard jobCardWizard = new FPJobCardWizard();
            FPFitmentItem fitmentItem = new FPFitmentItem();
            // Defaults are set before the row pebble is attached and meta defaults after it. The
            // three label-visibility calls then change the meta that setDefaultsMeta built.
            fitmentItem.setDefaults();
            fitmentItem.setPebble(jobCards.get(key));
            fitmentItem.setDefaultsMeta();
            fitmentItem.getFitmentItemNameMeta().setLabelVisibility(false);
            fitmentItem.getFitmentItemPriorityMeta().setLabelVisibility(false);
            fitmentItem.getFitmentItemCreatedMeta().setLabelVisibility(false);
            ProcessUIHelper.setFitmentItemColorFont(fitmentItem);
            ProcessUIHelper.setFitmentItemPriorityDescription(fitmentItem);
            jobCardWizard.fitmentItemSet(fitmentItem);

            String fitmentLocationHash = fitmentItem.getFitmentLocationHash();
            FPFitmentLocation fitmentLocation = new FPFitmentLocation();
            fitmentLocation.setDefaults();
            fitmentLocation.setDefaultsMeta();
            fitmentLocation.getFitmentLocationAddressMeta().setLabelVisibility(false);

            // An item without a location hash gets a random one, which is then used for the lookup
            // below.
            if(fitmentLocationHash == null || fitmentLocationHash.isEmpty())
                fitmentLocationHash = RandomHashGenerator.hashGenerator();

            Pebble p = dbHelperJobCard.pebbleRowGet("fitment_location", fitmentLocationHash);

            // With no stored location, a placeholder with "not captured" texts and coordinates 0,
            // 0 is used. The item is given the same hash so the item and the location agree.
            if(p == null) {
                fitmentLocation.setFitmentLocationHash(fitmentLocationHash);
                fitmentLocation.setFitmentLocationName("Name not captured");
                fitmentLocation.setFitmentLocationAddress("Address not captured");
                fitmentLocation.setFitmentLocationx((double) 0);
                fitmentLocation.setFitmentLocationy((double) 0);
                fitmentItem.setFitmentLocationHash(fitmentLocationHash);
            }
            else {
                fitmentLocation.setFitmentLocationHash(p.getHash("flh"));
                fitmentLocation.setFitmentLocationName(p.getName("fln"));
                fitmentLocation.setFitmentLocationAddress(p.getString("fla"));
                fitmentLocation.setFitmentLocationx(p.getDouble("flx"));
                fitmentLocation.setFitmentLocationy(p.getDouble("fly"));
            }
            jobCardWizard.fitmentLocationSet(fitmentLocation);

            // Items in any other state are still built, but they get no row and no click mapping,
            // and they do not advance i.
            if(fitmentItem.getFitmentItemState().equalsIgnoreCase("fitment_booked")) {
                String compName = fitmentItem.getFitmentItemHash();

                String pebbleRoot = "fpebble";
                PebbleView.addViewField(jobCardWizard, pebbleRoot, "fitment_item", "fin");
                PebbleView.addViewField(jobCardWizard, pebbleRoot, "fitment_item", "fip");
                PebbleView.addViewField(jobCardWizard, pebbleRoot, "fitment_item", "fic");
                PebbleView.addViewField(jobCardWizard, pebbleRoot, "fitment_location", "fla");
                // Each row component is named by the item hash, which wChildGet then uses to reach
                // the row's root view.
                wCreate(viewId, compName, PebbleView.class, jobCardWizard);
                View child = wChildGet(compName).wViewRootGet();
                // Clicks on the row reach wOnClick with this view, which is how viewFitmentHashes
                // finds the key.
                child.setOnClickListener(this);
                child.setBackgroundColor(rowColors[i % 2]);
                // The cast expects the row to sit in a LinearLayout. Each row gets a 20 px bottom
                // margin and 10 px padding on every side.
                LinearLayout.LayoutParams rowParam = (LinearLayout.LayoutParams) child.getLayoutParams();
                rowParam.setMargins(0, 0, 0, 20);
                child.setPadding(10, 10, 10, 10);
                child.setLayoutParams(rowParam);

                viewFitmentHashes.put(child, key);
                i++;
            }
        }
    }

    @Override
    public int wComponentResourceLayout() {
        return R.layout.jobcard_list_component_layout;
    }

    @Override
    public void wInitEvents() {

    }

    @Override
    public void wInitIds() {
        viewId = R.id.job_card_list_component__scrollView;
    }

    @Override
    public void wOnClick(View v) {
        // A view with no mapping gives null, and the click is then ignored.
        final String fitmentHash = viewFitmentHashes.get(v);
        final Activity activity = (Activity) wRootGet();
        // One-element array, so the anonymous thread can store the loaded wizard while the
        // captured local stays final.
        final FPJobCardWizard[] data = new FPJobCardWizard[1];
        final JobCardProcessWizard parent = (JobCardProcessWizard) wParentGet();

        if(fitmentHash != null) {
            final JobCardListStep thisComp = this;
            // Load the full job card off the UI thread, then advance the wizard on the UI thread
            Thread thr = new Thread() {
                public void run() {
                    try {
                        // If loading throws, the error is only printed and setData is skipped. The
                        // UI-thread part below is then skipped too.
                        data[0] = dbHelperJobCard.loadFPJobCardWizardFull(fitmentHash);
                        parent.setData(data[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }

                    // The button creation and the step outcome are posted to the UI thread. An
                    // exception there is logged and not rethrown.
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                parent.createButton();
                                thisComp.stepOutcome("success");
                            } catch (Exception e1) {
                                Log.e(getClass().toString(), "Error: ", e1);
                            }

                        }
                    });
                }
            };
            thr.start();
        }
    }

    @Override
    public void wButtonClick(String code) {

    }

}
