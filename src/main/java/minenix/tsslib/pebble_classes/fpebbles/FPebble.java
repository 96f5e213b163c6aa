/*
 * Concrete pebble wrapper with entity name "pebble", an empty primary key and empty default hooks,
 * so constructing one never creates or fills a pebble by itself.
 */
package minenix.tsslib.pebble_classes.fpebbles;

import za.co.minenix.pebble.Pebble;

public class FPebble extends FPebbleBase {

    protected Pebble pebble;

    public FPebble() {

    }

    public FPebble(Pebble p) {
        super(p);
    }

    public String getEntityName() {
        return "pebble";
    }

    public String getPrimaryKey() {
        return "";
    }


    @Override
    public void setDefaults() {

        // Do not force a pebble into existence
    }

    @Override
    public void setDefaultsMeta() {
    }
}
