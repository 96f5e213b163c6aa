/*
 * Records stock movements in a wrapped pebble using the two layouts described below, keyed first
 * by tracked or untracked and then by the caller's key. Each method writes its fields straight to
 * those paths, so repeated calls with the same key overwrite earlier values.
 */
package minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles;

import minenix.tsslib.pebble_classes.fpebbles.FPebble;

public class FPStockCapture extends FPebble {
    public static final String QUANTITY = "qty";
    public static final String QUANTITY_FAULTY = "qtyF";



    /* Tracked items are stored as   {'tracked', key, {'sif':faulty, 'sir':removed, 'stid':stockTypeId, 'sis':stockRef}}
       Untracked items are stored as {'untracked', key, {'qty':quantity, 'qtyF':quantityFaulty, 'stid':stockTypeId}}
     */
    public void trackedRemove(String key, boolean faulty, long stockTypeId, String stockRef, boolean removed ) {
        getPebble( ).setBoolean( faulty, "tracked", key, "sif" );
        getPebble( ).setBoolean( removed, "tracked", key, "sir" );
        getPebble( ).setId( stockTypeId, "tracked", key, "stid" );
        getPebble( ).setReference( stockRef, "tracked", key, "sis" );
    }

    /**
     * Writes no sir flag, so a removed value set earlier for this key stays in place.
     */
    public void trackedIssued(String key, boolean faulty, long stockTypeId, String stockRef ) {
        getPebble( ).setBoolean( faulty, "tracked", key, "sif" );
        getPebble( ).setId( stockTypeId, "tracked", key, "stid" );
        getPebble( ).setReference( stockRef, "tracked", key, "sis" );
    }


    public void untrackedRemove(String key, long stockTypeId, int quantity, int quantityFaulty ) {
        getPebble( ).setInt( quantity, "untracked", key, QUANTITY );
        getPebble( ).setInt( quantityFaulty, "untracked", key, QUANTITY_FAULTY );
        getPebble( ).setId( stockTypeId, "untracked", key, "stid" );
    }

    /**
     * Writes exactly the same three paths as untrackedRemove, so for the same key either call
     * overwrites what the other stored.
     */
    public void untrackedIssued(String key, long stockTypeId, int quantity, int quantityFaulty ) {
        getPebble( ).setInt( quantity, "untracked", key, QUANTITY );
        getPebble( ).setInt( quantityFaulty, "untracked", key, QUANTITY_FAULTY );
        getPebble( ).setId( stockTypeId, "untracked", key, "stid" );
    }

}
