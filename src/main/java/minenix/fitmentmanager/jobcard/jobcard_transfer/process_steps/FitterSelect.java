/*
 * Downloads the users of the "fitter" user group and shows them as a clickable list, handing the
 * chosen user to the parent book-fitment step. wStart resets both maps and starts the download
 * through MainActivity.run. It first fetches the user-group CSV and picks the group whose ref is
 * "fitter", then requests that group's users. The JSON reply becomes FPUser objects, whose rows
 * are built on the UI thread. Each row's root view maps to a user hash in viewUserHashes, and each
 * hash maps to its FPUser in fittersMap; wOnClick resolves a click through both maps. wInitIds
 * must run first, since row building uses viewId and linearLayout.
 */
package minenix.fitmentmanager.jobcard.jobcard_transfer.process_steps;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URL;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import minenix.app_lib.api.CSVFile;
import minenix.app_lib.api.FitmentMangerAPI;
import minenix.app_lib.api.entity.ApiFitters;
import minenix.app_lib.flowcom_token.FlowcomToken;
import minenix.app_lib.iAsync.IAsyncJsonObject;
import minenix.app_lib.util.UtilGson;
import minenix.fitmentmanager.MainActivity;
import minenix.fitmentmanager.R;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.FPJobCardWizard;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPUser;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPUserGroup;
import minenix.tsslib.components.Component;
import minenix.tsslib.pebble_classes.pebble_viewers.PebbleView;

public class FitterSelect extends Component<FPJobCardWizard> {

    /**
     * Keyed by user hash in insertion order; a repeated hash replaces the earlier user.
     */
    private LinkedHashMap<String, FPUser> fittersMap;

    private LinearLayout linearLayout;

    /**
     * Keys are compared by reference, so each row's own view object looks up its hash.
     */
    private IdentityHashMap<View, String> viewUserHashes;
    /**
     * Container id under which each row component is created; set in wInitIds.
     */
    private int viewId;

    @Override
    public void wStart() {
        // Fresh maps on each start, so views from an earlier start no longer resolve to a fitter.
        viewUserHashes = new IdentityHashMap<>();
        fittersMap = new LinkedHashMap<>();
        startDownloadTask();
    }

    /**
     * Performs the task to download the fitters from the server.
     *
     * The list views are built through wRootGet().runOnUiThread, since the data arrives off the
     * UI thread.
     */
    private void startDownloadTask() {
        MainActivity.run(() -> {
            // If no group has the ref "fitter" this is null, getUsersRemoteData sends nothing, and
            // the callback never runs, so no list or message appears.
            String urlGroup = getUserGroupHash(
                getUserGroupsRemoteData()
            );

            MainActivity.tryCatch(() -> {
                getUsersRemoteData(
                    urlGroup,
                    "",
                    jsonObject -> {
                        // A null data object skips list building entirely, so the "No fitters"
                        // message is not shown either.
                        if (jsonObject != null) {
                            ArrayList<FPUser> fitters = new ArrayList<>();

                            // Each member of the data object is one user: the member key is
                            // ignored, and the fields are read from its value.
                            for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                                JsonObject obj = entry.getValue().getAsJsonObject();

                                FPUser fitter = new FPUser();
                                fitter.setUserHash(UtilGson.getAsString(obj, "user_hash"));
                                fitter.setUserName(UtilGson.getAsString(obj, "user_name"));
                                fitter.setUserSettingName(UtilGson.getAsString(obj, "setting_name"));
                                fitter.setUserSettingSurname(UtilGson.getAsString(obj, "setting_surname"));

                                fitters.add(fitter);
                            }

                            // Views may only be touched on the UI thread; the checked exception is
                            // wrapped because a Runnable cannot throw it.
                            wRootGet().runOnUiThread(() -> {
                                try {
                                    createListComponent(fitters);
                                } catch (Exception e) {
                                    throw new RuntimeException(e);
                                }
                            });
                        }
                    }
                );
            });
        });
    }

    private void createListComponent(ArrayList<FPUser> fitters) throws Exception {
        // Only a null list shows the message; an empty list goes to the else branch and adds no
        // rows.
        if (fitters == null) {
            //display no fitters to display
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            );

            // Layout margins are in pixels, so the message sits 200 px below the top.
            int margVal = 200;
            layoutParams.setMargins(0, margVal, 0, 0);
            layoutParams.gravity = Gravity.CENTER;

            TextView noFittersTextView = new TextView(wRootGet());
            noFittersTextView.setText("No fitters to display");
            noFittersTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18F);
            noFittersTextView.setTextColor(0xffeb7b02); //orange color
            noFittersTextView.setLayoutParams(layoutParams);

            linearLayout.addView(noFittersTextView);
        } else {
            // Rows alternate backgrounds by i++ % 2: row 0 gets 0xff141414, row 1 0xff202020, row
            // 2 the first again. The counter only advances for rows actually created.
            int[] bgColors = {
                0xff141414,
                0xff202020
            };

            int i = 0;
            for (FPUser fitter : fitters) {
                FPJobCardWizard addObj = new FPJobCardWizard();

                fitter.setDefaultsMeta();
                addObj.userSet(fitter);

                // The user fields usn, sss and un are registered on the row's wizard before it is
                // handed to PebbleView.
                PebbleView.addViewField(addObj,"fpebble", "user", "usn");
                PebbleView.addViewField(addObj,"fpebble", "user", "sss");
                PebbleView.addViewField(addObj,"fpebble", "user", "un");

                String fitterHash = fitter.getUserHash();
                // Users with a null or empty hash are skipped, because the hash serves as both the
                // child component name and the key in both maps.
                if (fitterHash != null && !fitter.getUserHash().isEmpty()) {
                    wCreate(
                        viewId,
                        fitter.getUserHash(),
                        PebbleView.class,
                        addObj
                    );

                    // The row's root view is fetched by its child name, so the click listener and
                    // styling cover the whole row.
                    View view = wChildGet(fitterHash).wViewRootGet();

                    view.setOnClickListener(this);
                    view.setBackgroundColor(bgColors[i++ % 2]);

                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                        view.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, 40);
                    view.setLayoutParams(layoutParams);
                    view.setPadding(10,10,10,10);

                    // Both maps are filled only for rows that exist, so wOnClick can resolve any
                    // row clicked.
                    viewUserHashes.put(view, fitterHash);
                    fittersMap.put(fitterHash, fitter);
                }
            }
        }
    }

    /**
     * Downloads the user groups from the remote API.
     */
    private ArrayList<FPUserGroup> getUserGroupsRemoteData() throws Exception {
        // The stored auth token is appended straight after "?" as the query string; the CSV reply
        // is converted to user groups.
        String urlString = "https://api.fleet-server.example/io/api/user_group/APIUserGroupList.class?"
            + MainActivity.get().getFromSettings("auth_token");

        String[][] csvFile = CSVFile.importCsv(new URL(urlString));

        return FitmentMangerAPI.convertCsvToUserGroupList(csvFile);
    }

    private String getUserGroupHash(ArrayList<FPUserGroup> data) {
        for (FPUserGroup userGroup : data) {
            // The ref is trimmed before an exact, case-sensitive comparison, and the first
            // matching group wins.
            if (userGroup.getUserGroupRef().trim().equals("fitter")) {
                return userGroup.getUserGroupHash();
            }
        }
        return null;
    }

    /**
     * Requests the users of the given user group from the remote API and passes the reply data
     * to the callback.
     */
    private void getUsersRemoteData(String userGroupHash, String filter, IAsyncJsonObject grantedJSON) throws Exception {
        // A null or empty group hash sends no request, and grantedJSON is never called.
        if (userGroupHash != null && !userGroupHash.isEmpty()) {
            String authToken  = MainActivity.get().getFromSettings("auth_token");

            FlowcomToken userGroup = new FlowcomToken(
                userGroupHash,
                "user_group",
                "state_static.1"
            );

            // The fixed arguments 20 and 0 are passed to ApiFitters.list unchanged; the callback
            // extracts the object at reply then data and hands it to grantedJSON.
            ApiFitters.list(
                userGroup,
                filter,
                20,
                0,
                reply -> grantedJSON.result(
                    UtilGson.getObject(reply,
                        "reply",
                        "data"
                    )
                )
            );
        }
    }

    @Override
    public int wComponentResourceLayout() { return R.layout.job_card_fitter_select_layout; }

    @Override
    public void wInitIds() {
        viewId = R.id.job_card_fitter_select__layout;
        linearLayout = wViewFindById(R.id.job_card_fitter_select__layout);
    }

    @Override
    public void wInitEvents() {}

    @Override
    public void wOnClick(View view) throws Exception {
        // Views that are not fitter rows map to null and are ignored.
        String clickedFitterHash = viewUserHashes.get(view);

        if (clickedFitterHash != null) {
            FPUser fitter = fittersMap.get(clickedFitterHash);

            if (fitter == null) {
                return;
            }

            String name = fitter.getUserSettingName();
            String surname = fitter.getUserSettingSurname();
            String fitterName = fitter.getUserName();

            // A token is built from the clicked hash with "user" and the given state string, and
            // it is stored on the fitter before the fitter is handed to the parent.
            FlowcomToken fitterTokenObj = new FlowcomToken(clickedFitterHash, "user", "state_static-DOT-1");

            String fitterToken = fitterTokenObj.token;

            fitter.setUserToken(fitterToken);

            String value = "";

            // A setting name gives "name surname", for example "Ann" and "Lee" give "Ann Lee";
            // otherwise the plain user name is shown.
            if (name != null && !name.isEmpty()) {
                value = name + " " + surname;
            } else {
                value = fitterName;
            }

            // The parent must be TransferJobCardBookFitmentStep, which creates this list in
            // buildFitterList; any other parent throws ClassCastException.
            TransferJobCardBookFitmentStep step = (TransferJobCardBookFitmentStep) wParentGet();

            // The display text is set first; setFitterUserToken then reads the token assigned
            // above.
            step.setTextBoxValue(value);
            step.setFitterUserToken(fitter);
        }
    }
}
