/*
 * Stores a step's buttons in a Pebble as buttons/<ref>/caption and buttons/<ref>/show.
 * ComponentWizardManager reads the references, captions and visibility from here to build one
 * Button per reference.
 */
package minenix.tsslib.wizard;

import minenix.tsslib.pebble_classes.fpebbles.FPebble;

import za.co.minenix.pebble.Pebble;

public class FPebbleButtons extends FPebble {

    private static final String FIELD_SHOW = "show";
    private static final String FIELD_CAPTION = "caption";
    private static final String FIELD_BUTTONS = "buttons";

    public FPebbleButtons(){
        super();
    }

    public FPebbleButtons( Pebble pb ){
        super( pb );
    }

    /**
     * Buttons set without a visibility flag are visible.
     */
    public void buttonSet( String sRef, String textCaption  ){
        buttonSet( sRef, textCaption, true );
    }

    /**
     * Setting an existing reference again overwrites both its caption and its visibility.
     */
    public void buttonSet(String sRef, String textCaption, boolean isVisible ){
        getPebble().setString( textCaption, FIELD_BUTTONS, sRef , FIELD_CAPTION );
        getPebble().setBoolean( isVisible, FIELD_BUTTONS, sRef, FIELD_SHOW );
    }

    public String buttonCaptionGet( String sRef ){
        return getPebble().getString( FIELD_BUTTONS, sRef, FIELD_CAPTION );
    }

    public boolean buttonVisibleGet( String sRef ){
        return getPebble().getBoolean( FIELD_BUTTONS, sRef, FIELD_SHOW );
    }

    /**
     * Returns null when no button was ever set, and the key order from getKeys is the order the
     * buttons appear on screen.
     */
    public String[] buttonRefsGet(){
        Pebble pb = getPebble().getPebble( FIELD_BUTTONS );
        return pb != null ? pb.getKeys() : null;
    }



}
