/*
 * Carries one event up the component tree; terminate sets cancelBubble so Component.wEventTrigger
 * stops passing it to parents.
 */
package minenix.tsslib.components;

import android.view.View;

import za.co.minenix.pebble.Pebble;

public class ComponentEvent {
    public String compName;
    public View view;
    public boolean cancelBubble = false;
    public String eventName;
    public Class eventComp;
    public Pebble data;

    public void terminate() {
        cancelBubble = true;
    }

}
