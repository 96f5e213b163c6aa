/*
 * Activity that hosts a component tree and supplies the id counter shared by itself and every
 * component in it. On creation it sets the content view, renumbers every view id in the window and
 * fixes RelativeLayout rules to match, then calls wStart. wCreateRoot inflates one root component
 * into a view group named by its layout id, and activity and permission results are handed to that
 * component to pass down the tree.
 */
package minenix.tsslib.components;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

import minenix.fitmentmanager.MainActivity;
import minenix.fitmentmanager.R;
import minenix.fitmentmanager.menu.PebbleMenu;
import minenix.tsslib.pebble_classes.fpebbles.FPebble;

public abstract class ComponentRoot extends AppCompatActivity {
    /**
     * Set in each onCreate, so it refers to the most recently created root activity.
     */
    private static Context rootContext;

    private Component wRootComponent;
    public FPebble wState;
    private View rootView;
    /**
     * getNextId increments before returning, so the first id issued is 1001.
     */
    private int wIdCounter = 1000;
    private int viewGroupId;
    /**
     * Pre-incremented as well, so the first request code from wStartActivityForResult is 2.
     */
    private int activityResultCounter = 1;

    public Component getRootComponent() {
        return wRootComponent;
    }

    public void setRootComponent(Component rootComponent) {
        wRootComponent = rootComponent;
    }

    public abstract void wStart();

    public void setLayout() {
        setContentView(wComponentResourceLayout());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout();

        //initialize and allocate resources ids
        rootView = getWindow().getDecorView().getRootView();
        rootContext = this;
        // Ids must be renumbered before layout rules, since updateLayoutIds looks anchors up in
        // the map that updateIds fills.
        updateIds(rootView);
        updateLayoutIds(rootView);

        setTheme(R.style.AppTheme);

        //start the lifecycle
        MainActivity.tryCatch(this::wStart);
    }

    public abstract int wComponentResourceLayout();

    private final HashMap<Integer, Integer> idTranslation = new HashMap<>();

    /**
     * Same renumbering as Component.updateIds, but leaf views are detected with instanceof, and
     * any exception goes to the empty handler given to MainActivity.tryCatch.
     */
    public void updateIds(View v) {
        MainActivity.tryCatch(() -> {
            int id = v.getId();
            if (id != -1)
                v.setId(wTranslationIdNew(id));
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                int children = vg.getChildCount();
                for (int i = 0; i < children; i++) {
                    View vNext = vg.getChildAt(i);
                    updateIds(vNext);
                }
            }
        }, (e) -> {
        });
    }

    public void updateLayoutIds(View v) {
        MainActivity.tryCatch(() -> {
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            if (lp instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) lp;
                int[] rules = rlp.getRules();
                for (int i = 0; i < rules.length; i++) {
                    int rule = rules[i];
                    // Rule values of 1 or less are flags rather than view ids and are left
                    // unchanged.
                    if (rule > 1) {
                        Integer newRule = idTranslation.get(rule);
                        if (newRule != null) {
                            rules[i] = newRule;
                        }
                    }
                }
            }
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                int children = vg.getChildCount();
                for (int i = 0; i < children; i++) {
                    View vNext = vg.getChildAt(i);
                    updateLayoutIds(vNext);
                }
            }
        }, (e) -> {
        });
    }

    public int wTranslationIdNew(int idOld) {
        int idNew = getNextId();
        idTranslation.put(idOld, idNew);
        return idNew;
    }

    public <T extends View> T wViewFindById(int id) {
        View ret = null;
        Integer newId = idTranslation.get(id);
        if (newId != null)
            ret = rootView.findViewById(newId);
        return (T) ret;
    }

    /**
     * The view group id is stored for wRecreate of a root component; the component receives the
     * base context and this activity before inflating, then state, wInitIds and wInitEvents,
     * scanning is turned off in PebbleMenu, and wStart runs last.
     */
    public <E extends FPebble, C extends Component<E>> void wCreateRoot(int parentViewGroupId, Class<C> compClass, E state) throws Exception {
        this.viewGroupId = parentViewGroupId;
        Component comp = compClass.newInstance();
        wComponentSet(comp);
        View view = comp.wViewRootCreate();
        wViewSetChild(parentViewGroupId, view);

        comp.wState = state;
        comp.wInitIds();
        comp.wInitEvents();
        PebbleMenu.get().setCanScan(false);
        comp.wStart();
    }

    /**
     * If the id is not in this activity's map, the group named by MainActivity's wViewGroupIdGet
     * is used instead.
     */
    private void wViewSetChild(int parentViewGroupId, View view) {
        ViewGroup parent = (ViewGroup) wViewFindById(parentViewGroupId);
        if (parent == null)
            parent = (ViewGroup) wViewFindById(MainActivity.get().wViewGroupIdGet());
        parent.addView(view);
    }

    private <E extends FPebble> void wComponentSet(Component<E> comp) {
        setRootComponent(comp);
        comp.wContextSet(getBaseContext());
        comp.wRootSet(this);
    }

    /**
     * Synchronized so concurrent callers never receive the same id.
     */
    public synchronized int getNextId() {
        wIdCounter++;
        return wIdCounter;
    }

    public int wViewGroupIdGet() {
        return viewGroupId;
    }

    void wEventTrigger() {
        wEventHandle();
    }

    public void wEventHandle() {

    }

    /**
     * Returns the request code used, which callers can match against the requestCode later passed
     * through wDispatchActivityResult.
     */
    public int wStartActivityForResult(Intent i) {
        activityResultCounter++;
        startActivityForResult(i, activityResultCounter);
        return activityResultCounter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Component c = getRootComponent();
        if (c != null) {
            c.wDispatchActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Component c = getRootComponent();
        if (c != null) {
            c.wDispatchRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public Resources.Theme getTheme() {
        Resources.Theme theme = super.getTheme();
        // The app theme is applied with force on every call, overriding attributes already set in
        // the theme.
        theme.applyStyle(R.style.AppTheme, true);
        return theme;
    }

    public static Context getRootContext() {
        return rootContext;
    }
}
