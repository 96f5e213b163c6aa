/*
 * Lets the user search a paged list of assets and pick one, whose "ssat" token is written into the
 * wizard's fitment asset; the Next button is toggled as the selection changes. onSetSearch resets
 * selection and paging on new text and starts a background fetch through ApiAsset. It hands the
 * result to createListComponent, which on the UI thread draws one clickable row per asset, plus a
 * Load more button when a further page exists. Row clicks go to wOnClick, which toggles the
 * selection through setSelected and setAssetToken and redraws borders. When the fitment item is
 * not "new" and already has an asset token, wStart searches for that asset's reference and the
 * first list build reselects it; wInitIds must run first, because the search uses the list
 * layouts.
 */
package minenix.fitmentmanager.processes.test.process_steps;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import minenix.app_lib.api.FitmentMangerAPI;
import minenix.app_lib.api.entity.ApiAsset;
import minenix.app_lib.flowcom_token.FlowcomToken;
import minenix.fitmentmanager.MainActivity;
import minenix.fitmentmanager.R;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.FPJobCardWizard;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentAsset;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentItem;
import minenix.fitmentmanager.menu.PebbleMenu;
import minenix.tsslib.pebble_classes.fpebbles.FPebble;
import minenix.tsslib.pebble_classes.pebble_viewers.PebbleView;
import minenix.tsslib.wizard.ComponentWizardManager;
import minenix.tsslib.wizard.ComponentWizardStep;

import za.co.minenix.pebble.Pebble;
import za.co.minenix.pebble.data.PToken;

public class AssetSelectStep extends ComponentWizardStep<FPJobCardWizard> {

    /**
     * Parent wizard manager, used to show or hide its Next button.
     */
    private ComponentWizardManager component;
    /**
     * Last search text. onSetSearch compares new text against it to decide whether paging and
     * selection reset.
     */
    private String search = "";
    private LinearLayout layout_list;
    private LinearLayout layout_info;
    /**
     * Row colours, alternated by row index.
     */
    int[] backgroundColors = new int[]{0xFF202020, 0xFF141414};
    private ArrayList<FPFitmentAsset> assets = new ArrayList<>();
    /**
     * Maps each row's root view to its key in fitmentAssetsMap. It is identity-keyed, so lookups
     * go by the exact view object that was clicked.
     */
    private IdentityHashMap<View, String> viewFitmentAssetMap;
    private IdentityHashMap<View, Drawable> viewDefaultBackgrounds = new IdentityHashMap<>();
    /**
     * Each row's alternating colour, kept so that clearSelect can undo the border that setBoarder
     * puts in its place.
     */
    private IdentityHashMap<View, Integer> viewDefaultColors = new IdentityHashMap<>();
    /**
     * Assets by key in insertion order, which sets the order and colour of the drawn rows.
     */
    private LinkedHashMap<String, Pebble> fitmentAssetsMap;
    /**
     * Rows per page. offset rises by one on each Load more press and is passed unchanged to
     * ApiAsset.getAssetList.
     */
    final int page = 5;
    int offset = 0;
    /**
     * Selected asset's token, or null when nothing is selected.
     */
    private String stateStaticAssetToken;
    private Activity activity;
    String fia = "";
    /**
     * Set when wStart finds a preloaded asset token. The first list build reselects that asset and
     * clears the flag.
     */
    private boolean loadAsset = false;
    private Button loadMoreButton;

    @Override
    public void wStart() {
        activity = wRootGet();
        component = (ComponentWizardManager) wParentGet();

        try {

            FPFitmentItem fitmentItem = wState.fitmentItemGet();
            if (fitmentItem != null) {

                Pebble fitmentItemPebble = fitmentItem.getPebble();
                Pebble fitmentAsset = wState.fitmentAssetGet().getPebble();

                String assetReference = fitmentAsset.getString("far");
                String assetToken = fitmentAsset.getToken("ssat");

                fia = fitmentItemPebble.getEnum("fia");

                // search is set to the reference before onSetSearch, so the text counts as
                // unchanged and the offset is kept. Example: reference R gives search R, and
                // onSetSearch(R) skips setSelected(""). A null reference does reset paging and
                // selection.
                if (!"new".equals(fia)) {
                    if (assetToken != null) {
                        loadAsset = true;
                        search = assetReference;
                        onSetSearch(search);
                        // Stores the preloaded token, writes it back into the fitment asset as
                        // "ssat" and shows Next.
                        setAssetToken(assetToken);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both maps start empty here; createListComponent replaces them again whenever the first
        // page is drawn.
        viewFitmentAssetMap = new IdentityHashMap<>();
        fitmentAssetsMap = new LinkedHashMap<>();

        PebbleMenu.get().setSearch(search, search -> {
            try {
                onSetSearch(search);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        loadSelected();
        // Next starts hidden, even when setAssetToken above showed it. A preloaded selection shows
        // it again once the list build reselects the row.
        component.wButtonSetVis("next", false);
    }

    private void loadSelected() {

        // Replaces views, so it runs on the UI thread; afterwards the info panel holds only the
        // state-static message.
        activity.runOnUiThread(() -> {

            TextView no_state = new TextView(wRootGet());
            no_state.setText(R.string.state_static_message);
            no_state.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            no_state.setTextColor(ContextCompat.getColor(wRootGet(), R.color.white));
            layout_info.removeAllViews();
            layout_info.addView(no_state);
        });

    }

    @Override
    public void wInitIds() {

        // The Load more button is created once and reused; createListComponent appends it after
        // the rows when another page exists.
        setLoadMore();

        layout_list = (LinearLayout) wViewFindById(R.id.select_list);
        layout_info = (LinearLayout) wViewFindById(R.id.select_info);
    }

    private void setLoadMore() {
        loadMoreButton = new Button(wRootGet());
        loadMoreButton.setText("Load more");
        loadMoreButton.setOnClickListener(view -> {
            // Reruns the same text with a higher offset, so onSetSearch keeps the selection and
            // createListComponent keeps the earlier rows' maps. A failure is rethrown as an
            // unchecked exception.
            offset++;
            try {
                onSetSearch(search);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }


    @Override
    public void wOnClick(View view) throws Exception {

        // Key of the clicked row. clearSelect then restores every row's colour, so at most one
        // border remains afterwards.
        String token = viewFitmentAssetMap.get(view);

        clearSelect();

        // Clicking the row whose key equals the stored token deselects it and hides Next. Any
        // other row gets the border and becomes the selection.
        if (token.equals(stateStaticAssetToken)) {
            setSelected("");
            stateStaticAssetToken = "";
            component.wButtonSetVis("next", false);
        } else {
            setBoarder(view);
            setSelected(token);
            component.wButtonSetVis("next", true);
        }
    }

    private void setBoarder(View view) {

        // The row's colour is replaced by a drawable with a 5-pixel accent stroke and no fill
        // colour set.
        Drawable background = view.getBackground();
        int colorAccent = ContextCompat.getColor(wRootGet(), R.color.colorAccent);

        GradientDrawable borderDrawable = new GradientDrawable();
        borderDrawable.setStroke(5, colorAccent); // Stroke Width and Color
        view.setBackground(borderDrawable);
    }

    private void clearSelect() {
        Set<Map.Entry<View, String>> entryView = viewFitmentAssetMap.entrySet();
        for (Map.Entry<View, String> entry : entryView) {

            View entryViewKey = entry.getKey();

            // Every row in viewFitmentAssetMap also gets an entry here in the same loop of
            // createListComponent. A missing entry would fail on unboxing.
            int i = viewDefaultColors.get(entryViewKey);
            Drawable viewDefaultDrawable = viewDefaultBackgrounds.get(entryViewKey);

            entryViewKey.setBackground(viewDefaultDrawable);
            entryViewKey.setBackgroundColor(i);
        }
    }

    @Override
    public void wButtonClick(String outcome) throws Exception {

        switch (outcome) {

            case "next":

                // A missing or empty token, or "not set" in any case, keeps the user on this step
                // and shows a toast.
                if (stateStaticAssetToken == null || stateStaticAssetToken.isEmpty() || stateStaticAssetToken.equalsIgnoreCase("not set")) {
                    Toast.makeText(wRootGet(), "Please select a State Static Asset", Toast.LENGTH_SHORT).show();
                } else {
                    stepOutcome(outcome);
                }

                break;

            case "back":
                // Going back first clears the search. If the text was not already empty, this also
                // drops the selection and resets paging.
                onSetSearch("");
                stepOutcome(outcome);
                break;
        }
    }

    private void setSelected(String token) throws Exception {

        // The selection is cleared first, so an empty token, or one not among the keys, leaves
        // nothing selected. Example: given key T for an asset whose "ssat" is S, setAssetToken(S)
        // stores S, writes it to the fitment asset and shows Next; setSelectedFromToken then
        // borders the rows whose key equals S.
        setAssetToken(null);
        if (token == null || token.isEmpty()) return;

        Pebble asset = fitmentAssetsMap.get(token);
        if (asset == null) return;

        loadSelected();
        setAssetToken(asset.getString("ssat"));
        setSelectedFromToken(stateStaticAssetToken);
    }

    public void setAssetToken(String token) throws Exception {

        // A null or empty token only clears the field. The "ssat" already written to the asset and
        // the Next button's visibility are left as they were.
        if (token != null && !token.isEmpty()) {

            // Constructed to validate the token format
            FlowcomToken flowcomToken = new FlowcomToken(token);
            // Reached only after FlowcomToken is constructed, so an exception there leaves the
            // previous token in place.
            stateStaticAssetToken = token;
            PToken ssat = new PToken(token);
            wState.fitmentAssetGet().set(ssat, "ssat");
            component.wButtonSetVis("next", true);

        } else stateStaticAssetToken = null;

    }

    public void onSetSearch(String text) throws Exception {

        // Next stays hidden until a row is selected again or the preloaded asset is reselected
        // after loading.
        component.wButtonSetVis("next", false);

        // The offset survives only when the text is unchanged, as on "Load more". A new search goes
        // back to the first page and clears the selection.
        if (search == null || !search.equals(text)) {
            setSelected("");
            offset = 0;
        }

        search = text;

        closeKeyboard(wRootGet());

        loadSelected();

        // A loading title shows at once. The fetch runs through MainActivity.run, and
        // createListComponent draws its result.
        MainActivity.get().runOnUiThread(() -> {
            layout_list.removeAllViews();

            TextView title = new TextView(wRootGet());
            title.setText("Loading ....");
            title.setPadding(0, 20, 0, 0);
            title.setTextColor(ContextCompat.getColor(wRootGet(), R.color.colorAccent));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            layout_list.addView(title);
        });

        // One extra item is requested to know whether a "Load more" button is needed
        MainActivity.tryCatch(() ->
        {
            MainActivity.run(() ->
            {
                try {
                    assets = ApiAsset.getAssetList(text, page + 1, offset);
                } catch (Exception ex) {
                    // A failed download is printed and reported to the user, and the list stays as it was.
                    ex.printStackTrace();
                    activity.runOnUiThread(() -> Toast.makeText(activity, "Could not load assets", Toast.LENGTH_SHORT).show());
                    return;
                }
                createListComponent();
            });
        });

        // The menu's search box is set to the text on the UI thread, so searches started in code,
        // such as the preload search, show in it too.
        activity.runOnUiThread(() -> PebbleMenu.get().setSearchText(text));

    }

    private void createListComponent() {

        MainActivity.get().runOnUiThread(() -> {
            MainActivity.tryCatch(() -> {
                // The "Loading ...." title goes; earlier rows are recreated by the loop below.
                layout_list.removeAllViews();

                // On the first page both maps start empty. On later pages they keep earlier
                // entries, which lets the loop recreate earlier rows.
                if (offset == 0) {
                    viewFitmentAssetMap = new IdentityHashMap<>();
                    fitmentAssetsMap = new LinkedHashMap<>();
                } else {
                    layout_list.removeView(loadMoreButton);
                }

                boolean loadMore = false;

                // Example with page 5: six assets returned means the sixth is dropped, five rows
                // are drawn and Load more is added. Five or fewer means all are drawn and no
                // button is added.
                if (assets.size() > page) {
                    loadMore = true;
                    assets.remove(assets.size() - 1);
                }

                // buildList receives the assets and fitmentAssetsMap. The returned map is looked
                // up by each key of fitmentAssetsMap and cast to FPebble to build a row. When it
                // is empty, a message replaces the list and the method returns before Load more or
                // the search bar are touched.
                LinkedHashMap fitmentAssetsPebbleMap = FitmentMangerAPI.buildList(assets, fitmentAssetsMap);

                if (fitmentAssetsPebbleMap.isEmpty()) {

                    TextView title = new TextView(wRootGet());
                    title.setText("No Assets / Vehicles to display ");
                    title.setPadding(0, 20, 0, 0);
                    title.setTextColor(ContextCompat.getColor(wRootGet(), R.color.colorAccent));
                    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    title.setTypeface(Typeface.DEFAULT_BOLD);
                    layout_list.addView(title);

                    return;
                }

                int index = 0;
                for (Map.Entry<String, Pebble> entry : fitmentAssetsMap.entrySet()) {

                    String reference = entry.getKey();
                    // Each row is a child component named by its key, so wChildGet can fetch its
                    // root view.
                    wCreate(R.id.select_list, reference, PebbleView.class, (FPebble) fitmentAssetsPebbleMap.get(reference));

                    int backgroundColor = backgroundColors[index % 2];

                    // The root view is the click target, and this step is its listener, so taps
                    // reach wOnClick, which resolves them through the view-to-key map.
                    View viewRoot = wChildGet(reference).wViewRootGet();
                    viewRoot.setOnClickListener(this);
                    viewRoot.setBackgroundColor(backgroundColor);
                    viewRoot.setPadding(20, 20, 20, 20);

                    viewFitmentAssetMap.put(viewRoot, reference);
                    viewRoot.getBackground();

                    viewDefaultColors.put(viewRoot, backgroundColor);

                    index++;
                }

                // One-time reselect of the preloaded token: setSelected borders the matching row
                // and shows Next, or leaves nothing selected when the token is not among the keys.
                // The argument is read before setSelected clears the field.
                if (loadAsset) {
                    setSelected(stateStaticAssetToken);
                    loadAsset = false;
                }

                // Load more is placed after every row.
                if (loadMore)
                    layout_list.addView(loadMoreButton);

                PebbleMenu.get().setSearchVisible(true);
            });
        });
    }

    /**
     * Borders every row whose key equals the token; borders on other rows are not cleared here.
     */
    private void setSelectedFromToken(String token) throws Exception {

        Set<Map.Entry<View, String>> entryView = viewFitmentAssetMap.entrySet();

        for (Map.Entry<View, String> entry : entryView)
            if (entry.getValue().equals(token)) {
                View entryViewKey = entry.getKey();
                setBoarder(entryViewKey);
            }
    }

    @Override
    public void wInitEvents() {
    }

    @Override
    public int wComponentResourceLayout() {
        return R.layout.jobcard_step_select_state_static__layout;
    }
}
