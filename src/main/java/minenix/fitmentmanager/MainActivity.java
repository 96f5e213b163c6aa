/*
 * Acts as the root activity: wStart records the static instance, builds the side menu, picks the
 * first screen from the stored session, starts both sync services and checks Google Play for an
 * immediate update. Screens are swapped into content_frame by loadNewRootComponent, which, like
 * the other UI helpers, posts through the static instance and swallows errors with tryCatch.
 * Settings live as one JSON tree under a single SharedPreferences key, read by getSettings and
 * rewritten whole by setSetting. Static helpers write timestamped log files under Documents and
 * prune old ones on background threads.
 */
package minenix.fitmentmanager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;

import java.io.File;
import java.io.FileOutputStream;

import minenix.app_lib.api.entity.ApiAuth;
import minenix.app_lib.db_helper.DBHelperJobCard;
import minenix.app_lib.iAsync.IAsync;
import minenix.app_lib.iAsync.IAsyncString;
import minenix.app_lib.sync.ImageSyncService;
import minenix.app_lib.sync.SyncService;
import minenix.app_lib.util.UtilGson;
import minenix.fitmentmanager.jobcard.JobcardList;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPMenu;
import minenix.fitmentmanager.jobcard.jobcard_transfer.TransferJobCardProcessWizard;
import minenix.fitmentmanager.login.Login;
import minenix.fitmentmanager.login.Logout;
import minenix.fitmentmanager.menu.PebbleMenu;
import minenix.fitmentmanager.stock.accept_stock.AcceptStockProcessWizard;
import minenix.fitmentmanager.stock.fitter_stock.FitterStock;
import minenix.fitmentmanager.web.WebFrame;
import minenix.tsslib.components.Component;
import minenix.tsslib.components.ComponentRoot;
import minenix.tsslib.pebble_classes.fpebbles.FPebble;
import minenix.tsslib.utility.developer_classes.Dev;

import za.co.minenix.pebble.Parse;
import za.co.minenix.pebble.Pebble;

public class MainActivity extends ComponentRoot {

    /**
     * Assigned first in wStart; get() and every helper calling main.runOnUiThread depend on it, so
     * none may run before wStart.
     */
    static MainActivity main;
    TextView user_label;
    FPMenu menuPebble = null;
    private boolean doubleBackToExitPressedOnce = false;
    public long time = 0;
    public static final String HOST = "https://api.fitment.example/";
    private AppUpdateManager appUpdateManager;
    private static final int UPDATE_REQUEST = 111;
    private ActivityResultLauncher<Intent> appUpdateLauncher;

    @Override
    public int wComponentResourceLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void wStart() {
        main = this;
        // Created before initSettings, whose Login screen checks for updates too.
        appUpdateManager = AppUpdateManagerFactory.create(this);
        // Queued before initSettings, whose screen loading calls PebbleMenu.get().
        buildMenu();
        initSettings();
        // Background sync of the data and of the queued photos, woken at once by each start
        startService(new Intent(this, SyncService.class));
        startService(new Intent(this, ImageSyncService.class));
        initBuildLabel();
        initPrivacyButton();

        // Check for in-app updates

        // Prepare the launcher for in-app updates
        appUpdateLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() != RESULT_OK) {
                        Toast.makeText(this, "Update failed!", Toast.LENGTH_SHORT).show();
                        checkForUpdate(); // Check again if update failed
                    }
                }
        );
        checkForUpdate();
    }

    /**
     * Only an available update that allows the IMMEDIATE type starts the flow, and a non-OK result
     * starts another check. When an update exists but IMMEDIATE is not allowed, the else branch
     * still reports the app as up to date.
     */
    public void checkForUpdate(){
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(info -> {
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                try{
                    AppUpdateOptions appUpdateOptions = AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build();
                    appUpdateManager.startUpdateFlow(info, this.get(), appUpdateOptions).addOnSuccessListener(code -> {
                        if (code != RESULT_OK) {
                            Toast.makeText(this, "Update failed!", Toast.LENGTH_SHORT).show();
                            checkForUpdate(); // Check again if update failed
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(this, "App up to date", Toast.LENGTH_SHORT).show();
            }
        }).addOnFailureListener( e -> {
            e.printStackTrace();
            Toast.makeText(this, "Failed to check for updates.", Toast.LENGTH_SHORT).show();
        });
    }

    private void initBuildLabel(){
        ((TextView)wViewFindById(R.id.build_text)).setText("ver: "+ BuildConfig.VERSION_CODE);
    }

    private void initPrivacyButton(){
        Button privacy = (Button) wViewFindById(R.id.btn_privacy);
        // The pebble carries heading and url for WebFrame; a creation failure is rethrown
        // unchecked out of the click handler.
        privacy.setOnClickListener(v ->{
            Pebble dataPebble = new Pebble();
            dataPebble.setString("Privacy Policy", new String[]{"heading"});
            dataPebble.setString("https://privacy.fitment.example/",  new String[]{"url"});

            PebbleMenu.get().closeDraw();
            try {
                wCreateRoot(R.id.content_frame, WebFrame.class, new FPebble(dataPebble));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    private static final String SETTINGS_PREFS_NAME = "user_settings";
    private static final String SETTINGS_JSON_KEY = "setting_json";
    private void initSettings(){
        String onversion = getFromSettings("version");
        // A missing or different stored version drops pebble.db and ends the session (auth_token
        // and auth_hop), so the start shows Login. Because "version" is absent on a first run,
        // that run always takes this branch.
        if(onversion == null || !onversion.equals(BuildConfig.VERSION_CODE + "")){
           deleteDatabase("pebble.db");
            DBHelperJobCard.clearInstance();
            setSetting("","auth_token");
            setSetting("","auth_hop");
        }
        // The screen is chosen inside the ApiAuth.view callback, once the session's token creation
        // time is known.
        String ah = getFromSettings("auth_hop");
        if(ah != null && !ah.isBlank()){
             ApiAuth.view(ah, d ->{
                // The creation time is read as epoch milliseconds; a missing path gives an empty
                // string from fromElement and routes to Login.
                String atc = UtilGson.fromElement(d,"reply","data","auth_token_created");
                if(!atc.isBlank()){
                    long authTime = Long.parseLong(atc);
                    // 86400000 ms is 24 hours: a token 10 hours old (36000000 ms) opens
                    // JobcardList, while one 25 hours old clears all settings and the cached job
                    // card DB instance before Login.
                    if(System.currentTimeMillis() - authTime < 86400000){
                        loadNewRootComponent(JobcardList.class, null);
                    }else{
                        get().clearSettings();
                        time = 0;
                        DBHelperJobCard.clearInstance();
                        loadNewRootComponent(Login.class, null);
                    }
                }else{
                    loadNewRootComponent(Login.class, null);
                }
            });
        }else{
            loadNewRootComponent(Login.class, null);
        }
    }

    /**
     * The label is looked up again on each call and set on the UI thread, so callers may be on
     * background threads.
     */
    public void clearUserName() {
        main.runOnUiThread(() -> MainActivity.tryCatch(() -> {
            user_label = (TextView) wViewFindById(R.id.user_text);
            user_label.setText("");
        }));
    }

    public void setUserName(){
        main.runOnUiThread(() -> MainActivity.tryCatch(() -> {
            user_label = (TextView) wViewFindById(R.id.user_text); // getting reference to textview
            String userdata = getFromSettings("user_name");
            user_label.setText(userdata);
        }));
    }

    /**
     * menuPebble guards against building twice; each option maps a caption to the component class
     * it opens and an id, and failures are logged, not thrown.
     */
    public void buildMenu(){
            main.runOnUiThread(() -> {
                try {
                    if (menuPebble == null) {
                        menuPebble = new FPMenu();
                        menuPebble.setMenuCaption("+Main Menu");
                        menuPebble.setMenuOption("Dashboard", JobcardList.class, "menu_dashboard");
                        menuPebble.setMenuOption("Unallocated Jobs", WebFrame.class, "menu_unallocated");
                        menuPebble.setMenuOption("Transfer JobCard", TransferJobCardProcessWizard.class, "menu_transfer_jobcard");
                        menuPebble.setMenuOption("Accept Stock", AcceptStockProcessWizard.class, "menu_accept_stock");
                        menuPebble.setMenuOption("My Stock", FitterStock.class, "menu_fitter_stock");
                        menuPebble.setMenuOption("Logout", Logout.class, "menu_logout");
                        wCreateRoot(R.id.activity_drawer, PebbleMenu.class, menuPebble);
                        PebbleMenu.get().setListeners();
                        PebbleMenu.get().setVisible(this, true);
                    }
                } catch (Exception ex) {
                    Log.e("Login", "-----> Error in static constructor!", ex);
                }
            });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case 1:
                Toast.makeText(this, grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ? "Permission Granted" : "Need to give permissions", Toast.LENGTH_SHORT).show();
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit: a second press 1500 ms after the first exits, while one
        // after 2500 ms finds the flag cleared and only shows the hint again.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(() -> doubleBackToExitPressedOnce=false, 2000);
    }

    /**
     * The old views are removed, the drawer is closed and its heading cleared before the new
     * component is created with the pebble; failures are printed and dropped.
     */
    public  <E extends FPebble, C extends Component<E>> void loadNewRootComponent(Class<C> componentClass, E pebble) {
        main.runOnUiThread(() -> MainActivity.tryCatch(() -> {
            FrameLayout frame = (FrameLayout) wViewFindById(R.id.content_frame);
            frame.removeAllViews();
            PebbleMenu.get().closeDraw();
            PebbleMenu.get().setHeading("");
            wCreateRoot(R.id.content_frame, componentClass, pebble);
        }));
    }

    public static void tryCatch(IAsync tryElement) {
        tryCatch(tryElement, null);
    }

    /**
     * Only Exception is caught; its message goes to onError when given, then the stack trace is
     * printed. A null block does nothing.
     */
    public static void tryCatch(IAsync tryElement, IAsyncString onError) {
        if(tryElement != null) {
            try {
                tryElement.done();
            } catch (Exception e) {
                if(onError != null){
                    onError.result(e.getMessage());
                }
                e.printStackTrace();
            }
        }
    }
    /**
     * Each call starts a new thread; exceptions end there through tryCatch, and nothing reaches
     * the caller.
     */
    public static void run(IAsync e) {
        if(e == null) return;
        new Thread(() -> MainActivity.tryCatch(e)).start();
    }
    public static MainActivity get() {
        return main;
    }

    public static void log(String name, String data) throws Exception {
        long now = System.currentTimeMillis();
        String nowText = now + "";
        // The formatted date and time loses its colons, spaces and dashes, then an underscore and
        // the last three digits of the millisecond clock are appended.
        String stamp = Parse.formatDateTime(now).replace(":", "").replace(" ", "_").replace("-","") + "_" + nowText.substring(nowText.length() - 3);
        // The folder is named by the first 13 characters of the stamp, so files whose stamps share
        // that prefix share a folder.
        File target = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/fitment_logs/" + stamp.substring(0, 13));
        if(!target.exists()) target.mkdirs();
        try (FileOutputStream fos = new FileOutputStream(target.getAbsolutePath() + "/" + stamp + "_" + name + ".txt")) {
            fos.write(data.getBytes());
        }
    }

    final static Object logFileCleanerMonitor = new Object();

    /** @noinspection ResultOfMethodCallIgnored*/
    public static void cleanDebugFiles() {
        // The lock covers only creating the folder and starting the walk; deletions run on threads
        // started by run, outside it.
        synchronized (logFileCleanerMonitor) {
            try {
                File target = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/fitment_logs/");
                if (!target.exists()) {
                    target.mkdirs();
                }
                cleanDebugFiles(target);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    // Deletes log files older than an hour and empty folders, recursing into the rest
    private static void cleanDebugFiles(File target){
        // Each directory level gets its own thread. A folder is removed only if it is empty when
        // listed, so one emptied during this pass goes on a later call.
        run(() ->{
            File[] list = target.listFiles();
            if(list == null) return;
            for (File cur: list) {
                if(cur != null) {
                    if(cur.isFile() && System.currentTimeMillis() - cur.lastModified() > 3600000) {
                        Dev.debug("Deleting log file: " + cur);
                        cur.delete();
                    }
                    else if(cur.isDirectory()){
                        String[] contentsFiles = cur.list();
                        if(contentsFiles != null && contentsFiles.length == 0){
                            Dev.debug("Deleting folder: " + cur);
                            cur.delete();
                        }else cleanDebugFiles(cur);
                    }
                }
            }
        });
    }
    /**
     * The stored string is read and parsed anew on each call; missing, malformed or non-object
     * JSON gives an empty object, and edits reach storage only through setSetting.
     */
    public JsonObject getSettings(){
        JsonObject result = new JsonObject();

        SharedPreferences preferences = MainActivity.get().getSharedPreferences(SETTINGS_PREFS_NAME, Context.MODE_PRIVATE);

        String js = preferences.getString(SETTINGS_JSON_KEY, "{}");
        JsonElement fs = UtilGson.FromJson(js);
        if(fs != null && fs.isJsonObject()){
            result = fs.getAsJsonObject();
        }
        return result;
    }

    public String getFromSettings(String... name){
        JsonObject jo = getSettings();
        return UtilGson.getAsString(jo, name);
    }

    /**
     * With the one-name paths used here, Jset returns the root, so the full tree is saved. clear()
     * first drops every key in user_settings, apply() writes asynchronously, and any exception is
     * silently dropped.
     */
    public void setSetting(String value, String...name){
        try{
            JsonObject jo = getSettings();
            jo = UtilGson.Jset(jo, value, name);
            SharedPreferences preferences = MainActivity.get().getSharedPreferences(SETTINGS_PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.clear();
            editor.putString(SETTINGS_JSON_KEY, jo.toString());
            editor.apply();
        }catch (Exception ex){}
    }

    /**
     * The whole tree goes, including auth values and version, so the next start takes the version
     * branch in initSettings and shows Login.
     */
    public void clearSettings(){
        SharedPreferences preferences = MainActivity.get().getSharedPreferences(SETTINGS_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.apply();
        Dev.debug("Prefs cleared");
    }

    /**
     * Registered in a field initializer, so it exists from construction; a successful scan goes to
     * PebbleMenu.fireScan after the toast.
     */
    public final ActivityResultLauncher<ScanOptions> barcodeLauncher = registerForActivityResult(new ScanContract(),
            result -> {
                if (result.getContents() == null) {
                    Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, "Scanned: " + result.getContents(), Toast.LENGTH_LONG).show();
                    PebbleMenu.get().fireScan(result.getContents());
                }
            }
    );
}
