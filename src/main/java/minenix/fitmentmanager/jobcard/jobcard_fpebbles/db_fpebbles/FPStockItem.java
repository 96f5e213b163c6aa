/*
 * Gives typed access to one stock item's fields, which are stored in the pebble record that
 * getPebble() returns. Each of the ten fields sits under a short key and has the same set of
 * accessors: a plain getter and setter that use the pebble's type-specific methods, a meta getter
 * for the field's descriptor, and x-prefixed methods that read or replace the raw data object.
 * setDefaults fills each key with an empty data object of the field's type, and setDefaultsMeta
 * gives each key a display name. The x getters cast to the types that setDefaults installs.
 */
package minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles;

import minenix.tsslib.pebble_classes.fpebbles.FPebble;

import za.co.minenix.pebble.MData;
import za.co.minenix.pebble.Pebble;
import za.co.minenix.pebble.data.PBoolean;
import za.co.minenix.pebble.data.PDate;
import za.co.minenix.pebble.data.PDateTime;
import za.co.minenix.pebble.data.PEnum;
import za.co.minenix.pebble.data.PHash;
import za.co.minenix.pebble.data.PId;
import za.co.minenix.pebble.data.PInt;
import za.co.minenix.pebble.data.PReference;
import za.co.minenix.pebble.data.PToken;
import za.co.minenix.pebble.meta.MBoolean;
import za.co.minenix.pebble.meta.MDateTime;
import za.co.minenix.pebble.meta.MEnum;
import za.co.minenix.pebble.meta.MHash;
import za.co.minenix.pebble.meta.MId;
import za.co.minenix.pebble.meta.MInt;
import za.co.minenix.pebble.meta.MToken;

public class FPStockItem extends FPebble{

    /**
     * META_NAME_ constants are the display names that setDefaultsMeta attaches to each field's
     * meta, and SHORT_ constants are the storage keys. The accessors below repeat those keys as
     * string literals, so changing a SHORT_ value alone leaves the accessors reading and writing
     * the old key.
     */
    public static final String META_NAME_STOCK_ITEM_STATUS = "Stock Item Status";

    public static final String META_NAME_STOCK_ITEM_RETURNED = "Stock Item Returned";

    public static final String ENTITY_NAME = "stock_item";

    public static final String SHORT_STOCK_ITEM_HASH = "sih";

    public static final String SHORT_STOCK_ITEM_SERIAL = "sis";

    public static final String SHORT_STOCK_TYPE_ID = "stid";

    public static final String SHORT_STOCK_ITEM_STATUS = "sist";

    public static final String SHORT_STOCK_ITEM_FAULTY = "sif";

    public static final String SHORT_STOCK_ITEM_OWNERSHIP = "sio";

    public static final String SHORT_STOCK_ITEM_ID = "siid";

    public static final String SHORT_CHECKOUT_VERIFIED = "cv";

    public static final String META_NAME_STOCK_HISTORY_TOKEN = "Stock History Token";

    public static final String META_NAME_STOCK_ITEM_HASH = "Stock Item Hash";

    public static final String SHORT_STOCK_ITEM_RETURNED = "sir";

    public static final String META_NAME_STOCK_ITEM_SERIAL = "Stock Item Serial";

    public static final String META_NAME_STOCK_ITEM_FAULTY = "Stock Item Faulty";

    public static final String META_NAME_STOCK_ITEM_OWNERSHIP = "Stock Type Ownership";

    public static final String META_NAME_STOCK_TYPE_ID = "Stock Type Id";

    public static final String META_NAME_STOCK_ITEM_ID = "Stock Item Id";

    public static final String META_NAME_CHECKOUT_VERIFIED = "checkout_verified";

    public static final String SHORT_STOCK_HISTORY_TOKEN = "sht";

    /**
     * The FIELD_ constants are snake_case names, and none of the accessors or default methods in
     * this class refers to them.
     */
    public static final String FIELD_STOCK_ITEM_ID = "stock_item_id";

    public static final String FIELD_STOCK_ITEM_HASH = "stock_item_hash";

    public static final String FIELD_STOCK_ITEM_SERIAL = "stock_item_serial";

    public static final String FIELD_STOCK_TYPE_ID = "stock_type_id";

    public static final String FIELD_CHECKOUT_VERIFIED = "checkout_verified";



    /**
     * Reads the id stored under "siid" through the pebble's id getter. The meta, setter and x
     * accessors that follow use the same literal key, so they all address one slot.
     */
    public long getStockItemId() {
        return this.getPebble().getId("siid");
    }

    public MId getStockItemIdMeta() {
        return ((MId) this.getPebble().getMeta("siid"));
    }

    public void setStockItemId(long value) {
        this.getPebble().setId(value, "siid");
    }

    /**
     * Wraps the given data object in a new Pebble whose first constructor argument is null, then
     * stores it under the key with setPebble rather than through the typed setId used by
     * setStockItemId.
     */
    public void xSetStockItemId(PId pid) {
        this.getPebble().setPebble(new Pebble(null, pid), "siid");
    }

    /**
     * Returns the raw data object under "siid" cast to PId. After setDefaults that slot holds a
     * PId, and if a different data type were stored there the cast would throw ClassCastException.
     */
    public PId xGetStockItemId() {
        return (PId) this.getPebble().getValue("siid");
    }

    public String getStockItemHash() {
        return this.getPebble().getHash("sih");
    }

    public MHash getStockItemHashMeta() {
        return ((MHash) this.getPebble().getMeta("sih"));
    }

    public void setStockItemHash(String value) {
        this.getPebble().setHash(value, "sih");
    }

    public void xSetStockItemHash(PHash phash) {
        this.getPebble().setPebble(new Pebble(null, phash), "sih");
    }

    public PHash xGetStockItemHash() {
        return (PHash) this.getPebble().getValue("sih");
    }

    /**
     * The serial is kept as a reference value, so it is read with getReference and written with
     * setReference, and its x accessors use PReference.
     */
    public String getStockItemSerial() {
        return this.getPebble().getReference("sis");
    }

    /**
     * Unlike the other meta getters, this one returns the descriptor as the general MData type
     * without casting it to a specific meta class.
     */
    public MData getStockItemSerialMeta() {
        return this.getPebble().getMeta("sis");
    }

    public void setStockItemSerial(String value) {
        this.getPebble().setReference(value, "sis");
    }

    public void xSetStockItemSerial(PReference preference) {
        this.getPebble().setPebble(new Pebble(null, preference), "sis");
    }

    public PReference xGetStockItemSerial() {
        return (PReference) this.getPebble().getValue("sis");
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

    /**
     * The status is an enum field passed around as a String. Its descriptor is exposed as an
     * MEnum, and its raw form is a PEnum.
     */
    public String getStockItemStatus() {
        return this.getPebble().getEnum("sist");
    }

    public MEnum getStockItemStatusMeta() {
        return ((MEnum) this.getPebble().getMeta("sist"));
    }

    public void setStockItemStatus(String value) {
        this.getPebble().setEnum(value, "sist");
    }

    public void xSetStockItemStatus(PEnum penum) {
        this.getPebble().setPebble(new Pebble(null, penum), "sist");
    }

    public PEnum xGetStockItemStatus() {
        return (PEnum) this.getPebble().getValue("sist");
    }

    public boolean getStockItemFaulty() {
        return this.getPebble().getBoolean("sif");
    }

    public MBoolean getStockItemFaultyMeta() {
        return ((MBoolean) this.getPebble().getMeta("sif"));
    }

    public void setStockItemFaulty(boolean value) {
        this.getPebble().setBoolean(value, "sif");
    }

    public void xSetStockItemFaulty(PBoolean pboolean) {
        this.getPebble().setPebble(new Pebble(null, pboolean), "sif");
    }

    public PBoolean xGetStockItemFaulty() {
        return (PBoolean) this.getPebble().getValue("sif");
    }

    /**
     * Ownership is held as an int under "sio", with its descriptor an MInt, even though its
     * display name in setDefaultsMeta comes from META_NAME_STOCK_ITEM_OWNERSHIP.
     */
    public int getStockItemOwnership() {
        return this.getPebble().getInt("sio");
    }

    public MInt getStockItemOwnershipMeta() {
        return ((MInt) this.getPebble().getMeta("sio"));
    }

    public void setStockItemOwnership(int value) {
        this.getPebble().setInt(value, "sio");
    }

    public void xSetStockItemOwnership(PInt pint) {
        this.getPebble().setPebble(new Pebble(null, pint), "sio");
    }

    public PInt xGetStockItemOwnership() {
        return (PInt) this.getPebble().getValue("sio");
    }

    public String getStockHistoryToken() {
        return this.getPebble().getToken("sht");
    }

    public MToken getStockHistoryTokenMeta() {
        return ((MToken) this.getPebble().getMeta("sht"));
    }

    public void setStockHistoryToken(String value) {
        this.getPebble().setToken(value, "sht");
    }

    public void xSetStockHistoryToken(PToken ptoken) {
        this.getPebble().setPebble(new Pebble(null, ptoken), "sht");
    }

    public PToken xGetStockHistoryToken() {
        return (PToken) this.getPebble().getValue("sht");
    }

    /**
     * The checkout-verified field is a date-time that is read back as a boxed Long, while
     * setCheckoutVerified takes a String. The conversion between the two forms happens inside the
     * pebble's getDateTime and setDateTime.
     */
    public Long getCheckoutVerified() {
        return this.getPebble().getDateTime("cv");
    }

    public MDateTime getCheckoutVerifiedMeta() {
        return ((MDateTime) this.getPebble().getMeta("cv"));
    }

    public void setCheckoutVerified(String value) {
        this.getPebble().setDateTime(value, "cv");
    }

    public void xSetCheckoutVerified(PDateTime pdate) {
        this.getPebble().setPebble(new Pebble(null, pdate), "cv");
    }

    public PDateTime xGetCheckoutVerified() {
        return (PDateTime) this.getPebble().getValue("cv");
    }


    /**
     * The returned flag is a second boolean field beside "sif", stored under its own key "sir".
     */
    public boolean getStockItemReturned() {
        return this.getPebble().getBoolean("sir");
    }

    /**
     * This method is spelled with a lowercase "r" in "returned", so callers must use that exact
     * name.
     */
    public MBoolean getStockItemreturnedMeta() {
        return ((MBoolean) this.getPebble().getMeta("sir"));
    }

    public void setStockItemReturned(boolean value) {
        this.getPebble().setBoolean(value, "sir");
    }

    public void xSetStockItemReturned(PBoolean pboolean) {
        this.getPebble().setPebble(new Pebble(null, pboolean), "sir");
    }

    public PBoolean xGetStockItemReturned() {
        return (PBoolean) this.getPebble().getValue("sir");
    }

    @Override
    public String getEntityName() {
        return ENTITY_NAME;
    }

    /**
     * Looks up the meta for each key through its SHORT_ constant and sets its display name. It
     * covers exactly the ten keys that setDefaults fills, so adding a field means adding a line to
     * both methods.
     */
    @Override
    public void setDefaultsMeta() {
        this.getPebble().getMeta(SHORT_STOCK_ITEM_HASH).setName(META_NAME_STOCK_ITEM_HASH);
        this.getPebble().getMeta(SHORT_STOCK_ITEM_SERIAL).setName(META_NAME_STOCK_ITEM_SERIAL);
        this.getPebble().getMeta(SHORT_STOCK_TYPE_ID).setName(META_NAME_STOCK_TYPE_ID);
        this.getPebble().getMeta(SHORT_STOCK_ITEM_STATUS).setName(META_NAME_STOCK_ITEM_STATUS);
        this.getPebble().getMeta(SHORT_STOCK_ITEM_FAULTY).setName(META_NAME_STOCK_ITEM_FAULTY);
        this.getPebble().getMeta(SHORT_STOCK_ITEM_OWNERSHIP).setName(META_NAME_STOCK_ITEM_OWNERSHIP);
        this.getPebble().getMeta(SHORT_STOCK_ITEM_ID).setName(META_NAME_STOCK_ITEM_ID);
        this.getPebble().getMeta(SHORT_STOCK_HISTORY_TOKEN).setName(META_NAME_STOCK_HISTORY_TOKEN);
        this.getPebble().getMeta(SHORT_CHECKOUT_VERIFIED).setName(META_NAME_CHECKOUT_VERIFIED);
        this.getPebble().getMeta(SHORT_STOCK_ITEM_RETURNED).setName(META_NAME_STOCK_ITEM_RETURNED);
    }

    /**
     * Puts a new, empty data object of the matching type under each key. For example, "siid" and
     * "stid" each get a PId, and "sif" and "sir" each get a PBoolean. These are the types that the
     * x getters cast to.
     */
    @Override
    public void setDefaults() {
        this.getPebble().setValue(new PHash(), "sih");
        this.getPebble().setValue(new PReference(), "sis");
        this.getPebble().setValue(new PId(), "stid");
        this.getPebble().setValue(new PEnum(), "sist");
        this.getPebble().setValue(new PInt(), "sio");
        this.getPebble().setValue(new PId(), "siid");
        this.getPebble().setValue(new PToken(), "sht");
        this.getPebble().setValue(new PDateTime(), "cv");
        this.getPebble().setValue(new PBoolean(), "sif");
        this.getPebble().setValue(new PBoolean(), "sir");
    }

    /**
     * The record is identified by the stock item hash under "sih", not by the numeric id under
     * "siid".
     */
    @Override
    public String getPrimaryKey() {
        return this.getStockItemHash();
    }
}
