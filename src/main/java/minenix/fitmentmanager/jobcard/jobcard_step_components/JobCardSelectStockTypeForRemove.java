/*
 * Builds a tree of every stock type, labelled by name with no count filter, for choosing what to
 * return. Tapping an item of type 3 does nothing. Any other type re-reads the row by id, stores
 * its "stid" in the wizard state, and replaces this component with the tracked remove form for
 * type 1 or the untracked remove component for anything else. Cancel returns to StockReturnedStep.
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
import minenix.fitmentmanager.processes.test.process_steps.StockReturnedStep;
import minenix.tsslib.components.Component;

import za.co.minenix.pebble.Pebble;

public class JobCardSelectStockTypeForRemove extends Component<FPJobCardWizard> implements TreeListListener {
    private LinearLayout layout;
    private Button buttonCancel;
    int offset = 0, limit = 20;

    @Override
    public void wStart() {
        MainActivity.run(() -> {
            ArrayList<TreeListItem> items = new ArrayList<>();

            for (Pebble stockType : dbHelperJobCard.getStockTypeRows()) {
                final byte subType = stockType.getByte("stt");
                final String typeId = String.valueOf(stockType.getId("stid"));
                final String parentId = String.valueOf(stockType.getId("stpid"));

                // String.valueOf turns a null name into the text "null" instead of throwing.
                final String label = String.valueOf(stockType.getName("stn"));

                // The stt byte is boxed into extra as a Byte, which onTreeListItemClick casts
                // back.
                items.add(new TreeListItem(typeId, parentId, label, subType));
            }

            TreeListStaticWrapper staticWrapper = new TreeListStaticWrapper(items, wRootGet());
            staticWrapper.setTreeListListener(this);

            final String rootId = "677";
            // The tree is rendered from this fixed root id before being attached on the UI thread.
            staticWrapper.updateList(rootId);

            wRootGet().runOnUiThread(() -> {
                layout.addView(staticWrapper);
            });
        });
    }

    @Override
    public void wInitIds() {
        layout = wViewFindById(R.id.job_card_select_stock_type_for_remove__component);
        buttonCancel = wViewFindById(R.id.job_card_select_stock_type_for_remove__button);
    }

    @Override
    public void wInitEvents() {
        buttonCancel.setOnClickListener(this);
    }

    @Override
    public int wComponentResourceLayout() {
        return R.layout.job_card_select_stock_type_for_remove;
    }

    @Override
    public void wOnClick(View v) throws Exception {
        if (v == buttonCancel) {
            wRecreate(StockReturnedStep.class, wState);
        }
    }

    @Override
    public void onTreeListItemClick(TreeListItem selectable) {
        final byte stockType = (Byte) selectable.extra;
        // Items of stt 3 cannot be selected, so the click returns before anything is posted to the
        // UI thread.
        if (stockType == 3) {
            return;
        }
        wRootGet().runOnUiThread(() -> {
            // The row is fetched again by the parsed id, and the stored "stid" comes from that
            // row.
            final Pebble s_type_pebble = dbHelperJobCard.getStockTypeRowById(Long.parseLong(selectable.id));

            // Only stt 1 goes to the tracked form. Values 0, 2 and any other value except 3 go to
            // the untracked component.
            if (stockType == 1) {
                // Tracked
                wState.getPebble().setId(s_type_pebble.getId("stid"), "stid");

                try {
                    // A failing wRecreate is printed and swallowed, so the click handler does not
                    // throw.
                    wRecreate(JobCardStockRemoveTrackedComponent.class, wState);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Untracked
                wState.getPebble().setId(s_type_pebble.getId("stid"), "stid");

                try {
                    wRecreate(JobCardStockRemoveUntrackedComponent.class, wState);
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
