/*
 * Shows, for the test asset picked on an earlier step, the latest location row fetched from a
 * tracking service, and keeps it fresh. wStart creates an empty PebbleView child, then hands
 * MainActivity.run a task that reads the auth token and the asset hash and enters run, which calls
 * updateLocation every five seconds while running is true. Each pass downloads CSV, copies the
 * first row into a Pebble and, on the UI thread, swaps the child for one built from that Pebble. A
 * button click or wDestroy clears running, which ends the loop after its current pass.
 */
package minenix.fitmentmanager.processes.test.process_steps;

import android.view.View;
import android.widget.TextView;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import minenix.app_lib.api.CSVFile;
import minenix.app_lib.flowcom_token.FlowcomToken;
import minenix.fitmentmanager.MainActivity;
import minenix.fitmentmanager.R;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.FPJobCardWizard;
import minenix.tsslib.pebble_classes.fpebbles.FPebble;
import minenix.tsslib.pebble_classes.pebble_viewers.PebbleView;
import minenix.tsslib.wizard.ComponentWizardStep;

import za.co.minenix.pebble.Pebble;

/**
 * Step that shows the live location data of the selected test asset.
 */

public class LiveTestDataStep extends ComponentWizardStep<FPJobCardWizard> implements Runnable
{
    /**
     * Id of the container the PebbleView child is created in; set in wInitIds and reused each time
     * the child is rebuilt.
     */
    private int               viewId;

    private FlowcomToken      authToken;
    private String            assetHash;
    /**
     * Volatile so that a write from wButtonClick or wDestroy is seen by the loop in run without
     * any other synchronisation.
     */
    private volatile boolean  running  = true;
    private TextView          selectTestAssetTextView;

    private static final String CHILDNAME  = "child";

    @Override
    public void wStart() throws Exception
    {
        // The child must exist before the first poll, because updateLocation destroys
        // wChildGet(CHILDNAME) before creating its replacement.
        wCreate(viewId, LiveTestDataStep.CHILDNAME, PebbleView.class, new FPebble());

        MainActivity.run(() ->
        {
            String        tokenName = MainActivity.get().getFromSettings("auth_token");
            this.authToken = new FlowcomToken(tokenName);
            String assetTokenStr = wState.fitmentAssetGet().getString("ssat");
            // Only the hash part of the asset token is sent in each request.
            this.assetHash      = new FlowcomToken(assetTokenStr).hash;

            if(assetHash == null)
                this.selectTestAssetTextView.setText("Please select a test asset from the previous screen");

            // Runs the polling loop inside this task, so the task does not return until running is
            // cleared.
            this.run();

        });
    }

    @Override
    public void wInitIds()
    {
        this.viewId                  = R.id.test_vehicle_component__layout;
        this.selectTestAssetTextView = wViewFindById(R.id.test_vehicle_select_text);
    }

    @Override
    public void wInitEvents()
    {
    }

    @Override
    public int wComponentResourceLayout()
    {
        return R.layout.test_vehicle_component__layout;
    }

    @Override
    public void wButtonClick(String tag) throws  Exception {
        // Any tag, including one not matched below, stops the polling before the step moves on.
        running = false;
        switch (tag) {
            case "back":
                stepOutcome("back");
                break;
            case "next":
                stepOutcome("success");
                break;
        }
    }

/**
 * Fetches one location snapshot and refreshes the display. Every step after the status text runs
 * inside MainActivity.tryCatch, and every view change is posted with runOnUiThread.
 */
public void updateLocation()
    {
        wRootGet().runOnUiThread(() -> selectTestAssetTextView.setText("Retrieving unit data...."));

        MainActivity.tryCatch(() ->
        {
            // The request carries the session token and the asset hash, joined by a plus sign, as
            // its query string.
            String locationUrl = "https://3.tracking.example//io/api/asset/APIAssetLocation.class?" + this.authToken.token + "+" + this.assetHash;
            URL url = new URL(locationUrl);

            String[][] data = CSVFile.importCsv(url);

            // A reply whose first row has exactly one column is handled like no reply at all and
            // shows the not-found message.
            if(data != null && data[0].length != 1)
            {
                wRootGet().runOnUiThread(() -> MainActivity.tryCatch(() -> selectTestAssetTextView.setVisibility(View.GONE)));

                ArrayList<LinkedHashMap<String, String>> list = CSVFile.toTable(data, false, false);
                Pebble locationPebble = new Pebble();

                // Only the first returned row is displayed
                Iterator<LinkedHashMap<String, String>> iterator = list.iterator();
                if(iterator.hasNext())
                {
                    LinkedHashMap<String, String> map = iterator.next();

                    for(Map.Entry<String, String> entry : map.entrySet())
                    {
                        // The lowercased header is both the field name written to locationPebble
                        // and the key looked up again in map.
                        String key = entry.getKey().toLowerCase(Locale.ROOT);

                        switch (key)
                        {
                            // dir and speed are written as received, a negative value as "0". Each
                            // field runs in its own tryCatch, so an empty or non-numeric value
                            // makes parseLong throw for that field alone.
                            case "dir":
                            case "speed": MainActivity.tryCatch(() ->
                            {
                                String value = map.get(key);

                                if (value == null)
                                    value = "";

                                long l = Long.parseLong(value);

                                locationPebble.setString(l < 0 ? "0" : value, key);
                            });
                            break;

                            case "ignition" : MainActivity.tryCatch(() ->
                            {
                                String value = map.get(key);

                                if (value == null)
                                    value = "";

                                // Only "1", in any case, is stored, and it is stored as "On"; any
                                // other value, such as "0", leaves ignition unset on the pebble.
                                if (value.equalsIgnoreCase("1"))
                                    locationPebble.setString("On", key);
                            });
                            break;

                            default :
                                // Every other column is copied unchanged under its lowercased
                                // name.
                                locationPebble.setString(map.get(key), key);
                        }
                    }
                }

                // Replaces the child shown so far (at first the empty one created in wStart) with
                // one built from the filled pebble.
                wRootGet().runOnUiThread(() -> MainActivity.tryCatch(() -> {
                    wChildGet(CHILDNAME).wDestroy();
                    wCreate(viewId, CHILDNAME, PebbleView.class, new FPebble(locationPebble));
                }));
            }

            else wRootGet().runOnUiThread(() -> {
                selectTestAssetTextView.setVisibility(View.VISIBLE);
                selectTestAssetTextView.setText("No location data found for the selected asset...");
            });
        });
    }

    @Override
    public void run()
    {
        // Each pass issues a new request, five seconds after the last, until running is cleared.
        while(running) {
            updateLocation();
            // Pause of 5000 ms, wrapped in tryCatch because Thread.sleep throws the checked
            // InterruptedException.
            MainActivity.tryCatch(() -> Thread.sleep(5000));
        }
    }

    @Override
    public void wOnClick(View v)
    {
    }

    @Override
    public void wDestroy() throws Exception
    {
        // Cleared before the parent teardown so the loop makes no further request once the current
        // pass ends.
        this.running = false;
        super.wDestroy();
    }
}
