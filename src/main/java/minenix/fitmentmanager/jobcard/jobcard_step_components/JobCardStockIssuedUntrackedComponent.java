/*
 * Shows no list of its own. On start it stretches its layout to fill the parent and resolves the
 * stock type hash for the wizard state's "stid". It then records an untracked issue of that type
 * and at once replaces itself with StockIssuedStep. Cancel leads back to the stock type picker
 * JobCardSelectStockTypeForIssued.
 */
package minenix.fitmentmanager.jobcard.jobcard_step_components;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.IdentityHashMap;

import minenix.fitmentmanager.R;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.FPJobCardWizard;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPStockItem;
import minenix.fitmentmanager.menu.PebbleMenu;
import minenix.fitmentmanager.processes.test.process_steps.StockIssuedStep;
import minenix.tsslib.components.Component;

public class JobCardStockIssuedUntrackedComponent extends Component<FPJobCardWizard> {
    private LinearLayout layout;
    private int viewId;
    private Button cancelButton;
    private Button moreButton;
    private FPStockItem stockItem;
    private IdentityHashMap<View, String> viewStockItemsHashes;

    @Override
    public void wStart() throws Exception {

        // Uses the layout found in wInitIds, so wInitIds must have run first.
        fixLayoutParams();

        PebbleMenu.get().setSearch("", this::onSearch);
        // Issue one item of the selected untracked stock type
        final long id = wState.getPebble().getId("stid");
        // The issue is recorded by type hash and id, as untracked items carry no per-item hash.
        final String stockTypeHash = dbHelperJobCard.getStockTypeHashFromStockTypeId(id);

        wState.stockItemIssuedGet().untrackedIssued(stockTypeHash, id, 1, 0);

        // Runs inside wStart, so this component is replaced immediately after it starts.
        wRecreate(StockIssuedStep.class, wState);
    }

    private void fixLayoutParams() {
        // Needs layout params already set on the view, as inflation provides. Both dimensions
        // become MATCH_PARENT.
        layout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        layout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

        ViewGroup viewGroup = ((ViewGroup) layout.getParent());
        // Invalidating the parent asks it to redraw with the new size.
        viewGroup.invalidate();
        wParentGet();
    }

    void onSearch(String text) {

    }

    @Override
    public void wInitIds() {
        layout = wViewFindById(R.id.__scrollview);
        cancelButton = wViewFindById(R.id.cancel_btn);
        moreButton = wViewFindById(R.id.more_btn);
    }

    @Override
    public void wInitEvents() {
    }

    @Override
    public int wComponentResourceLayout() {
        return R.layout.job_card_stock_list_layout;
    }

    @Override
    public void wOnClick(View v) throws Exception {

        // Cancel returns to the stock type picker, keeping the same wizard state.
        if (v == cancelButton) {
            wRecreate(JobCardSelectStockTypeForIssued.class, wState);
        }
    }

}
