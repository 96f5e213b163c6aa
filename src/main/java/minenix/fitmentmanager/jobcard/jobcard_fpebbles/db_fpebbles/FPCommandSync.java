/*
 * Defines the command sync record as an FPebble with four values: an action enum, a nested data
 * pebble, a timestamp and a hash. Accessors read and write each value under its short key.
 * setDefaults fills those keys with empty typed values, and setDefaultsMeta gives them display
 * names and list visibility. The hash also serves as the record's primary key.
 */
package minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles;

import minenix.tsslib.pebble_classes.fpebbles.FPebble;

import za.co.minenix.pebble.Pebble;
import za.co.minenix.pebble.data.PDateTime;
import za.co.minenix.pebble.data.PEnum;
import za.co.minenix.pebble.data.PHash;
import za.co.minenix.pebble.data.PStruct;

public class FPCommandSync extends FPebble {
    public static final String ENTITY_NAME = "command_sync";
    //Command
    public static final String META_NAME_COMMAND_ACTION = "Action";
    /**
     * Each SHORT_ key is the storage key the accessors use, and each META_NAME_ string is the
     * label that setDefaultsMeta attaches to that key.
     */
    public static final String SHORT_COMMAND_ACTION = "ca"; // CommandAction
    public static final String META_NAME_COMMAND_DATA = "Data";
    public static final String SHORT_COMMAND_DATA = "cd"; // CommandData
    public static final String META_NAME_COMMAND_TIME = "Time";
    public static final String SHORT_COMMAND_TIME = "ct"; // CommandTime
    public static final String META_NAME_COMMAND_HASH = "Hash";
    public static final String SHORT_COMMAND_HASH = "ch"; // CommandHash

    public FPCommandSync() {
    }

    public String getCommandAction() {
        return getPebble().getEnum(SHORT_COMMAND_ACTION);
    }

    public void setCommandAction(String action) {
        getPebble().setEnum(action, SHORT_COMMAND_ACTION);
    }

    /**
     * The command data is a whole nested Pebble stored under "cd", and setDefaults starts it as an
     * empty PStruct.
     */
    public Pebble getCommandData() {
        return getPebble().getPebble(SHORT_COMMAND_DATA);
    }

    public void setCommandData(Pebble pebble) {
        getPebble().setPebble(pebble, SHORT_COMMAND_DATA);
    }

    public long getCommandTime() {
        return getPebble().getDateTime(SHORT_COMMAND_TIME);
    }

    /**
     * Writes the same "ct" key as the long overload, but takes a string and returns this so calls
     * can be chained, whereas the long overload returns nothing.
     */
    public FPCommandSync setCommandTime(String time) {
        getPebble().setDateTime(time, SHORT_COMMAND_TIME);
        return this;
    }

    public void setCommandTime(long time) {
        getPebble().setDateTime(time, SHORT_COMMAND_TIME);
    }

    public String getCommandHash() {
        return getPebble().getHash(SHORT_COMMAND_HASH);
    }

    public void setCommandHash(String hash) {
        getPebble().setHash(hash, SHORT_COMMAND_HASH);
    }

    public String getEntityName() {
        return ENTITY_NAME;
    }

    /**
     * Uses literals that match the SHORT_ constants; only the action and time are flagged to show
     * in lists.
     */
    public void setDefaultsMeta() {
        getPebble().getMeta("ca").setName(META_NAME_COMMAND_ACTION);
        getPebble().getMeta("ca").setShowInLists(true);
        getPebble().getMeta("cd").setName(META_NAME_COMMAND_DATA);
        getPebble().getMeta("ct").setName(META_NAME_COMMAND_TIME);
        getPebble().getMeta("ct").setShowInLists(true);
        getPebble().getMeta("ch").setName(META_NAME_COMMAND_HASH);
    }

    /**
     * Installs one empty value of the matching type under each of the four keys, so later typed
     * reads such as getEnum("ca") or getHash("ch") find a value of the right kind.
     */
    public void setDefaults() {
        getPebble().setValue(new PEnum(), "ca");
        getPebble().setValue(new PStruct(), "cd");
        getPebble().setValue(new PDateTime(), "ct");
        getPebble().setValue(new PHash(), "ch");
    }

    /**
     * The command hash is the primary key, so two commands with the same hash resolve to one key.
     */
    public String getPrimaryKey() {
        return getCommandHash();
    }
}
