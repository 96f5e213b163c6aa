/*
 * Logs a user in and opens the job card list. wStart hides the menu, notes and search, sets the
 * heading, refreshes the shown user name and checks for an update. The login button sends the
 * entered credentials to ApiAuth.getAuthPeb, with the wait flag ignoring taps while a request is
 * pending. A response with at least one key leads to table creation, then the auth fields go into
 * settings and JobcardList becomes the new root on the UI thread. Any other response shows a toast
 * instead.
 */
package minenix.fitmentmanager.login;

import android.app.ProgressDialog;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import minenix.app_lib.api.entity.ApiAuth;
import minenix.fitmentmanager.BuildConfig;
import minenix.fitmentmanager.MainActivity;
import minenix.fitmentmanager.R;
import minenix.fitmentmanager.jobcard.JobcardList;
import minenix.fitmentmanager.menu.PebbleMenu;
import minenix.tsslib.components.Component;
import minenix.tsslib.components.ComponentRoot;
import minenix.tsslib.pebble_classes.fpebbles.FPebble;

public class Login extends Component<FPebble> implements CompoundButton.OnCheckedChangeListener {
    /**
     * Set in wStart and used later by the auth callback for runOnUiThread and the toast.
     */
    ComponentRoot activity;
    private EditText usernameEditText;
    private EditText passwordEditText;
    private CheckBox showPasswordCheckBox;
    private Button loginButton;
    private ProgressDialog progressDialog;
    /**
     * True from the start of login until the auth callback runs, which blocks duplicate requests.
     */
    boolean wait=false;


    @Override
    public int wComponentResourceLayout() {
        return R.layout.layout_login;
    }

    @Override
    public void wStart() {
        activity =  wRootGet();
        PebbleMenu.get().setVisible(activity,false);
        PebbleMenu.get().setSearchVisible(false);
        PebbleMenu.get().hideNotes();
        PebbleMenu.get().setHeading("Login");
        MainActivity.run(() -> MainActivity.get().setUserName());
        MainActivity.get().checkForUpdate();

    }

    public void wInitEvents() {
    }

    public void wInitIds() {
        usernameEditText = wViewFindById(R.id.job_card_username__edit_text);
        passwordEditText = wViewFindById(R.id.job_card_password__edit_text);
        showPasswordCheckBox = wViewFindById(R.id.job_card_show_password__check_box);
        loginButton = wViewFindById(R.id.job_card_user_login__button);
        // The listeners are attached here, so wInitEvents has nothing to do.
        showPasswordCheckBox.setOnCheckedChangeListener(this);
        loginButton.setOnClickListener(this);
    }

    public void wOnClick(View view) {
        if(view == loginButton) {
            if(!wait){
                login(String.valueOf(usernameEditText.getText()), String.valueOf(passwordEditText.getText()));
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (compoundButton == showPasswordCheckBox) {
            // A null transformation shows the password as plain text, and unchecking puts the
            // masking back.
            passwordEditText.setTransformationMethod(isChecked ? null : new PasswordTransformationMethod());
        }
    }
    private void login(String username, String password) {
        wait=true;

        // The keyboard is closed before the request so the screen is visible while waiting.
        closeKeyboard(wRootGet());

        ApiAuth.getAuthPeb(username, password, peb -> {
            // The flag is cleared on every response, so a failed login can be retried.
            wait = false;
            // The request counts as successful only when the pebble is non-null and has a
            // non-empty key array.
            if (peb != null && peb.getKeys() != null && peb.getKeys().length != 0) {

                MainActivity.tryCatch(() -> {
                    // The settings are written inside the createTables callback, so they are
                    // stored only after the tables are ready.
                    dbHelperJobCard.createTables(() -> {
                        String auth_token = peb.getString("auth_token");
                        String auth_hop = peb.getString("auth_hop");
                        String account_hash = peb.getString("account_hash");
                        String user_name = peb.getString("user_name");
                        String auth_time = peb.getString("auth_time");

                        MainActivity mainActivity = MainActivity.get();
                        // The app's version code is saved with the session, and sync_counter is
                        // reset to "0" for the new login.
                        mainActivity.setSetting(String.valueOf(BuildConfig.VERSION_CODE),"version");
                        mainActivity.setSetting(auth_token,"auth_token");
                        mainActivity.setSetting(auth_hop,"auth_hop");
                        mainActivity.setSetting(auth_time,"auth_time");
                        mainActivity.setSetting(account_hash,"account_hash");
                        mainActivity.setSetting(user_name,"user_name");
                        mainActivity.setSetting("0","sync_counter");

                        // The root swap is posted to the UI thread and wrapped in tryCatch, since
                        // the callback calls back from the login flow.
                        activity.runOnUiThread(() -> MainActivity.tryCatch(() -> mainActivity.loadNewRootComponent(JobcardList.class,null)));

                        // set the username
                        MainActivity.get().setUserName();

                    });
                });
            } else {
                // Failure feedback is also posted to the UI thread, using the activity captured in
                // wStart.
                activity.runOnUiThread(() -> Toast.makeText(activity, "The login details provided are incorrect, please try again", Toast.LENGTH_SHORT).show());
            }
        });
    }


}
