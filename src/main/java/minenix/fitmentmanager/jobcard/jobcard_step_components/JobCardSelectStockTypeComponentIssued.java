/*
 * Shows stock types as an expandable list. Top-level rows from getStockTypeRows(0L) become group
 * headers, and each available stock type whose parent id "stpid" equals a group's "stid" becomes a
 * child of that group. wStart builds the two lists and hands them to the adapter, so it relies on
 * wInitIds having already found the list view. Tapping a child looks its row up by name, writes
 * the row's id into the wizard state pebble and opens the tracked or untracked issue component in
 * the popup container, chosen by the row's "stt" byte. Back shows the parent wizard's buttons
 * again and recreates StockIssuedStep with the same state.
 */
package minenix.fitmentmanager.jobcard.jobcard_step_components;

import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import minenix.app_lib.adapters.ExpandableListAdapter;
import minenix.fitmentmanager.MainActivity;
import minenix.fitmentmanager.R;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.FPJobCardWizard;
import minenix.fitmentmanager.processes.test.process_steps.StockIssuedStep;
import minenix.tsslib.components.Component;
import minenix.tsslib.wizard.ComponentWizardManager;

import za.co.minenix.pebble.Pebble;

public class JobCardSelectStockTypeComponentIssued extends Component<FPJobCardWizard> implements ExpandableListView.OnChildClickListener {
    private ExpandableListView expandableListView;
    private Button backButton;
    /**
     * Group names in the order the query returned them; positions here match the adapter's group
     * positions.
     */
    private List<String> listDataHeader;
    /**
     * Maps a group name to its child names. Groups with no matching available type get no entry,
     * and two groups with the same name share one entry.
     */
    private HashMap<String, List<String>> listDataChild;

    @Override
    public void wStart() {
        prepareListData();
        ExpandableListAdapter expandableListAdapter = new ExpandableListAdapter(wRootGet(), listDataHeader, listDataChild);
        expandableListView.setAdapter(expandableListAdapter);
        expandableListView.setOnChildClickListener(this);
    }

    @Override
    public void wInitIds() {
        backButton = wViewFindById(R.id.job_card_stock_remove_back__button);
        expandableListView = wViewFindById(R.id.job_card_select_stock__expandable_list_view);
    }

    @Override
    public void wInitEvents() {
        backButton.setOnClickListener(this);
    }

    @Override
    public int wComponentResourceLayout() {
        return R.layout.job_card_select_stock__layout;
    }

    @Override
    public void wOnClick(View view) throws Exception {
        if (view == backButton) {
            ((ComponentWizardManager) wParentGet()).wButtonsShow();
            wRecreate(StockIssuedStep.class, wState);
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
        // Children are found through the group's name, not its position, so a missing entry (a
        // group with no children) ends the click here.
        final String mainStockTypeName = listDataHeader.get(groupPosition);
        List<String> subStockTypes = listDataChild.get(mainStockTypeName);

        if (subStockTypes == null) {
            // Returning false leaves the click unhandled.
            return false;
        }

        String subStockTypeName = subStockTypes.get(childPosition);
        // The row is found again by its display name, so if two stock types share a name, the row
        // that getStockTypeRowByName returns decides the id and type.
        final Pebble stockTypeRow = dbHelperJobCard.getStockTypeRowByName(subStockTypeName);
        final long stockTypeId = stockTypeRow.getId("stid");

        // The id is stored under both "stock_type_id" and "stid". The issue components opened
        // below read "stid".
        MainActivity.tryCatch(() -> wState.getPebble().setId(stockTypeId, "stock_type_id"));
        final byte stockType = stockTypeRow.getByte("stt");

        wState.getPebble().setId(stockTypeId, "stid");

        // Only "stt" value 1 opens the tracked list. Every other value, including 0, opens the
        // untracked component, which issues one item at once.
        if (stockType == 1) { // Tracked
            // The child is created on the UI thread in the popup container, under the key
            // "tracked" or "untracked".
            wRootGet().runOnUiThread(() -> {
                MainActivity.tryCatch(() -> {
                    wCreate(R.id.job_card_select_stock__popup, "tracked", JobCardStockIssuedTrackedComponent.class, wState);
                });
            });
        } else { // Untracked
            wState.getPebble().setId(stockTypeId, "stid");

            wRootGet().runOnUiThread(() -> {
                MainActivity.tryCatch(() -> {
                    wCreate(R.id.job_card_select_stock__popup, "untracked", JobCardStockIssuedUntrackedComponent.class, wState);
                });
            });
        }

        // Returning true marks the child click as consumed.
        return true;
    }

    /**
     * For each group, scans the whole result of getAvailableStockTypeRows(null) for rows whose
     * parent is that group. For example, groups with stid 5 and 6 and available rows X(stpid 5),
     * Y(stpid 5) and Z(stpid 6) give 5 → [X, Y] and 6 → [Z].
     */
    private void prepareListData() {
        MainActivity.run(() -> {
            listDataHeader = new ArrayList<>();
            listDataChild = new HashMap<>();

            // Adding child data
            List<Pebble> stockTypes = dbHelperJobCard.getStockTypeRows(0L);

            for (Pebble stockType : stockTypes) {
                final String stockTypeName = stockType.getName("stn");
                listDataHeader.add(stockTypeName);

                // Only types with items in stock, and only this group's children
                ArrayList<Pebble> subStockTypes = new ArrayList<>();
                for (Pebble availableStockType : dbHelperJobCard.getAvailableStockTypeRows(null)) {
                    if (availableStockType.getId("stpid") == stockType.getId("stid")) {
                        subStockTypes.add(availableStockType);
                    }
                }
                if (subStockTypes != null) {
                    List<String> stockSubTypeNames = new ArrayList<>();

                    for (Pebble subStockType : subStockTypes) {
                        stockSubTypeNames.add(subStockType.getName("stn"));
                        // The put repeats for each child with the same list object, so an entry
                        // exists only when at least one child matched.
                        listDataChild.put(stockTypeName, stockSubTypeNames);
                    }
                }
            }
        });
    }
}
