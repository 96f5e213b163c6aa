/*
 * Wraps an SQLite database in which every table follows one naming pattern. Each column is
 * prefixed with the table name: a _hash primary key, _name, _keywords, a _pebble blob, and
 * _created, _modified, _deleted and _synced timestamps. Queries are built as SQL text from
 * condition maps or raw tails. Each result row becomes an ordered map from column name to a Java
 * value chosen by the cell's storage type. Writes go through insertUpdateRow, which updates an
 * existing row only when its stored blob differs, and deleteRow, which marks rows deleted instead
 * of removing them.
 */
package minenix.tsslib.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import minenix.tsslib.utility.developer_classes.Dev;

class RawDBHelper extends SQLiteOpenHelper {

    public RawDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Dev.debug("table");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    /**
     * Builds the fixed layout; for a table named tyre the key column is tyre_hash. IF NOT EXISTS
     * leaves an existing table, and its columns, unchanged on repeat calls. The blob column is
     * UNIQUE, so two rows with identical serialized pebbles cannot both be stored.
     */
    public void tableCreate(SQLiteDatabase db, String tableName) {
        String tableCreator = "CREATE TABLE IF NOT EXISTS " + tableName + " (" +
                tableName + "_hash VARCHAR(255) PRIMARY KEY, " +
                tableName + "_name VARCHAR(255), " +
                tableName + "_keywords VARCHAR, " +
                tableName + "_pebble BLOB UNIQUE, " +
                tableName + "_created TIMESTAMP, " +
                tableName + "_modified TIMESTAMP, " +
                tableName + "_deleted TIMESTAMP, " +
                tableName + "_synced TIMESTAMP)";
        db.execSQL(tableCreator);
    }

    /**
     * Each map entry becomes "name type" in map order, so {id: INTEGER, note: TEXT} gives (id
     * INTEGER, note TEXT). An empty or null map produces "()", which SQLite rejects as a table
     * definition.
     */
    public void tableCreate(SQLiteDatabase db, String tableName, LinkedHashMap<String, String> columns) {
        StringBuilder builder = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
        builder.append(tableName).append(" (");
        if (columns != null && !columns.isEmpty()) {
            int count = 0;
            for (Map.Entry<String, String> column : columns.entrySet()) {
                if (count > 0) {
                    builder.append(", ");
                }
                String key = column.getKey();
                String value = column.getValue();
                builder.append(key).append(" ").append(value);
                count++;
            }
        }
        db.execSQL(builder.append(")").toString());
    }

    /**
     * Adds a _deleted IS NULL test to the hash match, so soft-deleted rows are invisible here. If
     * several rows match, only the first one returned is used.
     */
    public LinkedHashMap<String, Object> rowGet(String tableName, String hash) {
        LinkedHashMap<String, String> links = new LinkedHashMap<>();
        links.put(tableName + "_deleted", null);
        links.put(tableName + "_hash", hash);
        ArrayList<LinkedHashMap<String, Object>> results = rowsGet(tableName, links);
        if (results != null && !results.isEmpty()) {
            return results.get(0);
        }
        return null;
    }

    /**
     * Map entries become equality tests joined with AND, in map order, and a null value becomes IS
     * NULL. Single quotes in values are doubled, so O'Neil is sent as 'O''Neil'. Keys and the
     * table name go into the SQL exactly as given.
     */
    public ArrayList<LinkedHashMap<String, Object>> rowsGet(String tableName, LinkedHashMap<String, String> matchConditions) {
        ArrayList<LinkedHashMap<String, Object>> results = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // endTransaction sits in the finally block so it runs even when the query or the row
        // reading throws.
        db.beginTransaction();
        StringBuilder builder = new StringBuilder("SELECT * FROM ");
        builder.append(tableName).append(" ");
        if (matchConditions != null && !matchConditions.isEmpty()) {
            builder.append("WHERE ");
            int count = 0;
            for (Map.Entry<String, String> column : matchConditions.entrySet()) {
                if (count > 0) {
                    builder.append(" AND ");
                }
                String key = column.getKey();
                String value = column.getValue();
                builder.append(key).append(" ").append(value != null ? " = '" + value.replace("'", "''") + "'" : " IS NULL");
                count++;
            }
        }
        try (Cursor cursor = db.rawQuery(builder.toString(), null)) {
            results = rowsFromCursorGet(cursor);
        } finally {
            db.endTransaction();
        }
        return results;
    }

    /**
     * Only the first entry of linkedTables is used. It adds an inner join on the column named by
     * its value, which must exist in both tables: {parts: job_hash} on table jobs gives Inner Join
     * parts ON jobs.job_hash=parts.job_hash. SELECT * returns columns from both tables, and a
     * column name shared by both becomes one map key whose value comes from the later column.
     */
    public ArrayList<LinkedHashMap<String, Object>> rowsGet(String tableName, LinkedHashMap<String, String> matchConditions, LinkedHashMap<String, String> linkedTables) {
        ArrayList<LinkedHashMap<String, Object>> results = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        StringBuilder builder = new StringBuilder("SELECT * FROM ");
        builder.append(tableName).append(" ");
        if (linkedTables != null && !linkedTables.isEmpty()) {
            Iterator linkedTablesIterator = linkedTables.keySet().iterator();
            if (linkedTablesIterator.hasNext()) {
                String linkedTable = (String) linkedTablesIterator.next();
                String linkHash = linkedTables.get(linkedTable);
                builder.append("Inner Join ").append(linkedTable).append(" ON ");
                builder.append(tableName).append(".").append(linkHash).append("=").append(linkedTable).append(".").append(linkHash);
                builder.append(" ");
            }
        }
        if (matchConditions != null && !matchConditions.isEmpty()) {
            builder.append("WHERE ");
            int count = 0;
            for (Map.Entry<String, String> column : matchConditions.entrySet()) {
                if (count > 0) {
                    builder.append(" AND ");
                }
                String key = column.getKey();
                String value = column.getValue();
                builder.append(key).append(" ").append(value != null ? " = '" + value.replace("'", "''") + "'" : " IS NULL");
                count++;
            }
        }
        try (Cursor cursor = db.rawQuery(builder.toString(), null)) {
            results = rowsFromCursorGet(cursor);
        }
        return results;
    }

    /**
     * conditions is appended verbatim after the table name, so it must be an empty string or a
     * complete SQL tail such as a WHERE or ORDER BY clause.
     */
    public ArrayList<LinkedHashMap<String, Object>> rowsGet(String tableName, String conditions) {
        ArrayList<LinkedHashMap<String, Object>> results = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        String command = "SELECT * FROM " + tableName + " " + conditions;
        try (Cursor cursor = db.rawQuery(command, null)) {
            results.addAll(rowsFromCursorGet(cursor));
        }
        return results;
    }

    /**
     * Reads only the cursor's current row; the caller is responsible for positioning it. INTEGER
     * cells become Long, REAL cells become Float (getFloat narrows SQLite's double), TEXT becomes
     * String and BLOB becomes byte[]. A NULL cell still keeps its key, mapped to null.
     */
    public LinkedHashMap<String, Object> rowFromCursorGet(Cursor cursor) {
        LinkedHashMap<String, Object> row = new LinkedHashMap<>();
        int columns = cursor.getColumnCount();
        for (int count = 0; count < columns; count++) {
            int type = cursor.getType(count);
            String columnName = cursor.getColumnName(count);
            switch (type) {
                case Cursor.FIELD_TYPE_NULL: {
                    row.put(columnName, null);
                    break;
                }
                case Cursor.FIELD_TYPE_BLOB: {
                    row.put(columnName, cursor.getBlob(count));
                    break;
                }
                case Cursor.FIELD_TYPE_INTEGER: {
                    row.put(columnName, cursor.getLong(count));
                    break;
                }
                case Cursor.FIELD_TYPE_FLOAT: {
                    row.put(columnName, cursor.getFloat(count));
                    break;
                }
                case Cursor.FIELD_TYPE_STRING: {
                    row.put(columnName, cursor.getString(count));
                    break;
                }
            }
        }
        return row;
    }

    /**
     * Moves forward from the cursor's current position. A fresh cursor starts before the first
     * row, so every row is read. A null cursor gives an empty list.
     */
    public ArrayList<LinkedHashMap<String, Object>> rowsFromCursorGet(Cursor cursor) {
        ArrayList<LinkedHashMap<String, Object>> rows = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                rows.add(rowFromCursorGet(cursor));
            }
        }
        return rows;
    }

    /**
     * Looks up the live row by hash first. If one exists, it rewrites name, keywords, blob,
     * modified and synced only when the blob bytes differ. If none exists, it inserts a new row.
     */
    public void insertUpdateRow(String tableName, String hash, String name, String keywords, byte[] pebble, long synced) {
        LinkedHashMap<String, Object> row = rowGet(tableName, hash);
        StringBuilder builder = new StringBuilder();
        if (row != null) {
            byte[] oldPebble = (byte[]) row.get(tableName + "_pebble");
            if (oldPebble == null && pebble == null) {
                Dev.debug("Update not executed (both null) : " + tableName + ":" + hash);
                return;
            }
            boolean toUpdate = false;
            if ((oldPebble == null && pebble != null) || (oldPebble != null && pebble == null)) {
                toUpdate = true;
            }
            // This point is reached only when both blobs are non-null, so the length check and the
            // byte loop never touch null. If the blob is identical, a change to name, keywords or
            // synced alone writes nothing.
            if (!toUpdate) {
                // For example, blobs of 10 and 12 bytes trigger an update at once. Blobs of equal
                // length are scanned only until the first byte that differs.
                if (oldPebble.length != pebble.length) {
                    toUpdate = true;
                } else {
                    for (int i = 0; i < oldPebble.length; i++) {
                        if (oldPebble[i] != pebble[i]) {
                            toUpdate = true;
                            break;
                        }
                    }
                }
            }
            if (!toUpdate) {
                Dev.debug("Update not executed : " + tableName + ":" + hash);
                return;
            }

            builder.append("UPDATE ").append(tableName).append(" SET ");
            builder.append(tableName).append("_name = ?, ");
            builder.append(tableName).append("_keywords = ?, ");
            builder.append(tableName).append("_pebble = ?, ");
            builder.append(tableName).append("_modified = ?, ");
            builder.append(tableName).append("_synced = ? ");
            builder.append("WHERE ");
            builder.append(tableName).append("_hash = ?;");
            // _modified is written as System.currentTimeMillis(), in milliseconds since the epoch.
            // The try-with-resources closes the database handle once the statement has run.
            try (SQLiteDatabase db = getWritableDatabase()) {
                db.execSQL(builder.toString(), new Object[]{
                        name,
                        keywords,
                        pebble,
                        System.currentTimeMillis(),
                        synced,
                        hash});
            }
        } else {
            builder.append("INSERT INTO ").append(tableName).append(" (");
            builder.append(tableName).append("_hash,");
            builder.append(tableName).append("_name,");
            builder.append(tableName).append("_keywords,");
            builder.append(tableName).append("_pebble,");
            builder.append(tableName).append("_created,");
            builder.append(tableName).append("_modified,");
            builder.append(tableName).append("_deleted,");
            builder.append(tableName).append("_synced");
            builder.append(")");
            builder.append("VALUES (?, ?, ?, ?, ?, ?, ?, ?)");
            // _created and _modified come from two separate clock reads, so they can differ by a
            // millisecond. _deleted starts as null, so rowGet can see the new row. synced is
            // stored only when it is below 1; a value of 1 or more is stored as null.
            try (SQLiteDatabase db = getWritableDatabase()) {
                db.execSQL(builder.toString(), new Object[]{
                        hash,
                        name,
                        keywords,
                        pebble,
                        System.currentTimeMillis(),
                        System.currentTimeMillis(),
                        null,
                        synced < 1 ? synced : null});
            }
        }
    }

    /**
     * Sets _modified and _deleted to the current time, which makes the row invisible to rowGet.
     * Returns how many rows matched the hash, which is 0 or 1 because the hash is the primary key.
     * A row that was already deleted gets stamped again.
     */
    public int deleteRow(String tableName, String hash) {
        try (SQLiteDatabase db = getWritableDatabase()) {
            Dev.debug("open connection");
            ContentValues values = new ContentValues();
            values.put(tableName + "_modified", (new Date()).getTime());
            values.put(tableName + "_deleted", (new Date()).getTime());
            return db.update(tableName,
                    values,
                    tableName + "_hash = ?",
                    new String[]{hash});

        }
    }

    /**
     * Checks sqlite_master first, so a missing table is skipped instead of making the DELETE fail.
     * The check and the delete run in one transaction, which setTransactionSuccessful commits when
     * endTransaction runs.
     */
    public void truncateTable(String tableName) {
        String command;
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.beginTransaction();
            try {
                command = "SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?";
                try (Cursor cursor = db.rawQuery(command, new String[]{tableName})) {
                    if (cursor.moveToFirst()) {
                        int count = cursor.getInt(0);
                        if (count > 0) {
                            db.execSQL("DELETE FROM " + tableName);
                        }
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }
}
