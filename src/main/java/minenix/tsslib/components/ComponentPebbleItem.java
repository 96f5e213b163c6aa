/*
 * Raw-typed concrete Component whose id, event, start and click hooks all do nothing, holding a
 * private Pebble reference alongside them.
 */
package minenix.tsslib.components;

import android.view.View;

import za.co.minenix.pebble.Pebble;

public class ComponentPebbleItem extends Component {
    @Override
    public void wInitIds() {

    }

    @Override
    public int wComponentResourceLayout() {
        return 0;
    }

    @Override
    public void wInitEvents() {

    }

    @Override
    public void wStart() {

    }

    @Override
    public void wOnClick(View v) {

    }

    private Pebble wPebbleItem;

}
