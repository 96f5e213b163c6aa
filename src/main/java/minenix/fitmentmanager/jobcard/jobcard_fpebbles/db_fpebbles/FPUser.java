/*
 * Wraps a user record held in an inherited pebble container and gives typed access to each of its
 * sixteen fields, each addressed by a short string key. Every accessor reads or writes through
 * getPebble() with that key, so all field state lives in the pebble, not in this class.
 * setDefaults puts an empty value object of the right type under each key. setDefaultsMeta fetches
 * the meta stored under each key and gives it a readable label. The x-prefixed accessors work on
 * the value objects themselves instead of on plain Java values.
 */
package minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles;

import minenix.tsslib.pebble_classes.fpebbles.FPebble;

import za.co.minenix.pebble.Pebble;
import za.co.minenix.pebble.data.PByte;
import za.co.minenix.pebble.data.PEnum;
import za.co.minenix.pebble.data.PHash;
import za.co.minenix.pebble.data.PId;
import za.co.minenix.pebble.data.PInt;
import za.co.minenix.pebble.data.PName;
import za.co.minenix.pebble.data.PPassword;
import za.co.minenix.pebble.data.PString;
import za.co.minenix.pebble.data.PTime;
import za.co.minenix.pebble.data.PToken;
import za.co.minenix.pebble.meta.MByte;
import za.co.minenix.pebble.meta.MEnum;
import za.co.minenix.pebble.meta.MHash;
import za.co.minenix.pebble.meta.MId;
import za.co.minenix.pebble.meta.MInt;
import za.co.minenix.pebble.meta.MName;
import za.co.minenix.pebble.meta.MPassword;
import za.co.minenix.pebble.meta.MString;
import za.co.minenix.pebble.meta.MTime;

public class FPUser extends FPebble {
    /**
     * Identifies this record kind. getEntityName returns it to callers of the base class.
     */
    public static final String ENTITY_NAME = "user";
    /**
     * Each field has a pair of constants: SHORT_ is the key every accessor passes to the pebble,
     * and META_NAME_ is the label setDefaultsMeta assigns to that key's meta. The keys must stay
     * distinct, because two fields sharing a key would read and write the same slot.
     */
    public static final String SHORT_USER_ID = "ui";
    public static final String META_NAME_USER_ID="User Id";
    public static final String SHORT_USER_HASH = "uh";
    public static final String META_NAME_USER_HASH="User Hash";
    public static final String SHORT_USER_NAME = "un";
    public static final String META_NAME_USER_NAME="User Name";
    public static final String SHORT_USER_PASS = "up";
    public static final String META_NAME_USER_PASS="User Pass";
    public static final String SHORT_USER_REMOTE_ID = "uri";
    public static final String META_NAME_USER_REMOTE_ID="Remote Id";
    public static final String SHORT_USER_SYSTEM_REMOTE_ID = "usri";
    public static final String META_NAME_USER_SYSTEM_REMOTE_ID="System Remote Id";
    public static final String SHORT_USER_IS_ACTIVE = "uia";
    public static final String META_NAME_USER_IS_ACTIVE="User Is Active";
    public static final String SHORT_USER_ACCESS = "ua";
    public static final String META_NAME_USER_ACCESS="User Access";
    public static final String SHORT_OLD_USER_ID = "oui";
    public static final String META_NAME_OLD_USER_ID="Old User Id";
    public static final String SHORT_USER_DELETED = "ud";
    public static final String META_NAME_USER_DELETED="User Deleted";
    public static final String SHORT_USER_TYPE = "uto";
    public static final String META_NAME_USER_TYPE="User Type";
    public static final String SHORT_LEAVE_CALENDAR_HASH = "lch";
    public static final String META_NAME_LEAVE_CALENDAR_HASH="Leave Calendar Hash";
    public static final String SHORT_USER_LAST_UPDATE = "ulu";
    public static final String META_NAME_USER_LAST_UPDATE="User Last Update";
    public static final String SHORT_USER_TOKEN = "ut";
    public static final String META_NAME_USER_TOKEN="User Token";
    public static final String SHORT_USER_SETTING_NAME = "usn";
    public static final String META_NAME_USER_SETTING_NAME="Name";
    public static final String SHORT_USER_SETTING_SURNAME = "sss";
    public static final String META_NAME_USER_SETTING_SURNAME="Surname";

    /**
     * Reads the id slot as a long through getId. The slot is expected to hold the PId that
     * setDefaults puts there.
     */
    public long getUserId() { return this.getPebble().getId(SHORT_USER_ID);
    } 
    /**
     * Casts the meta under the id key to MId. If another meta type is stored under "ui", the cast
     * throws ClassCastException.
     */
    public MId getUserIdMeta() { return (MId) this.getPebble().getMeta(SHORT_USER_ID);
    } 
    /**
     * Returns this so that setters can be chained, for example new
     * user.setUserId(5).setUserAccess(2).
     */
    public FPUser setUserId(long value) { this.getPebble().setId(value,SHORT_USER_ID);
        return this;
    } 
     /**
      * Unlike setUserId, which passes a primitive to setId, this wraps the whole PId in a new
      * Pebble with a null first argument and stores it under the key with setPebble.
      */
     public FPUser xSetUserId(PId value) {this.getPebble().setPebble(new Pebble(null,value),SHORT_USER_ID);return this;}
      /**
       * Returns the raw value object under the key cast to PId. The cast holds for the PId that
       * setDefaults installs.
       */
      public PId xGetUserId() {return (PId)this.getPebble().getValue(SHORT_USER_ID);}
    /**
     * The hash, name and token fields have setters that return void, so they cannot be chained the
     * way the other setters can.
     */
    public String getUserHash() { return this.getPebble().getHash(SHORT_USER_HASH);
    } 
     public void setUserHash(String value) { this.getPebble().setHash(value,SHORT_USER_HASH);
    } 
    public String getUserName() { return this.getPebble().getName(SHORT_USER_NAME);
    } 
     public void setUserName(String value) { this.getPebble().setName(value,SHORT_USER_NAME);
    } 
    /**
     * The password is read and written as a String through the pebble's password accessors. The
     * meta under "up" is cast to MPassword.
     */
    public String getUserPass() { return this.getPebble().getPassword(SHORT_USER_PASS);
    } 
    public MPassword getUserPassMeta() { return (MPassword) this.getPebble().getMeta(SHORT_USER_PASS);
    } 
    public FPUser setUserPass(String value) { this.getPebble().setPassword(value,SHORT_USER_PASS);
        return this;
    } 
     public FPUser xSetUserPass(PPassword value) {this.getPebble().setPebble(new Pebble(null,value),SHORT_USER_PASS);return this;}
      public PPassword xGetUserPass() {return (PPassword)this.getPebble().getValue(SHORT_USER_PASS);}
    public String getUserRemoteId() { return this.getPebble().getString(SHORT_USER_REMOTE_ID);
    } 
    public MString getUserRemoteIdMeta() { return (MString) this.getPebble().getMeta(SHORT_USER_REMOTE_ID);
    } 
    public FPUser setUserRemoteId(String value) { this.getPebble().setString(value,SHORT_USER_REMOTE_ID);
        return this;
    } 
     public FPUser xSetUserRemoteId(PString value) {this.getPebble().setPebble(new Pebble(null,value),SHORT_USER_REMOTE_ID);return this;}
      public PString xGetUserRemoteId() {return (PString)this.getPebble().getValue(SHORT_USER_REMOTE_ID);}
    public String getUserSystemRemoteId() { return this.getPebble().getString(SHORT_USER_SYSTEM_REMOTE_ID);
    } 
    public MString getUserSystemRemoteIdMeta() { return (MString) this.getPebble().getMeta(SHORT_USER_SYSTEM_REMOTE_ID);
    } 
    public FPUser setUserSystemRemoteId(String value) { this.getPebble().setString(value,SHORT_USER_SYSTEM_REMOTE_ID);
        return this;
    } 
     public FPUser xSetUserSystemRemoteId(PString value) {this.getPebble().setPebble(new Pebble(null,value),SHORT_USER_SYSTEM_REMOTE_ID);return this;}
      public PString xGetUserSystemRemoteId() {return (PString)this.getPebble().getValue(SHORT_USER_SYSTEM_REMOTE_ID);}
    /**
     * The active flag is stored as a byte, not a boolean. Callers pass and compare raw byte
     * values.
     */
    public byte getUserIsActive() { return this.getPebble().getByte(SHORT_USER_IS_ACTIVE);
    } 
    public MByte getUserIsActiveMeta() { return (MByte) this.getPebble().getMeta(SHORT_USER_IS_ACTIVE);
    } 
    public FPUser setUserIsActive(byte value) { this.getPebble().setByte(value,SHORT_USER_IS_ACTIVE);
        return this;
    } 
     public FPUser xSetUserIsActive(PByte value) {this.getPebble().setPebble(new Pebble(null,value),SHORT_USER_IS_ACTIVE);return this;}
      public PByte xGetUserIsActive() {return (PByte)this.getPebble().getValue(SHORT_USER_IS_ACTIVE);}
    /**
     * Access is held as an int, read with getInt and backed by the PInt that setDefaults places
     * under "ua".
     */
    public int getUserAccess() { return this.getPebble().getInt(SHORT_USER_ACCESS);
    } 
    public MInt getUserAccessMeta() { return (MInt) this.getPebble().getMeta(SHORT_USER_ACCESS);
    } 
    public FPUser setUserAccess(int value) { this.getPebble().setInt(value,SHORT_USER_ACCESS);
        return this;
    } 
     public FPUser xSetUserAccess(PInt value) {this.getPebble().setPebble(new Pebble(null,value),SHORT_USER_ACCESS);return this;}
      public PInt xGetUserAccess() {return (PInt)this.getPebble().getValue(SHORT_USER_ACCESS);}
    /**
     * Uses the same id accessors as getUserId but under the separate key "oui", so the two ids
     * never overwrite each other.
     */
    public long getOldUserId() { return this.getPebble().getId(SHORT_OLD_USER_ID);
    } 
    public MId getOldUserIdMeta() { return (MId) this.getPebble().getMeta(SHORT_OLD_USER_ID);
    } 
    public FPUser setOldUserId(long value) { this.getPebble().setId(value,SHORT_OLD_USER_ID);
        return this;
    } 
     public FPUser xSetOldUserId(PId value) {this.getPebble().setPebble(new Pebble(null,value),SHORT_OLD_USER_ID);return this;}
      public PId xGetOldUserId() {return (PId)this.getPebble().getValue(SHORT_OLD_USER_ID);}
    /**
     * The deleted flag, like the active flag, is a byte slot with its own MByte meta.
     */
    public byte getUserDeleted() { return this.getPebble().getByte(SHORT_USER_DELETED);
    } 
    public MByte getUserDeletedMeta() { return (MByte) this.getPebble().getMeta(SHORT_USER_DELETED);
    } 
    public FPUser setUserDeleted(byte value) { this.getPebble().setByte(value,SHORT_USER_DELETED);
        return this;
    } 
     public FPUser xSetUserDeleted(PByte value) {this.getPebble().setPebble(new Pebble(null,value),SHORT_USER_DELETED);return this;}
      public PByte xGetUserDeleted() {return (PByte)this.getPebble().getValue(SHORT_USER_DELETED);}
    /**
     * The enum field is exposed as a String. getEnum and setEnum convert it, and the meta is cast
     * to MEnum.
     */
    public String getUserType() { return this.getPebble().getEnum(SHORT_USER_TYPE);
    } 
    public MEnum getUserTypeMeta() { return (MEnum) this.getPebble().getMeta(SHORT_USER_TYPE);
    } 
    public FPUser setUserType(String value) { this.getPebble().setEnum(value,SHORT_USER_TYPE);
        return this;
    } 
     public FPUser xSetUserType(PEnum value) {this.getPebble().setPebble(new Pebble(null,value),SHORT_USER_TYPE);return this;}
      public PEnum xGetUserType() {return (PEnum)this.getPebble().getValue(SHORT_USER_TYPE);}
    public String getLeaveCalendarHash() { return this.getPebble().getHash(SHORT_LEAVE_CALENDAR_HASH);
    } 
    public MHash getLeaveCalendarHashMeta() { return (MHash) this.getPebble().getMeta(SHORT_LEAVE_CALENDAR_HASH);
    } 
    public FPUser setLeaveCalendarHash(String value) { this.getPebble().setHash(value,SHORT_LEAVE_CALENDAR_HASH);
        return this;
    } 
     public FPUser xSetLeaveCalendarHash(PHash value) {this.getPebble().setPebble(new Pebble(null,value),SHORT_LEAVE_CALENDAR_HASH);return this;}
      public PHash xGetLeaveCalendarHash() {return (PHash)this.getPebble().getValue(SHORT_LEAVE_CALENDAR_HASH);}
    /**
     * The time is returned as an int from getTime.
     */
    public int getUserLastUpdate() { return this.getPebble().getTime(SHORT_USER_LAST_UPDATE);
    } 
    public MTime getUserLastUpdateMeta() { return (MTime) this.getPebble().getMeta(SHORT_USER_LAST_UPDATE);
    } 
    /**
     * There are two setters for the time, one taking an int and one taking a String. Both write
     * the same "ulu" slot through the matching setTime overload.
     */
    public FPUser setUserLastUpdate(int value) { this.getPebble().setTime(value,SHORT_USER_LAST_UPDATE);
        return this;
    }
    public FPUser setUserLastUpdate(String value) { this.getPebble().setTime(value,SHORT_USER_LAST_UPDATE);
        return this;
    }
     public FPUser xSetUserLastUpdate(PTime value) {this.getPebble().setPebble(new Pebble(null,value),SHORT_USER_LAST_UPDATE);return this;}
      public PTime xGetUserLastUpdate() {return (PTime)this.getPebble().getValue(SHORT_USER_LAST_UPDATE);}
    /**
     * The token is read and written as a String under "ut", and setDefaults backs it with a
     * PToken.
     */
    public String getUserToken() { return this.getPebble().getToken(SHORT_USER_TOKEN);
    } 
     public void setUserToken(String value) { this.getPebble().setToken(value,SHORT_USER_TOKEN);
    } 
    /**
     * Uses the same name accessors as getUserName but under "usn". The surname below uses "sss".
     */
    public String getUserSettingName() { return this.getPebble().getName(SHORT_USER_SETTING_NAME);
    } 
    public MName getUserSettingNameMeta() { return (MName) this.getPebble().getMeta(SHORT_USER_SETTING_NAME);
    } 
     public void setUserSettingName(String value) { this.getPebble().setName(value,SHORT_USER_SETTING_NAME);
    } 
    public String getUserSettingSurname() { return this.getPebble().getName(SHORT_USER_SETTING_SURNAME);
    } 
    public MName getUserSettingSurnameMeta() { return (MName) this.getPebble().getMeta(SHORT_USER_SETTING_SURNAME);
    } 
     public void setUserSettingSurname(String value) { this.getPebble().setName(value,SHORT_USER_SETTING_SURNAME);
    } 

    /**
     * Returns the fixed "user" entity name that the base class uses to tell this record kind
     * apart.
     */
    @Override
    public String getEntityName() {return ENTITY_NAME;}

    /**
     * Calls setName directly on whatever getMeta returns for each of the sixteen keys, with no
     * null check. A meta must therefore already exist under every key before this runs.
     */
    @Override
    public  void setDefaultsMeta() {
        getPebble().getMeta(SHORT_USER_ID).setName(META_NAME_USER_ID);
        getPebble().getMeta(SHORT_USER_HASH).setName(META_NAME_USER_HASH);
        getPebble().getMeta(SHORT_USER_NAME).setName(META_NAME_USER_NAME);
        getPebble().getMeta(SHORT_USER_PASS).setName(META_NAME_USER_PASS);
        getPebble().getMeta(SHORT_USER_REMOTE_ID).setName(META_NAME_USER_REMOTE_ID);
        getPebble().getMeta(SHORT_USER_SYSTEM_REMOTE_ID).setName(META_NAME_USER_SYSTEM_REMOTE_ID);
        getPebble().getMeta(SHORT_USER_IS_ACTIVE).setName(META_NAME_USER_IS_ACTIVE);
        getPebble().getMeta(SHORT_USER_ACCESS).setName(META_NAME_USER_ACCESS);
        getPebble().getMeta(SHORT_OLD_USER_ID).setName(META_NAME_OLD_USER_ID);
        getPebble().getMeta(SHORT_USER_DELETED).setName(META_NAME_USER_DELETED);
        getPebble().getMeta(SHORT_USER_TYPE).setName(META_NAME_USER_TYPE);
        getPebble().getMeta(SHORT_LEAVE_CALENDAR_HASH).setName(META_NAME_LEAVE_CALENDAR_HASH);
        getPebble().getMeta(SHORT_USER_LAST_UPDATE).setName(META_NAME_USER_LAST_UPDATE);
        getPebble().getMeta(SHORT_USER_TOKEN).setName(META_NAME_USER_TOKEN);
        getPebble().getMeta(SHORT_USER_SETTING_NAME).setName(META_NAME_USER_SETTING_NAME);
        getPebble().getMeta(SHORT_USER_SETTING_SURNAME).setName(META_NAME_USER_SETTING_SURNAME);
    }

    /**
     * Replaces each of the sixteen slots with a fresh value object whose type matches its
     * accessors. Calling this discards any values set earlier.
     */
    @Override
    public void setDefaults() {
        // For example, the PId put under "ui" here is what xGetUserId later casts back to PId.
        this.getPebble().setValue(new PId(), SHORT_USER_ID);
        this.getPebble().setValue(new PHash(), SHORT_USER_HASH);
        this.getPebble().setValue(new PName(), SHORT_USER_NAME);
        this.getPebble().setValue(new PPassword(), SHORT_USER_PASS);
        this.getPebble().setValue(new PString(), SHORT_USER_REMOTE_ID);
        this.getPebble().setValue(new PString(), SHORT_USER_SYSTEM_REMOTE_ID);
        this.getPebble().setValue(new PByte(), SHORT_USER_IS_ACTIVE);
        this.getPebble().setValue(new PInt(), SHORT_USER_ACCESS);
        this.getPebble().setValue(new PId(), SHORT_OLD_USER_ID);
        this.getPebble().setValue(new PByte(), SHORT_USER_DELETED);
        this.getPebble().setValue(new PEnum(), SHORT_USER_TYPE);
        this.getPebble().setValue(new PHash(), SHORT_LEAVE_CALENDAR_HASH);
        this.getPebble().setValue(new PTime(), SHORT_USER_LAST_UPDATE);
        // A PToken backs the token key, which is why getToken and setToken are the accessors used
        // for "ut".
        this.getPebble().setValue(new PToken(), SHORT_USER_TOKEN);
        this.getPebble().setValue(new PName(), SHORT_USER_SETTING_NAME);
        this.getPebble().setValue(new PName(), SHORT_USER_SETTING_SURNAME);
    }

}
