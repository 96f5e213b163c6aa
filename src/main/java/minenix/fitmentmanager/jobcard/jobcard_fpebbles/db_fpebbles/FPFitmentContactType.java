/*
 * Wraps one fitment contact type record in typed accessors over the backing object returned by
 * getPebble(). The record has three fields: a hash, a reference and a name, each stored under a
 * short key such as "fcth". Every field has several accessors that use the same short key. A plain
 * getter and setter move a String, an x-prefixed pair moves the typed value object, and a Meta
 * getter returns the field's descriptor. setDefaults seeds an empty typed value for each key, and
 * setDefaultsMeta labels each key's descriptor. The hash doubles as the primary key.
 */
package minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles;

import minenix.tsslib.pebble_classes.fpebbles.FPebble;

import za.co.minenix.pebble.Pebble;
import za.co.minenix.pebble.data.PHash;
import za.co.minenix.pebble.data.PName;
import za.co.minenix.pebble.data.PReference;
import za.co.minenix.pebble.meta.MHash;
import za.co.minenix.pebble.meta.MName;
import za.co.minenix.pebble.meta.MReference;

public class FPFitmentContactType extends FPebble {
    /**
     * Returned unchanged by getEntityName, so renaming it changes the entity name this record
     * reports.
     */
    public static final String ENTITY_NAME = "fitment_contact_type";
    /**
     * Each field has three constants: a readable label that setDefaultsMeta applies to the
     * descriptor, the short storage key, and a longer field name.
     */
    public static final String META_NAME_FITMENT_CONTACT_TYPE_HASH = "contact type hash";
    public static final String SHORT_FITMENT_CONTACT_TYPE_HASH = "fcth";
    /**
     * The FIELD_ names are not used by any accessor in this class; every read and write here goes
     * through the SHORT_ key instead.
     */
    public static final String FIELD_FITMENT_CONTACT_TYPE_HASH = "fitment_contact_type_hash";
    public static final String META_NAME_FITMENT_CONTACT_TYPE_REF = "contact type ref";
    public static final String SHORT_FITMENT_CONTACT_TYPE_REF = "fctr";
    public static final String FIELD_FITMENT_CONTACT_TYPE_REF = "fitment_contact_type_ref";
    public static final String META_NAME_FITMENT_CONTACT_TYPE_NAME = "contact type name";
    public static final String SHORT_FITMENT_CONTACT_TYPE_NAME = "fctn";
    public static final String FIELD_FITMENT_CONTACT_TYPE_NAME = "fitment_contact_type_name";

    /**
     * Reads the hash stored under "fcth" as a String; getPrimaryKey returns this same value.
     */
    public String getFitmentContactTypeHash() {
        return getPebble().getHash(SHORT_FITMENT_CONTACT_TYPE_HASH);
    }

    /**
     * The cast assumes the descriptor stored under this key is an MHash; any other descriptor type
     * raises ClassCastException here.
     */
    public MHash getFitmentContactTypeHashMeta() {
        return (MHash) getPebble().getMeta(SHORT_FITMENT_CONTACT_TYPE_HASH);
    }

    public void setFitmentContactTypeHash(String value) {
        getPebble().setHash(value, SHORT_FITMENT_CONTACT_TYPE_HASH);
    }

    /**
     * Unlike setFitmentContactTypeHash, this stores a whole PHash object by wrapping it in a new
     * Pebble with a null first argument and placing it under the key with setPebble.
     */
    public void xSetFitmentContactTypeHash(PHash pHash) {
        getPebble().setPebble(new Pebble(null, pHash), SHORT_FITMENT_CONTACT_TYPE_HASH);
    }

    /**
     * Returns the stored typed value rather than its String form, cast to PHash, so it fails in
     * the same way as the Meta getters if the key holds another value type.
     */
    public PHash xGetFitmentContactTypeHash() {
        return (PHash) getPebble().getValue(SHORT_FITMENT_CONTACT_TYPE_HASH);
    }

    public String getFitmentContactTypeRef() {
        return getPebble().getReference(SHORT_FITMENT_CONTACT_TYPE_REF);
    }

    public MReference getFitmentContactTypeRefMeta() {
        return (MReference) getPebble().getMeta(SHORT_FITMENT_CONTACT_TYPE_REF);
    }

    public void setFitmentContactTypeRef(String value) {
        getPebble().setReference(value, SHORT_FITMENT_CONTACT_TYPE_REF);
    }

    public void xSetFitmentContactTypeRef(PReference pReference) {
        getPebble().setPebble(new Pebble(null, pReference), SHORT_FITMENT_CONTACT_TYPE_REF);
    }

    public PReference xGetFitmentContactTypeRef() {
        return (PReference) getPebble().getValue(SHORT_FITMENT_CONTACT_TYPE_REF);
    }

    public String getFitmentContactTypeName() {
        return getPebble().getName(SHORT_FITMENT_CONTACT_TYPE_NAME);
    }

    public MName getFitmentContactTypeNameMeta() {
        return (MName) getPebble().getMeta(SHORT_FITMENT_CONTACT_TYPE_NAME);
    }

    public void setFitmentContactTypeName(String value) {
        getPebble().setName(value, SHORT_FITMENT_CONTACT_TYPE_NAME);
    }

    public void xSetFitmentContactTypeName(PName pName) {
        getPebble().setPebble(new Pebble(null, pName), SHORT_FITMENT_CONTACT_TYPE_NAME);
    }

    public PName xGetFitmentContactTypeName() {
        return (PName) getPebble().getValue(SHORT_FITMENT_CONTACT_TYPE_NAME);
    }

    @Override
    public String getEntityName() {
        return ENTITY_NAME;
    }

    @Override
    public void setDefaultsMeta() {
        // Calls setName directly on each looked-up descriptor, so every one of the three keys must
        // already have a descriptor when this runs, or the call throws NullPointerException.
        getPebble().getMeta(SHORT_FITMENT_CONTACT_TYPE_HASH).setName(META_NAME_FITMENT_CONTACT_TYPE_HASH);
        getPebble().getMeta(SHORT_FITMENT_CONTACT_TYPE_REF).setName(META_NAME_FITMENT_CONTACT_TYPE_REF);
        getPebble().getMeta(SHORT_FITMENT_CONTACT_TYPE_NAME).setName(META_NAME_FITMENT_CONTACT_TYPE_NAME);
    }

    @Override
    public void setDefaults() {
        // Places a freshly constructed, argument-less value object of the matching type under each
        // of the three keys; these are the same types the x-accessors cast to.
        getPebble().setValue(new PHash(), SHORT_FITMENT_CONTACT_TYPE_HASH);
        getPebble().setValue(new PReference(), SHORT_FITMENT_CONTACT_TYPE_REF);
        getPebble().setValue(new PName(), SHORT_FITMENT_CONTACT_TYPE_NAME);
    }

    @Override
    public String getPrimaryKey() {
        // Uses the contact type hash as the record's key, so two records with the same hash report
        // the same key.
        return getFitmentContactTypeHash();
    }
}
