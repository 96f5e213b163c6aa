/*
 * Wraps a pebble as a fitment signature record with eight fields: a hash, signature data, the
 * signer's name, surname, telephone and email, a signed-at string and a created date-time. Each
 * field lives under a short key constant, and every accessor passes that key to the pebble from
 * getPebble. The key constants are therefore the storage layout, and changing one changes where
 * data is read and written. setDefaults puts a fresh typed value under each key, and
 * setDefaultsMeta gives each key's meta a readable name.
 */
package minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles;

import minenix.tsslib.pebble_classes.fpebbles.FPebble;

import za.co.minenix.pebble.Pebble;
import za.co.minenix.pebble.data.PDateTime;
import za.co.minenix.pebble.data.PEmail;
import za.co.minenix.pebble.data.PHash;
import za.co.minenix.pebble.data.PName;
import za.co.minenix.pebble.data.PString;
import za.co.minenix.pebble.data.PTel;
import za.co.minenix.pebble.meta.MDateTime;
import za.co.minenix.pebble.meta.MEmail;
import za.co.minenix.pebble.meta.MHash;
import za.co.minenix.pebble.meta.MName;
import za.co.minenix.pebble.meta.MString;
import za.co.minenix.pebble.meta.MTel;

public class FPFitmentSignature extends FPebble {

    /**
     * Entity name returned by getEntityName; unlike the state and type records in this package,
     * this class does not override getPrimaryKey.
     */
    public static final String ENTITY_NAME = "fitment_signature";

    /**
     * Short keys are the paths under which each field is stored. They must stay distinct within
     * this class, because two fields sharing a key would read and write the same slot. They only
     * need to be unique per entity: FPFitmentState reuses fsn and fsc for its own fields.
     */
    public static final String SHORT_FITMENT_SIGNATURE_HASH     = "fsh";
    public static final String SHORT_FITMENT_SIGNATURE_DATA     = "fsd";
    public static final String SHORT_FITMENT_SIGNATURE_NAME     = "fsn";
    public static final String SHORT_FITMENT_SIGNATURE_SURNAME  = "fss";
    public static final String SHORT_FITMENT_SIGNATURE_TEL      = "fst";
    public static final String SHORT_FITMENT_SIGNATURE_EMAIL    = "fse";
    public static final String SHORT_FITMENT_SIGNATURE_SIGNED_AT= "fssa";
    public static final String SHORT_FITMENT_SIGNATURE_CREATED  = "fsc";

    /**
     * Display names that setDefaultsMeta applies to the meta of the matching short key; they label
     * fields and take no part in where data is stored.
     */
    public static final String META_NAME_FITMENT_SIGNATURE_HASH     = "fitment signature hash";
    public static final String META_NAME_FITMENT_SIGNATURE_DATA     = "fitment signature data";
    public static final String META_NAME_FITMENT_SIGNATURE_NAME     = "Name";
    public static final String META_NAME_FITMENT_SIGNATURE_SURNAME  = "Surname";
    public static final String META_NAME_FITMENT_SIGNATURE_TEL      = "Tel";
    public static final String META_NAME_FITMENT_SIGNATURE_EMAIL    = "Email";
    public static final String META_NAME_FITMENT_SIGNATURE_SIGNED_AT= "fitment signature signed at";
    public static final String META_NAME_FITMENT_SIGNATURE_CREATED  = "fitment signature created";



    //-----------------------------------------------------------------------------------------------------
    //  PEBBLE ACCESSORS

    public String getFitmentSignatureHash( ) {
        // Reads the hash as a plain String through the pebble's hash getter; the typed PHash
        // object comes from xGetFitmentSignatureHash instead.
        return getPebble( ).getHash( FPFitmentSignature.SHORT_FITMENT_SIGNATURE_HASH);
    }

    /**
     * Returns the meta stored for fsh cast to MHash; the cast throws ClassCastException if another
     * meta type sits under that key.
     */
    public MHash getFitmentSignatureHashMeta( ) {
        return (MHash) getPebble( ).getMeta( FPFitmentSignature.SHORT_FITMENT_SIGNATURE_HASH);
    }

    /**
     * Sets the hash from a String through the pebble's setHash at fsh, the write counterpart of
     * getFitmentSignatureHash.
     */
    public void setFitmentSignatureHash( final String mp ) {
        getPebble( ).setHash( mp, FPFitmentSignature.SHORT_FITMENT_SIGNATURE_HASH);
    }

    /**
     * The x-prefixed setters do not pass a String to a typed setter. They replace the whole node
     * at the key with a new Pebble built around the given typed value, and every field below
     * follows the same pattern.
     */
    public void xSetFitmentSignatureHash( final PHash mp ) {
        getPebble( ).setPebble( new Pebble(null, mp ), FPFitmentSignature.SHORT_FITMENT_SIGNATURE_HASH);
    }

    /**
     * The x-prefixed getters return the stored typed value object from getValue and cast it, so a
     * value of another type under the key makes the cast throw ClassCastException.
     */
    public PHash xGetFitmentSignatureHash( ) {
        return (PHash) getPebble( ).getValue( FPFitmentSignature.SHORT_FITMENT_SIGNATURE_HASH);
    }



    /**
     * Signature data is an ordinary string field, read and written with the pebble's string
     * accessors, like signed-at.
     */
    public String getFitmentSignatureData( ) {
        return getPebble( ).getString( FPFitmentSignature.SHORT_FITMENT_SIGNATURE_DATA);
    }

    public MString getFitmentSignatureDataMeta( ) {
        return (MString) getPebble( ).getMeta( FPFitmentSignature.SHORT_FITMENT_SIGNATURE_DATA);
    }

    public void setFitmentSignatureData( final String mp ) {
        getPebble( ).setString( mp, FPFitmentSignature.SHORT_FITMENT_SIGNATURE_DATA);
    }

    public void xSetFitmentSignatureData( final PString mp ) {
        getPebble( ).setPebble( new Pebble(null, mp ), FPFitmentSignature.SHORT_FITMENT_SIGNATURE_DATA);
    }

    public PString xGetFitmentSignatureData( ) {
        return (PString) getPebble( ).getValue( FPFitmentSignature.SHORT_FITMENT_SIGNATURE_DATA);
    }



    /**
     * Name and surname both use the pebble's name accessors and PName values, differing only in
     * their keys, fsn and fss.
     */
    public String getFitmentSignatureName( ) {
        return getPebble( ).getName( FPFitmentSignature.SHORT_FITMENT_SIGNATURE_NAME);
    }

    public MName getFitmentSignatureNameMeta( ) {
        return (MName) getPebble( ).getMeta( FPFitmentSignature.SHORT_FITMENT_SIGNATURE_NAME);
    }

    public void setFitmentSignatureName( final String mp ) {
        getPebble( ).setName( mp, FPFitmentSignature.SHORT_FITMENT_SIGNATURE_NAME);
    }

    public void xSetFitmentSignatureName( final PName mp ) {
        getPebble( ).setPebble( new Pebble(null, mp ), FPFitmentSignature.SHORT_FITMENT_SIGNATURE_NAME);
    }

    public PName xGetFitmentSignatureName( ) {
        return (PName) getPebble( ).getValue( FPFitmentSignature.SHORT_FITMENT_SIGNATURE_NAME);
    }


    public String getFitmentSignatureSurname( ) {
        return getPebble( ).getName( FPFitmentSignature.SHORT_FITMENT_SIGNATURE_SURNAME);
    }

    public MName getFitmentSignatureSurnameMeta( ) {
        return (MName) getPebble( ).getMeta( FPFitmentSignature.SHORT_FITMENT_SIGNATURE_SURNAME);
    }

    public void setFitmentSignatureSurname( final String mp ) {
        getPebble( ).setName( mp, FPFitmentSignature.SHORT_FITMENT_SIGNATURE_SURNAME);
    }

    public void xSetFitmentSignatureSurname( final PName mp ) {
        getPebble( ).setPebble( new Pebble(null, mp ), FPFitmentSignature.SHORT_FITMENT_SIGNATURE_SURNAME);
    }

    public PName xGetFitmentSignatureSurname( ) {
        return (PName) getPebble( ).getValue( FPFitmentSignature.SHORT_FITMENT_SIGNATURE_SURNAME);
    }


    /**
     * Telephone is read and written through the pebble's tel accessors under fst, with PTel as its
     * typed value.
     */
    public String getFitmentSignatureTel( ) {
        return getPebble( ).getTel( FPFitmentSignature.SHORT_FITMENT_SIGNATURE_TEL);
    }

    public MTel getFitmentSignatureTelMeta( ) {
        return (MTel) getPebble( ).getMeta( FPFitmentSignature.SHORT_FITMENT_SIGNATURE_TEL);
    }

    public void setFitmentSignatureTel( final String mp ) {
        getPebble( ).setTel( mp, FPFitmentSignature.SHORT_FITMENT_SIGNATURE_TEL);
    }

    public void xSetFitmentSignatureTel( final PTel mp ) {
        getPebble( ).setPebble( new Pebble(null, mp ), FPFitmentSignature.SHORT_FITMENT_SIGNATURE_TEL);
    }

    public PTel xGetFitmentSignatureTel( ) {
        return (PTel) getPebble( ).getValue( FPFitmentSignature.SHORT_FITMENT_SIGNATURE_TEL);
    }


    /**
     * Email goes through the pebble's email accessors under fse, with PEmail as its typed value.
     */
    public String getFitmentSignatureEmail( ) {
        return getPebble( ).getEmail( FPFitmentSignature.SHORT_FITMENT_SIGNATURE_EMAIL);
    }

    public MEmail getFitmentSignatureEmailMeta( ) {
        return (MEmail) getPebble( ).getMeta( FPFitmentSignature.SHORT_FITMENT_SIGNATURE_EMAIL);
    }

    public void setFitmentSignatureEmail( final String mp ) {
        getPebble( ).setEmail( mp, FPFitmentSignature.SHORT_FITMENT_SIGNATURE_EMAIL);
    }

    public void xSetFitmentSignatureEmail( final PEmail mp ) {
        getPebble( ).setPebble( new Pebble(null, mp ), FPFitmentSignature.SHORT_FITMENT_SIGNATURE_EMAIL);
    }

    public PEmail xGetFitmentSignatureEmail( ) {
        return (PEmail) getPebble( ).getValue( FPFitmentSignature.SHORT_FITMENT_SIGNATURE_EMAIL);
    }


    /**
     * Signed-at is stored as a plain string (PString value, MString meta), not as a date-time like
     * the created field. Callers decide its text format, and nothing here parses or converts it.
     */
    public String getFitmentSignatureSignedAt( ) {
        return getPebble( ).getString( FPFitmentSignature.SHORT_FITMENT_SIGNATURE_SIGNED_AT);
    }

    public MString getFitmentSignatureSignedAtMeta( ) {
        return (MString) getPebble( ).getMeta( FPFitmentSignature.SHORT_FITMENT_SIGNATURE_SIGNED_AT);
    }

    public void setFitmentSignatureSignedAt( final String mp ) {
        getPebble( ).setString( mp, FPFitmentSignature.SHORT_FITMENT_SIGNATURE_SIGNED_AT);
    }

    public void xSetFitmentSignatureSignedAt( final PString mp ) {
        getPebble( ).setPebble( new Pebble(null, mp ), FPFitmentSignature.SHORT_FITMENT_SIGNATURE_SIGNED_AT);
    }

    public PString xGetFitmentSignatureSignedAt( ) {
        return (PString) getPebble( ).getValue( FPFitmentSignature.SHORT_FITMENT_SIGNATURE_SIGNED_AT);
    }


    /**
     * Created is the only date-time field and has three read forms: this raw long from
     * getDateTime, and the string and human-readable forms produced by the pebble's own formatting
     * methods.
     */
    public long getFitmentSignatureCreated( ) {
        return getPebble( ).getDateTime( FPFitmentSignature.SHORT_FITMENT_SIGNATURE_CREATED);
    }

    public String getFitmentSignatureCreatedString( ) {
        return getPebble( ).getDateTimeString( FPFitmentSignature.SHORT_FITMENT_SIGNATURE_CREATED);
    }

    public String getFitmentSignatureCreatedStringHuman( ) {
        return getPebble( ).getDateTimeStringHuman( FPFitmentSignature.SHORT_FITMENT_SIGNATURE_CREATED);
    }

    public MDateTime getFitmentSignatureCreatedMeta( ) {
        return (MDateTime) getPebble( ).getMeta( FPFitmentSignature.SHORT_FITMENT_SIGNATURE_CREATED);
    }

    /**
     * Created has two setters: this one passes a String to the pebble's setDateTime and the next
     * passes a long; both write under fsc.
     */
    public void setFitmentSignatureCreated( final String mp ) {
        getPebble( ).setDateTime( mp, FPFitmentSignature.SHORT_FITMENT_SIGNATURE_CREATED);
    }

    public void setFitmentSignatureCreated( final long mp ) {
        getPebble( ).setDateTime( mp, FPFitmentSignature.SHORT_FITMENT_SIGNATURE_CREATED);
    }

    public void xSetFitmentSignatureCreated( final PDateTime mp ) {
        getPebble( ).setPebble( new Pebble(null, mp ), FPFitmentSignature.SHORT_FITMENT_SIGNATURE_CREATED);
    }

    public PDateTime xGetFitmentSignatureCreated( ) {
        return (PDateTime) getPebble( ).getValue( FPFitmentSignature.SHORT_FITMENT_SIGNATURE_CREATED);
    }




    //-------------------------------------------------------------------------------------------------
    @Override
    public String getEntityName( ) { return ENTITY_NAME; }
    /**
     * Labels each field's meta with its display name. Every getMeta result is used without a null
     * check, so a key with no meta entry makes this throw NullPointerException.
     */
    @Override
    public void setDefaultsMeta( ) {
        getPebble( ).getMeta( FPFitmentSignature.SHORT_FITMENT_SIGNATURE_HASH).setName(         META_NAME_FITMENT_SIGNATURE_HASH );
        getPebble( ).getMeta( FPFitmentSignature.SHORT_FITMENT_SIGNATURE_DATA).setName(         META_NAME_FITMENT_SIGNATURE_DATA );
        getPebble( ).getMeta( FPFitmentSignature.SHORT_FITMENT_SIGNATURE_NAME).setName(         META_NAME_FITMENT_SIGNATURE_NAME );
        getPebble( ).getMeta( FPFitmentSignature.SHORT_FITMENT_SIGNATURE_SURNAME).setName(      META_NAME_FITMENT_SIGNATURE_SURNAME );
        getPebble( ).getMeta( FPFitmentSignature.SHORT_FITMENT_SIGNATURE_TEL).setName(          META_NAME_FITMENT_SIGNATURE_TEL );
        getPebble( ).getMeta( FPFitmentSignature.SHORT_FITMENT_SIGNATURE_EMAIL).setName(        META_NAME_FITMENT_SIGNATURE_EMAIL );
        getPebble( ).getMeta( FPFitmentSignature.SHORT_FITMENT_SIGNATURE_SIGNED_AT).setName(    META_NAME_FITMENT_SIGNATURE_SIGNED_AT );
        getPebble( ).getMeta( FPFitmentSignature.SHORT_FITMENT_SIGNATURE_CREATED).setName(      META_NAME_FITMENT_SIGNATURE_CREATED );
    }

    /**
     * Puts a new empty value under each of the eight keys, of the same type the matching accessors
     * cast to, so an x-getter on a defaulted record gets the class it expects. Changing a type
     * here without changing its accessor breaks that cast.
     */
    @Override
    public void setDefaults( ) {
        getPebble( ).setValue( new PHash( ),        FPFitmentSignature.SHORT_FITMENT_SIGNATURE_HASH );
        getPebble( ).setValue( new PString( ),      FPFitmentSignature.SHORT_FITMENT_SIGNATURE_DATA );
        getPebble( ).setValue( new PName( ),        FPFitmentSignature.SHORT_FITMENT_SIGNATURE_NAME );
        getPebble( ).setValue( new PName( ),        FPFitmentSignature.SHORT_FITMENT_SIGNATURE_SURNAME );
        getPebble( ).setValue( new PTel( ),         FPFitmentSignature.SHORT_FITMENT_SIGNATURE_TEL );
        getPebble( ).setValue( new PEmail( ),       FPFitmentSignature.SHORT_FITMENT_SIGNATURE_EMAIL );
        getPebble( ).setValue( new PString( ),      FPFitmentSignature.SHORT_FITMENT_SIGNATURE_SIGNED_AT );
        getPebble( ).setValue( new PDateTime( ),    FPFitmentSignature.SHORT_FITMENT_SIGNATURE_CREATED );
    }
}
