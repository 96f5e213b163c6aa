/*
 * Adds a layer over the raw row store that reads and writes each row's _pebble blob column. Reads
 * return the blob as Base64 text; when several rows match, the results are keyed by the row's
 * _hash value. Writes serialize a Pebble to bytes and hand them to the inherited insertUpdateRow.
 * Single-hash reads go through rowGet and so skip soft-deleted rows, while the condition-based
 * reads apply only the conditions they are given.
 */
package minenix.tsslib.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import za.co.minenix.pebble.Base64;
import za.co.minenix.pebble.Pebble;
import za.co.minenix.pebble.PebbleOutputStream;

public class BinaryDBHelper extends RawDBHelper {

    public BinaryDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Returns null in two cases: no live row has this hash, or the row's blob column is null.
     * Otherwise it returns the blob as Base64 text.
     */
    public String pebbleToBinaryStringRowGet(String tableName, String hash) {
        LinkedHashMap<String, Object> conditions = rowGet(tableName, hash);
        byte[] pebble = null;
        if (conditions != null) {
            pebble = (byte[]) conditions.get(tableName + "_pebble");
        }
        if (pebble != null) {
            return Base64.encode(pebble);
        }
        return null;
    }

    /**
     * Maps each row's hash to its Base64 blob, in query order, and leaves out rows whose blob is
     * null. The key is built by string concatenation, so a null hash column becomes the text
     * "null", and a repeated hash keeps the later row's value.
     */
    public LinkedHashMap<String, String> pebbleToBinaryStringRowsGet(String tableName, LinkedHashMap<String, String> conditions) {
        LinkedHashMap<String, String> results = new LinkedHashMap<>();
        ArrayList<LinkedHashMap<String, Object>> rows = rowsGet(tableName, conditions);
        if (rows != null) {
            for (LinkedHashMap<String, Object> row : rows) {
                byte[] pebble = (byte[]) row.get(tableName + "_pebble");
                if (pebble != null) {
                    String binaryString = Base64.encode(pebble);
                    results.put("" + row.get(tableName + "_hash"), binaryString);
                }
            }
        }
        return results;
    }

    /**
     * Takes a raw SQL tail such as a WHERE clause, which is appended after SELECT * FROM
     * tableName. Unlike the map overload, the hash is cast rather than turned into text. Any
     * exception from one row, for example a hash column stored as a number, is printed and that
     * row is skipped.
     */
    public LinkedHashMap<String, String> pebbleToBinaryStringRowsGet(String tableName, String conditions) {
        LinkedHashMap<String, String> results = new LinkedHashMap<>();
        ArrayList<LinkedHashMap<String, Object>> rows = rowsGet(tableName, conditions);
        if (rows != null) {
            for (LinkedHashMap<String, Object> row : rows) {
                try {
                    byte[] pebble = (byte[]) row.get(tableName + "_pebble");
                    String hash = (String) row.get(tableName + "_hash");
                    if (pebble == null) {
                        continue;
                    }
                    String binaryString = Base64.encode(pebble);
                    results.put(hash, binaryString);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return results;
    }

    public boolean insertUpdateBinaryRow(String tableName,
                                         String hash,
                                         String name,
                                         String keywords,
                                         Pebble pebble,
                                         long synced) throws Exception {
        boolean retVal = false;
        try (ByteArrayOutputStream outStream = new ByteArrayOutputStream();
             PebbleOutputStream pboStream = new PebbleOutputStream(outStream)) {
            // Meta is switched off before writing, so the stored bytes hold only what toStream
            // writes without it. The byte comparison in insertUpdateRow therefore depends on those
            // bytes alone.
            pboStream.setIncludeMeta(false);
            pebble.toStream(pboStream);
            // Flushing before toByteArray makes sure any bytes the pebble stream still holds reach
            // outStream before they are copied.
            pboStream.flush();
            insertUpdateRow(tableName, hash, name, keywords,
                    outStream.toByteArray(),
                    synced);
            return retVal;
        }
    }

    /**
     * Soft delete that delegates to deleteRow. It stamps the row's _deleted and _modified times
     * and returns the number of rows updated, which is 0 when the hash is unknown.
     */
    public int deleteBinaryRow(String tableName, String hash) {
        return deleteRow(tableName, hash);
    }
}
