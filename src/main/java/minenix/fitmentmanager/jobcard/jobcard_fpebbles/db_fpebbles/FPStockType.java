/*
 * Gives typed access to a stock type's fields, stored in the pebble record that getPebble()
 * returns. It follows the same pattern as FPStockItem: five fields under short keys, each with
 * typed, meta and x-prefixed accessors. setDefaults installs empty data objects, setDefaultsMeta
 * names the fields and hides their labels, and getPrimaryKey returns the type's hash. The "stid"
 * key and its "Stock Type Id" meta name match those that FPStockItem uses for the stock type id it
 * stores.
 */
package minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles;

import minenix.tsslib.pebble_classes.fpebbles.FPebble;

import za.co.minenix.pebble.Pebble;
import za.co.minenix.pebble.data.PBoolean;
import za.co.minenix.pebble.data.PHash;
import za.co.minenix.pebble.data.PId;
import za.co.minenix.pebble.data.PName;
import za.co.minenix.pebble.meta.MBoolean;
import za.co.minenix.pebble.meta.MHash;
import za.co.minenix.pebble.meta.MId;
import za.co.minenix.pebble.meta.MName;

public class FPStockType extends FPebble {


    public static final String ENTITY_NAME = "stock_type";

    /**
     * As in FPStockItem, the accessors below repeat these keys as string literals instead of using
     * the constants, so renaming a key means changing both the constant and the literals.
     */
    public static final String SHORT_STOCK_TYPE_ID = "stid";

    public static final String SHORT_STOCK_TYPE_HASH = "sth";

    public static final String SHORT_STOCK_TYPE_NAME = "stn";

    public static final String SHORT_STOCK_TYPE_TRACKED = "stt";

    public static final String META_NAME_STOCK_TYPE_ID = "Stock Type Id";

    public static final String META_NAME_STOCK_TYPE_HASH = "Stock Type Hash";

    public static final String META_NAME_STOCK_TYPE_NAME = "Stock Type Name";

    public static final String META_NAME_STOCK_TYPE_TRACKED = "Stock Type Tracked";

    public static final String SHORT_STOCK_TYPE_PARENT_ID = "stpid";

    public static final String META_NAME_STOCK_TYPE_PARENT_ID ="Stock Type Parent Id";


    /**
     * Reads the parent stock type id stored under "stpid". This is a second PId slot, separate
     * from this type's own id under "stid".
     */
    public long getStockTypeParentId() {
        return this.getPebble().getId("stpid");
    }

    public MId getStockTypeParentIdMeta() {
        return ((MId) this.getPebble().getMeta("stpid"));
    }

    public void setStockTypeParentId(long value) {
        this.getPebble().setId(value, "stpid");
    }

    public void xSetStockTypeParentId(PId pid) {
        this.getPebble().setPebble(new Pebble(null, pid), "stpid");
    }

    public PId xGetStockTypeParentId() {
        return (PId) this.getPebble().getValue("stpid");
    }

    public String getStockTypeHash() {
        return this.getPebble().getHash("sth");
    }

    public MHash getStockTypeHashMeta() {
        return ((MHash) this.getPebble().getMeta("sth"));
    }

    public void setStockTypeHash(String value) {
        this.getPebble().setHash(value, "sth");
    }

    public void xSetStockTypeHash(PHash phash) {
        this.getPebble().setPebble(new Pebble(null, phash), "sth");
    }

    public PHash xGetStockTypeHash() {
        return (PHash) this.getPebble().getValue("sth");
    }

    /**
     * The name is a PName read with getName, whereas FPStockItem stores its serial as a reference
     * value.
     */
    public String getStockTypeName() {
        return this.getPebble().getName("stn");
    }

    public MName getStockTypeNameMeta() {
        return ((MName) this.getPebble().getMeta("stn"));
    }

    public void setStockTypeName(String value) {
        this.getPebble().setName(value, "stn");
    }

    public void xSetStockTypeName(PName pname) {
        this.getPebble().setPebble(new Pebble(null, pname), "stn");
    }

    public PName xGetStockTypeName() {
        return (PName) this.getPebble().getValue("stn");
    }

    public boolean getStockTypeTracked() {
        return this.getPebble().getBoolean("stt");
    }

    /**
     * Returns the tracked flag as a byte through getBooleanValue. Together with the byte overload
     * of setStockTypeTracked, this gives a byte form of the same "stt" slot alongside the boolean
     * one.
     */
    public byte getStockTypeTrackedValue() {
        return this.getPebble().getBooleanValue("stt");
    }

    public MBoolean getStockTypeTrackedMeta() {
        return ((MBoolean) this.getPebble().getMeta("stt"));
    }

    public void setStockTypeTracked(boolean value) {
        this.getPebble().setBoolean(value, "stt");
    }

    /**
     * This is the byte overload of the tracked setter. Which byte values count as true is decided
     * by the pebble's setBoolean(byte), not by this class.
     */
    public void setStockTypeTracked(byte value) {
        this.getPebble().setBoolean(value, "stt");
    }

    public void xSetStockTypeTracked(PBoolean pboolean) {
        this.getPebble().setPebble(new Pebble(null, pboolean), "stt");
    }

    /**
     * The cast relies on setDefaults having put a PBoolean under "stt". Any other data type stored
     * in that slot would make the cast throw ClassCastException.
     */
    public PBoolean xGetStockTypeTracked() {
        return (PBoolean) this.getPebble().getValue("stt");
    }

    public long getStockTypeId() {
        return this.getPebble().getId("stid");
    }

    public MId getStockTypeIdMeta() {
        return ((MId) this.getPebble().getMeta("stid"));
    }

    public void setStockTypeId(long value) {
        this.getPebble().setId(value, "stid");
    }

    public void xSetStockTypeId(PId pid) {
        this.getPebble().setPebble(new Pebble(null, pid), "stid");
    }

    public PId xGetStockTypeId() {
        return (PId) this.getPebble().getValue("stid");
    }

    @Override
    public String getEntityName() {
        return ENTITY_NAME;
    }

    /**
     * setName returns an object on which setLabelVisibility(false) is chained, so each of the five
     * fields is named and has its label hidden. FPStockItem, by contrast, only sets names.
     */
    @Override
    public void setDefaultsMeta() {
        this.getPebble().getMeta(SHORT_STOCK_TYPE_ID).setName(META_NAME_STOCK_TYPE_ID).setLabelVisibility(false);
        this.getPebble().getMeta(SHORT_STOCK_TYPE_HASH).setName(META_NAME_STOCK_TYPE_HASH).setLabelVisibility(false);
        this.getPebble().getMeta(SHORT_STOCK_TYPE_NAME).setName(META_NAME_STOCK_TYPE_NAME).setLabelVisibility(false);
        this.getPebble().getMeta(SHORT_STOCK_TYPE_TRACKED).setName(META_NAME_STOCK_TYPE_TRACKED).setLabelVisibility(false);
        this.getPebble().getMeta(SHORT_STOCK_TYPE_PARENT_ID).setName(META_NAME_STOCK_TYPE_PARENT_ID).setLabelVisibility(false);
    }

    /**
     * Fills the same five keys that setDefaultsMeta names, giving both id slots a PId and the
     * tracked flag a PBoolean.
     */
    @Override
    public void setDefaults() {
        this.getPebble().setValue(new PId(), "stid");
        this.getPebble().setValue(new PHash(), "sth");
        this.getPebble().setValue(new PName(), "stn");
        this.getPebble().setValue(new PBoolean(), "stt");
        this.getPebble().setValue(new PId(), "stpid");
    }

    /**
     * The record is identified by the stock type hash under "sth", not by the numeric id under
     * "stid".
     */
    @Override
    public String getPrimaryKey() {
        return this.getStockTypeHash();
    }


}
