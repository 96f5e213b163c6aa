/*
 * Holds a handwritten signature as parts (strokes), each a list of short x/y points, plus a name
 * and a timestamp, and converts it between the Pebble binary stream, the UTF text form, JSON and
 * generic Pebble values. Binary and UTF reads append each decoded part through addPart, which
 * grows pointData one slot at a time. JSON output writes name, date and the point array, and JSON
 * input goes through a PStruct into fromPStruct, which reads those same three keys back. Bounds
 * are computed on demand from pointData and are only emitted, never read.
 */
package za.co.minenix.pebble.data;

import java.util.Arrays;

import za.co.minenix.pebble.PData;
import za.co.minenix.pebble.Pebble;
import za.co.minenix.pebble.PebbleInputJson;
import za.co.minenix.pebble.PebbleInputStream;
import za.co.minenix.pebble.PebbleInputString;
import za.co.minenix.pebble.PebbleOutputJson;
import za.co.minenix.pebble.PebbleOutputStream;
import za.co.minenix.pebble.PebbleOutputString;
import za.co.minenix.pebble.UtfGeneric;
import za.co.minenix.pebble.meta.MSignature;

/**
 * A signature represented by a PArray of points ([x, y] pairs)
 */
public class PSignature extends PData<MSignature> {
    /**
     * Defaults to an empty string, and fromPStruct overwrites it only when a "name" key is
     * present.
     */
    String name = "";
    /**
     * Set to the construction time in milliseconds unless a constructor or fromPStruct supplies
     * one.
     */
    long date = System.currentTimeMillis();
    /**
     * Shaped [part][point][coordinate], with index 0 as x and index 1 as y; it starts with zero
     * parts, and cleanValue sets it to null.
     */
    short[][][] pointData = new short[0][0][2];


    public PSignature() {
        setType((byte) 78);
    }

    public PSignature(short[][][] pointData) {
        setType((byte) 78);
        // Stores the caller's array itself, so later changes to that array show up in this
        // signature.
        this.pointData = pointData;
    }

    public PSignature(PData[] value) {
        setType((byte) 78);
        // Wraps the items in a PArray and parses them as parts of points, so each item is expected
        // to be a PArray of [x, y] PArrays.
        fromPArray(new PArray(value));
    }

    public PSignature(short[][][] pointData, String name) {
        setType((byte) 78);
        this.pointData = pointData;
        this.name = name;
    }

    public PSignature(short[][][] pointData, String name, long date) {
        setType((byte) 78);
        this.pointData = pointData;
        this.name = name;
        this.date = date;
    }

    public void fromPArray(PArray point2dData) {
        // Any earlier parts are discarded, so the result reflects only this array.
        pointData = new short[0][0][2];

        // Read all the parts
        for (PData part : point2dData.getItemArray()) {
            // Items that are not PArrays are skipped without adding an empty part.
            if (part instanceof PArray) {
                PArray partArray = (PArray) part;
                short[][] point1dData = new short[partArray.value.size()][2];
                int idx = 0;

                // Read all points in part
                for (PData point : partArray.value) {
                    short x = 0;
                    short y = 0;

                    // Read point x & y values
                    if ((point instanceof PArray) && (((PArray) point).value.size() > 1)) {
                        try {
                            // Each coordinate is taken only from a PDouble and narrowed to short
                            // by the cast, so 12.7 becomes 12; any other element type gives 0.
                            x = ((PArray) point).value.get(0) instanceof PDouble ? (short) ((PDouble) ((PArray) point).value.get(0)).value : 0;
                            y = ((PArray) point).value.get(1) instanceof PDouble ? (short) ((PDouble) ((PArray) point).value.get(1)).value : 0;
                        } catch (Exception ignored) {
                        }
                    }

                    // Store point in part array
                    point1dData[idx][0] = x;
                    // Points that are not PArrays or have fewer than two elements still take a
                    // slot, stored as (0, 0).
                    point1dData[idx][1] = y;

                    idx++; // Next item in part array
                }

                addPart(point1dData);
            }
        }
    }

    public void fromPStruct(PStruct pStruct) {
        if (pStruct != null) {
            String[] keys = pStruct.getKeys();
            // The Pebble wrapper provides the getAlt getters, which read the named keys out of the
            // struct.
            Pebble pebble = new Pebble(null, pStruct);

            if (keys != null && keys.length > 0) {
                // Keys are handled in the struct's own order and unknown keys are ignored, so min,
                // max and size written by toJsonData are not read back.
                for (String key : keys) {
                    if (key.equals("name")) {
                        name = pebble.getAltString(key);
                    } else if (key.equals("date")) {
                        date = pebble.getAltLong(key);
                    } else if (key.equals("signature")) {
                        fromPArray(pebble.getArrayData(key));
                    }
                }
            }
        }
    }

    public short[][][] getPointData() {
        return pointData;
    }

    public int getSize() {
        // Returns -1 once cleanValue has nulled the data, which lets callers tell it apart from an
        // empty signature with zero parts.
        return pointData != null ? pointData.length : -1;
    }

    private void expandArray() {
        // The new last slot gets an empty inner array, which addPart replaces straight away; every
        // earlier part is carried over by reference.
        short[][][] pointExpanded = new short[pointData.length + 1][0][2];
        System.arraycopy(pointData, 0, pointExpanded, 0, pointData.length);
        pointData = pointExpanded;
    }

    private void addPart(short[][] part) {
        expandArray();
        pointData[pointData.length - 1] = part;
    }

    public short[][] getPart(int idx) {
        // The bitwise OR tests both bounds, so any index below 0 or at or past the part count
        // returns null rather than throwing.
        if (!((idx < 0) | (idx > pointData.length - 1))) {
            return pointData[idx];
        }
        return null;
    }

    @Override
    public String toStringPrefix(String prefix) {
        String str = toPrint();
        if (str.length() == 0) {
            str = "NULL";
        }
        return str + " (" + "PSignature" + ")";
    }

    @Override
    public long toStreamData(PebbleOutputStream out) throws Exception {
        long size = 0;

        // The layout is the part count, then for each part its point count followed by two shorts
        // per point; for example, 2 parts of 3 and 1 points come to 4 + (4 + 12) + (4 + 4) = 28
        // bytes.
        out.writeInt(pointData.length);
        size += 4;

        for (int i = 0; i < pointData.length; i++) {
            out.writeInt(pointData[i].length);
            size += 4;

            for (int j = 0; j < pointData[i].length; j++) {
                short x = 0;
                short y = 0;

                // A point with fewer than two coordinates is written as (0, 0), so the point count
                // written earlier still matches the number of pairs that follow.
                if (pointData[i][j].length > 1) {
                    x = pointData[i][j][0];
                    y = pointData[i][j][1];
                }

                out.writeShort(x);
                out.writeShort(y);
                size += 4;
            }
        }

        return size;
    }

    @Override
    public long toStreamType(PebbleOutputStream out) throws Exception {
        out.writeByte(78);
        return 1;
    }

    public String toArrayString() {
        return Arrays.deepToString(pointData);
    }

    @Override
    public String toPrint() {
        return toArrayString();
    }

    @Override
    public boolean isNull() {
        return pointData == null;
    }

    @Override
    public void cleanValue() {
        pointData = null;
    }

    @Override
    public long fromStreamData(PebbleInputStream in) throws Exception {
        int size = 0;
        // Parts are appended through addPart to whatever pointData already holds, and the existing
        // data is not reset first.
        int partCount = in.readInt();

        size += 4;

        for (int i = 0; i < partCount; i++) {
            int pointCount = in.readInt();

            size += 4;

            // Grow the part as points arrive; negative counts read nothing
            short[][] points = new short[Math.max(Math.min(pointCount, 1024), 0)][];

            for (int j = 0; j < pointCount; j++) {
                short x = in.readShort();
                short y = in.readShort();

                size += 4;

                if (j == points.length) {
                    // The long arithmetic keeps the doubling from overflowing int, and the new
                    // size never goes past the declared count.
                    points = Arrays.copyOf(points, (int) Math.min((long) pointCount, points.length * 2L));
                }

                points[j] = new short[]{x, y};
            }

            addPart(points);
        }

        return size;
    }

    @Override
    public long fromUtfData(PebbleInputString in) throws Exception {
        long size = 0;
        UtfGeneric ugeneric = in.getUtfGeneric();

        size += ugeneric.totalLength;

        int partCount = 0;

        // The text form starts with a "parts" entry whose first argument is the part count; if the
        // header or the number does not match, the count stays 0 and nothing is read.
        if ((ugeneric.value.equals("parts")) && ((ugeneric.args != null) && ugeneric.args.length > 0)) {
            String sPartCount = ugeneric.args[0];

            try {
                partCount = Integer.parseInt(sPartCount);
            } catch (Exception ignored) {
            }
        }

        for (int i = 0; i < partCount; i++) {
            ugeneric = in.getUtfGeneric();
            size += ugeneric.totalLength;

            short[][] points = new short[0][2];

            // If a part's header is not "points" with a count, one entry is still consumed for
            // that part, but no part is added.
            if ((ugeneric.value.equals("points")) && ((ugeneric.args != null) && (ugeneric.args.length > 0))) {
                String sPointCount = ugeneric.args[0];
                int pointCount = 0;

                try {
                    pointCount = Integer.parseInt(sPointCount);
                } catch (Exception ignored) {
                }

                // Grow the part as points arrive; negative counts read nothing
                points = new short[Math.max(Math.min(pointCount, 1024), 0)][];

                for (int j = 0; j < pointCount; j++) {
                    if (j == points.length) {
                        points = Arrays.copyOf(points, (int) Math.min((long) pointCount, points.length * 2L));
                    }

                    // Each slot gets its coordinates before the entry is inspected, so an entry
                    // that is not a well-formed "xy" leaves the point at (0, 0).
                    points[j] = new short[2];

                    ugeneric = in.getUtfGeneric();
                    size += ugeneric.totalLength;

                    if ((ugeneric.value.equals("xy")) && ((ugeneric.args != null) && (ugeneric.args.length > 1))) {
                        String sX, sY;

                        sX = ugeneric.args[0];
                        sY = ugeneric.args[1];

                        short x = 0;
                        short y = 0;

                        try {
                            // If x parses and y does not, x keeps its parsed value and y stays 0.
                            x = Short.parseShort(sX);
                            y = Short.parseShort(sY);
                        } catch (Exception ignored) {
                        }

                        points[j][0] = x;
                        points[j][1] = y;
                    }
                }

                addPart(points);
            }
        }

        return size;
    }

    @Override
    public long toUtf(PebbleOutputString out) throws Exception {
        long size = 0;

        // Writes the same three levels that fromUtfData expects: a level-0 "parts" entry, level-1
        // "points" entries and level-2 "xy" entries.
        size += out.toUtfGeneric((byte) 0, "parts", String.valueOf(pointData.length));

        for (int i = 0; i < pointData.length; i++) {
            size += out.toUtfGeneric((byte) 1, "points", String.valueOf(pointData[i].length));

            for (int j = 0; j < pointData[i].length; j++) {
                if (pointData[i][j].length > 1) {
                    size += out.toUtfGeneric((byte) 2, "xy", String.valueOf(pointData[i][j][0]), (String.valueOf(pointData[i][j][1])));
                } else {
                    size += out.toUtfGeneric((byte) 2, "xy", "0", "0");
                }
            }
        }

        return size;
    }

    public short[] getBounds() {
        if (pointData == null)
            return new short[]{0, 0, 0, 0, 0, 0};

        // The minimums start at the largest short value and the maximums at the smallest, so with
        // no usable points they stay there unchanged.
        short minX = Short.MAX_VALUE;
        short minY = Short.MAX_VALUE;
        short maxX = Short.MIN_VALUE;
        short maxY = Short.MIN_VALUE;

        short x, y;

        for (int i = 0; i < pointData.length; i++) {
            for (int j = 0; j < pointData[i].length; j++) {
                if (pointData[i][j].length > 1) {
                    x = pointData[i][j][0];
                    y = pointData[i][j][1];

                    if (x > maxX) maxX = x;
                    if (y > maxY) maxY = y;
                    if (x < minX) minX = x;
                    if (y < minY) minY = y;
                }
            }
        }

        // Returns minX, minY, maxX, maxY, then width and height narrowed to short; points from
        // 10,5 to 30,25 give [10, 5, 30, 25, 20, 20].
        return new short[]{minX, minY, maxX, maxY, (short) (maxX - minX), (short) (maxY - minY)};
    }

    @Override
    public long toJsonData(PebbleOutputJson out) throws Exception {
        short[] bounds = getBounds();
        StringBuilder sb = new StringBuilder();

        sb.append("{");
        sb.append("\"").append("name").append("\"");
        sb.append(": ");
        // Escape the name so it cannot break out of the JSON string
        sb.append("\"").append(name == null ? null : name.replace("\\", "\\\\").replace("\"", "\\\"")).append("\"");
        sb.append(", ");
        sb.append("\"").append("date").append("\"");
        sb.append(": ");
        // The date is written as a bare millisecond number, which getAltLong reads back through
        // fromPStruct.
        sb.append(date);
        sb.append(", ");
        sb.append("\"").append("signature").append("\"");
        sb.append(": ");
        // The parts become nested JSON arrays such as [[[1, 2], [3, 4]]], which fromPArray can
        // read back as PArrays of numbers.
        sb.append(toArrayString());

        if (bounds != null && bounds.length == 6) {
            sb.append(", ");
            sb.append("\"").append("min").append("\"");
            sb.append(": ");
            sb.append("[").append(bounds[0]).append(", ").append(bounds[1]).append("]");
            sb.append(", ");
            sb.append("\"").append("max").append("\"");
            sb.append(": ");
            sb.append("[").append(bounds[2]).append(", ").append(bounds[3]).append("]");
            sb.append(", ");
            sb.append("\"").append("size").append("\"");
            sb.append(": ");
            sb.append("[").append(bounds[4]).append(", ").append(bounds[5]).append("]");
        }

        sb.append("}");

        return out.writeValue(sb.toString());
    }

    @Override
    public void fromJsonData(PebbleInputJson in) throws Exception {
        // The JSON object is parsed in full as a generic struct first and then mapped field by
        // field, which keeps JSON input on the same path as struct input.
        PStruct pStruct = new PStruct();

        pStruct.fromJsonData(in);
        fromPStruct(pStruct);
    }

}
