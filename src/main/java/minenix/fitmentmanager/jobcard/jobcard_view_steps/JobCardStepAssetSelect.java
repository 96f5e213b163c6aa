package minenix.fitmentmanager.jobcard.jobcard_view_steps;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;

import minenix.app_lib.api.CSVFile;
import minenix.app_lib.api.FitmentMangerAPI;
import minenix.app_lib.flowcom_token.FlowcomToken;
import minenix.fitmentmanager.MainActivity;
import minenix.fitmentmanager.R;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.FPJobCardWizard;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentAsset;
import minenix.tsslib.components.Component;
import minenix.tsslib.pebble_classes.pebble_viewers.PebbleView;

import za.co.minenix.pebble.Pebble;
import za.co.minenix.pebble.data.PHash;

/**
 * The job card step asset select.
 */
public class JobCardStepAssetSelect extends Component<FPJobCardWizard> {

    /**
     * The search term input.
     */
    private EditText searchEditText;

    /**
     * The button which triggers a search.
     */
    private Button searchButton;

    /**
     * The layout for this component to be loaded in to.
     */
    private LinearLayout layout;

    /**
     * The mapping of a fitment asset to its row view.
     */
    private IdentityHashMap<View, String> viewFitmentAssetMap;

    /**
     * The id of the layout the asset rows are created in.
     */
    private int viewId;

    /**
     * The fitment asset pebbles, keyed by asset hash.
     */
    private LinkedHashMap<String, Pebble> fitmentAssetsMap;

    /**
     * The page counter goes up by one per "Load more" and is sent as the API offset.
     */
    int offset = 0;

    /**
     * The button below the list that loads the next page.
     */
    private Button loadMoreButton;

    /**
     * The wizard's fitment asset that receives the selected asset.
     */
    private FPFitmentAsset fitmentAsset;

    @Override
    public void wInitIds() throws Exception {
        // The button is built in code and re-appended after each page so it stays below the rows.
        this.loadMoreButton = new Button(this.wRootGet());
        this.loadMoreButton.setText("Load more");
        this.loadMoreButton.setOnClickListener(this);

        this.layout = (LinearLayout) this.wViewFindById(R.id.job_card_asset_select__layout);
        this.fitmentAsset = this.wState.fitmentAssetGet();
    }

    @Override
    public void wInitEvents() {
        this.viewId = R.id.job_card_asset_select__layout;
    }

    @Override
    public void wOnClick(View view) throws Exception {
        // Only asset row views are in this map. The search and load-more buttons give null.
        String key = this.viewFitmentAssetMap.get(view);

        // Set the asset and exit.
        if (key != null) {
            FPFitmentAsset fitmentAsset = new FPFitmentAsset();
            fitmentAsset.setPebble(this.fitmentAssetsMap.get(key));
            FlowcomToken token = new FlowcomToken(key, "asset", "state_static-DOT-1");
            JobCardStepSelectStateStaticAsset parent = (JobCardStepSelectStateStaticAsset) this.wParentGet();
            String label = fitmentAsset.get("fama")
                    + " " + fitmentAsset.get("famo");
            // The parent's text box and token are set first, so the parent shows the selection
            // before this list closes.
            parent.setTextBoxValue(label);
            parent.setAssetToken(token.token);
            // This runs after setAssetToken. When both calls reach the same asset object, "ssat"
            // ends up holding the plain hash, not the token.
            this.fitmentAsset.set(new PHash(key), "ssat");
            // After closing, the checks below do not match a row view, so nothing else runs.
            this.wDestroy();
        }

        if (view == this.searchButton) {
            this.wState.setSearchTerm(this.searchEditText.getText().toString());
            // The term is kept in the shared state, and recreating the component restarts from
            // offset 0 with empty maps.
            this.wRecreate(JobCardStepAssetSelect.class, this.wState);
        } else {
            if (view == this.loadMoreButton) {
                this.offset += 1;
                this.startDownloadTask(this.wState.getSearchTerm(), this.offset);
            }
        }
    }

    /**
     * Relevant method overrides from the super class of component.
     */
    @Override
    public void wStart() {
        this.viewFitmentAssetMap = new IdentityHashMap<>();
        this.fitmentAssetsMap = new LinkedHashMap<>();

        this.startDownloadTask(this.wState.getSearchTerm(), 0);
    }

    /**
     * Loads a page of assets in the background and adds them to the list.
     */
    private void startDownloadTask(String searchTerm, int offset) {
        AppCompatActivity activity = this.wRootGet();
        Thread t = new Thread() {
            public void run() {
                try {
                    // The network download runs off the UI thread. Building the rows is posted
                    // back to the UI thread.
                    ArrayList<FPFitmentAsset> dataList = JobCardStepAssetSelect.this.getRemoteData(searchTerm, offset);

                    // Now process the data on the UI thread.
                    activity.runOnUiThread(() -> {
                        try {
                            // Row clicks read the asset pebble from fitmentAssetsMap, which is
                            // handed to buildList here.
                            LinkedHashMap<String, FPJobCardWizard> uiState = FitmentMangerAPI.buildList(dataList, JobCardStepAssetSelect.this.fitmentAssetsMap);
                            JobCardStepAssetSelect.this.createListComponent(uiState);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    });
                } catch (Exception ex) {
                    // A failed download is printed and reported to the user, and the list stays as it was.
                    ex.printStackTrace();
                    activity.runOnUiThread(() -> Toast.makeText(activity, "Could not load assets", Toast.LENGTH_SHORT).show());
                }
            }
        };
        t.start();

    }

    /**
     * @param uiObjectList the workload to process.
     */
    private void createListComponent(LinkedHashMap<String, FPJobCardWizard> uiObjectList) throws Exception {
        // The colour index restarts at 0 for every page.
        int[] cellColour = new int[]{0xff202020, 0xff141414};
        int index = 0;
        for (String assetKey : uiObjectList.keySet()) {
            this.wCreate(this.viewId, assetKey, PebbleView.class, uiObjectList.get(assetKey));

            Component adView = this.wChildGet(assetKey);

            View rowView = adView.wViewRootGet();
            rowView.setOnClickListener(this);
            rowView.setBackgroundColor(cellColour[index % 2]);
            this.viewFitmentAssetMap.put(rowView, assetKey);
            index++;
        }
        // Removing and re-adding the button moves it below the newly added rows. On the first page
        // there is nothing to remove.
        this.layout.removeView(this.loadMoreButton);
        this.layout.addView(this.loadMoreButton);
    }

    /**
     * @param authToken The user authentication token.
     * @return The URL to the relevant API.
     */
    private String getSourceUrl(String authToken, String searchTerm, int pageOffset) throws Exception {
        // The auth token is appended directly after "?", and each page requests 20 assets.
        String url = "https://assets.example//io/api/asset/APIAssetListAll.class?";
        url += authToken;
        url += "&size=20&offset=" + pageOffset + "&search=";

        // A null term is sent as an empty search. The term is URL-encoded, so "a b" becomes "a+b".
        if (searchTerm == null) {
            searchTerm = "";
        }
        url += URLEncoder.encode(searchTerm, "UTF-8");
        return url;
    }

    private ArrayList<FPFitmentAsset> getRemoteData(String searchTerm, int pageOffset) throws Exception {
        String authToken = MainActivity.get().getFromSettings("auth_token");
        String url = getSourceUrl(authToken, searchTerm, pageOffset);
        ArrayList<FPFitmentAsset> dataList = FitmentMangerAPI.convertCsvToFitmentAssetList(CSVFile.importCsv(new URL(url)));
        return dataList;
    }

    @Override
    public int wComponentResourceLayout() {
        return R.layout.job_card_asset_select_layout;
    }
}
