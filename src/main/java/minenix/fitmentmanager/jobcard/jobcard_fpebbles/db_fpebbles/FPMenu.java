/*
 * Wraps a pebble as a menu node. It holds a caption under mn, a target class name under mc, and a
 * child pebble under mtc whose entries are themselves menu nodes keyed by path segment.
 * setMenuOption either fills in this node, or walks a path of segments down the children, creating
 * empty nodes as needed, and fills in the node at the end. Only the caption and class keys get
 * defaults and meta names; the children key has neither.
 */
package minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles;

import minenix.tsslib.pebble_classes.fpebbles.FPebble;

import za.co.minenix.pebble.Pebble;
import za.co.minenix.pebble.data.PName;
import za.co.minenix.pebble.data.PString;
import za.co.minenix.pebble.meta.MName;
import za.co.minenix.pebble.meta.MString;

public class FPMenu extends FPebble {

    public static final String ENTITY_NAME = "menu_test";

    /**
     * mtc holds a pebble of child nodes, one entry per path segment. setDefaults does not create
     * it, which is why setMenuOption checks for null before using it.
     */
    public static final String SHORT_MENU_TEST_NAME = "mn";
    public static final String SHORT_MENU_TEST_CLASS = "mc";
    public static final String SHORT_MENU_TEST_CHILDREN = "mtc";

    public static final String META_NAME_MENU_TEST_NAME = "Name";
    public static final String META_NAME_MENU_TEST_CLASS = "Class";


    public String getMenuTestName() {
        return getPebble().getName(FPMenu.SHORT_MENU_TEST_NAME);
    }

    public MName getMenuTestNameMeta() {
        return (MName) getPebble().getMeta(FPMenu.SHORT_MENU_TEST_NAME);
    }

    /**
     * Writes the caption under mn, the same key getMenuTestName reads; setMenuCaption just
     * forwards to this method.
     */
    public void setMenuHeadingName(String name ) {
        getPebble( ).setName( name, SHORT_MENU_TEST_NAME);
    }

    public void xSetMenuTestName(final PName name ) {
        getPebble( ).setPebble( new Pebble( null, name), SHORT_MENU_TEST_NAME);
    }

    public PName xGetMenuTestName( ) {
        return (PName) getPebble( ).getValue( SHORT_MENU_TEST_NAME);
    }

    public String getMenuTestClass() {
        return getPebble( ).getString( SHORT_MENU_TEST_CLASS);
    }

    public MString getMenuTestClassMeta() {
        return (MString) getPebble( ).getMeta( SHORT_MENU_TEST_CLASS);
    }

    public void setMenuTestClass( final String name ) {
        getPebble( ).setString( name, SHORT_MENU_TEST_CLASS);
    }

    public void xSetMenuTestClass(final PString name ) {
        getPebble( ).setPebble( new Pebble( null, name), SHORT_MENU_TEST_CLASS);
    }

    public PString xGetMenuTestClass( ) {
        return (PString) getPebble( ).getValue( SHORT_MENU_TEST_CLASS);
    }

    public Pebble getMenuTestChildren() {
        return getPebble( ).getPebble( FPMenu.SHORT_MENU_TEST_CHILDREN);
    }

    public void setMenuTestChildren( final Pebble children ) {
        getPebble( ).setPebble( children, FPMenu.SHORT_MENU_TEST_CHILDREN);
    }

    /**
     * With no args the caption and class go on this node. Example: setMenuOption("Stock", C.class,
     * "admin", "stock") gets or creates this node's mtc and its entry admin, then admin's mtc and
     * its entry stock. It writes caption Stock and C's canonical name on the stock node, while
     * admin itself gets no caption or class. className must not be null, and getCanonicalName
     * returns null for local and anonymous classes.
     */
    public void setMenuOption( String name, Class className, String... args) {
        if (args == null || args.length == 0) {
            setMenuHeadingName(name);
            setMenuTestClass(className.getCanonicalName());
        } else {
            // Walk (and create where missing) the child path given by args
            FPMenu p = this;
            for (String s : args) {
                Pebble root = p.getMenuTestChildren();
                if (root == null) {
                    root = new Pebble();
                    p.setMenuTestChildren(root);
                }
                Pebble entry = root.getPebble(s);
                if (entry == null) {
                    entry = new Pebble();
                    root.setPebble(entry, s);
                }
                // Wraps the entry in a new FPMenu so the next segment, or the final setters, read
                // and write through that entry rather than through this node.
                p = new FPMenu();
                p.setPebble(entry);
            }
            p.setMenuHeadingName(name);
            p.setMenuTestClass(className.getCanonicalName());
        }
    }


    public void setMenuCaption(String caption) {
        setMenuHeadingName(caption);
    }





    //---------------------------------------------------------------------------------------------------------------
    @Override
    public String getEntityName() {
        return ENTITY_NAME;
    }

    @Override
    public void setDefaultsMeta() {
        getPebble( ).getMeta( FPMenu.SHORT_MENU_TEST_NAME ).setName( FPMenu.META_NAME_MENU_TEST_NAME);
        getPebble( ).getMeta( FPMenu.SHORT_MENU_TEST_CLASS).setName( FPMenu.META_NAME_MENU_TEST_CLASS);
    }


    @Override
    public void setDefaults( ) {
        getPebble( ).setValue( new PName( ), FPMenu.SHORT_MENU_TEST_NAME );
        getPebble( ).setValue( new PString( ), FPMenu.SHORT_MENU_TEST_CLASS );
    }

}
