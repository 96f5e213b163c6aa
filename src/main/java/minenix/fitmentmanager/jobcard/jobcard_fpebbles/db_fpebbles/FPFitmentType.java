/*
 * Wraps a pebble as a fitment type record with a hash and a name, each under a short key, and uses
 * the hash as the primary key. setDefaults places an empty PHash and PName under those keys, and
 * setDefaultsMeta names their metas.
 */
package minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles;

import minenix.tsslib.pebble_classes.fpebbles.FPebble;

import za.co.minenix.pebble.data.PHash;
import za.co.minenix.pebble.data.PName;
import za.co.minenix.pebble.meta.MHash;
import za.co.minenix.pebble.meta.MName;

public class FPFitmentType extends FPebble {

    public static final String ENTITY_NAME = "fitment_type";

    /**
     * fth holds the hash that getPrimaryKey returns; ftn holds the type name.
     */
    public static final String SHORT_FITMENT_TYPE_HASH = "fth";
    public static final String SHORT_FITMENT_TYPE_NAME = "ftn";

    public static final String META_NAME_FITMENT_TYPE_HASH = "Fitment Type";
    public static final String META_NAME_FITMENT_TYPE_NAME = "Fitment Type Name";


    /**
     * Reads the hash as a String; getPrimaryKey returns this same value, so setting a new hash
     * changes the record's identity.
     */
    public String getFitmentTypeHash( ) {
        return getPebble( ).getHash( FPFitmentType.SHORT_FITMENT_TYPE_HASH);
    }
    public MHash getFitmentTypeHashMeta( ) {
        return (MHash) getPebble( ).getMeta( FPFitmentType.SHORT_FITMENT_TYPE_HASH);
    }
    public void setFitmentTypeHash( final String ftp ) {
        getPebble( ).setHash( ftp, FPFitmentType.SHORT_FITMENT_TYPE_HASH);
    }
    public String getFitmentTypeAdditionalHash( ) {
        return getPebble( ).getHash( FPFitmentType.SHORT_FITMENT_TYPE_HASH);
    }
    public MHash getFitmentTypeAdditionalHashMeta( ) {
        return (MHash) getPebble( ).getMeta( FPFitmentType.SHORT_FITMENT_TYPE_HASH);
    }
    public void setFitmentTypeAdditionalHash( final String mp ) {
        getPebble( ).setHash( mp, FPFitmentType.SHORT_FITMENT_TYPE_HASH);
    }

    /**
     * The name has only a getter and a meta getter; apart from the empty default in setDefaults,
     * no method in this class writes ftn.
     */
    public String getFitmentTypeName( ) {
        return getPebble( ).getName( FPFitmentType.SHORT_FITMENT_TYPE_NAME);
    }
    public MName getFitmentTypeNameMeta( ) {
        return (MName) getPebble( ).getMeta( FPFitmentType.SHORT_FITMENT_TYPE_NAME);
    }

//---------------------------------------------------------------------------------------------------------------
    @Override
    public String getEntityName( ) {
        return ENTITY_NAME;
    }


    /**
     * Each getMeta result is used without a null check, so both keys need a meta entry when this
     * runs.
     */
    @Override
    public void setDefaultsMeta( ) {
        getPebble( ).getMeta( FPFitmentType.SHORT_FITMENT_TYPE_HASH).setName( META_NAME_FITMENT_TYPE_HASH );
        getPebble( ).getMeta( FPFitmentType.SHORT_FITMENT_TYPE_NAME).setName( META_NAME_FITMENT_TYPE_NAME );
    }

    @Override
    public void setDefaults( ) {
        getPebble( ).setValue( new PHash( ), FPFitmentType.SHORT_FITMENT_TYPE_HASH );
        getPebble( ).setValue( new PName( ), FPFitmentType.SHORT_FITMENT_TYPE_NAME );
    }

    @Override
    public String getPrimaryKey( ) {
        return getFitmentTypeHash( );
    }
}
