/*
 * Asks the user to confirm logging out. wStart hides the menu, notes and search and clears the
 * shown user name as soon as the screen opens, even if the user then cancels. Yes clears the
 * stored settings and the job card DB helper instance and opens Login. No returns to JobcardList.
 */
package minenix.fitmentmanager.login;

import android.view.View;
import android.widget.Button;

import minenix.app_lib.db_helper.DBHelperJobCard;
import minenix.fitmentmanager.MainActivity;
import minenix.fitmentmanager.R;
import minenix.fitmentmanager.jobcard.JobcardList;
import minenix.fitmentmanager.menu.PebbleMenu;
import minenix.tsslib.components.Component;
import minenix.tsslib.pebble_classes.fpebbles.FPebble;

public class Logout extends Component<FPebble> {
    private Button buttonYes, buttonNo;
    @Override
    public int wComponentResourceLayout() {
        return R.layout.logout_layout;
    }

    @Override
    public void wInitIds() {
        buttonYes = wViewFindById(R.id.logout_yes__button);
        buttonNo = wViewFindById(R.id.logout_no__button);
        // Click listeners are set here, which leaves wInitEvents empty.
        buttonYes.setOnClickListener(this);
        buttonNo.setOnClickListener(this);
    }

    @Override
    public void wStart() {
        PebbleMenu.get().setVisible(wRootGet(),false);
        PebbleMenu.get().setHeading("Log out");
        PebbleMenu.get().hideNotes();
        PebbleMenu.get().setSearchVisible(false);
        MainActivity.get().clearUserName();
    }

    @Override
    public void wInitEvents() {
    }

    @Override
    public void wOnClick(View view) throws Exception {
        if(view == buttonYes){
            // Settings and the DB helper instance are cleared before Login is shown, so the next
            // login starts from an empty session.
            MainActivity.get().clearSettings();
            DBHelperJobCard.clearInstance();
            wRecreate(Login.class,null);
        }
        else if(view == buttonNo){
            wRecreate(JobcardList.class,null);
        }
    }
}
