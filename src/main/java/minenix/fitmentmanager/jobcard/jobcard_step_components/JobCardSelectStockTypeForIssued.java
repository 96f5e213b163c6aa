/*
 * Builds a tree of stock types to issue from. Each row becomes a TreeListItem holding its "stid",
 * its parent "stpid", its name with any available count, and its "stt" byte as the item's extra.
 * The list is built inside MainActivity.run, and only attaching the tree view is posted to the UI
 * thread. Tapping an item of type 0 or 1 stores its id as "stid" and replaces this component with
 * the untracked or tracked issue component. Cancel returns to JobCardStepStockIssued.
 */
package minenix.fitmentmanager.jobcard.jobcard_step_components;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;

import minenix.app_lib.tree_list.TreeListItem;
import minenix.app_lib.tree_list.TreeListListener;
import minenix.app_lib.tree_list.TreeListStaticWrapper;
import minenix.fitmentmanager.MainActivity;
import minenix.fitmentmanager.R;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.FPJobCardWizard;
import minenix.fitmentmanager.stock.fitter_stock.process_steps.JobCardStepStockIssued;
import minenix.tsslib.components.Component;

import za.co.minenix.pebble.Pebble;

public class JobCardSelectStockTypeForIssued extends Component<FPJobCardWizard> implements TreeListListener {
    private LinearLayout layout;
    private Button buttonCancel;

    @Override
    public void wStart() {
        MainActivity.run(() -> {
            ArrayList<TreeListItem> items = new ArrayList<>();

            for (Pebble stockType : dbHelperJobCard.getStockTypeRows()) {
                final byte subType = stockType.getByte("stt");
                final String typeId = String.valueOf(stockType.getId("stid"));
                final String parentId = String.valueOf(stockType.getId("stpid"));
                final long count = stockType.getNumber("count");
                // For example, name "Bolts" with count 3 gives "Bolts (3)", and a count of 0 or
                // less gives just "Bolts".
                String label = stockType.getName("stn") + (count > 0 ? (" (" + count + ")") : "");

                // Types up to 2 are only listed while stock is available
                if (subType <= 2 && count <= 0) {
                    continue;
                }

                // The stt byte is boxed into extra as a Byte, which onTreeListItemClick casts
                // back.
                items.add(new TreeListItem(typeId, parentId, label, subType));
            }

            TreeListStaticWrapper staticWrapper = new TreeListStaticWrapper(items, wRootGet());
            staticWrapper.setTreeListListener(this);

            // The tree is rendered from this fixed root id before the view is handed to the UI
            // thread to attach.
            final String rootId = "677";
            staticWrapper.updateList(rootId);

            wRootGet().runOnUiThread(() -> {
                layout.addView(staticWrapper);
            });
        });
    }

    @Override
    public void wInitIds() {
        layout = wViewFindById(R.id.job_card_select_stock_type_for_issued__component);
        buttonCancel = wViewFindById(R.id.job_card_select_stock_type_for_issued__button);
    }

    @Override
    public void wInitEvents() {
        buttonCancel.setOnClickListener(this);
    }

    @Override
    public int wComponentResourceLayout() {
        return R.layout.job_card_select_stock_type_for_issued;
    }

    @Override
    public void wOnClick(View v) throws Exception {
        if (v == buttonCancel) {
            wRecreate(JobCardStepStockIssued.class, wState);
        }
    }

    @Override
    public void onTreeListItemClick(TreeListItem selectable) {
        // The cast needs extra to be a Byte, as set when the items were built.
        final byte stockType = (Byte) selectable.extra;

        wRootGet().runOnUiThread(() -> {
            // The id string is the decimal "stid" written when the item was built, so parsing it
            // gives the original id back.
            final long stockTypeId = Long.parseLong(selectable.id);

            // Only stt 0 and 1 lead anywhere. Any other value does nothing when tapped.
            if (stockType == 0) {
                // Untracked
                wState.getPebble().setId(stockTypeId, "stid");

                // A failing wRecreate is printed and swallowed, so the click handler does not
                // throw.
                try {
                    wRecreate(JobCardStockIssuedUntrackedComponent.class, wState);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (stockType == 1) {
                // Tracked
                wState.getPebble().setId(stockTypeId, "stid");

                try {
                    wRecreate(JobCardStockIssuedTrackedComponent.class, wState);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onTreeListEmpty() {

    }
}
