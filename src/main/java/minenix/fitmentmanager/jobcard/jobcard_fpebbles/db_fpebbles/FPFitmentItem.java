/*
 * Models one fitment item as a set of typed slots inside the pebble that getPebble() returns, each
 * slot found by a short key such as "fih" or "fis". Most fields have up to three ways in to the
 * same slot: a plain getter and setter that pass Java strings, shorts or longs through the
 * pebble's typed helpers; a Meta getter that returns the slot's descriptor cast to its kind; and
 * x-prefixed methods that move the library's own value objects. setDefaults fills each slot with a
 * new value object of the right kind, and setDefaultsMeta gives those slots display names.
 * getEntityName and getPrimaryKey identify the record by a fixed entity name and by the item hash.
 */
package minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles;

import minenix.tsslib.pebble_classes.fpebbles.FPebble;

import za.co.minenix.pebble.MData;
import za.co.minenix.pebble.Pebble;
import za.co.minenix.pebble.data.PDateTime;
import za.co.minenix.pebble.data.PEnum;
import za.co.minenix.pebble.data.PHash;
import za.co.minenix.pebble.data.PName;
import za.co.minenix.pebble.data.PShort;
import za.co.minenix.pebble.data.PString;
import za.co.minenix.pebble.data.PToken;
import za.co.minenix.pebble.meta.MDateTime;
import za.co.minenix.pebble.meta.MEnum;
import za.co.minenix.pebble.meta.MHash;
import za.co.minenix.pebble.meta.MName;
import za.co.minenix.pebble.meta.MString;
import za.co.minenix.pebble.meta.MToken;

/**
 * Declares no instance fields. Every accessor goes through getPebble(), so all of the record's
 * data lives in that pebble and none is cached here.
 */
public class FPFitmentItem extends FPebble {

    /**
     * The value to pass to setFitmentItemState. getFitmentItemState returns a String, so compare
     * it with equals rather than ==, since == compares references.
     */
    public static final String STATE_BOOKED = "0_fitment_booked";
    /**
     * Values for the sub-state slot. Each one starts with a digit, so String.compareTo puts them
     * in the order ready, checked, processed, tested, done. For example,
     * "1_fitment_checked".compareTo("3_fitment_tested") is negative because '1' sorts before '3'.
     * A new sub-state keeps this order only if its leading digit is chosen to fit. STATE_BOOKED
     * also starts with "0_", but it belongs in the separate state slot.
     */
    public static final String SUB_STATE_READY = "0_fitment_ready";
    public static final String SUB_STATE_CHECKED = "1_fitment_checked";
    public static final String SUB_STATE_PROCESSED = "2_fitment_processed";
    public static final String SUB_STATE_TESTED = "3_fitment_tested";
    public static final String SUB_STATE_DONE = "4_fitment_done";

    /**
     * Returned unchanged by getEntityName.
     */
    public static final String ENTITY_NAME = "fitment_item";
    /**
     * Each field is described by up to three constants: FIELD_ holds the full name, SHORT_ holds
     * the key that the accessors, setDefaults and setDefaultsMeta use to find the slot, and
     * META_NAME_ holds the label setDefaultsMeta assigns. For state, the key "fis" is read by
     * getFitmentItemState and labelled "State". This class never reads the FIELD_ constants.
     */
    public static final String FIELD_FITMENT_ITEM_HASH = "fitment_item_hash";
    /**
     * Short keys must stay distinct across the class, because two constants with the same value
     * would make two fields share one slot. Note that "fis" (state), "fiss" (sub-state) and "fisy"
     * (synced) differ only in their last letters.
     */
    public static final String SHORT_FITMENT_ITEM_HASH = "fih";
    public static final String META_NAME_FITMENT_ITEM_HASH = "Fitment Item Hash";
    public static final String FIELD_FITMENT_ITEM_NAME = "fitment_item_name";
    public static final String SHORT_FITMENT_ITEM_NAME = "fin";
    public static final String META_NAME_FITMENT_ITEM_NAME = "Name";
    public static final String FIELD_FITMENT_ITEM_DESC = "fitment_item_desc";
    public static final String SHORT_FITMENT_ITEM_DESC = "fid";
    public static final String META_NAME_FITMENT_ITEM_DESC = "Description";
    public static final String FIELD_FITMENT_ITEM_CREATED = "fitment_item_created";
    public static final String SHORT_FITMENT_ITEM_CREATED = "fic";
    public static final String META_NAME_FITMENT_ITEM_CREATED = "Date Created";
    /**
     * Booked has a short key and a label but no FIELD_ constant and no accessors in this class.
     * setDefaults seeds it with a new PDateTime and setDefaultsMeta labels it, so reading it needs
     * getPebble() and this key.
     */
    public static final String SHORT_FITMENT_ITEM_BOOKED = "fib";
    public static final String META_NAME_FITMENT_ITEM_BOOKED = "Date Booked";
    /**
     * Synced is a date-time slot handled the same way as created, with long, string and
     * human-readable read forms.
     */
    public static final String FIELD_FITMENT_ITEM_SYNCED = "fitment_item_synced";
    public static final String SHORT_FITMENT_ITEM_SYNCED = "fisy";
    public static final String META_NAME_FITMENT_ITEM_SYNCED = "Fitment Item Synced";
    /**
     * State and sub-state are separate enum slots. STATE_BOOKED belongs in the first and the
     * SUB_STATE_ values in the second.
     */
    public static final String FIELD_FITMENT_ITEM_STATE = "fitment_item_state";
    public static final String SHORT_FITMENT_ITEM_STATE = "fis";
    public static final String META_NAME_FITMENT_ITEM_STATE = "State";
    public static final String FIELD_FITMENT_ITEM_SUB_STATE = "fitment_item_sub_state";
    public static final String SHORT_FITMENT_ITEM_SUB_STATE = "fiss";
    public static final String META_NAME_FITMENT_ITEM_SUB_STATE = "Sub State";
    /**
     * Action is a third enum slot. No constants for its values are declared here.
     */
    public static final String FIELD_FITMENT_ITEM_ACTION = "fitment_item_action";
    public static final String SHORT_FITMENT_ITEM_ACTION = "fia";
    public static final String META_NAME_FITMENT_ITEM_ACTION = "Action";
    /**
     * Priority is the only short-typed slot. setDefaults seeds it with a PShort and the getter
     * reads it with getShort.
     */
    public static final String FIELD_FITMENT_ITEM_PRIORITY = "fitment_item_priority";
    public static final String SHORT_FITMENT_ITEM_PRIORITY = "fip";
    public static final String META_NAME_FITMENT_ITEM_PRIORITY = "Priority";
    public static final String FIELD_FITMENT_ITEM_TIME_START = "fitment_item_time_start";
    public static final String SHORT_FITMENT_ITEM_TIME_START = "fits";
    public static final String META_NAME_FITMENT_ITEM_TIME_START = "Starting Time";
    public static final String FIELD_FITMENT_ITEM_TIME_END = "fitment_item_time_end";
    public static final String SHORT_FITMENT_ITEM_TIME_END = "fite";
    public static final String META_NAME_FITMENT_ITEM_TIME_END = "Ending Time";
    /**
     * The six comment fields that follow each map to their own PString slot. They differ only in
     * short key and label.
     */
    public static final String FIELD_FITMENT_ITEM_COMMENT_GENERAL = "fitment_item_comment_general";
    public static final String SHORT_FITMENT_ITEM_COMMENT_GENERAL = "ficg";
    public static final String META_NAME_FITMENT_ITEM_COMMENT_GENERAL = "General Comment";
    public static final String FIELD_FITMENT_ITEM_COMMENT_BOOK = "fitment_item_comment_book";
    public static final String SHORT_FITMENT_ITEM_COMMENT_BOOK = "ficb";
    public static final String META_NAME_FITMENT_ITEM_COMMENT_BOOK = "Comment Book";
    public static final String FIELD_FITMENT_ITEM_COMMENT_APPROVE_CENTRE = "fitment_item_comment_approve_centre";
    public static final String SHORT_FITMENT_ITEM_COMMENT_APPROVE_CENTRE = "ficac";
    public static final String META_NAME_FITMENT_ITEM_COMMENT_APPROVE_CENTRE = "Comment Approve Centre";
    public static final String FIELD_FITMENT_ITEM_COMMENT_APPROVE_HEADOFFICE = "fitment_item_comment_approve_headoffice";
    public static final String SHORT_FITMENT_ITEM_COMMENT_APPROVE_HEADOFFICE = "ficah";
    public static final String META_NAME_FITMENT_ITEM_COMMENT_APPROVE_HEADOFFICE = "Comment Approve Headoffice";
    public static final String FIELD_FITMENT_ITEM_COMMENT_INVOICE = "fitment_item_comment_invoice";
    public static final String SHORT_FITMENT_ITEM_COMMENT_INVOICE = "fici";
    public static final String META_NAME_FITMENT_ITEM_COMMENT_INVOICE = "Comment Invoice";
    public static final String FIELD_FITMENT_ITEM_COMMENT_CANCEL = "fitment_item_comment_cancel";
    public static final String SHORT_FITMENT_ITEM_COMMENT_CANCEL = "ficc";
    public static final String META_NAME_FITMENT_ITEM_COMMENT_CANCEL = "Comment Cancel";
    /**
     * Seven hash-valued slots follow: order, asset, location, subs, type, additional type and
     * jobcard. Each is seeded as a PHash by setDefaults and read with getHash.
     */
    public static final String FIELD_FITMENT_ORDER_HASH = "fitment_order_hash";
    public static final String SHORT_FITMENT_ORDER_HASH = "foh";
    public static final String META_NAME_FITMENT_ORDER_HASH = "Fitment Order Hash";
    public static final String FIELD_FITMENT_ASSET_HASH = "fitment_asset_hash";
    public static final String SHORT_FITMENT_ASSET_HASH = "fah";
    public static final String META_NAME_FITMENT_ASSET_HASH = "Fitment Asset Hash";
    public static final String FIELD_FITMENT_LOCATION_HASH = "fitment_location_hash";
    public static final String SHORT_FITMENT_LOCATION_HASH = "flh";
    public static final String META_NAME_FITMENT_LOCATION_HASH = "Fitment Location Hash";
    public static final String FIELD_FITMENT_SUBS_HASH = "fitment_subs_hash";
    public static final String SHORT_FITMENT_SUBS_HASH = "fsh";
    public static final String META_NAME_FITMENT_SUBS_HASH = "Fitment Subs Hash";
    public static final String FIELD_FITMENT_TYPE_HASH = "fitment_type_hash";
    public static final String SHORT_FITMENT_TYPE_HASH = "fth";
    public static final String META_NAME_FITMENT_TYPE_HASH = "Fitment Type";
    public static final String FIELD_FITMENT_TYPE_ADDITIONAL_HASH = "fitment_type_additional_hash";
    public static final String SHORT_FITMENT_TYPE_ADDITIONAL_HASH = "ftah";
    public static final String META_NAME_FITMENT_TYPE_ADDITIONAL_HASH = "Fitment Type Additional";
    public static final String FIELD_FITMENT_JOBCARD_HASH = "fitment_jobcard_hash";
    public static final String SHORT_FITMENT_JOBCARD_HASH = "fjh";
    public static final String META_NAME_FITMENT_JOBCARD_HASH = "Fitment Jobcard Hash";
    /**
     * Centre account, centre branch, client account, fitter user and owner account are PToken
     * slots read with getToken. The message thread listed among them is a PHash slot read with
     * getHash instead. The default value kind and the getter family must agree for each key.
     */
    public static final String FIELD_FITMENT_CENTRE_ACCOUNT_TOKEN = "fitment_centre_account_token";
    public static final String SHORT_FITMENT_CENTRE_ACCOUNT_TOKEN = "fcat";
    public static final String META_NAME_FITMENT_CENTRE_ACCOUNT_TOKEN = "Fitment Centre Account Token";
    public static final String FIELD_FITMENT_CENTRE_BRANCH_TOKEN = "fitment_centre_branch_token";
    public static final String SHORT_FITMENT_CENTRE_BRANCH_TOKEN = "fcbt";
    public static final String META_NAME_FITMENT_CENTRE_BRANCH_TOKEN = "Fitment Centre Branch Token";
    public static final String FIELD_CLIENT_ACCOUNT_TOKEN = "client_account_token";
    public static final String SHORT_CLIENT_ACCOUNT_TOKEN = "cat";
    public static final String META_NAME_CLIENT_ACCOUNT_TOKEN = "Client Account Token";
    public static final String FIELD_FITTER_USER_TOKEN = "fitter_user_token";
    public static final String SHORT_FITTER_USER_TOKEN = "fut";
    public static final String META_NAME_FITTER_USER_TOKEN = "Fitter User Token";
    public static final String FIELD_MESSAGE_THREAD_HASH = "message_thread_hash";
    public static final String SHORT_MESSAGE_THREAD_HASH = "mth";
    public static final String META_NAME_MESSAGE_THREAD_HASH = "Message Thread Hash";
    public static final String FIELD_OWNER_ACCOUNT_TOKEN = "owner_account_token";
    public static final String SHORT_OWNER_ACCOUNT_TOKEN = "oat";
    public static final String META_NAME_OWNER_ACCOUNT_TOKEN = "Owner Account Token";
    public static final String FIELD_FITMENT_ITEM_NOTIFY = "fitment_item_notify";
    public static final String SHORT_FITMENT_ITEM_NOTIFY = "fino";
    public static final String META_NAME_FITMENT_ITEM_NOTIFY = "Fitment Item Notify";
    /**
     * The remote hash is kept apart from the item hash. getPrimaryKey uses the item hash, not this
     * one.
     */
    public static final String FIELD_FITMENT_ITEM_REMOTE_HASH = "fitment_item_remote_hash";
    public static final String SHORT_FITMENT_ITEM_REMOTE_HASH = "firh";
    public static final String META_NAME_FITMENT_ITEM_REMOTE_HASH = "Fitment Item Remote Hash";
    /**
     * Signed off is a date-time slot whose accessors all declare throws Exception, so callers must
     * catch or declare it. The bodies call the same pebble helpers the other date-time accessors
     * use.
     */
    public static final String FIELD_FITMENT_ITEM_SIGNED_OFF = "fitment_item_signed_off";
    public static final String SHORT_FITMENT_ITEM_SIGNED_OFF = "fiso";
    public static final String META_NAME_FITMENT_ITEM_SIGNED_OFF = "Fitment Item Signed Off";
    /**
     * Optional extras is stored as a plain PString, so any text is accepted.
     */
    public static final String FIELD_FITMENT_ITEM_OPTIONAL_EXTRAS = "fitment_item_optional_extras";
    public static final String SHORT_FITMENT_ITEM_OPTIONAL_EXTRAS = "fioe";
    public static final String META_NAME_FITMENT_ITEM_OPTIONAL_EXTRAS = "Optional Extras";
    public static final String SHORT_FITMENT_ITEM_JSON = "fij";
    public static final String META_NAME_FITMENT_ITEM_JSON = "Fitment Item JSON";

    /**
     * The item hash doubles as the record's primary key through getPrimaryKey. After setDefaults
     * it holds a freshly constructed PHash until setFitmentItemHash or xSetFitmentItemHash writes
     * one.
     */
    public String getFitmentItemHash() {
        return getPebble().getHash(SHORT_FITMENT_ITEM_HASH);
    }

    /**
     * Returns the descriptor for "fih" cast to MHash. The cast throws ClassCastException if the
     * pebble holds another kind of metadata under that key.
     */
    public MHash getFitmentItemHashMeta() {
        return (MHash) getPebble().getMeta(SHORT_FITMENT_ITEM_HASH);
    }

    /**
     * Writes through the pebble's setHash with the value first and the short key second. Every
     * plain setter in this class uses that argument order.
     */
    public void setFitmentItemHash(java.lang.String hash) {
        getPebble().setHash(hash, SHORT_FITMENT_ITEM_HASH);
    }

    /**
     * Wraps the given PHash in a new Pebble whose first constructor argument is null, then stores
     * that pebble in the slot via setPebble. The plain setter works differently: it hands a string
     * to setHash.
     */
    public void xSetFitmentItemHash(PHash hash) {
        getPebble().setPebble(new Pebble(null, hash), SHORT_FITMENT_ITEM_HASH);
    }

    /**
     * Returns the raw value in the slot cast to PHash; it is the read counterpart of
     * xSetFitmentItemHash. If the slot holds any other value type, the cast throws.
     */
    public PHash xGetFitmentItemHash() {
        return (PHash) getPebble().getValue(SHORT_FITMENT_ITEM_HASH);
    }

    /**
     * The name is stored as a PName and read with getName rather than getString, to match the
     * PName seeded by setDefaults.
     */
    public String getFitmentItemName() {
        return getPebble().getName(SHORT_FITMENT_ITEM_NAME);
    }

    /**
     * Returns the descriptor cast to MName. That descriptor is labelled "Name" by setDefaultsMeta.
     */
    public MName getFitmentItemNameMeta() {
        return (MName) getPebble().getMeta(SHORT_FITMENT_ITEM_NAME);
    }

    public void setFitmentItemName(java.lang.String name) {
        getPebble().setName(name, SHORT_FITMENT_ITEM_NAME);
    }

    /**
     * Like the other x-setters, it stores a new Pebble wrapping the PName rather than calling
     * setName.
     */
    public void xSetFitmentItemName(PName name) {
        getPebble().setPebble(new Pebble(null, name), SHORT_FITMENT_ITEM_NAME);
    }

    public PName xGetFitmentItemName() {
        return (PName) getPebble().getValue(SHORT_FITMENT_ITEM_NAME);
    }

    /**
     * The description is a PString. getString and setString convert between it and a Java String.
     */
    public String getFitmentItemDesc() {
        return getPebble().getString(SHORT_FITMENT_ITEM_DESC);
    }

    public MString getFitmentItemDescMeta() {
        return (MString) getPebble().getMeta(SHORT_FITMENT_ITEM_DESC);
    }

    public void setFitmentItemDesc(java.lang.String description) {
        getPebble().setString(description, SHORT_FITMENT_ITEM_DESC);
    }

    public void xSetFitmentItemDesc(PString description) {
        getPebble().setPebble(new Pebble(null, description), SHORT_FITMENT_ITEM_DESC);
    }

    public PString xGetFitmentItemDesc() {
        return (PString) getPebble().getValue(SHORT_FITMENT_ITEM_DESC);
    }

    /**
     * Returns the created date-time as a long, read from the PDateTime slot through getDateTime.
     */
    public long getFitmentItemCreated() {
        return getPebble().getDateTime(SHORT_FITMENT_ITEM_CREATED);
    }

    /**
     * Reads the same slot as text through getDateTimeString.
     */
    public String getFitmentItemCreatedString() {
        return getPebble().getDateTimeString(SHORT_FITMENT_ITEM_CREATED);
    }

    /**
     * Reads the same slot again through getDateTimeStringHuman. All three getters read the single
     * "fic" slot.
     */
    public String getFitmentItemCreatedStringHuman() {
        return getPebble().getDateTimeStringHuman(SHORT_FITMENT_ITEM_CREATED);
    }

    public MDateTime getFitmentItemCreatedMeta() {
        return (MDateTime) getPebble().getMeta(SHORT_FITMENT_ITEM_CREATED);
    }

    /**
     * Accepts text and leaves parsing it to the pebble's setDateTime(String, key) overload.
     */
    public void setFitmentItemCreated(java.lang.String dateTime) {
        getPebble().setDateTime(dateTime, SHORT_FITMENT_ITEM_CREATED);
    }

    /**
     * The long overload. Both overloads write the same "fic" slot, so the later call wins.
     */
    public void setFitmentItemCreated(long dateTime) {
        getPebble().setDateTime(dateTime, SHORT_FITMENT_ITEM_CREATED);
    }

    /**
     * Stores a whole PDateTime wrapped in a new Pebble, so it replaces the slot's value object
     * rather than converting a Java value.
     */
    public void xSetFitmentItemCreated(PDateTime dateTime) {
        getPebble().setPebble(new Pebble(null, dateTime), SHORT_FITMENT_ITEM_CREATED);
    }

    public PDateTime xGetFitmentItemCreated() {
        return (PDateTime) getPebble().getValue(SHORT_FITMENT_ITEM_CREATED);
    }

    /**
     * The synced accessors mirror the created ones exactly, on key "fisy".
     */
    public long getFitmentItemSynced() {
        return getPebble().getDateTime(SHORT_FITMENT_ITEM_SYNCED);
    }

    public String getFitmentItemSyncedString() {
        return getPebble().getDateTimeString(SHORT_FITMENT_ITEM_SYNCED);
    }

    public String getFitmentItemSyncedStringHuman() {
        return getPebble().getDateTimeStringHuman(SHORT_FITMENT_ITEM_SYNCED);
    }

    public MDateTime getFitmentItemSyncedMeta() {
        return (MDateTime) getPebble().getMeta(SHORT_FITMENT_ITEM_SYNCED);
    }

    public void setFitmentItemSynced(java.lang.String dateTime) {
        getPebble().setDateTime(dateTime, SHORT_FITMENT_ITEM_SYNCED);
    }

    public void setFitmentItemSynced(long dateTime) {
        getPebble().setDateTime(dateTime, SHORT_FITMENT_ITEM_SYNCED);
    }

    public void xSetFitmentItemSynced(PDateTime dateTime) {
        getPebble().setPebble(new Pebble(null, dateTime), SHORT_FITMENT_ITEM_SYNCED);
    }

    public PDateTime xGetFitmentItemSynced() {
        return (PDateTime) getPebble().getValue(SHORT_FITMENT_ITEM_SYNCED);
    }

    /**
     * Returns the state enum as a String via getEnum. Compare it against STATE_BOOKED with equals.
     */
    public String getFitmentItemState() {
        return getPebble().getEnum(SHORT_FITMENT_ITEM_STATE);
    }

    public MEnum getFitmentItemStateMeta() {
        return (MEnum) getPebble().getMeta(SHORT_FITMENT_ITEM_STATE);
    }

    /**
     * Passes any string straight to setEnum. No check against the state constants is made here.
     */
    public void setFitmentItemState(java.lang.String fitmentItemItemState) {
        getPebble().setEnum(fitmentItemItemState, SHORT_FITMENT_ITEM_STATE);
    }

    /**
     * Reads the sub-state as a String. See the SUB_STATE_ constants for its values and their
     * digit-prefix order.
     */
    public String getFitmentItemSubState() {
        return getPebble().getEnum(SHORT_FITMENT_ITEM_SUB_STATE);
    }

    public MEnum getFitmentItemSubStateMeta() {
        return (MEnum) getPebble().getMeta(SHORT_FITMENT_ITEM_SUB_STATE);
    }

    /**
     * Like the state setter, it passes the string straight to setEnum, here on key "fiss".
     */
    public void setFitmentItemSubState(java.lang.String fitmentItemItemSubState) {
        getPebble().setEnum(fitmentItemItemSubState, SHORT_FITMENT_ITEM_SUB_STATE);
    }

    /**
     * Wraps the PEnum in a new Pebble with a null first argument and stores it via setPebble.
     */
    public void xSetFitmentItemSubState(PEnum PEnumSubState) {
        getPebble().setPebble(new Pebble(null, PEnumSubState), SHORT_FITMENT_ITEM_SUB_STATE);
    }

    /**
     * Casts the raw value in the "fiss" slot to PEnum.
     */
    public PEnum xGetFitmentItemSubState() {
        return (PEnum) getPebble().getValue(SHORT_FITMENT_ITEM_SUB_STATE);
    }

    /**
     * Action is read and written the same way as sub-state, on key "fia".
     */
    public String getFitmentItemAction() {
        return getPebble().getEnum(SHORT_FITMENT_ITEM_ACTION);
    }

    public MEnum getFitmentItemActionMeta() {
        return (MEnum) getPebble().getMeta(SHORT_FITMENT_ITEM_ACTION);
    }

    public void setFitmentItemAction(java.lang.String fitmentItemItemSubAction) {
        getPebble().setEnum(fitmentItemItemSubAction, SHORT_FITMENT_ITEM_ACTION);
    }

    public void xSetFitmentItemAction(PEnum PEnumSubAction) {
        getPebble().setPebble(new Pebble(null, PEnumSubAction), SHORT_FITMENT_ITEM_ACTION);
    }

    public PEnum xGetFitmentItemAction() {
        return (PEnum) getPebble().getValue(SHORT_FITMENT_ITEM_ACTION);
    }

    /**
     * Returns the priority as a Java short through getShort, matching the PShort that setDefaults
     * installs. A fresh record reads whatever a new PShort holds.
     */
    public short getFitmentItemPriority() {
        return getPebble().getShort(SHORT_FITMENT_ITEM_PRIORITY);
    }

    /**
     * Returns the descriptor as plain MData without a cast, unlike most Meta getters here.
     */
    public MData getFitmentItemPriorityMeta() {
        return getPebble().getMeta(SHORT_FITMENT_ITEM_PRIORITY);
    }

    /**
     * Start and end times are independent date-time slots. Nothing in this class checks that the
     * start comes before the end.
     */
    public long getFitmentItemTimeStart() {
        return getPebble().getDateTime(SHORT_FITMENT_ITEM_TIME_START);
    }

    public String getFitmentItemTimeStartString() {
        return getPebble().getDateTimeString(SHORT_FITMENT_ITEM_TIME_START);
    }

    public String getFitmentItemTimeStartStringHuman() {
        return getPebble().getDateTimeStringHuman(SHORT_FITMENT_ITEM_TIME_START);
    }

    public MDateTime getFitmentItemTimeStartMeta() {
        return (MDateTime) getPebble().getMeta(SHORT_FITMENT_ITEM_TIME_START);
    }

    public void setFitmentItemTimeStart(java.lang.String dateTime) {
        getPebble().setDateTime(dateTime, SHORT_FITMENT_ITEM_TIME_START);
    }

    public void setFitmentItemTimeStart(long dateTime) {
        getPebble().setDateTime(dateTime, SHORT_FITMENT_ITEM_TIME_START);
    }

    public void xSetFitmentItemTimeStart(PDateTime dateTime) {
        getPebble().setPebble(new Pebble(null, dateTime), SHORT_FITMENT_ITEM_TIME_START);
    }

    public PDateTime xGetFitmentItemTimeStart() {
        return (PDateTime) getPebble().getValue(SHORT_FITMENT_ITEM_TIME_START);
    }

    /**
     * The end-time accessors mirror the start-time ones on key "fite", with the same long and
     * string setter overloads.
     */
    public long getFitmentItemTimeEnd() {
        return getPebble().getDateTime(SHORT_FITMENT_ITEM_TIME_END);
    }

    public String getFitmentItemTimeEndString() {
        return getPebble().getDateTimeString(SHORT_FITMENT_ITEM_TIME_END);
    }

    public String getFitmentItemTimeEndStringHuman() {
        return getPebble().getDateTimeStringHuman(SHORT_FITMENT_ITEM_TIME_END);
    }

    public MDateTime getFitmentItemTimeEndMeta() {
        return (MDateTime) getPebble().getMeta(SHORT_FITMENT_ITEM_TIME_END);
    }

    public void setFitmentItemTimeEnd(java.lang.String dateTime) {
        getPebble().setDateTime(dateTime, SHORT_FITMENT_ITEM_TIME_END);
    }

    public void setFitmentItemTimeEnd(long dateTime) {
        getPebble().setDateTime(dateTime, SHORT_FITMENT_ITEM_TIME_END);
    }

    public void xSetFitmentItemTimeEnd(PDateTime dateTime) {
        getPebble().setPebble(new Pebble(null, dateTime), SHORT_FITMENT_ITEM_TIME_END);
    }

    public PDateTime xGetFitmentItemTimeEnd() {
        return (PDateTime) getPebble().getValue(SHORT_FITMENT_ITEM_TIME_END);
    }

    /**
     * The comment fields share one accessor shape. Adding another needs a new SHORT_ key, a
     * PString default in setDefaults and a label line in setDefaultsMeta.
     */
    public String getFitmentItemCommentGeneral() {
        return getPebble().getString(SHORT_FITMENT_ITEM_COMMENT_GENERAL);
    }

    public MString getFitmentItemCommentGeneralMeta() {
        return (MString) getPebble().getMeta(SHORT_FITMENT_ITEM_COMMENT_GENERAL);
    }

    public void setFitmentItemCommentGeneral(java.lang.String description) {
        getPebble().setString(description, SHORT_FITMENT_ITEM_COMMENT_GENERAL);
    }

    public void xSetFitmentItemCommentGeneral(PString description) {
        getPebble().setPebble(new Pebble(null, description), SHORT_FITMENT_ITEM_COMMENT_GENERAL);
    }

    public PString xGetFitmentItemCommentGeneral() {
        return (PString) getPebble().getValue(SHORT_FITMENT_ITEM_COMMENT_GENERAL);
    }

    /**
     * Booking comment on key "ficb".
     */
    public String getFitmentItemCommentBook() {
        return getPebble().getString(SHORT_FITMENT_ITEM_COMMENT_BOOK);
    }

    public MString getFitmentItemCommentBookMeta() {
        return (MString) getPebble().getMeta(SHORT_FITMENT_ITEM_COMMENT_BOOK);
    }

    public void setFitmentItemCommentBook(java.lang.String description) {
        getPebble().setString(description, SHORT_FITMENT_ITEM_COMMENT_BOOK);
    }

    public void xSetFitmentItemCommentBook(PString description) {
        getPebble().setPebble(new Pebble(null, description), SHORT_FITMENT_ITEM_COMMENT_BOOK);
    }

    public PString xGetFitmentItemCommentBook() {
        return (PString) getPebble().getValue(SHORT_FITMENT_ITEM_COMMENT_BOOK);
    }

    /**
     * The centre approval comment on "ficac" is kept separate from the head-office approval
     * comment on "ficah".
     */
    public String getFitmentItemCommentApproveCentre() {
        return getPebble().getString(SHORT_FITMENT_ITEM_COMMENT_APPROVE_CENTRE);
    }

    public MString getFitmentItemCommentApproveCentreMeta() {
        return (MString) getPebble().getMeta(SHORT_FITMENT_ITEM_COMMENT_APPROVE_CENTRE);
    }

    public void setFitmentItemCommentApproveCentre(java.lang.String description) {
        getPebble().setString(description, SHORT_FITMENT_ITEM_COMMENT_APPROVE_CENTRE);
    }

    public void xSetFitmentItemCommentApproveCentre(PString description) {
        getPebble().setPebble(new Pebble(null, description), SHORT_FITMENT_ITEM_COMMENT_APPROVE_CENTRE);
    }

    public PString xGetFitmentItemCommentApproveCentre() {
        return (PString) getPebble().getValue(SHORT_FITMENT_ITEM_COMMENT_APPROVE_CENTRE);
    }

    public String getFitmentItemCommentApproveHeadoffice() {
        return getPebble().getString(SHORT_FITMENT_ITEM_COMMENT_APPROVE_HEADOFFICE);
    }

    public MString getFitmentItemCommentApproveHeadofficeMeta() {
        return (MString) getPebble().getMeta(SHORT_FITMENT_ITEM_COMMENT_APPROVE_HEADOFFICE);
    }

    public void setFitmentItemCommentApproveHeadoffice(java.lang.String description) {
        getPebble().setString(description, SHORT_FITMENT_ITEM_COMMENT_APPROVE_HEADOFFICE);
    }

    public void xSetFitmentItemCommentApproveHeadoffice(PString description) {
        getPebble().setPebble(new Pebble(null, description), SHORT_FITMENT_ITEM_COMMENT_APPROVE_HEADOFFICE);
    }

    public PString xGetFitmentItemCommentApproveHeadoffice() {
        return (PString) getPebble().getValue(SHORT_FITMENT_ITEM_COMMENT_APPROVE_HEADOFFICE);
    }

    /**
     * Invoice comment on key "fici".
     */
    public String getFitmentItemCommentInvoice() {
        return getPebble().getString(SHORT_FITMENT_ITEM_COMMENT_INVOICE);
    }

    public MString getFitmentItemCommentInvoiceMeta() {
        return (MString) getPebble().getMeta(SHORT_FITMENT_ITEM_COMMENT_INVOICE);
    }

    public void setFitmentItemCommentInvoice(java.lang.String description) {
        getPebble().setString(description, SHORT_FITMENT_ITEM_COMMENT_INVOICE);
    }

    public void xSetFitmentItemCommentInvoice(PString description) {
        getPebble().setPebble(new Pebble(null, description), SHORT_FITMENT_ITEM_COMMENT_INVOICE);
    }

    public PString xGetFitmentItemCommentInvoice() {
        return (PString) getPebble().getValue(SHORT_FITMENT_ITEM_COMMENT_INVOICE);
    }

    /**
     * Cancel comment on key "ficc".
     */
    public String getFitmentItemCommentCancel() {
        return getPebble().getString(SHORT_FITMENT_ITEM_COMMENT_CANCEL);
    }

    public MString getFitmentItemCommentCancelMeta() {
        return (MString) getPebble().getMeta(SHORT_FITMENT_ITEM_COMMENT_CANCEL);
    }

    public void setFitmentItemCommentCancel(java.lang.String description) {
        getPebble().setString(description, SHORT_FITMENT_ITEM_COMMENT_CANCEL);
    }

    public void xSetFitmentItemCommentCancel(PString description) {
        getPebble().setPebble(new Pebble(null, description), SHORT_FITMENT_ITEM_COMMENT_CANCEL);
    }

    public PString xGetFitmentItemCommentCancel() {
        return (PString) getPebble().getValue(SHORT_FITMENT_ITEM_COMMENT_CANCEL);
    }

    /**
     * The order hash uses the same five-method shape as the item hash, on key "foh".
     */
    public String getFitmentOrderHash() {
        return getPebble().getHash(SHORT_FITMENT_ORDER_HASH);
    }

    public MHash getFitmentOrderHashMeta() {
        return (MHash) getPebble().getMeta(SHORT_FITMENT_ORDER_HASH);
    }

    public void setFitmentOrderHash(java.lang.String hash) {
        getPebble().setHash(hash, SHORT_FITMENT_ORDER_HASH);
    }

    public void xSetFitmentOrderHash(PHash hash) {
        getPebble().setPebble(new Pebble(null, hash), SHORT_FITMENT_ORDER_HASH);
    }

    public PHash xGetFitmentOrderHash() {
        return (PHash) getPebble().getValue(SHORT_FITMENT_ORDER_HASH);
    }

    /**
     * Asset hash on key "fah".
     */
    public String getFitmentAssetHash() {
        return getPebble().getHash(SHORT_FITMENT_ASSET_HASH);
    }

    public MHash getFitmentAssetHashMeta() {
        return (MHash) getPebble().getMeta(SHORT_FITMENT_ASSET_HASH);
    }

    public void setFitmentAssetHash(java.lang.String hash) {
        getPebble().setHash(hash, SHORT_FITMENT_ASSET_HASH);
    }

    public void xSetFitmentAssetHash(PHash hash) {
        getPebble().setPebble(new Pebble(null, hash), SHORT_FITMENT_ASSET_HASH);
    }

    public PHash xGetFitmentAssetHash() {
        return (PHash) getPebble().getValue(SHORT_FITMENT_ASSET_HASH);
    }

    /**
     * Location hash on key "flh".
     */
    public String getFitmentLocationHash() {
        return getPebble().getHash(SHORT_FITMENT_LOCATION_HASH);
    }

    public MHash getFitmentLocationHashMeta() {
        return (MHash) getPebble().getMeta(SHORT_FITMENT_LOCATION_HASH);
    }

    public void setFitmentLocationHash(java.lang.String hash) {
        getPebble().setHash(hash, SHORT_FITMENT_LOCATION_HASH);
    }

    public void xSetFitmentLocationHash(PHash hash) {
        getPebble().setPebble(new Pebble(null, hash), SHORT_FITMENT_LOCATION_HASH);
    }

    public PHash xGetFitmentLocationHash() {
        return (PHash) getPebble().getValue(SHORT_FITMENT_LOCATION_HASH);
    }

    /**
     * Subs hash on key "fsh".
     */
    public String getFitmentSubsHash() {
        return getPebble().getHash(SHORT_FITMENT_SUBS_HASH);
    }

    public MHash getFitmentSubsHashMeta() {
        return (MHash) getPebble().getMeta(SHORT_FITMENT_SUBS_HASH);
    }

    public void setFitmentSubsHash(java.lang.String hash) {
        getPebble().setHash(hash, SHORT_FITMENT_SUBS_HASH);
    }

    public void xSetFitmentSubsHash(PHash hash) {
        getPebble().setPebble(new Pebble(null, hash), SHORT_FITMENT_SUBS_HASH);
    }

    public PHash xGetFitmentSubsHash() {
        return (PHash) getPebble().getValue(SHORT_FITMENT_SUBS_HASH);
    }

    /**
     * The type hash can be read here, but this class offers no setter for it. After setDefaults it
     * holds a new PHash.
     */
    public String getFitmentTypeHash() {
        return getPebble().getHash(SHORT_FITMENT_TYPE_HASH);
    }

    /**
     * Returns uncast MData, like the priority Meta getter.
     */
    public MData getFitmentTypeHashMeta() {
        return getPebble().getMeta(SHORT_FITMENT_TYPE_HASH);
    }

    /**
     * The additional type hash has the same read-only shape, on key "ftah".
     */
    public String getFitmentTypeAdditionalHash() {
        return getPebble().getHash(SHORT_FITMENT_TYPE_ADDITIONAL_HASH);
    }

    public MData getFitmentTypeAdditionalHashMeta() {
        return getPebble().getMeta(SHORT_FITMENT_TYPE_ADDITIONAL_HASH);
    }

    /**
     * The jobcard hash has the full set of accessors, on key "fjh".
     */
    public String getFitmentJobcardHash() {
        return getPebble().getHash(SHORT_FITMENT_JOBCARD_HASH);
    }

    public MHash getFitmentJobcardHashMeta() {
        return (MHash) getPebble().getMeta(SHORT_FITMENT_JOBCARD_HASH);
    }

    public void setFitmentJobcardHash(java.lang.String hash) {
        getPebble().setHash(hash, SHORT_FITMENT_JOBCARD_HASH);
    }

    public void xSetFitmentJobcardHash(PHash hash) {
        getPebble().setPebble(new Pebble(null, hash), SHORT_FITMENT_JOBCARD_HASH);
    }

    public PHash xGetFitmentJobcardHash() {
        return (PHash) getPebble().getValue(SHORT_FITMENT_JOBCARD_HASH);
    }

    /**
     * Tokens are read through getToken and written through setToken. The x-prefixed pair moves
     * PToken objects instead.
     */
    public String getFitmentCentreAccountToken() {
        return getPebble().getToken(SHORT_FITMENT_CENTRE_ACCOUNT_TOKEN);
    }

    public MToken getFitmentCentreAccountTokenMeta() {
        return (MToken) getPebble().getMeta(SHORT_FITMENT_CENTRE_ACCOUNT_TOKEN);
    }

    public void setFitmentCentreAccountToken(java.lang.String token) {
        getPebble().setToken(token, SHORT_FITMENT_CENTRE_ACCOUNT_TOKEN);
    }

    public void xSetFitmentCentreAccountToken(PToken token) {
        getPebble().setPebble(new Pebble(null, token), SHORT_FITMENT_CENTRE_ACCOUNT_TOKEN);
    }

    public PToken xGetFitmentCentreAccountToken() {
        return (PToken) getPebble().getValue(SHORT_FITMENT_CENTRE_ACCOUNT_TOKEN);
    }

    public String getFitmentCentreBranchToken() {
        return getPebble().getToken(SHORT_FITMENT_CENTRE_BRANCH_TOKEN);
    }

    public MToken getFitmentCentreBranchTokenMeta() {
        return (MToken) getPebble().getMeta(SHORT_FITMENT_CENTRE_BRANCH_TOKEN);
    }

    public void setFitmentCentreBranchToken(java.lang.String token) {
        getPebble().setToken(token, SHORT_FITMENT_CENTRE_BRANCH_TOKEN);
    }

    public void xSetFitmentCentreBranchToken(PToken token) {
        getPebble().setPebble(new Pebble(null, token), SHORT_FITMENT_CENTRE_BRANCH_TOKEN);
    }

    public PToken xGetFitmentCentreBranchToken() {
        return (PToken) getPebble().getValue(SHORT_FITMENT_CENTRE_BRANCH_TOKEN);
    }

    /**
     * Client account token on key "cat".
     */
    public String getClientAccountToken() {
        return getPebble().getToken(SHORT_CLIENT_ACCOUNT_TOKEN);
    }

    public MToken getClientAccountTokenMeta() {
        return (MToken) getPebble().getMeta(SHORT_CLIENT_ACCOUNT_TOKEN);
    }

    public void setClientAccountToken(java.lang.String token) {
        getPebble().setToken(token, SHORT_CLIENT_ACCOUNT_TOKEN);
    }

    public void xSetClientAccountToken(PToken token) {
        getPebble().setPebble(new Pebble(null, token), SHORT_CLIENT_ACCOUNT_TOKEN);
    }

    public PToken xGetClientAccountToken() {
        return (PToken) getPebble().getValue(SHORT_CLIENT_ACCOUNT_TOKEN);
    }

    /**
     * Fitter user token on key "fut".
     */
    public String getFitterUserToken() {
        return getPebble().getToken(SHORT_FITTER_USER_TOKEN);
    }

    public MToken getFitterUserTokenMeta() {
        return (MToken) getPebble().getMeta(SHORT_FITTER_USER_TOKEN);
    }

    public void setFitterUserToken(java.lang.String token) {
        getPebble().setToken(token, SHORT_FITTER_USER_TOKEN);
    }

    public void xSetFitterUserToken(PToken token) {
        getPebble().setPebble(new Pebble(null, token), SHORT_FITTER_USER_TOKEN);
    }

    public PToken xGetFitterUserToken() {
        return (PToken) getPebble().getValue(SHORT_FITTER_USER_TOKEN);
    }

    /**
     * The message thread is hash-typed, unlike the token slots around it, so its x-prefixed pair
     * moves PHash and setDefaults seeds it with a PHash.
     */
    public String getMessageThreadHash() {
        return getPebble().getHash(SHORT_MESSAGE_THREAD_HASH);
    }

    public MHash getMessageThreadHashMeta() {
        return (MHash) getPebble().getMeta(SHORT_MESSAGE_THREAD_HASH);
    }

    public void setMessageThreadHash(java.lang.String hash) {
        getPebble().setHash(hash, SHORT_MESSAGE_THREAD_HASH);
    }

    public void xSetMessageThreadHash(PHash hash) {
        getPebble().setPebble(new Pebble(null, hash), SHORT_MESSAGE_THREAD_HASH);
    }

    public PHash xGetMessageThreadHash() {
        return (PHash) getPebble().getValue(SHORT_MESSAGE_THREAD_HASH);
    }

    /**
     * Owner account token on key "oat".
     */
    public String getOwnerAccountToken() {
        return getPebble().getToken(SHORT_OWNER_ACCOUNT_TOKEN);
    }

    public MToken getOwnerAccountTokenMeta() {
        return (MToken) getPebble().getMeta(SHORT_OWNER_ACCOUNT_TOKEN);
    }

    public void setOwnerAccountToken(java.lang.String token) {
        getPebble().setToken(token, SHORT_OWNER_ACCOUNT_TOKEN);
    }

    public void xSetOwnerAccountToken(PToken token) {
        getPebble().setPebble(new Pebble(null, token), SHORT_OWNER_ACCOUNT_TOKEN);
    }

    public PToken xGetOwnerAccountToken() {
        return (PToken) getPebble().getValue(SHORT_OWNER_ACCOUNT_TOKEN);
    }

    /**
     * Notify is held as a PString and read with getString, so any text is accepted.
     */
    public String getFitmentItemNotify() {
        return getPebble().getString(SHORT_FITMENT_ITEM_NOTIFY);
    }

    public MString getFitmentItemNotifyMeta() {
        return (MString) getPebble().getMeta(SHORT_FITMENT_ITEM_NOTIFY);
    }

    public void setFitmentItemNotify(java.lang.String notify) {
        getPebble().setString(notify, SHORT_FITMENT_ITEM_NOTIFY);
    }

    public void xSetFitmentItemNotify(PString notify) {
        getPebble().setPebble(new Pebble(null, notify), SHORT_FITMENT_ITEM_NOTIFY);
    }

    public PString xGetFitmentItemNotify() {
        return (PString) getPebble().getValue(SHORT_FITMENT_ITEM_NOTIFY);
    }

    /**
     * Remote hash on key "firh". It is separate from the item hash that serves as the primary key.
     */
    public String getFitmentItemRemoteHash() {
        return getPebble().getHash(SHORT_FITMENT_ITEM_REMOTE_HASH);
    }

    public MHash getFitmentItemRemoteHashMeta() {
        return (MHash) getPebble().getMeta(SHORT_FITMENT_ITEM_REMOTE_HASH);
    }

    public void setFitmentItemRemoteHash(java.lang.String remoteHash) {
        getPebble().setHash(remoteHash, SHORT_FITMENT_ITEM_REMOTE_HASH);
    }

    public void xSetFitmentItemRemoteHash(PHash remoteHash) {
        getPebble().setPebble(new Pebble(null, remoteHash), SHORT_FITMENT_ITEM_REMOTE_HASH);
    }

    public PHash xGetFitmentItemRemoteHash() {
        return (PHash) getPebble().getValue(SHORT_FITMENT_ITEM_REMOTE_HASH);
    }

    /**
     * Optional extras has only a plain get and set pair over a PString on key "fioe".
     */
    public String getFitmentItemOptionalExtras() {
        return getPebble().getString(SHORT_FITMENT_ITEM_OPTIONAL_EXTRAS);
    }

    public void setFitmentItemOptionalExtras(java.lang.String optionalExtras) {
        getPebble().setString(optionalExtras, SHORT_FITMENT_ITEM_OPTIONAL_EXTRAS);
    }

    /**
     * Returns the signed-off date-time as a long. The throws clause forces callers to handle
     * Exception.
     */
    public long getFitmentItemSignedOff() throws Exception {
        return getPebble().getDateTime(SHORT_FITMENT_ITEM_SIGNED_OFF);
    }

    /**
     * Returns the descriptor cast to MDateTime.
     */
    public MDateTime getFitmentItemSignedOffMeta() throws Exception {
        return (MDateTime) getPebble().getMeta(SHORT_FITMENT_ITEM_SIGNED_OFF);
    }

    /**
     * Only the long form can be written through this class.
     */
    public void setFitmentItemSignedOff(long dateTime) throws Exception {
        getPebble().setDateTime(dateTime, SHORT_FITMENT_ITEM_SIGNED_OFF);
    }

    /**
     * Returns the fixed name "fitment_item" from ENTITY_NAME.
     */
    @Override
    public String getEntityName() {
        return ENTITY_NAME;
    }

    /**
     * Assigns a display label to the metadata of each short key. Each line chains setName onto
     * getMeta's result with no null check, so every listed key must already resolve to metadata
     * when this runs.
     */
    @Override
    public void setDefaultsMeta() {
        getPebble().getMeta(SHORT_FITMENT_ITEM_HASH).setName(META_NAME_FITMENT_ITEM_HASH);
        getPebble().getMeta(SHORT_FITMENT_ITEM_NAME).setName(META_NAME_FITMENT_ITEM_NAME);
        getPebble().getMeta(SHORT_FITMENT_ITEM_DESC).setName(META_NAME_FITMENT_ITEM_DESC);
        getPebble().getMeta(SHORT_FITMENT_ITEM_CREATED).setName(META_NAME_FITMENT_ITEM_CREATED);
        // Booked is labelled here even though no accessor in this class reads it.
        getPebble().getMeta(SHORT_FITMENT_ITEM_BOOKED).setName(META_NAME_FITMENT_ITEM_BOOKED);
        getPebble().getMeta(SHORT_FITMENT_ITEM_STATE).setName(META_NAME_FITMENT_ITEM_STATE);
        getPebble().getMeta(SHORT_FITMENT_ITEM_SUB_STATE).setName(META_NAME_FITMENT_ITEM_SUB_STATE);
        getPebble().getMeta(SHORT_FITMENT_ITEM_ACTION).setName(META_NAME_FITMENT_ITEM_ACTION);
        getPebble().getMeta(SHORT_FITMENT_ITEM_PRIORITY).setName(META_NAME_FITMENT_ITEM_PRIORITY);
        getPebble().getMeta(SHORT_FITMENT_ITEM_TIME_START).setName(META_NAME_FITMENT_ITEM_TIME_START);
        getPebble().getMeta(SHORT_FITMENT_ITEM_TIME_END).setName(META_NAME_FITMENT_ITEM_TIME_END);

        getPebble().getMeta(SHORT_FITMENT_ITEM_COMMENT_GENERAL).setName(META_NAME_FITMENT_ITEM_COMMENT_GENERAL);
        getPebble().getMeta(SHORT_FITMENT_ITEM_COMMENT_BOOK).setName(META_NAME_FITMENT_ITEM_COMMENT_BOOK);
        getPebble().getMeta(SHORT_FITMENT_ITEM_COMMENT_APPROVE_CENTRE).setName(META_NAME_FITMENT_ITEM_COMMENT_APPROVE_CENTRE);
        getPebble().getMeta(SHORT_FITMENT_ITEM_COMMENT_APPROVE_HEADOFFICE).setName(META_NAME_FITMENT_ITEM_COMMENT_APPROVE_HEADOFFICE);
        getPebble().getMeta(SHORT_FITMENT_ITEM_COMMENT_INVOICE).setName(META_NAME_FITMENT_ITEM_COMMENT_INVOICE);
        getPebble().getMeta(SHORT_FITMENT_ITEM_COMMENT_CANCEL).setName(META_NAME_FITMENT_ITEM_COMMENT_CANCEL);

        getPebble().getMeta(SHORT_FITMENT_ORDER_HASH).setName(META_NAME_FITMENT_ORDER_HASH);
        getPebble().getMeta(SHORT_FITMENT_ASSET_HASH).setName(META_NAME_FITMENT_ASSET_HASH);
        getPebble().getMeta(SHORT_FITMENT_LOCATION_HASH).setName(META_NAME_FITMENT_LOCATION_HASH);
        getPebble().getMeta(SHORT_FITMENT_SUBS_HASH).setName(META_NAME_FITMENT_SUBS_HASH);
        // The type hash label is "Fitment Type", and the additional type's is "Fitment Type
        // Additional"; both omit the word Hash that the other hash labels carry.
        getPebble().getMeta(SHORT_FITMENT_TYPE_HASH).setName(META_NAME_FITMENT_TYPE_HASH);
        getPebble().getMeta(SHORT_FITMENT_TYPE_ADDITIONAL_HASH).setName(META_NAME_FITMENT_TYPE_ADDITIONAL_HASH);
        getPebble().getMeta(SHORT_FITMENT_JOBCARD_HASH).setName(META_NAME_FITMENT_JOBCARD_HASH);

        getPebble().getMeta(SHORT_FITMENT_CENTRE_ACCOUNT_TOKEN).setName(META_NAME_FITMENT_CENTRE_ACCOUNT_TOKEN);
        getPebble().getMeta(SHORT_FITMENT_CENTRE_BRANCH_TOKEN).setName(META_NAME_FITMENT_CENTRE_BRANCH_TOKEN);
        getPebble().getMeta(SHORT_CLIENT_ACCOUNT_TOKEN).setName(META_NAME_CLIENT_ACCOUNT_TOKEN);
        getPebble().getMeta(SHORT_FITTER_USER_TOKEN).setName(META_NAME_FITTER_USER_TOKEN);
        getPebble().getMeta(SHORT_MESSAGE_THREAD_HASH).setName(META_NAME_MESSAGE_THREAD_HASH);
        getPebble().getMeta(SHORT_OWNER_ACCOUNT_TOKEN).setName(META_NAME_OWNER_ACCOUNT_TOKEN);

        getPebble().getMeta(SHORT_FITMENT_ITEM_NOTIFY).setName(META_NAME_FITMENT_ITEM_NOTIFY);
        getPebble().getMeta(SHORT_FITMENT_ITEM_REMOTE_HASH).setName(META_NAME_FITMENT_ITEM_REMOTE_HASH);


        // Optional extras and signed off are labelled here. Adding a field means adding a line in
        // this method as well as in setDefaults.
        getPebble().getMeta(SHORT_FITMENT_ITEM_OPTIONAL_EXTRAS).setName(META_NAME_FITMENT_ITEM_OPTIONAL_EXTRAS );
        getPebble().getMeta(SHORT_FITMENT_ITEM_SIGNED_OFF).setName(META_NAME_FITMENT_ITEM_SIGNED_OFF );
        getPebble().getMeta(SHORT_FITMENT_ITEM_JSON).setName(META_NAME_FITMENT_ITEM_JSON );
    }

    /**
     * Seeds each slot with a freshly constructed value object of the kind its getters expect:
     * PHash for hashes, PName for the name, PString for text, PDateTime for times, PEnum for
     * state, sub-state and action, PShort for priority and PToken for tokens. Seeding a different
     * kind would make the matching x-getter cast throw.
     */
    @Override
    public void setDefaults() {
        // The item hash starts as a new PHash, so getPrimaryKey returns whatever getHash yields
        // for it until a real hash is set.
        getPebble().setValue(new PHash(), SHORT_FITMENT_ITEM_HASH);
        getPebble().setValue(new PName(), SHORT_FITMENT_ITEM_NAME);
        getPebble().setValue(new PString(), SHORT_FITMENT_ITEM_DESC);
        getPebble().setValue(new PDateTime(), SHORT_FITMENT_ITEM_CREATED);
        getPebble().setValue(new PEnum(), SHORT_FITMENT_ITEM_STATE);
        getPebble().setValue(new PEnum(), SHORT_FITMENT_ITEM_SUB_STATE);
        getPebble().setValue(new PEnum(), SHORT_FITMENT_ITEM_ACTION);
        // Priority gets the only PShort, which matches getShort in getFitmentItemPriority.
        getPebble().setValue(new PShort(), SHORT_FITMENT_ITEM_PRIORITY);
        getPebble().setValue(new PDateTime(), SHORT_FITMENT_ITEM_TIME_START);
        getPebble().setValue(new PDateTime(), SHORT_FITMENT_ITEM_TIME_END);
        // Booked gets a date-time slot even though no accessor here reads it.
        getPebble().setValue(new PDateTime(), SHORT_FITMENT_ITEM_BOOKED);

        getPebble().setValue(new PString(), SHORT_FITMENT_ITEM_COMMENT_GENERAL);
        getPebble().setValue(new PString(), SHORT_FITMENT_ITEM_COMMENT_BOOK);
        getPebble().setValue(new PString(), SHORT_FITMENT_ITEM_COMMENT_APPROVE_CENTRE);
        getPebble().setValue(new PString(), SHORT_FITMENT_ITEM_COMMENT_APPROVE_HEADOFFICE);
        getPebble().setValue(new PString(), SHORT_FITMENT_ITEM_COMMENT_INVOICE);
        getPebble().setValue(new PString(), SHORT_FITMENT_ITEM_COMMENT_CANCEL);

        getPebble().setValue(new PHash(), SHORT_FITMENT_ORDER_HASH);
        getPebble().setValue(new PHash(), SHORT_FITMENT_ASSET_HASH);
        getPebble().setValue(new PHash(), SHORT_FITMENT_LOCATION_HASH);
        getPebble().setValue(new PHash(), SHORT_FITMENT_SUBS_HASH);
        getPebble().setValue(new PHash(), SHORT_FITMENT_TYPE_HASH);
        getPebble().setValue(new PHash(), SHORT_FITMENT_TYPE_ADDITIONAL_HASH);
        getPebble().setValue(new PHash(), SHORT_FITMENT_JOBCARD_HASH);

        getPebble().setValue(new PToken(), SHORT_FITMENT_CENTRE_ACCOUNT_TOKEN);
        getPebble().setValue(new PToken(), SHORT_FITMENT_CENTRE_BRANCH_TOKEN);
        getPebble().setValue(new PToken(), SHORT_CLIENT_ACCOUNT_TOKEN);
        getPebble().setValue(new PToken(), SHORT_FITTER_USER_TOKEN);
        // The message thread gets a PHash even though it sits among the token slots, which matches
        // the getHash call in getMessageThreadHash.
        getPebble().setValue(new PHash(), SHORT_MESSAGE_THREAD_HASH);
        getPebble().setValue(new PToken(), SHORT_OWNER_ACCOUNT_TOKEN);

        getPebble().setValue(new PString(), SHORT_FITMENT_ITEM_NOTIFY);
        getPebble().setValue(new PHash(), SHORT_FITMENT_ITEM_REMOTE_HASH);

        getPebble().setValue(new PString(), SHORT_FITMENT_ITEM_OPTIONAL_EXTRAS);
        // Signed off gets its PDateTime slot last. Its accessors read and write it with
        // getDateTime and setDateTime.
        getPebble().setValue(new PDateTime(), SHORT_FITMENT_ITEM_SIGNED_OFF);
    }

    /**
     * Keys records by the "fih" item hash rather than the remote hash on "firh".
     */
    @Override
    public String getPrimaryKey() {
        return getFitmentItemHash();
    }
}
