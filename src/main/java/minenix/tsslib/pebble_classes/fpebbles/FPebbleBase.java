/*
 * Wraps a Pebble and reads or writes its fields by path, creating an empty Pebble on first access
 * when none was given. Every pebble attached is tagged with the wrapper's class name. Both
 * constructors call the subclass's setDefaults and setDefaultsMeta hooks after any pebble is
 * attached.
 */
package minenix.tsslib.pebble_classes.fpebbles;

import za.co.minenix.pebble.MData;
import za.co.minenix.pebble.PData;
import za.co.minenix.pebble.Pebble;

/***
 * The rather complicated way of manipulating pebbles
 */

public abstract class FPebbleBase {

    protected Pebble pebble;

    /**
     * The overridable hooks are called from the constructor, so subclass overrides run before the
     * subclass's own field initializers.
     */
    public FPebbleBase() {
        setDefaults();
        setDefaultsMeta();
    }

    public FPebbleBase(Pebble p) {
        setPebble(p);
        setDefaults();
        setDefaultsMeta();
    }

    public Pebble getPebble() {
        if (pebble == null) {
            setPebble(new Pebble());
        }
        return pebble;
    }

    public Pebble getPebbleMeta() {
        return getPebble().getMeta().getDataPebble();
    }

    /**
     * A null argument is replaced by a fresh Pebble, and FCLASS receives the runtime subclass's
     * fully qualified name rather than FPebbleBase's.
     */
    public void setPebble(Pebble p) {
        if (p == null) {
            p = new Pebble();
        }

        this.pebble = p;
        p.setString(this.getClass().getName(), "FCLASS");
    }

    public abstract String getEntityName();

    public abstract String getPrimaryKey();

    public abstract void setDefaults();

    public abstract void setDefaultsMeta();

    public PData get(String... fieldPath) {
        return getPebble().getValue(fieldPath);
    }

    public MData getMeta(String... fieldPath) {
        return getPebble().getMeta(fieldPath);
    }

    public String getString(String... fieldPath) {

        String result = "";
        PData pdata = get(fieldPath);
        if (pdata != null) {
            result = pdata.toPrint();
        }
        return result;
    }

    /**
     * A null value is ignored, so this method cannot clear a field.
     */
    public void set(PData value, String... fieldPath) {
        if (value != null) {
            getPebble().setValue(value, fieldPath);
        }
    }

    @Override
    public String toString() {
        return getPebble().toString();
    }
}
