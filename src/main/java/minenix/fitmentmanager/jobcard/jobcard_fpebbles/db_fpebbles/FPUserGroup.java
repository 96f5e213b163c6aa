/*
 * Gives typed access to a user-group record stored in an inherited pebble under short keys, in the
 * same way as the user wrapper. Each accessor goes through getPebble() with a SHORT_ key, so the
 * group's state lives in the pebble. setDefaults fills each of the ten slots with an empty typed
 * value. setDefaultsMeta labels the meta under each key. Some fields expose only a subset of
 * getter, meta getter, setter and x-accessor.
 */
package minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles;

import minenix.tsslib.pebble_classes.fpebbles.FPebble;

import za.co.minenix.pebble.Pebble;
import za.co.minenix.pebble.data.PByte;
import za.co.minenix.pebble.data.PHash;
import za.co.minenix.pebble.data.PId;
import za.co.minenix.pebble.data.PName;
import za.co.minenix.pebble.data.PReference;
import za.co.minenix.pebble.data.PString;
import za.co.minenix.pebble.data.PTime;
import za.co.minenix.pebble.meta.MByte;
import za.co.minenix.pebble.meta.MId;
import za.co.minenix.pebble.meta.MReference;
import za.co.minenix.pebble.meta.MString;
import za.co.minenix.pebble.meta.MTime;

public class FPUserGroup extends FPebble {
    /**
     * Returned by getEntityName to identify this record kind.
     */
    public static final String ENTITY_NAME = "user_group";
    /**
     * Each field has three constants: FIELD_ is a snake_case field name, SHORT_ is the key the
     * accessors pass to the pebble, and META_NAME_ is the label setDefaultsMeta assigns.
     */
    public static final String FIELD_USER_GROUP_ID = "user_group_id";
    public static final String SHORT_USER_GROUP_ID = "ugi";
    public static final String META_NAME_USER_GROUP_ID="Id";
    public static final String FIELD_USER_GROUP_HASH = "user_group_hash";
    public static final String SHORT_USER_GROUP_HASH = "ugh";
    public static final String META_NAME_USER_GROUP_HASH="Hash";
    public static final String FIELD_USER_GROUP_REF = "user_group_ref";
    public static final String SHORT_USER_GROUP_REF = "ugr";
    public static final String META_NAME_USER_GROUP_REF="Reference";
    public static final String FIELD_USER_GROUP_NAME = "user_group_name";
    public static final String SHORT_USER_GROUP_NAME = "ugn";
    public static final String META_NAME_USER_GROUP_NAME="Name";
    public static final String FIELD_USER_GROUP_REMOTE_ID = "user_group_remote_id";
    public static final String SHORT_USER_GROUP_REMOTE_ID = "ugri";
    public static final String META_NAME_USER_GROUP_REMOTE_ID="Remote Id";
    public static final String FIELD_USER_GROUP_SYSTEM_REMOTE_ID = "user_group_system_remote_id";
    public static final String SHORT_USER_GROUP_SYSTEM_REMOTE_ID = "ugsri";
    public static final String META_NAME_USER_GROUP_SYSTEM_REMOTE_ID="System Remote Id";
    public static final String FIELD_USER_GROUP_REMOVABLE = "user_group_removable";
    public static final String SHORT_USER_GROUP_REMOVABLE = "ugre";
    public static final String META_NAME_USER_GROUP_REMOVABLE="Removable";
    public static final String FIELD_OLD_USER_ID = "old_user_id";
    /**
     * This key is the same string the user wrapper uses for its old user id. Each wrapper writes
     * to its own pebble through getPebble().
     */
    public static final String SHORT_OLD_USER_ID = "oui";
    public static final String META_NAME_OLD_USER_ID="Old User Id";
    public static final String FIELD_USER_GROUP_DESC = "user_group_desc";
    public static final String SHORT_USER_GROUP_DESC = "ugd";
    public static final String META_NAME_USER_GROUP_DESC="Description";
    public static final String FIELD_USER_GROUP_LAST_UPDATE = "user_group_last_update";
    public static final String SHORT_USER_GROUP_LAST_UPDATE = "uglu";
    public static final String META_NAME_USER_GROUP_LAST_UPDATE="Last Update";

    /**
     * Reads the group id as a long through getId under "ugi". setDefaults backs this slot with a
     * PId.
     */
    public long getUserGroupId() { return this.getPebble().getId(SHORT_USER_GROUP_ID);
    } 
    public MId getUserGroupIdMeta() { return (MId) this.getPebble().getMeta(SHORT_USER_GROUP_ID);
    } 
    /**
     * Returns this so that calls can be chained, for example
     * group.setUserGroupId(3).setUserGroupRemovable((byte)1).
     */
    public FPUserGroup setUserGroupId(long value) { this.getPebble().setId(value,SHORT_USER_GROUP_ID);
        return this;
    } 
     /**
      * Wraps the given PId in a new Pebble with a null first argument and stores it with
      * setPebble, rather than writing a primitive through setId.
      */
     public FPUserGroup xSetUserGroupId(PId value) {this.getPebble().setPebble(new Pebble(null,value),SHORT_USER_GROUP_ID);return this;}
      public PId xGetUserGroupId() {return (PId)this.getPebble().getValue(SHORT_USER_GROUP_ID);}
    public String getUserGroupHash() { return this.getPebble().getHash(SHORT_USER_GROUP_HASH);
    } 
     public void setUserGroupHash(String value) { this.getPebble().setHash(value,SHORT_USER_GROUP_HASH);
    } 
    /**
     * The reference is read and written as a String through the pebble's reference accessors. It
     * is backed by the PReference that setDefaults installs.
     */
    public String getUserGroupRef() { return this.getPebble().getReference(SHORT_USER_GROUP_REF);
    } 
    public MReference getUserGroupRefMeta() { return (MReference) this.getPebble().getMeta(SHORT_USER_GROUP_REF);
    } 
     public void setUserGroupRef(String value) { this.getPebble().setReference(value,SHORT_USER_GROUP_REF);
    } 
     /**
      * The group name is written through setName under "ugn" and returns void, like the hash,
      * reference and remote id setters.
      */
     public void setUserGroupName(String value) { this.getPebble().setName(value,SHORT_USER_GROUP_NAME);
    } 
    public String getUserGroupRemoteId() { return this.getPebble().getString(SHORT_USER_GROUP_REMOTE_ID);
    } 
     public void setUserGroupRemoteId(String value) { this.getPebble().setString(value,SHORT_USER_GROUP_REMOTE_ID);
    } 
    /**
     * Casts the meta under "ugsri" to MString. This matches the PString value that setDefaults
     * stores there.
     */
    public MString getUserGroupSystemRemoteIdMeta() { return (MString) this.getPebble().getMeta(SHORT_USER_GROUP_SYSTEM_REMOTE_ID);
    } 
     public void setUserGroupSystemRemoteId(String value) { this.getPebble().setString(value,SHORT_USER_GROUP_SYSTEM_REMOTE_ID);
    } 
    /**
     * Whether the group is removable is stored as a byte flag, not a boolean.
     */
    public byte getUserGroupRemovable() { return this.getPebble().getByte(SHORT_USER_GROUP_REMOVABLE);
    } 
    public MByte getUserGroupRemovableMeta() { return (MByte) this.getPebble().getMeta(SHORT_USER_GROUP_REMOVABLE);
    } 
    public FPUserGroup setUserGroupRemovable(byte value) { this.getPebble().setByte(value,SHORT_USER_GROUP_REMOVABLE);
        return this;
    } 
     public FPUserGroup xSetUserGroupRemovable(PByte value) {this.getPebble().setPebble(new Pebble(null,value),SHORT_USER_GROUP_REMOVABLE);return this;}
      public PByte xGetUserGroupRemovable() {return (PByte)this.getPebble().getValue(SHORT_USER_GROUP_REMOVABLE);}
    /**
     * Uses the same id accessors as the group id but under "oui", a separate slot.
     */
    public long getOldUserId() { return this.getPebble().getId(SHORT_OLD_USER_ID);
    } 
    public MId getOldUserIdMeta() { return (MId) this.getPebble().getMeta(SHORT_OLD_USER_ID);
    } 
    public FPUserGroup setOldUserId(long value) { this.getPebble().setId(value,SHORT_OLD_USER_ID);
        return this;
    } 
     public FPUserGroup xSetOldUserId(PId value) {this.getPebble().setPebble(new Pebble(null,value),SHORT_OLD_USER_ID);return this;}
      public PId xGetOldUserId() {return (PId)this.getPebble().getValue(SHORT_OLD_USER_ID);}
     /**
      * The description is stored as a plain String through setString, not through the name
      * accessors.
      */
     public void setUserGroupDesc(String value) { this.getPebble().setString(value,SHORT_USER_GROUP_DESC);
    } 
    /**
     * The last-update time is returned as an int from getTime.
     */
    public int getUserGroupLastUpdate() { return this.getPebble().getTime(SHORT_USER_GROUP_LAST_UPDATE);
    } 
    public MTime getUserGroupLastUpdateMeta() { return (MTime) this.getPebble().getMeta(SHORT_USER_GROUP_LAST_UPDATE);
    } 
    public FPUserGroup setUserGroupLastUpdate(int value) { this.getPebble().setTime(value,SHORT_USER_GROUP_LAST_UPDATE);
        return this;
    }
    /**
     * This overload takes the time as a String and writes the same "uglu" slot through the
     * matching setTime overload.
     */
    public FPUserGroup setUserGroupLastUpdate(String value) { this.getPebble().setTime(value,SHORT_USER_GROUP_LAST_UPDATE);
        return this;
    }
     public FPUserGroup xSetUserGroupLastUpdate(PTime value) {this.getPebble().setPebble(new Pebble(null,value),SHORT_USER_GROUP_LAST_UPDATE);return this;}
      public PTime xGetUserGroupLastUpdate() {return (PTime)this.getPebble().getValue(SHORT_USER_GROUP_LAST_UPDATE);}

    @Override
    public String getEntityName() {return ENTITY_NAME;}

    /**
     * Calls setName on the meta returned for each of the ten keys without a null check. A meta
     * must already exist under every key.
     */
    @Override
    public void setDefaultsMeta() {
        getPebble().getMeta(SHORT_USER_GROUP_ID).setName(META_NAME_USER_GROUP_ID);
        getPebble().getMeta(SHORT_USER_GROUP_HASH).setName(META_NAME_USER_GROUP_HASH);
        getPebble().getMeta(SHORT_USER_GROUP_REF).setName(META_NAME_USER_GROUP_REF);
        getPebble().getMeta(SHORT_USER_GROUP_NAME).setName(META_NAME_USER_GROUP_NAME);
        getPebble().getMeta(SHORT_USER_GROUP_REMOTE_ID).setName(META_NAME_USER_GROUP_REMOTE_ID);
        getPebble().getMeta(SHORT_USER_GROUP_SYSTEM_REMOTE_ID).setName(META_NAME_USER_GROUP_SYSTEM_REMOTE_ID);
        getPebble().getMeta(SHORT_USER_GROUP_REMOVABLE).setName(META_NAME_USER_GROUP_REMOVABLE);
        getPebble().getMeta(SHORT_OLD_USER_ID).setName(META_NAME_OLD_USER_ID);
        getPebble().getMeta(SHORT_USER_GROUP_DESC).setName(META_NAME_USER_GROUP_DESC);
        getPebble().getMeta(SHORT_USER_GROUP_LAST_UPDATE).setName(META_NAME_USER_GROUP_LAST_UPDATE);
    }

    /**
     * Overwrites all ten slots with new empty values. Each value type decides which typed accessor
     * suits the slot.
     */
    @Override
    public void setDefaults() {
        this.getPebble().setValue(new PId(), SHORT_USER_GROUP_ID);
        this.getPebble().setValue(new PHash(), SHORT_USER_GROUP_HASH);
        // The PReference put here is what getReference and setReference read and write under
        // "ugr".
        this.getPebble().setValue(new PReference(), SHORT_USER_GROUP_REF);
        this.getPebble().setValue(new PName(), SHORT_USER_GROUP_NAME);
        this.getPebble().setValue(new PString(), SHORT_USER_GROUP_REMOTE_ID);
        this.getPebble().setValue(new PString(), SHORT_USER_GROUP_SYSTEM_REMOTE_ID);
        this.getPebble().setValue(new PByte(), SHORT_USER_GROUP_REMOVABLE);
        this.getPebble().setValue(new PId(), SHORT_OLD_USER_ID);
        // The description gets a PString, matching the setString call in setUserGroupDesc.
        this.getPebble().setValue(new PString(), SHORT_USER_GROUP_DESC);
        this.getPebble().setValue(new PTime(), SHORT_USER_GROUP_LAST_UPDATE);
    }

}
