/*
 * Drives the side drawer menu and the shared search bar of the main activity. A PebbleMenu renders
 * one menu row from its FPMenu state. wStart sets the caption and creates a nested PebbleMenu
 * under menu_item_layout for each child pebble, so the whole menu tree is built recursively.
 * Tapping a row that names a class empties content_frame and creates that class as the new root
 * there. The first instance to supply its layout is kept in a static field. Other screens reach it
 * through get() to drive the search bar, scan button, notes button and heading, and to register
 * scan callbacks that fireScan notifies.
 */
package minenix.fitmentmanager.menu;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.journeyapps.barcodescanner.ScanOptions;

import java.util.HashMap;

import minenix.app_lib.iAsync.IAsync;
import minenix.app_lib.iAsync.IAsyncString;
import minenix.fitmentmanager.MainActivity;
import minenix.fitmentmanager.R;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentItem;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPMenu;
import minenix.tsslib.components.Component;
import minenix.tsslib.components.ComponentRoot;

import za.co.minenix.pebble.Pebble;

public class PebbleMenu extends Component<FPMenu> {

    /**
     * Menu returned by get(); assigned only in wComponentResourceLayout.
     */
    static PebbleMenu inst;
    private ImageView menu_btn, notes_btn;
    private TextView menuItem;

    private DrawerLayout mDrawerLayout;

    /**
     * Scan callbacks keyed by tag; adding with a tag already present replaces the earlier
     * callback. HashMap keeps no order, so fireScan may call them in any order.
     */
    private HashMap<String, IAsyncString> scanListeners = new HashMap<>();

    public static PebbleMenu get() {
        return inst;
    }

    @Override
    public void wStart() throws Exception {
        // Only a menu with FPMenu state gets a caption and children; with null state only the
        // drawer is looked up.
        if (wState != null) {
            setCaption();
            setChildren();
        }

        //Wire up the menu
        mDrawerLayout = wRootGet().wViewFindById(R.id.activity_drawer_layout);
    }

    /**
     * Each key of the menu-test children pebble becomes a new PebbleMenu row whose state wraps
     * that child pebble. Each new row runs wStart too, so grandchildren are created the same way,
     * to any depth. A null pebble or an empty key list adds no rows.
     */
    private void setChildren() throws Exception {
        Pebble menuTestChildren = wState.getMenuTestChildren();
        if (menuTestChildren != null) {
            String[] mtcKeys = menuTestChildren.getKeys();
            if (mtcKeys != null && mtcKeys.length > 0) {  //At least one child
                for (String key : mtcKeys) {
                    FPMenu menuItem = new FPMenu();
                    menuItem.setPebble(menuTestChildren.getPebble(key));
                    wCreate(R.id.menu_item_layout, key, PebbleMenu.class, menuItem);
                }
            }
        }
    }

    /**
     * A null scanner is ignored, so no null callback is stored through this method.
     */
    public void AddScanListener(String listenerTag, IAsyncString scanner) {
        if (scanner != null) {
            scanListeners.put(listenerTag, scanner);
        }
    }
    public void RemoveScanListener(String listenerTag) {
        if (listenerTag != null) {
            scanListeners.remove(listenerTag);
        }
    }
    /**
     * Passes the barcode to every stored callback; with none stored it does nothing.
     */
    public void fireScan(String barcode) {
        for (IAsyncString scanListener : scanListeners.values()) {
            if (scanListener != null) {
                scanListener.result(barcode);
            }
        }
    }

    private void setCaption() {
        //Set the menu caption.
        String mtName = wState.getMenuTestName();
        if (mtName != null) {
            TextView caption = wViewFindById(R.id.menu_item_caption);
            // A leading + marks a heading row: "+Jobs" shows as "Jobs" in bold 30sp accent colour,
            // centred, while other names keep the layout's style.
            if (mtName.startsWith("+")) {
                mtName = mtName.substring(1);
                caption.setTypeface(caption.getTypeface(), Typeface.BOLD);
                caption.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30.0f);
                caption.setTextColor(ContextCompat.getColor(wRootGet(), R.color.colorAccent));
                caption.setGravity(Gravity.CENTER);
            }
            caption.setText(mtName);
        }
    }

    public void setSearchVisible(boolean vis) {
        RelativeLayout view = (RelativeLayout) MainActivity.get().wViewFindById(R.id.search);
        // GONE rather than INVISIBLE, so the hidden search bar takes no layout space.
        view.setVisibility(vis ? View.VISIBLE : View.GONE);
    }

    public boolean getSearchVis() {
        RelativeLayout view = (RelativeLayout) MainActivity.get().wViewFindById(R.id.search);
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * Read by the search text watcher in setSearch: when the field is empty, true makes the clear
     * button show the scan icon instead of being hidden.
     */
    public static boolean setScanner = false;
    public void setCanScan(boolean canScan) {
        MainActivity m = MainActivity.get();
        ImageView clear = m.wViewFindById(R.id.clear_btn);
        setScanner = canScan;

        // INVISIBLE keeps the button's space in the row. The scan icon is set even when the button
        // is hidden.
        clear.setVisibility(canScan ? View.VISIBLE : View.INVISIBLE);
        clear.setImageDrawable(ContextCompat.getDrawable(m, R.drawable.barcode_scan));
    }

    public void setSearchText(String text) {
        MainActivity m = MainActivity.get();
        RelativeLayout view = m.wViewFindById(R.id.search);
        view.setVisibility(View.VISIBLE);
        EditText textField = m.wViewFindById(R.id.search_phrase);
        textField.setText(text);
    }

    static boolean searchSet = false;
    /**
     * Shows the search bar and, given a callback, wires the search field, the search button and
     * the clear button, which doubles as a barcode-scan button. The callback gets the field text
     * on the keyboard search action or a search-button tap. It gets an empty string when the field
     * is cleared.
     */
    public void setSearch(String initialText, IAsyncString searchCallback)
    {
        MainActivity m = MainActivity.get();
        // The visibility change is handed to the UI thread, where Android views must be changed;
        // called on the UI thread, runOnUiThread runs it at once.
        m.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PebbleMenu.get().setSearchVisible(true);
            }
        });
        // Without a callback only the bar is shown and no listeners are attached.
        if (searchCallback == null) return;

        RelativeLayout view = m.wViewFindById(R.id.search);
        if (view.getVisibility() == View.GONE) return;

        ImageView ivSearch = m.wViewFindById(R.id.search_btn);
        ImageView clear = m.wViewFindById(R.id.clear_btn);
        EditText textField = m.wViewFindById(R.id.search_phrase);

        clear.setVisibility(View.VISIBLE);

        textField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (text != null && !text.isEmpty()) {
                    clear.setVisibility(View.VISIBLE);
                    clear.setImageDrawable(ContextCompat.getDrawable(MainActivity.get(), R.drawable.close_circle));
                } else if (setScanner) {
                    clear.setVisibility(View.VISIBLE);
                    clear.setImageDrawable(ContextCompat.getDrawable(MainActivity.get(), R.drawable.barcode_scan));
                } else {
                    clear.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Setting the text after the watcher is attached lets afterTextChanged choose the icon for
        // the starting text; null counts as empty.
        if (initialText == null) initialText = "";
        textField.setText(initialText);
        textField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs the callback and is consumed; returning
                // false leaves other actions to their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String val = String.valueOf(textField.getText());
                    MainActivity.tryCatch(() -> {
                        searchCallback.result(val);
                    });
                    return true;
                }
                return false;
            }
        });
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String val = String.valueOf(textField.getText());
                closeKeyboard(m);

                MainActivity.tryCatch(() -> {
                    searchCallback.result(val);
                });
            }
        });
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank or whitespace-only field makes this the scan button, launching the
                // barcode scanner with orientation locked. Otherwise the callback is first told of
                // an empty search, then the field is emptied, and the watcher switches the icon
                // back.
                String val = String.valueOf(textField.getText());
                if (val.isBlank()) {
                    MainActivity mainActivity = MainActivity.get();
                    ScanOptions options = new ScanOptions();
                    options.setOrientationLocked(true);
                    mainActivity.barcodeLauncher.launch(options);
                }
                else {
                    MainActivity.tryCatch(() -> {
                        searchCallback.result("");
                    });
                    textField.setText("");
                }
            }
        });

        searchSet = true;
    }

    /**
     * Puts scanned data into the search field. For non-empty data the watcher then shows the close
     * icon, but no search callback runs until the user searches.
     */
    public static void setScanValue(String data) {
        MainActivity m = MainActivity.get();
        EditText textField = m.wViewFindById(R.id.search_phrase);
        textField.setText(data);
    }

    /**
     * Hiding locks the drawer closed so it cannot be swiped open, and makes the menu icon
     * INVISIBLE so the toolbar keeps its layout. Showing unlocks the drawer and shows the icon.
     */
    public void setVisible(ComponentRoot root, boolean visible){

        DrawerLayout drawer = root.wViewFindById(R.id.activity_drawer_layout);
        drawer.setDrawerLockMode(visible ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        ImageView menuIcon = root.wViewFindById(R.id.menu_btn);
        if(menuIcon!=null)
            menuIcon.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);


    }
    public void setHeading(String heading){
        TextView mh = MainActivity.get().wViewFindById(R.id.menu_heading);
        mh.setText(heading);
    }
    public void setListeners(){
        DrawerLayout.DrawerListener dl = new DrawerLayout.SimpleDrawerListener(){
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };
        DrawerLayout drawer = MainActivity.get().wViewFindById(R.id.activity_drawer_layout);
        drawer.addDrawerListener(dl);
    }
    public void closeDraw(){
        DrawerLayout drawer = MainActivity.get().wViewFindById(R.id.activity_drawer_layout);
        drawer.closeDrawer(Gravity.LEFT);
    }

    @Override
    public int wComponentResourceLayout() {
        // The singleton is captured here. Only the first instance is kept, so the nested row
        // components created by setChildren never replace the top menu.
        if (inst == null) {
            inst = this;
        }
        return R.layout.menu_main;
    }

    @Override
    public void wInitIds() {

        // The caption is the tappable part of each row, with this component as its click listener.
        // Padding is in pixels: 45 on the left, 25 on top and bottom.
        menuItem = wViewFindById(R.id.menu_item_caption);
        menuItem.setOnClickListener(this);
        menuItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        menuItem.setPadding(45, 25,0 , 25);

        // The menu and notes buttons belong to the root activity layout, not this component's
        // view, so they are looked up through wRootGet().
        menu_btn = wRootGet().wViewFindById(R.id.menu_btn);
        notes_btn = wRootGet().wViewFindById(R.id.note_btn);
    }

    @Override
    public void wInitEvents() {
        if (menu_btn != null) {
            // Toggles the drawer on the left edge; while mDrawerLayout is unset a tap does
            // nothing.
            menu_btn.setOnClickListener(view -> {
                if (mDrawerLayout != null) {
                    if (!mDrawerLayout.isDrawerOpen(Gravity.LEFT))
                        mDrawerLayout.openDrawer(Gravity.LEFT);
                    else
                        mDrawerLayout.closeDrawer(Gravity.LEFT);
                }
            });
        }
    }
    /**
     * Shows the notes button only when an item is given. Every call replaces the click handler
     * with one that calls cb.done, even while the button is hidden.
     */
    public void showNotes(FPFitmentItem item, IAsync cb) throws Exception {
        //Set note visible.
        ImageView notesView = MainActivity.get().wViewFindById(R.id.note_btn);
        if (item != null)
            notesView.setVisibility(View.VISIBLE);
        else notesView.setVisibility(View.INVISIBLE);

        notesView.setOnClickListener(v -> {
            MainActivity.tryCatch(cb::done);
        });
    }
    public void hideNotes(){
        ImageView notesView = MainActivity.get().wViewFindById(R.id.note_btn);
        notesView.setVisibility(View.INVISIBLE);
    }
    /**
     * Rows without a class name do nothing on tap. For a class name, the content frame is emptied,
     * the class is loaded by its fully qualified name and created as the new root there, and the
     * drawer closes. An unknown name makes Class.forName throw after the frame was already
     * emptied, and the drawer stays open.
     */
    @Override
    public void wOnClick(View v) throws Exception {
        //Set the component that needs to be recreated.
        String mtClass = wState.getMenuTestClass();
        if (mtClass != null) {  //Got a menu class.
            ComponentRoot mainRoot = wRootGet();
            FrameLayout contentPanel = mainRoot.wViewFindById(R.id.content_frame);
            contentPanel.removeAllViews();
            mainRoot.wCreateRoot(R.id.content_frame, (Class) Class.forName(mtClass), null);
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        }
    }
}
