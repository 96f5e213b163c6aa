/*
 * Represents one link between a fitment item and a fitment contact, held as two hashes under the
 * short keys "fih" and "fch" in the backing object from getPebble(). Each hash has a String getter
 * and setter, a Meta getter, and an x-prefixed pair that moves the raw PHash. setDefaults places
 * an empty PHash under both keys, and setDefaultsMeta labels their descriptors.
 */
package minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles;

import minenix.tsslib.pebble_classes.fpebbles.FPebble;

import za.co.minenix.pebble.Pebble;
import za.co.minenix.pebble.data.PHash;
import za.co.minenix.pebble.meta.MHash;

public class FPFitmentItemFitmentContact extends FPebble {
    public static final String ENTITY_NAME = "fitment_item__fitment_contact";
    public static final String META_NAME_FITMENT_ITEM_HASH = "fitment item hash";
    /**
     * Here "fih" holds the item hash; in FPFitmentIssue the same short key holds the issue's own
     * hash.
     */
    public static final String SHORT_FITMENT_ITEM_HASH = "fih";
    public static final String META_NAME_FITMENT_CONTACT_HASH = "fitment contact hash";
    public static final String SHORT_FITMENT_CONTACT_HASH = "fch";

    public String getFitmentItemHash() {
        return getPebble().getHash(SHORT_FITMENT_ITEM_HASH);
    }

    public MHash getFitmentItemHashMeta() {
        return (MHash) getPebble().getMeta(SHORT_FITMENT_ITEM_HASH);
    }

    public void setFitmentItemHash(String value) {
        getPebble().setHash(value, SHORT_FITMENT_ITEM_HASH);
    }

    /**
     * Wraps the given PHash in a new Pebble with a null first argument and stores it under the key
     * with setPebble, bypassing the String-based setter.
     */
    public void xSetFitmentItemHash(PHash pHash) {
        getPebble().setPebble(new Pebble(null, pHash), SHORT_FITMENT_ITEM_HASH);
    }

    public PHash xGetFitmentItemHash() {
        return (PHash) getPebble().getValue(SHORT_FITMENT_ITEM_HASH);
    }

    public String getFitmentContactHash() {
        return getPebble().getHash(SHORT_FITMENT_CONTACT_HASH);
    }

    public MHash getFitmentContactHashMeta() {
        return (MHash) getPebble().getMeta(SHORT_FITMENT_CONTACT_HASH);
    }

    public void setFitmentContactHash(String value) {
        getPebble().setHash(value, SHORT_FITMENT_CONTACT_HASH);
    }

    public void xSetFitmentContactHash(PHash pHash) {
        getPebble().setPebble(new Pebble(null, pHash), SHORT_FITMENT_CONTACT_HASH);
    }

    public PHash xGetFitmentContactHash() {
        return (PHash) getPebble().getValue(SHORT_FITMENT_CONTACT_HASH);
    }

    @Override
    public String getEntityName() {
        return ENTITY_NAME;
    }

    @Override
    public void setDefaultsMeta() {
        getPebble().getMeta(SHORT_FITMENT_ITEM_HASH).setName(META_NAME_FITMENT_ITEM_HASH);
        // Looks up and renames each descriptor without a null check, so both keys need a
        // descriptor before this is called.
        getPebble().getMeta(SHORT_FITMENT_CONTACT_HASH).setName(META_NAME_FITMENT_CONTACT_HASH);
    }

    @Override
    public void setDefaults() {
        getPebble().setValue(new PHash(), SHORT_FITMENT_ITEM_HASH);
        // Both fields start as empty PHash objects, the type the two x-getters cast to.
        getPebble().setValue(new PHash(), SHORT_FITMENT_CONTACT_HASH);
    }

    @Override
    public String getPrimaryKey() {
        // Only the item hash forms the key; the contact hash is not included, so links from one
        // item to different contacts report the same key.
        return getFitmentItemHash();
    }
}
