/*
 * Wraps a pebble as a fitment state record with four fields: a reference, a name, a numeric order
 * and a category. Each is stored under a short key constant that its accessors pass to the wrapped
 * pebble. The reference doubles as the record's primary key through getPrimaryKey. setDefaults
 * fills each key with an empty typed value, and setDefaultsMeta attaches display names to the
 * matching metas.
 */
package minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles;

import minenix.tsslib.pebble_classes.fpebbles.FPebble;

import za.co.minenix.pebble.Pebble;
import za.co.minenix.pebble.data.PName;
import za.co.minenix.pebble.data.PNumber;
import za.co.minenix.pebble.data.PReference;
import za.co.minenix.pebble.data.PString;
import za.co.minenix.pebble.meta.MName;
import za.co.minenix.pebble.meta.MNumber;
import za.co.minenix.pebble.meta.MReference;
import za.co.minenix.pebble.meta.MString;

public class FPFitmentState extends FPebble {

    public static final String ENTITY_NAME = "fitment_state";

    /**
     * Storage keys for the four fields. fsr must stay the key that getFitmentStateRef reads, since
     * getPrimaryKey returns that value.
     */
    public static final String SHORT_FITMENT_STATE_REF           = "fsr";
    public static final String SHORT_FITMENT_STATE_NAME          = "fsn";
    public static final String SHORT_FITMENT_STATE_ORDER         = "fso";
    public static final String SHORT_FITMENT_STATE_CATEGORY      = "fsc";

    public static final String META_NAME_FITMENT_STATE_REF          = "fitment state ref";
    public static final String META_NAME_FITMENT_STATE_NAME         = "fitment state name";
    public static final String META_NAME_FITMENT_STATE_ORDER        = "fitment state order";
    public static final String META_NAME_FITMENT_STATE_CATEGORY     = "fitment state category";




    /**
     * Reads the reference as a String through the pebble's reference getter; this is the value
     * getPrimaryKey returns.
     */
    public String getFitmentStateRef( ) {
        return getPebble( ).getReference( FPFitmentState.SHORT_FITMENT_STATE_REF);
    }
    public MReference getFitmentStateRefMeta( ) {
        return (MReference) getPebble( ).getMeta( FPFitmentState.SHORT_FITMENT_STATE_REF);
    }
    /**
     * Passes its key as a one-element String array, a path of one step. The name and category
     * setters do the same, while the order setter passes its key as a bare String.
     */
    public void setFitmentStateRef( final String mp ) {
        getPebble( ).setReference( mp, new String[ ]{ FPFitmentState.SHORT_FITMENT_STATE_REF} );
    }
    /**
     * Replaces the node at fsr with a new Pebble around the given PReference; the other x-setters
     * here do the same for their own keys.
     */
    public void xSetFitmentStateRef( final PReference mp ) {
        getPebble( ).setPebble( new Pebble(null, mp ), FPFitmentState.SHORT_FITMENT_STATE_REF);
    }
    /**
     * Returns the stored PReference object; the cast throws ClassCastException if a value of
     * another type sits at fsr.
     */
    public PReference xGetFitmentStateRef( ) {
        return (PReference) getPebble( ).getValue( FPFitmentState.SHORT_FITMENT_STATE_REF);
    }



    public String getFitmentStateName( ) {
        return getPebble( ).getName( FPFitmentState.SHORT_FITMENT_STATE_NAME);
    }
    public MName getFitmentStateNameMeta( ) {
        return (MName) getPebble( ).getMeta( FPFitmentState.SHORT_FITMENT_STATE_NAME);
    }
    public void setFitmentStateName( final String mp ) {
        getPebble( ).setName( mp, new String[ ]{ FPFitmentState.SHORT_FITMENT_STATE_NAME } );
    }
    public void xSetFitmentStateName( final PName mp ) {
        getPebble( ).setPebble( new Pebble(null, mp ), FPFitmentState.SHORT_FITMENT_STATE_NAME);
    }
    public PName xGetFitmentStateName( ) {
        return (PName) getPebble( ).getValue( FPFitmentState.SHORT_FITMENT_STATE_NAME);
    }



    /**
     * Order is the only numeric field, read and written as a long through the pebble's number
     * accessors and held as a PNumber.
     */
    public long getFitmentStateOrder( ) {
        return getPebble( ).getNumber( FPFitmentState.SHORT_FITMENT_STATE_ORDER);
    }
    public MNumber getFitmentStateOrderMeta( ) {
        return (MNumber) getPebble( ).getMeta( FPFitmentState.SHORT_FITMENT_STATE_ORDER);
    }
    public void setFitmentStateOrder( final long mp ) {
        getPebble( ).setNumber( mp, FPFitmentState.SHORT_FITMENT_STATE_ORDER);
    }
    public void xSetFitmentStateOrder( final PNumber mp ) {
        getPebble( ).setPebble( new Pebble(null, mp ), FPFitmentState.SHORT_FITMENT_STATE_ORDER);
    }
    public PNumber xGetFitmentStateOrder( ) {
        return (PNumber) getPebble( ).getValue( FPFitmentState.SHORT_FITMENT_STATE_ORDER);
    }



    /**
     * Category is stored as a plain string rather than a reference, so nothing in this class links
     * it to another record.
     */
    public String getFitmentStateCategory( ) {
        return getPebble( ).getString( FPFitmentState.SHORT_FITMENT_STATE_CATEGORY);
    }
    public MString getFitmentStateCategoryMeta( ) {
        return (MString) getPebble( ).getMeta( FPFitmentState.SHORT_FITMENT_STATE_CATEGORY);
    }
    public void setFitmentStateCategory( final String mp ) {
        getPebble( ).setString( mp, new String[ ]{ FPFitmentState.SHORT_FITMENT_STATE_CATEGORY} );
    }
    public void xSetFitmentStateCategory( final PString mp ) {
        getPebble( ).setPebble( new Pebble(null, mp ), FPFitmentState.SHORT_FITMENT_STATE_CATEGORY);
    }
    public PString xGetFitmentStateCategory( ) {
        return (PString) getPebble( ).getValue( FPFitmentState.SHORT_FITMENT_STATE_CATEGORY);
    }







    @Override
    public String getEntityName( ) {
        return ENTITY_NAME;
    }
    /**
     * Sets display names on the four metas; each getMeta result is used unchecked, so it must be
     * non-null for every key when this runs.
     */
    @Override
    public void setDefaultsMeta( ) {
        getPebble( ).getMeta( FPFitmentState.SHORT_FITMENT_STATE_REF ).setName(            META_NAME_FITMENT_STATE_REF );
        getPebble( ).getMeta( FPFitmentState.SHORT_FITMENT_STATE_NAME ).setName(           META_NAME_FITMENT_STATE_NAME );
        getPebble( ).getMeta( FPFitmentState.SHORT_FITMENT_STATE_ORDER ).setName(          META_NAME_FITMENT_STATE_ORDER );
        getPebble( ).getMeta( FPFitmentState.SHORT_FITMENT_STATE_CATEGORY ).setName(       META_NAME_FITMENT_STATE_CATEGORY );
    }
    /**
     * Seeds each key with an empty value of the type its x-getter casts to, so xGet calls on a
     * freshly defaulted record do not fail on the cast.
     */
    @Override
    public void setDefaults( ) {
        getPebble( ).setValue( new PReference( ), FPFitmentState.SHORT_FITMENT_STATE_REF );
        getPebble( ).setValue( new PName( ), FPFitmentState.SHORT_FITMENT_STATE_NAME );
        getPebble( ).setValue( new PNumber( ), FPFitmentState.SHORT_FITMENT_STATE_ORDER );
        getPebble( ).setValue( new PString( ), FPFitmentState.SHORT_FITMENT_STATE_CATEGORY );
    }


    /**
     * Uses the reference field as the primary key, so two state records with the same reference
     * string have the same key.
     */
    @Override
    public String getPrimaryKey( ) {
        return getFitmentStateRef( );
    }
}
