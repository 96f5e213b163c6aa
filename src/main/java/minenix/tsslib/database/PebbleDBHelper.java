/*
 * Maps Pebble documents onto a row store with one table per type. Reads turn stored Base64 blobs
 * back into Pebble objects. Writes derive the name and keywords columns from a pebble's top-level
 * fields and then pass the pebble down to insertUpdateBinaryRow. relationalPebbleHelperGet turns
 * plain query rows into an array pebble of structs. Static helpers flatten a pebble to one line of
 * text and walk two pebbles to report differences by dotted key path.
 */
package minenix.tsslib.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

import minenix.app_lib.db_helper.DBHelperJobCard;
import minenix.fitmentmanager.MainActivity;
import minenix.tsslib.pebble_classes.fpebbles.FPebble;
import minenix.tsslib.utility.developer_classes.Dev;

import za.co.minenix.pebble.PData;
import za.co.minenix.pebble.Pebble;
import za.co.minenix.pebble.data.PArray;
import za.co.minenix.pebble.data.PName;
import za.co.minenix.pebble.data.PReference;
import za.co.minenix.pebble.data.PString;
import za.co.minenix.pebble.data.PStruct;

public class PebbleDBHelper extends BinaryDBHelper {

    public PebbleDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Creates one table per key under the fpebble entry, with whitespace in each key replaced by
     * underscores, so "job card" becomes job_card. Each table gets the fixed layout from
     * tableCreate, and a table that already exists is left as it is.
     */
    public void createTableFromFPebble(FPebble pebble, SQLiteDatabase db) {
        Pebble fpebble = pebble.getPebble();
        String[] tableNames = fpebble.getPebble(new String[]{"fpebble"}).getKeys();
        for (String tableName : tableNames) {
            tableName = tableName.replaceAll("\\s", "_");
            tableCreate(db, tableName);
        }
    }

    /**
     * Rebuilds the pebble from the Base64 text of the live row's blob. Returns null when there is
     * no live row or no blob. Parse failures from the Pebble constructor propagate to the caller.
     */
    public Pebble pebbleRowGet(String tableName, String hash) throws Exception {
        String pebbleString = pebbleToBinaryStringRowGet(tableName, hash);
        if (pebbleString != null) {
            Pebble pebble = new Pebble(pebbleString);
            return pebble;
        }
        return null;
    }

    /**
     * Keys and order follow pebbleToBinaryStringRowsGet. An exception while decoding any one blob
     * propagates, and no partial map is returned.
     */
    public LinkedHashMap<String, Pebble> pebbleRowsGet(String tableName, LinkedHashMap<String, String> conditions) throws Exception {
        LinkedHashMap<String, Pebble> results = new LinkedHashMap<>();
        LinkedHashMap<String, String> pebbleStrings = pebbleToBinaryStringRowsGet(tableName, conditions);
        if (pebbleStrings != null) {
            for (String hash : pebbleStrings.keySet()) {
                String pebbleString = pebbleStrings.get(hash);
                Pebble pebble = new Pebble(pebbleString);
                results.put(hash, pebble);
            }
        }
        return results;
    }

    /**
     * Decodes the same way as the map overload, but is fed by the raw SQL tail variant of the
     * lookup.
     */
    public LinkedHashMap<String, Pebble> pebbleRowsGet(String tableName, String conditions) throws Exception {
        LinkedHashMap<String, Pebble> results = new LinkedHashMap<>();
        LinkedHashMap<String, String> pebbleStrings = pebbleToBinaryStringRowsGet(tableName, conditions);
        if (pebbleStrings != null) {
            for (String hash : pebbleStrings.keySet()) {
                String pebbleString = pebbleStrings.get(hash);
                Pebble pebble = new Pebble(pebbleString);
                results.put(hash, pebble);
            }
        }
        return results;
    }

    /**
     * Builds a pebble whose value is an array holding one struct per matching row, with columns in
     * cursor order; with no rows the array is empty. The Java type that rowFromCursorGet produced
     * for each value picks the setter. For text columns, the column name's suffix picks the pebble
     * kind.
     */
    public Pebble relationalPebbleHelperGet(String tableName, LinkedHashMap<String, String> conditions) {
        ArrayList<LinkedHashMap<String, Object>> rows = rowsGet(tableName, conditions);
        Pebble pebble = new Pebble();
        PArray pArray = new PArray();
        pebble.setValue(pArray);
        if (rows != null && !rows.isEmpty()) {
            for (LinkedHashMap<String, Object> row : rows) {
                Set<String> columns = row.keySet();
                PStruct pStruct = new PStruct();
                pArray.itemAdd(pStruct);
                for (String column : columns) {
                    Object object = row.get(column);
                    if (object == null) {
                        pStruct.setNull(column);
                    } else {
                        // isAssignableFrom on the value's runtime class acts as an exact type test
                        // here, because byte[], Float, Long and String have no subclasses that a
                        // cursor read could produce.
                        if (object.getClass().isAssignableFrom(byte[].class)) {
                            pStruct.setBinary((byte[]) object, column);
                        } else if (object.getClass().isAssignableFrom(Float.class)) {
                            pStruct.setFloat((float) object, column);
                        } else {
                            if (object.getClass().isAssignableFrom(Long.class)) {
                                // SQLite integers arrive as Long. For example, 100 is stored as a
                                // byte, 300 as a short, 70000 as an int and 3000000000 as a long.
                                long longValue = (long) object;
                                // Store integers in the smallest type that holds them
                                if (longValue >= Byte.MIN_VALUE && longValue <= Byte.MAX_VALUE) {
                                    pStruct.setByte((byte) longValue, column);
                                } else if (longValue >= Short.MIN_VALUE && longValue <= Short.MAX_VALUE) {
                                    pStruct.setShort((short) longValue, column);
                                } else if (longValue >= Integer.MIN_VALUE && longValue <= Integer.MAX_VALUE) {
                                    pStruct.setInt((int) longValue, column);
                                } else {
                                    pStruct.setLong(longValue, column);
                                }
                            } else if (object.getClass().isAssignableFrom(String.class)) {
                                String stringValue = (String) object;
                                // Suffixes are checked in order. A column such as x_name becomes a
                                // name value, x_hash a hash, x_ref a reference, and any other text
                                // column a plain string.
                                if (column.endsWith("_name")) {
                                    pStruct.setName(stringValue, column);
                                } else if (column.endsWith("_hash")) {
                                    pStruct.setHash(stringValue, column);
                                } else if (column.endsWith("_ref")) {
                                    pStruct.setReference(stringValue, column);
                                } else {
                                    pStruct.setString(stringValue, column);
                                }
                            }
                        }
                    }
                }
            }
        }
        return pebble;
    }

    /**
     * Returns what insertUpdateBinaryRow returns. Returns false when any step throws, because
     * exceptions are passed to Dev.debug, printed and not rethrown.
     */
    public boolean insertUpdatePebbleRow(String tableName, String hash, Pebble pebble, long synced) throws Exception {
        boolean retVal = false;
        try {
            // The copy is built from the meta-free bytes, which is the same form in which the
            // stored version was written, so both sides have the same shape.
            Pebble clone = new Pebble(pebble.toByteArrayNoMeta());
            Pebble preChange = pebbleRowGet(tableName, hash);
            comparePebbles(preChange, clone, "");
            clone.clean();
            if (preChange != null) {
                preChange.clean();
            }
            // The keywords and name columns are derived from the pebble passed in, not from the
            // copy. That same pebble is the one serialized and stored.
            String keywords = getPebbleKeywords(pebble);
            retVal = insertUpdateBinaryRow(tableName, hash,
                    getPebbleName(pebble),
                    keywords,
                    pebble,
                    synced);
        } catch (Exception exception) {
            Dev.debug(tableName, hash, exception);
            exception.printStackTrace();
        }
        return retVal;
    }

    /**
     * Collapses the pebble's text form to one line. Newlines and pipe characters are removed and
     * tabs become spaces. Each of the four passes halves runs of double spaces, so a run of up to
     * sixteen spaces ends as one (16, 8, 4, 2, 1). A null pebble gives the text "null".
     */
    public static String flatPebbleString(Pebble pebble) {
        if (pebble == null) {
            return "null";
        }
        String string = pebble.toString()
                .replace("\n", "")
                .replace("|", "")
                .replace("\t", " ")
                .replace("  ", " ")
                .replace("  ", " ")
                .replace("  ", " ")
                .replace("  ", " ");
        return string;
    }

    /**
     * Returns one line per difference, in the form "path old=..., new=...", and an empty string
     * when nothing differs. The first argument is treated as the old value and base as the new
     * one. Recursion walks the keys of the old struct and looks each one up in base; a key missing
     * there is reported with new=null.
     */
    public static String comparePebbles(Pebble pebble, Pebble base, String path) throws Exception {
        if (base == null && pebble == null) {
            return "";
        }
        if (pebble == null) {
            return path + " old=null, new=" + flatPebbleString(base) + "\n";
        }
        if (base == null) {
            return path + " old=" + flatPebbleString(pebble) + ", new=null\n";
        }
        // When exactly one side is a struct, both whole values are reported at this path instead
        // of descending into either.
        if (pebble.isStruct() && !base.isStruct() || !pebble.isStruct() && base.isStruct()) {
            return path + " old=" + flatPebbleString(pebble) + ", new=" + flatPebbleString(base) + "\n";
        }
        if (pebble.isStruct() && base.isStruct()) {
            StringBuilder result = new StringBuilder();
            PStruct preStruct = pebble.getValueStruct();
            Pebble[] pebbles = preStruct.getPebbleArray();
            for (Pebble src : pebbles) {
                String key = src.getKey();
                Pebble dst = base.get(key);
                String path2 = path;
                // Paths join keys with dots and have no leading dot, so key job followed by key
                // tyre gives job.tyre.
                if (!path2.isEmpty()) {
                    path2 += ".";
                }
                path2 += key;
                result.append(comparePebbles(src, dst, path2));
            }
            return result.toString();
        }
        // Non-struct values are compared by their toString text; equal text means no difference is
        // reported.
        String preString = pebble.toString();
        String postString = base.toString();

        if (preString == null && postString == null) {
            return "";
        }

        if (preString != null && preString.equals(postString)) {
            return "";
        }
        return path + " old=" + flatPebbleString(pebble) + ", new=" + flatPebbleString(base) + "\n";
    }

    // Tags the message with the first caller on the stack outside the database helpers
    public void log(String message, String add) throws  Exception {
        try {
            StackTraceElement[] elements = Thread.currentThread().getStackTrace();
            StackTraceElement element;
            String part = "none";
            String helperName = PebbleDBHelper.class.getName();
            String dbJobCard = DBHelperJobCard.class.getName();
            // foundMe becomes true at the first frame from this helper or DBHelperJobCard. Every
            // frame above that point, such as the getStackTrace call itself, is passed over. The
            // first later frame from any other class supplies the tag.
            boolean foundMe = false;
            for (StackTraceElement el : elements) {
                element = el;
                String className = element.getClassName();
                if (className.equals(helperName) || className.equals(dbJobCard)) {
                    foundMe = true;
                }
                if (foundMe && !className.equals(helperName) && !className.equals(dbJobCard)) {
                    String methodName = element.getMethodName();
                    try {
                        // For a method name containing a dollar sign, only the second
                        // dollar-separated piece is kept, so lambda$save$0 gives save. A name with
                        // nothing after the dollar makes names[1] throw; that exception is ignored
                        // and the full name is kept.
                        if (methodName.contains("$")) {
                            String[] names = methodName.split("\\$");
                            methodName = names[1];
                        }
                    } catch (Exception ex) {

                    }
                    // The tag joins the simple class name, the method name and add with
                    // underscores, for example Foo_save_extra. If no matching frame is found, the
                    // tag stays "none".
                    part = className.substring(className.lastIndexOf('.') + 1) + "_" +
                            methodName + "_" + add;
                    break;
                }
            }
            MainActivity.log(part, message);
        } catch (Exception ex) {
            // Any failure, including one from MainActivity.log, is printed and passed to
            // Dev.debug, so callers see no exception from this method.
            ex.printStackTrace();
            Dev.debug(ex);
        }
    }

    /**
     * Joins with single spaces the values of top-level fields whose data is a name, a plain string
     * or a reference, in key order. For keys containing "booked" or "fib", the field's printed
     * form is also appended after a dash with no space. For example, a name field "X" followed by
     * a string field booked with value "Y" gives "X Y-" plus Y's printed form. A null pebble, or
     * one with no keys, gives an empty string.
     */
    public String getPebbleKeywords(Pebble pebble) {
        String keywords = "";
        StringBuilder keywordsBuilder = null;
        if (pebble != null) {
            String[] keys = pebble.getKeys();
            if (keys != null && keys.length > 0) {
                for (String key : keys) {
                    PData data = pebble.getValue(key);
                    if (data.getClass().isAssignableFrom(PName.class)) {
                        if (keywordsBuilder == null) {
                            keywordsBuilder = new StringBuilder(((PName) data).getValue() + "");
                        } else {
                            keywordsBuilder.append(" ").append(((PName) data).getValue());
                        }
                    } else if (data.getClass().isAssignableFrom(PString.class)) {
                        if (keywordsBuilder == null) {
                            keywordsBuilder = new StringBuilder(((PString) data).getValue() + "");
                        } else {
                            keywordsBuilder.append(" ").append(((PString) data).getValue());
                        }
                    } else if (data.getClass().isAssignableFrom(PReference.class)) {
                        if (keywordsBuilder == null) {
                            keywordsBuilder = new StringBuilder(((PReference) data).getValue() + "");
                        } else {
                            keywordsBuilder.append(" ").append(((PReference) data).getValue());
                        }
                    }
                    if (key.contains("booked") || key.contains("fib")) {
                        if (keywordsBuilder == null) {
                            keywordsBuilder = new StringBuilder();
                        }
                        keywordsBuilder.append("-").append(data.toPrint());
                    }
                }
            }
        }
        if (keywordsBuilder != null) {
            keywords = keywordsBuilder.toString();
        }
        return keywords;
    }

    /**
     * Works only when the pebble's own type code is 117. It joins with spaces the getName() of
     * each direct child whose type code is 69, and a child with a null name adds an empty piece.
     * When nothing matches, concatenating the null builder yields the text "null".
     */
    public String getPebbleName(Pebble pebble) {
        StringBuilder nameBuilder = null;
        if (pebble != null && pebble.getType() == 117) {
            PStruct pStruct = pebble.getValueStruct();
            if (pStruct != null) {
                Pebble[] pArray = pStruct.getPebbleArray();
                for (Pebble src : pArray) {
                    if (src.getType() == 69) {
                        String name = src.getName();
                        if (name == null) {
                            name = "";
                        }
                        if (nameBuilder == null) {
                            nameBuilder = new StringBuilder(name);
                        } else {
                            nameBuilder.append(" ").append(name);
                        }
                    }
                }
            }
        }
        return nameBuilder + "";
    }
}
