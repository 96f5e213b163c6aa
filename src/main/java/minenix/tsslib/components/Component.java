/*
 * Builds a tree of UI pieces that each inflate their own layout and renumber every view id from
 * the host ComponentRoot's counter, keeping a map from layout ids to the new ids. wCreate links a
 * child into the tree, attaches its view under a view group of the parent's layout, then runs
 * wInitIds, wInitEvents and wStart in that order. Events travel upward through parents to the
 * root, while activity and permission results travel downward to every descendant. wDestroy tears
 * down children first, then detaches the component and drops its references.
 */
package minenix.tsslib.components;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import java.util.Collection;
import java.util.HashMap;

import minenix.app_lib.db_helper.DBHelperJobCard;
import minenix.fitmentmanager.MainActivity;
import minenix.fitmentmanager.menu.PebbleMenu;
import minenix.fitmentmanager.process_components.CommentComponent;
import minenix.tsslib.pebble_classes.fpebbles.FPebble;

import za.co.minenix.pebble.Pebble;

public abstract class Component<FPEB extends FPebble> implements View.OnClickListener {
    private View wViewRoot;
    private ComponentRoot wRoot;
    private Context wContext;
    private Component wParent;
    private HashMap<String, Component> wChildren = null;
    protected FPEB wState;
    /**
     * Maps each id from the inflated layout resource to the fresh id it was given; wDestroySelf
     * sets it to null.
     */
    private HashMap<Integer, Integer> idTranslation = new HashMap<>();
    final public DBHelperJobCard dbHelperJobCard = DBHelperJobCard.getInstance();
    /**
     * Layout id of the parent's view group holding this component's view, kept so wRecreate can
     * put a replacement in the same container.
     */
    public int wParentViewGroupId = 0;
    private String wCompName = null;

    public View wViewRootGet() {
        return wViewRoot;
    }

    public ComponentRoot wRootGet() {
        return wRoot;
    }

    public void wRootSet(ComponentRoot wRootSet) {
        wRoot = wRootSet;
    }

    void wContextSet(Context wContextSet) {
        wContext = wContextSet;
    }

    public Context wContextGet() {
        return wContext;
    }

    public void wParentSet(Component pSet) {
        wParent = pSet;
    }

    public Component wParentGet() {
        return wParent;
    }

    public String wCompNameGet() {
        return wCompName;
    }

    public void wCompNameSet(String name) {
        wCompName = name;
    }

    public Component wChildGet(String compName) {
        Component ret = null;
        if (wChildren != null)
            ret = wChildren.get(compName);
        return ret;
    }

    public abstract void wInitIds() throws Exception;

    public abstract int wComponentResourceLayout();

    public abstract void wInitEvents();

    public abstract void wStart() throws Exception;

    public int wChildIndexGet(ViewGroup parent, View child) {
        int ret = -1;
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = parent.getChildAt(i);
            if (view == child) {
                ret = i;
                break;
            }
        }
        return ret;
    }

    /**
     * The child inherits this component's context and root, so those must already be set before
     * the child inflates its layout or draws ids.
     */
    public void wComponentAdd(String compName, Component comp) {
        if (wChildren == null)
            wChildren = new HashMap<>();
        wChildren.put(compName, comp);
        comp.wParentSet(this);
        comp.wContextSet(wContext);
        comp.wRootSet(wRoot);
        comp.wCompNameSet(compName);
    }

    /**
     * parentViewGroupId is looked up in this component's own translation map, so it must name a
     * view group inside this component's layout; an index of -1 appends at the end.
     */
    public void wViewAddChild(int parentViewGroupId, View view, int index) {
        ViewGroup parent = (ViewGroup) wViewFindById(parentViewGroupId);
        if (index == -1)
            parent.addView(view);
        else
            parent.addView(view, index);
    }

    public <E extends FPebble, C extends Component<E>> void wCreate(int parentViewGroupId, String compName, Class<C> compClass, E state) throws Exception {
        wCreate(parentViewGroupId, compName, compClass, state, -1);
    }

    /**
     * The child is registered before inflation because wViewRootCreate needs the root set by
     * wComponentAdd, and its state is assigned before wInitIds so all three lifecycle hooks can
     * read it.
     */
    public <E extends FPebble, C extends Component<E>> void wCreate(int parentViewGroupId, String compName, Class<C> compClass, E state, int index) throws Exception {
        Component comp = compClass.newInstance();
        wComponentAdd(compName, comp);
        // Creating any component class other than CommentComponent hides the search in PebbleMenu.
        if (CommentComponent.class != compClass)
            PebbleMenu.get().setSearchVisible(false);

        View view = comp.wViewRootCreate();
        comp.wParentViewGroupId = parentViewGroupId;
        wViewAddChild(parentViewGroupId, view, index);

        comp.wState = state;
        comp.wInitIds();
        comp.wInitEvents();
        comp.wStart();
        closeKeyboard(wRoot);
    }

    /**
     * Depth-first: the view's own id is renumbered if it has one, then the cast to ViewGroup fails
     * for leaf views and the swallowed exception ends recursion there.
     */
    public void updateIds(View v) {
        try {
            int id = v.getId();
            if (id != -1)
                v.setId(wTranslationIdNew(id));
            ViewGroup vg = (ViewGroup) v;
            int children = vg.getChildCount();
            for (int i = 0; i < children; i++) {
                View vNext = vg.getChildAt(i);
                updateIds(vNext);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Rewrites RelativeLayout rule anchors from layout ids to the new ids; values of 1 or less,
     * such as 0 and RelativeLayout.TRUE (-1), are flags, not ids, and are skipped.
     */
    public void updateLayoutIds(View v) {
        try {
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            if (lp instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) lp;
                int[] rules = rlp.getRules();
                for (int i = 0; i < rules.length; i++) {
                    int rule = rules[i];
                    if (rule > 1) {
                        Integer newRule = idTranslation.get(rule);
                        if (newRule != null) {
                            rules[i] = newRule;
                        }
                    }
                }
            }
            ViewGroup vg = (ViewGroup) v;
            int children = vg.getChildCount();
            for (int i = 0; i < children; i++) {
                View vNext = vg.getChildAt(i);
                updateLayoutIds(vNext);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Inflates without attaching to a parent, then renumbers ids before fixing rules, since the
     * second pass reads the map the first one fills.
     */
    public View wViewRootCreate() {
        View viewRet;
        int id = wComponentResourceLayout();
        LayoutInflater inflater = LayoutInflater.from(wRoot);


        wViewRoot = inflater.inflate(id, null);
        viewRet = wViewRoot;
        updateIds(wViewRoot);
        updateLayoutIds(wViewRoot);

        closeKeyboard(wRoot);
        return viewRet;
    }

    /**
     * Takes the layout resource id, not the renumbered one; returns null for ids not in this
     * layout and after wDestroy has cleared the map.
     */
    public <T extends View> T wViewFindById(int id) {
        if (idTranslation == null) return null;
        View ret = null;
        Integer newId = idTranslation.get(id);
        if (newId != null)
            ret = wViewRoot.findViewById(newId);
        return (T) ret;
    }

    public int wViewGenerateId() {
        return wRoot.getNextId();
    }

    /**
     * Replaces this component in place: slot index, parent, name and root view group id are read
     * before wDestroy nulls the references, and the new class is created at the same index.
     * Without a parent, the root creates a fresh root component instead.
     */
    public <E extends FPebble> void wRecreate(Class<? extends Component<E>> comp, E state) throws Exception {
        ViewParent parent = wViewRoot.getParent();
        if (ViewGroup.class.isAssignableFrom(parent.getClass())) {
            int index = wChildIndexGet((ViewGroup) parent, wViewRoot);
            Component parentComp = wParentGet();
            if (parentComp != null) {
                wDestroy();
                parentComp.wCreate(wParentViewGroupId, wCompNameGet(), comp, state, index);
            } else {
                ComponentRoot root = wRootGet();
                int parentViewGroupId = root.wViewGroupIdGet();
                wDestroy();
                root.wCreateRoot(parentViewGroupId, comp, state);
            }
        } else
            Log.v("Weirdness", "Happened");
    }

    public void wDestroy() throws Exception {
        wDestroyChildren();
        wDestroySelf();
    }

    /**
     * Children are copied to an array first because each child's wDestroySelf removes itself from
     * this map during the loop.
     */
    private void wDestroyChildren() throws Exception {
        if (wChildren != null) {
            Object[] children = wChildren.values().toArray();
            for (int i = 0; i < children.length; i++) {
                ((Component) children[i]).wDestroy();
            }
        }
    }

    /**
     * Only a view still attached to a ViewGroup is torn down; otherwise the method returns leaving
     * every reference, including the entry in the parent's map, in place.
     */
    private void wDestroySelf() {
        if (wViewRoot == null) return;
        if (wViewRoot.getParent() == null) return;
        ViewParent parent = wViewRoot.getParent();
        if (!ViewGroup.class.isAssignableFrom(parent.getClass())) return;
        ViewGroup parentVG = (ViewGroup) parent;
        parentVG.removeView(wViewRoot);
        wViewRoot.destroyDrawingCache();

        if (wParent != null && wParent.wChildren != null)
            wParent.wChildren.remove(wCompName);
        wParent = null;
        wChildren = null;
        wState = null;
        wViewRoot = null;
        idTranslation = null;
        wContext = null;
        wRoot = null;
    }

    /**
     * For example, two components inflating the same layout with view id X get two different new
     * ids, each mapped from X in its own table.
     */
    public int wTranslationIdNew(int idOld) {
        int idNew = wRoot.getNextId();
        idTranslation.put(idOld, idNew);
        return idNew;
    }

    @Override
    public void onClick(View v) {
        // wOnClick runs inside MainActivity.tryCatch, so subclasses may throw checked exceptions
        // from it.
        MainActivity.tryCatch(() -> {
            wOnClick(v);
        });
    }

    public abstract void wOnClick(View v) throws Exception;

    /**
     * The component's own wEventHandle sees the event first; unless terminate was called, it
     * passes to the parent, and at the top the root's wEventTrigger is called without the event
     * object.
     */
    void wEventTrigger(ComponentEvent ce) {
        wEventHandle(ce);
        if (!ce.cancelBubble) {
            Component parent = wParentGet();
            if (parent != null)
                parent.wEventTrigger(ce);
            else
                wRootGet().wEventTrigger();
        }
    }

    public void wEventHandle(ComponentEvent ce) {
    }

    public void wEventFire(String eventName, Pebble data) {
        ComponentEvent ce = new ComponentEvent();
        ce.compName = wCompNameGet();
        ce.eventName = eventName;
        ce.eventComp = getClass();
        ce.data = data;
        wEventTrigger(ce);
    }

    /**
     * Pre-order: this component handles the result before its children, and the Intent goes down
     * the tree but not to wOnActivityResult; children are copied so handlers may change them
     * during dispatch.
     */
    public void wDispatchActivityResult(int requestCode, int resultCode, Intent data) {
        wOnActivityResult(requestCode, resultCode);
        if (wChildren != null) {
            Object[] children = wChildren.values().toArray();
            for (Object c : children) {
                Component comp = (Component) c;
                comp.wDispatchActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void wOnActivityResult(int requestCode, int resultCode) {
    }

    public void wDispatchRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        wOnRequestPermissionsResult(requestCode, grantResults);
        if (wChildren != null) {
            Object[] children = wChildren.values().toArray();
            for (Object c : children) {
                Component comp = (Component) c;
                comp.wDispatchRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    public void wOnRequestPermissionsResult(int requestCode, int[] grantResults) {
    }


    /**
     * Does nothing when root is null, the input service is missing, nothing has focus, or the
     * focused view has no window token.
     */
    public static void closeKeyboard(ComponentRoot root) {
        if (root != null) {
            InputMethodManager inputManager = (InputMethodManager) root.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                View curFocus = root.getCurrentFocus();
                if (curFocus != null && curFocus.getWindowToken() != null)
                    inputManager.hideSoftInputFromWindow(curFocus.getWindowToken(), 0);
            }
        }
    }

}
