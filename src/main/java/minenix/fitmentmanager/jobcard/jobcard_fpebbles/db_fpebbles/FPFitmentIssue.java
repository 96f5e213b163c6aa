/*
 * Wraps one fitment issue record in typed accessors over the backing object returned by
 * getPebble(). The record holds seven fields: the issue hash, a reason, comments, a creation
 * timestamp, the hash of the fitment item it concerns, a signed-at value and a signature hash.
 * Each field is reached through its short key, and a typed getter/setter pair plus a Meta getter
 * exist for every field. Only the signature hash also has x-prefixed accessors for the raw PHash.
 * setDefaults seeds an empty value of the right type for each key, and setDefaultsMeta gives each
 * key's descriptor its label.
 */
package minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles;

import minenix.tsslib.pebble_classes.fpebbles.FPebble;

import za.co.minenix.pebble.Pebble;
import za.co.minenix.pebble.data.PDateTime;
import za.co.minenix.pebble.data.PHash;
import za.co.minenix.pebble.data.PString;
import za.co.minenix.pebble.meta.MDateTime;
import za.co.minenix.pebble.meta.MHash;
import za.co.minenix.pebble.meta.MString;

public class FPFitmentIssue extends FPebble {
    public static final String ENTITY_NAME = "fitment_issue";
    public static final String META_NAME_FITMENT_ISSUE_HASH = "fitment issue hash";
    /**
     * These short keys only need to be unique within this entity; FPFitmentItemFitmentContact uses
     * "fih" for a different field, the item hash.
     */
    public static final String SHORT_FITMENT_ISSUE_HASH = "fih";
    public static final String META_NAME_FITMENT_ISSUE_REASON = "fitment issue reason";
    public static final String SHORT_FITMENT_ISSUE_REASON = "fir";
    public static final String META_NAME_FITMENT_ISSUE_COMMENTS = "fitment issue comments";
    public static final String SHORT_FITMENT_ISSUE_COMMENTS = "fic";
    public static final String META_NAME_FITMENT_ISSUE_CREATED = "fitment issue created";
    /**
     * Kept distinct from "fic" (comments), because two fields sharing a key would overwrite each
     * other's value.
     */
    public static final String SHORT_FITMENT_ISSUE_CREATED = "ficr";
    public static final String META_NAME_FITMENT_ITEM_HASH = "fitment item hash";
    /**
     * Holds the hash of the fitment item this issue is about, which links the issue to that item's
     * record.
     */
    public static final String SHORT_FITMENT_ITEM_HASH = "fith";
    public static final String META_NAME_FITMENT_SIGNED_AT = "fitment signed at";
    /**
     * Stored as a plain PString, not as a PDateTime like the created field, so no date parsing or
     * formatting is applied to it.
     */
    public static final String SHORT_FITMENT_SIGNED_AT = "fsa";
    public static final String META_NAME_FITMENT_SIGNATURE_HASH = "fitment signature hash";
    public static final String SHORT_FITMENT_SIGNATURE_HASH = "fsh";

    @Override
    public String getEntityName() {
        return ENTITY_NAME;
    }


    public String getFitmentIssueHash() {
        return getPebble().getHash(SHORT_FITMENT_ISSUE_HASH);
    }

    public MHash getFitmentIssueHashMeta() {
        return (MHash) getPebble().getMeta(SHORT_FITMENT_ISSUE_HASH);
    }

    public void setFitmentIssueHash(String value) {
        getPebble().setHash(value, SHORT_FITMENT_ISSUE_HASH);
    }


    public String getFitmentIssueReason() {
        return getPebble().getString(SHORT_FITMENT_ISSUE_REASON);
    }

    public MString getFitmentIssueReasonMeta() {
        return (MString) getPebble().getMeta(SHORT_FITMENT_ISSUE_REASON);
    }

    public void setFitmentIssueReason(String value) {
        getPebble().setString(value, SHORT_FITMENT_ISSUE_REASON);
    }


    public String getFitmentIssueComments() {
        return getPebble().getString(SHORT_FITMENT_ISSUE_COMMENTS);
    }

    public MString getFitmentIssueCommentsMeta() {
        return (MString) getPebble().getMeta(SHORT_FITMENT_ISSUE_COMMENTS);
    }

    public void setFitmentIssueComments(String value) {
        getPebble().setString(value, SHORT_FITMENT_ISSUE_COMMENTS);
    }


    /**
     * Returns the creation time as the long the datetime store holds; the two methods below read
     * the same key as text.
     */
    public long getFitmentIssueCreated() {
        return getPebble().getDateTime(SHORT_FITMENT_ISSUE_CREATED);
    }

    /**
     * Returns the same stored timestamp as a String via getDateTimeString, whereas the next method
     * uses getDateTimeStringHuman for a human-readable form.
     */
    public String getFitmentIssueCreatedString() {
        return getPebble().getDateTimeString(SHORT_FITMENT_ISSUE_CREATED);
    }

    public String getFitmentIssueCreatedStringHuman() {
        return getPebble().getDateTimeStringHuman(SHORT_FITMENT_ISSUE_CREATED);
    }

    public MDateTime getFitmentIssueCreatedMeta() {
        return (MDateTime) getPebble().getMeta(SHORT_FITMENT_ISSUE_CREATED);
    }

    /**
     * Takes the timestamp as text and passes it to setDateTime for interpretation; the long
     * overload below writes the numeric form under the same key.
     */
    public void setFitmentIssueCreated(String value) {
        getPebble().setDateTime(value, SHORT_FITMENT_ISSUE_CREATED);
    }

    public void setFitmentIssueCreated(long value) {
        getPebble().setDateTime(value, SHORT_FITMENT_ISSUE_CREATED);
    }


    public String getFitmentItemHash() {
        return getPebble().getHash(SHORT_FITMENT_ITEM_HASH);
    }

    public MHash getFitmentItemHashMeta() {
        return (MHash) getPebble().getMeta(SHORT_FITMENT_ITEM_HASH);
    }

    public void setFitmentItemHash(String value) {
        getPebble().setHash(value, SHORT_FITMENT_ITEM_HASH);
    }


    public String getFitmentSignedAt() {
        return getPebble().getString(SHORT_FITMENT_SIGNED_AT);
    }

    public MString getFitmentSignedAtMeta() {
        return (MString) getPebble().getMeta(SHORT_FITMENT_SIGNED_AT);
    }

    public void setFitmentSignedAt(String value) {
        getPebble().setString(value, SHORT_FITMENT_SIGNED_AT);
    }


    public String getFitmentSignatureHash() {
        return getPebble().getHash(SHORT_FITMENT_SIGNATURE_HASH);
    }

    public MHash getFitmentSignatureHashMeta() {
        return (MHash) getPebble().getMeta(SHORT_FITMENT_SIGNATURE_HASH);
    }

    public void setFitmentSignatureHash(String value) {
        getPebble().setHash(value, SHORT_FITMENT_SIGNATURE_HASH);
    }

    /**
     * Stores a whole PHash object by wrapping it in a new Pebble with a null first argument,
     * rather than setting the hash from a String.
     */
    public void xSetFitmentSignatureHash(PHash pHash) {
        getPebble().setPebble(new Pebble(null, pHash), SHORT_FITMENT_SIGNATURE_HASH);
    }

    /**
     * Cast to PHash, so this throws ClassCastException if something other than a PHash was stored
     * under "fsh".
     */
    public PHash xGetFitmentSignatureHash() {
        return (PHash) getPebble().getValue(SHORT_FITMENT_SIGNATURE_HASH);
    }


    @Override
    public void setDefaultsMeta() {
        // Dereferences the descriptor for each of the seven keys, so each must exist before this
        // runs, or setName fails with NullPointerException.
        getPebble().getMeta(SHORT_FITMENT_ISSUE_HASH).setName(META_NAME_FITMENT_ISSUE_HASH);
        getPebble().getMeta(SHORT_FITMENT_ISSUE_REASON).setName(META_NAME_FITMENT_ISSUE_REASON);
        getPebble().getMeta(SHORT_FITMENT_ISSUE_COMMENTS).setName(META_NAME_FITMENT_ISSUE_COMMENTS);
        getPebble().getMeta(SHORT_FITMENT_ISSUE_CREATED).setName(META_NAME_FITMENT_ISSUE_CREATED);
        getPebble().getMeta(SHORT_FITMENT_ITEM_HASH).setName(META_NAME_FITMENT_ITEM_HASH);
        getPebble().getMeta(SHORT_FITMENT_SIGNED_AT).setName(META_NAME_FITMENT_SIGNED_AT);
        getPebble().getMeta(SHORT_FITMENT_SIGNATURE_HASH).setName(META_NAME_FITMENT_SIGNATURE_HASH);
    }

    @Override
    public void setDefaults() {
        // The value types seeded here must match the casts in the Meta and x-getters: PHash for
        // the three hashes, PString for reason, comments and signed-at, and PDateTime for the
        // created time.
        getPebble().setValue(new PHash(), SHORT_FITMENT_ISSUE_HASH);
        getPebble().setValue(new PString(), SHORT_FITMENT_ISSUE_REASON);
        getPebble().setValue(new PString(), SHORT_FITMENT_ISSUE_COMMENTS);
        getPebble().setValue(new PDateTime(), SHORT_FITMENT_ISSUE_CREATED);
        getPebble().setValue(new PHash(), SHORT_FITMENT_ITEM_HASH);
        getPebble().setValue(new PString(), SHORT_FITMENT_SIGNED_AT);
        getPebble().setValue(new PHash(), SHORT_FITMENT_SIGNATURE_HASH);
    }

    @Override
    public String getPrimaryKey() {
        // The issue's own hash identifies it; the item hash it refers to is not part of the key.
        return getFitmentIssueHash();
    }

}
