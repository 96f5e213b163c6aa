/*
 * Lists the fitment item rows returned by the job card database helper, one PebbleView per row
 * with alternating background colours. Each row view is mapped to its row key, so the click
 * handler can find the chosen item. A tap loads the full job card state for that key on a
 * background thread, hands it to the parent sign-off wizard and then reports success on the UI
 * thread.
 */
package minenix.fitmentmanager.sign_off;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;

import minenix.fitmentmanager.R;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.FPJobCardWizard;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentItem;
import minenix.tsslib.pebble_classes.pebble_viewers.PebbleView;
import minenix.tsslib.wizard.ComponentWizardStep;

import za.co.minenix.pebble.Pebble;

public class SignOffListStep extends ComponentWizardStep<FPJobCardWizard> {

    // @TODO: Just a quick and dirty solution.  We can do better by passing the hash as a view parameter here.
    // hash access for click handler
    private IdentityHashMap<View, String> viewFitmentHashes;
    /**
     * Container id for the row views; it is set in wInitEvents and read in wStart.
     */
    private int viewId;

    @Override
    public void wStart() throws Exception {
        LinkedHashMap<String, String> where = new LinkedHashMap<>();
        where.put("fitment_item_deleted", null);
        LinkedHashMap<String, Pebble> itemPebbles = dbHelperJobCard.pebbleRowsGet("fitment_item", where);

        viewFitmentHashes = new IdentityHashMap<>();
        // @TODO: Use palette
        int[] colors = {0xff202020,
                        0xff141414};
        int count = 0;
        // Each row gets its own FPJobCardWizard holding just that item, so the fields registered
        // below belong only to that row's view.
        for (String key : itemPebbles.keySet()){
            FPJobCardWizard viewState = new FPJobCardWizard();
            FPFitmentItem fpFitmentItem = new FPFitmentItem();
            fpFitmentItem.setPebble(itemPebbles.get(key));
            viewState.fitmentItemSet(fpFitmentItem);
            viewState.setDefaultsMeta();
            fpFitmentItem.setDefaultsMeta();

            String hash = fpFitmentItem.getFitmentItemHash();

            // Only items in state fitment_signed get the fin, fip and fis fields; other rows still
            // get a PebbleView, with no fields added here.
            if (fpFitmentItem.getFitmentItemState().equals("fitment_signed")) {
                PebbleView.addViewField(viewState, "fpebble", "fitment_item", "fin");
                PebbleView.addViewField(viewState, "fpebble", "fitment_item", "fip");
                PebbleView.addViewField(viewState, "fpebble", "fitment_item", "fis");
            }

            // The child is named by the item hash, and wChildGet uses that name to reach its root
            // view.
            wCreate(viewId, hash, PebbleView.class, viewState);

            /* Set a mouse/touch handler */
            View view = wChildGet(hash).wViewRootGet();

            // @TODO: Use palette
            view.setOnClickListener(this);
            // count % 2 alternates the colours: rows 0, 2 and 4 get 0xff202020, rows 1 and 3 get
            // 0xff141414.
            view.setBackgroundColor(colors[count % 2]);

            // The map stores the row key from pebbleRowsGet, not the hash used to name the child;
            // wOnClick passes this key to the loader.
            viewFitmentHashes.put(view, key);
            count++;
        }
    }

    @Override
    public void wInitIds() {

    }

    @Override
    public void wInitEvents() {
        viewId = R.id.sign_off_list__scrollView;
    }

    @Override
    public void wOnClick(View view) {

        // Load the Fitment Item based on the selected pebble hash (fih)
        final String fitmentHash = viewFitmentHashes.get(view);

        final Activity act = wRootGet();
        // One-element array so the anonymous thread can store the loaded state, since captured
        // locals must be effectively final.
        final FPJobCardWizard[] data = new FPJobCardWizard[1];
        final SignOffWizardProcess parent = (SignOffWizardProcess)wParentGet();
        final SignOffListStep thisComp = this;
        if (fitmentHash != null) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        data[0] = dbHelperJobCard.loadFPJobCardWizardFull(fitmentHash);
                        parent.setData(data[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    // This runs only after the load succeeded and the new data has been set.
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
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
    public void wButtonClick(String id) {

    }

    @Override
    public int wComponentResourceLayout() {
        return R.layout.sign_off_list_layout;
    }
}
