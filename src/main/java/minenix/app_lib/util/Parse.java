package minenix.app_lib.util;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import za.co.minenix.pebble.Base64;
import za.co.minenix.pebble.PData;
import za.co.minenix.pebble.Pebble;
import za.co.minenix.pebble.data.PArray;
import za.co.minenix.pebble.data.PBoolean;
import za.co.minenix.pebble.data.PDouble;
import za.co.minenix.pebble.data.PFloat;
import za.co.minenix.pebble.data.PString;
import za.co.minenix.pebble.data.PStruct;

public class Parse {

    static HashMap<Integer, DecimalFormat> decimalFormatCache = new HashMap<>();

    /**
     * Function: toUpperCaseFirst
     * Description:
     * toUpperCaseFirst
     *
     * @param str Input String
     * @return String
     */
    public static String toUpperCaseFirst(String str) {
        return str.substring(0, 1).toUpperCase() + str.substring(1).toLowerCase();
    }

    /**
     * Function: toCamelNotationFromUnderscore
     * <p>
     * Parameters:
     * String str
     *
     * @param str Input String
     * @return String
     */
    public static String toCamelNotationFromUnderscore(String str) {
        return toCamelNotationFromUnderscore(str, true);
    }

    /**
     * Function: toCamelNotationFromUnderscore
     * <p>
     * Parameters:
     * String str
     *
     * @param str        Input String
     * @param underscore Join the words without a separator
     * @return String as CamelNotation
     */
    public static String toCamelNotationFromUnderscore(String str, boolean underscore) {
        String separator = " ";
        str = str.replaceAll("[ /,_\\.]+", separator);

        String[] arr = str.split(separator);

        for (int i = 0, count = arr.length; i < count; i++) {
            if (arr[i].length() > 1) {
                arr[i] = toUpperCaseFirst(arr[i]);
            } else {
                arr[i] = arr[i].toLowerCase();
            }
        }

        return toCsv(arr, "", underscore ? "" : separator);
    }

    /**
     * Function: toNumberFormatTwoDecimalPoints
     * <p>
     * Parameters:
     * double val
     *
     * @param val Value to format
     * @return String representation of double with two decimal points
     */
    public static String toNumberFormatTwoDecimalPoints(double val) {
        return new DecimalFormat("0.00").format(val);
    }

    /**
     * Function: toMergedArray
     * <p>
     * Parameters:
     * String[] aa1
     * String[] aa2
     *
     * @param aa1 First array to be merged
     * @param aa2 Second array, appended after the first
     * @return Merged array
     */
    public static String[] toMergedArray(String[] aa1, String[] aa2) {
        String[] outArr = new String[aa1.length + aa2.length];
        System.arraycopy(aa1, 0, outArr, 0, aa1.length);
        System.arraycopy(aa2, 0, outArr, aa1.length, aa2.length);

        return outArr;
    }

    /**
     * Function: toMergedValues
     * <p>
     * Parameters:
     * String mergeText
     * Map<String, String> mergeValues
     *
     * @param mergeText   Text to have values merged into
     * @param mergeValues Map for values to be merged into the text
     * @return String
     */
    public static String toMergedValues(String mergeText, Map<String, String> mergeValues) {

        if (mergeText != null && mergeValues != null) {

            Set<Map.Entry<String, String>> entries = mergeValues.entrySet();

            for (Map.Entry<String, String> entry : entries) {
                mergeText = mergeText.replace("[--" + entry.getKey() + "--]", entry.getValue() == null ? "" : entry.getValue());
            }
        }

        return mergeText;
    }

    /**
     * Function: toMergedVars
     * <p>
     * Parameters:
     * String mergeText,Map<String, String> mergeValues
     *
     * @param mergeText   Text to have values merged into
     * @param mergeValues Map for values to be merged into the text
     * @return String
     */
    public static String toMergedVars(String mergeText, Map<String, String> mergeValues) {
        if (mergeText != null && mergeValues != null) {
            Set<Map.Entry<String, String>> entries = mergeValues.entrySet();

            for (Map.Entry<String, String> entry : entries) {
                mergeText = mergeText.replace("${" + entry.getKey() + "}", entry.getValue() == null ? "" : entry.getValue());
            }
        }

        return mergeText;
    }

    /**
     * Function: toBytesFromFilePath
     * <p>
     * Parameters:
     * String filePath
     *
     * @param path file path
     * @return Bytes from File
     * @throws Exception exception
     */
    public static byte[] toBytesFromFilePath(String path) throws Exception {

        byte[] writePdfByte = null;

        ByteArrayOutputStream outBytes = new ByteArrayOutputStream();

        int len;
        try (FileInputStream fis = new FileInputStream(path)) {
            byte[] buffer = new byte[1024];

            while ((len = fis.read(buffer)) > -1) {
                outBytes.write(buffer, 0, len);
            }
        }

        writePdfByte = outBytes.toByteArray();

        return writePdfByte;
    }

    /**
     * Function: toByte
     * <p>
     * Parameters:
     * String s
     *
     * @param s Input String
     * @return Byte
     */
    public static byte toByte(String s) {
        return toByte(s, (byte) 0);
    }

    /**
     * Function: fromHex
     * <p>
     * Parameters:
     * String s
     *
     * @param s Input String
     * @return Bytes array from String
     */

    public static byte[] fromHex(String s) {
        if (s.length() % 2 == 1) {
            s = "0" + s;
        }

        char[] cc = s.toCharArray();
        int blen = cc.length >> 1;

        byte[] b = new byte[blen];

        for (int i = 0; i < blen; i++) {
            b[i] = 0;
        }

        for (int i = 0; i < cc.length; i++) {
            int val = cc[i];

            if (val >= 'a') {
                val -= ('a' - 10);
            } else if (val >= 'A') {
                val -= ('A' - 10);
            } else {
                val -= '0';
            }

            b[i >> 1] |= ((val & 0xf) << (((i & 1) == 0) ? 4 : 0));
        }

        return b;
    }

    /**
     * Function: toByte
     * <p>
     * Parameters:
     * String s, byte def
     * <p>
     * Returns:
     * byte
     *
     * @param s   Input String
     * @param def default
     * @return Byte or default
     */
    public static byte toByte(String s, byte def) {
        if (s != null) {
            try {
                def = Byte.parseByte(s.trim());
            } catch (Exception e) {
            }
        }

        return def;
    }

    /**
     * Function: toShort
     * <p>
     * Parameters:
     * String s
     *
     * @param s Input String
     * @return Short
     */
    public static short toShort(String s) {
        return toShort(s, (short) 0);
    }

    /**
     * Function: toShort
     * Parameters:
     * String s
     *
     * @param s Input String
     * @param def Default Value
     * @return short or default
     */
    public static short toShort(String s, short def) {
        if (s != null) {
            try {
                def = Short.parseShort(s.trim());
            } catch (Exception e) {
            }
        }

        return def;
    }

    /**
     * Function: toHex
     * <p>
     * Parameters:
     * byte[] b
     *
     * @param b Bytes to be converted to Hex
     * @return String of the converted bytes to Hex
     */
    public static String toHex(byte[] b) {
        return toHex(b, 0, b.length);
    }

    /**
     * Function: toHex
     * <p>
     * Parameters:
     * byte[] b,int offset, int len
     *
     * @param b      Bytes to be converted
     * @param offset bytes start position
     * @param len    bytes length to read
     * @return String of the converted bytes to Hex
     */
    public static String toHex(byte[] b, int offset, int len) {
        int max = b.length;

        byte[] buf = new byte[max * 2];

        int start = offset * 2;
        int nextIndex = Math.min(len + offset, max) * 2;

        for (int i = start; i < nextIndex; i++) {
            buf[i] = (byte) (((b[i >> 1] >> (((~i) & 1) << 2)) & 0xf) + (int) '0');

            if (buf[i] > (byte) '9') {
                buf[i] += 7;
            }
        }

        return new String(buf, start, nextIndex - start);
    }

    /**
     * Function: toHtmlEscapedString
     * <p>
     * Parameters:
     * String str
     *
     * @param str Input String
     * @return String
     */
    public static String toHtmlEscapedString(String str) {
        if (str != null) {
            str = str.replace("&", "&amp;")
                    .replace("\"", "&quot;")
                    .replace("'", "&#39;")
                    .replace("<", "&lt;")
                    .replace(">", "&gt;");
        }

        return str;
    }

    /**
     * Function: toInt
     * <p>
     * Parameters:
     * String s
     *
     * @param s Input String
     * @return int
     */
    public static int toInt(String s) {
        return toInt(s, 0);
    }

    /**
     * Function: toInt
     * <p>
     * Parameters:
     * String s
     * <p>
     * Returns:
     * int
     */
    public static int toInt(String s, int def) {
        int rv = def;

        if (s != null) {
            try {
                rv = Integer.parseInt(s.trim());
            } catch (Exception e) {
            }
        }

        return rv;
    }

    /**
     * Function: toLong
     * <p>
     * Parameters:
     * String s
     *
     * @param s String to be converted
     * @return long
     */
    public static long toLong(String s) {
        return toLong(s, 0L);
    }

    /**
     * Function: toLong
     * <p>
     * Parameters:
     * Long s
     *
     * @param s Long to be converted
     * @return long
     */
    public static long toLong(Long s) {
        return toLong(s, 0L);
    }

    /**
     * Function: toLong
     * <p>
     * Parameters:
     * Long l, long def
     *
     * @param l Long to be converted
     * @param def Default value to use
     * @return long
     */
    public static long toLong(Long l, long def) {
        if (l != null) {
            return l;
        }

        return def;
    }

    /**
     * Function: toLong
     * <p>
     * Parameters:
     * String s, long def
     *
     * @param s String to be converted
     * @param def Default value to use
     * @return long
     */
    public static long toLong(String s, long def) {
        long rv = def;

        if (s != null) {
            try {
                rv = Long.parseLong(s.trim());
            } catch (Exception e) {
            }
        }

        return rv;
    }

    /**
     * Function: toDouble
     * <p>
     * Parameters:
     * String s
     *
     * @param s String to be converted
     * @return double
     */
    public static double toDouble(String s) {
        return toDouble(s, 0.0);
    }

    /**
     * Function: toDouble
     * <p>
     * Parameters:
     * String s, double def
     *
     * @param s   String to be converted
     * @param def Default value to use
     * @return double
     */
    public static double toDouble(String s, double def) {
        double rv = def;

        if (s != null) {
            try {
                rv = Double.parseDouble(s.trim());
            } catch (Exception e) {
            }
        }

        return rv;
    }

    /**
     * Function: toFloat
     * <p>
     * Parameters:
     * String s
     *
     * @param s String to be converted
     * @return float
     */
    public static float toFloat(String s) {
        return toFloat(s, 0.0f);
    }

    /**
     * Function: toFloat
     * <p>
     * Parameters:
     * String s, float def
     *
     * @param s   String to be converted
     * @param def Default value to use
     * @return float
     */
    public static float toFloat(String s, float def) {
        float rv = def;

        if (s != null) {
            try {
                rv = Float.parseFloat(s.trim());
            } catch (Exception e) {
            }
        }

        return rv;
    }

    /**
     * Function: fileSize
     * <p>
     * Parameters:
     * long bytes
     *
     * @param bytes File size in bytes
     * @return String of the file size
     */
    public static String fileSize(long bytes) {
        String[] units = {"Bytes", "KB", "MB", "GB", "TB"};
        long prev, decimal = 0;
        int unitIndex = 0;

        for (prev = bytes; bytes > 1024; unitIndex++) {
            prev = bytes;
            bytes /= 1024;
            decimal = prev % 1024 * 10 / 1024;
        }

        return unitIndex >= units.length ? units[0] : "" + bytes + (bytes < 10 && decimal > 0 ? "." + decimal : "") + " " + units[unitIndex];
    }

    /**
     * Function: toSvgPolyline
     * <p>
     * Parameters:
     * double[][][] points, String svgFile
     *
     * @param points  Array of points
     * @param svgFile Svg File to save
     * @throws Exception
     */
    public static void toSvgPolyline(double[][][] points, String svgFile) throws Exception {
        String svg = toSvgPolyline("black", points);
        putFileString(svgFile, svg);
    }

    /**
     * Function: toSvgPolyline
     * <p>
     * Parameters:
     * String strokeColor,double[][][] points, String svgFile
     *
     * @param strokeColor stroke color
     * @param points      Array of points
     * @param svgFile     Svg File to save
     * @throws Exception
     */
    public static void toSvgPolyline(String strokeColor, double[][][] points, String svgFile) throws Exception {
        String svg = toSvgPolyline(strokeColor, points);
        putFileString(svgFile, svg);
    }

    /**
     * Function: toSvgPolyline
     *
     * @param points Array of points
     * @return Svg as String
     */
    public static String toSvgPolyline(double[][][] points) {
        return toSvgPolyline("black", points);
    }

    /**
     * Function: toSvgPolyline
     * <p>
     * Parameters:
     * String strokeColor,double[][][] points
     *
     * @param strokeColor stroke color
     * @param points      Array of points
     * @return Svg as String
     */

    public static String toSvgPolyline(String strokeColor, double[][][] points) {

        StringBuilder sbRoot = new StringBuilder();
        StringBuilder sbPolys = new StringBuilder();

        double minX = 0;
        double minY = 0;

        double maxX = 0;
        double maxY = 0;
        boolean first = true;

        for (double[][] pph : points) {

            if (pph.length == 0) {
                continue;
            }

            String lineData = "<polyline stroke='" + strokeColor + "' fill='none' points='";

            StringBuilder sb = null;

            for (double[] pp : pph) {

                if (sb == null) {
                    sb = new StringBuilder();
                    sb.append(lineData);
                } else {
                    sb.append(" ");
                }

                if (pp.length < 2) {
                    continue;
                }

                double x = pp[0];
                double y = pp[1];

                if (first) {
                    minX = x;
                    minY = y;
                    first = false;

                    maxY = minY;
                    maxX = minX;
                }

                minX = Math.min(minX, x);
                minY = Math.min(minY, y);

                maxX = Math.max(maxX, x);
                maxY = Math.max(maxY, y);

                sb.append(x + "," + y);
            }

            sbPolys.append(sb);

            sbPolys.append("'/>\n");
        }

        String viewPortData = "" + minX + " " + (minY - 5) + " " + (maxX - minX) + " " + (maxY - minY + 10);

        sbRoot.append("<svg viewBox= '" + viewPortData + "'  xmlns = 'http://www.w3.org/2000/svg'>");
        sbRoot.append(sbPolys);

        sbRoot.append("</svg>");

        return sbRoot.toString();
    }

    /**
     * Function: jsonToPoints
     * <p>
     * Parameters:
     * String json
     *
     * @param json Input gesture json
     * @return double[][][] of points
     * @throws Exception
     */
    public static double[][][] jsonToPoints(String json) throws Exception {

        Pebble p = new Pebble();
        p.fromJson(json);

        String authSignature = p.getString("authSignature");

        if (authSignature == null) {
            return null;
        }

        String[] ss = authSignature.split(";");

        if (ss == null) {
            return null;
        }

        double[][][] points = new double[ss.length][][];

        int i = 0;

        for (String s : ss) {
            if (s == null || s.isEmpty()) {
                continue;
            }

            String[] xy = s.split(":");

            if (xy != null) {
                points[i] = new double[xy.length][];

                int j = 0;

                for (String p1 : xy) {

                    if (p1 == null || p1.isEmpty()) {
                        continue;
                    }

                    points[i][j] = new double[2];

                    String[] xys = p1.split(",");

                    if (xys == null || xys.length < 2) {
                        continue;
                    }

                    String xs = xys[0];
                    String ys = xys[1];

                    double x = toDouble(xs);
                    double y = toDouble(ys);

                    points[i][j][0] = x;
                    points[i][j][1] = y;

                    j++;
                }

                points[i] = Arrays.copyOf(points[i], j);
                i++;
            }
        }

        return Arrays.copyOf(points, i);
    }

    /**
     * Function: putFileString
     * <p>
     * Parameters:
     * String fileName, String svg
     *
     * @param fileName file name to save to
     * @param svg      Svg string
     * @throws Exception
     */
    public static void putFileString(String fileName, String svg) throws Exception {
        try (FileOutputStream output = new FileOutputStream(fileName)) {
            output.write(svg.getBytes());
        }
    }

    /**
     * Function: toCsv
     * <p>
     * Parameters:
     * long[] arr
     *
     * @param arr array to convert
     * @return String in CSV format
     */
    public static String toCsv(long[] arr) {
        StringBuilder sb = null;

        if (arr != null) {
            for (long t : arr) {
                if (sb == null) {
                    sb = new StringBuilder();
                } else {
                    sb.append(",");
                }

                sb.append(t);
            }
        }

        return sb != null ? sb.toString() : "";
    }

    /**
     * Function: toCsv
     * <p>
     * Parameters:
     * long[] arr,String wrap
     *
     * @param arr  array to convert
     * @param wrap Wrap symbol(s) to surround each element
     * @return String in CSV format
     */
    public static String toCsv(long[] arr, String wrap) {
        StringBuilder sb = null;

        if (arr != null) {
            for (long t : arr) {
                if (sb == null) {
                    sb = new StringBuilder();
                } else {
                    sb.append(",");
                }
                if (wrap != null) {
                    sb.append(wrap);
                }

                sb.append(t);

                if (wrap != null) {
                    sb.append(wrap);
                }
            }
        }

        return sb != null ? sb.toString() : "";
    }

    /**
     * Function: toCsv
     * <p>
     * Parameters:
     * int[] arr
     *
     * @param arr array to convert
     * @return String in CSV format
     */
    public static String toCsv(int[] arr) {
        StringBuilder sb = null;

        if (arr != null) {
            for (int t : arr) {
                if (sb == null) {
                    sb = new StringBuilder();
                } else {
                    sb.append(",");
                }

                sb.append(t);
            }
        }

        return sb != null ? sb.toString() : "";
    }

    /**
     * Function: toCsv
     * <p>
     * Parameters:
     * short[] arr
     *
     * @param arr array to convert
     * @return String in CSV format
     */
    public static String toCsv(short[] arr) {
        StringBuilder sb = null;

        if (arr != null) {
            for (int t : arr) {
                if (sb == null) {
                    sb = new StringBuilder();
                } else {
                    sb.append(",");
                }

                sb.append(t);
            }
        }

        return sb != null ? sb.toString() : "";
    }

    /**
     * Function: toCsv
     * <p>
     * Parameters:
     * byte[] arr
     *
     * @param arr array to convert
     * @return String in CSV format
     */
    public static String toCsv(byte[] arr) {
        StringBuilder sb = null;

        if (arr != null) {
            for (int t : arr) {
                if (sb == null) {
                    sb = new StringBuilder();
                } else {
                    sb.append(",");
                }

                sb.append(t);
            }
        }

        return sb != null ? sb.toString() : "";
    }

    /**
     * Function: toCsv
     * <p>
     * Parameters:
     * float[] arr
     *
     * @param arr array to convert
     * @return String in CSV format
     */
    public static String toCsv(float[] arr) {
        StringBuilder sb = null;

        if (arr != null) {
            for (float t : arr) {
                if (sb == null) {
                    sb = new StringBuilder();
                } else {
                    sb.append(",");
                }

                sb.append(t);
            }
        }

        return sb != null ? sb.toString() : "";
    }

    /**
     * Function: toCsv
     * <p>
     * Parameters:
     * double arr[]
     *
     * @param arr array to convert
     * @return String in CSV format
     */
    public static String toCsv(double[] arr) {
        StringBuilder sb = null;

        if (arr != null) {
            for (double t : arr) {
                if (sb == null) {
                    sb = new StringBuilder();
                } else {
                    sb.append(",");
                }

                sb.append(t);
            }
        }

        return sb != null ? sb.toString() : "";
    }


    /**
     * Function: toCsv
     * <p>
     * Parameters:
     * String[] arr
     *
     * @param arr String Array to Convert to CSV
     * @return String as CSV
     */
    public static String toCsv(String[] arr) {
        return toCsv(arr, null);
    }

    /**
     * Function: toCsv
     * <p>
     * Parameters:
     * String[] arr
     *
     * @param arr       String Array to Convert to CSV
     * @param allElements Parse empty elements
     * @return String as CSV
     */
    public static String toCsv(String[] arr, boolean allElements) {
        return toCsv(arr, null, ",", allElements);
    }

    /**
     * Function: toCsv
     * <p>
     * Parameters:
     * String[] arr, String fencer
     *
     * @param arr    String Array to Convert to CSV
     * @param fencer Wrap symbol(s) to surround each element
     * @return String as CSV
     */
    public static String toCsv(String[] arr, String fencer) {
        return toCsv(arr, fencer, ",");
    }

    public static String toCsv(Object[] arr, String fencer, String delimeter) {
        return toCsv(arr, fencer, delimeter, false);
    }

    public static String toCsv(Object[] arr, String fencer, String delimeter, boolean allElements) {
        StringBuilder sb = null;

        if (arr != null) {
            for (Object t : arr) {
                if (t == null || (t.equals("") && !allElements)) {
                    continue;
                }

                if (sb == null) {
                    sb = new StringBuilder();
                } else {
                    sb.append(delimeter);
                }

                if (fencer != null) {
                    sb.append(fencer);
                }

                sb.append(t);

                if (fencer != null) {
                    sb.append(fencer);
                }
            }
        }

        return sb != null ? sb.toString() : "";
    }

    /**
     * Function: toCsv
     * <p>
     * Parameters:
     * Object[] arr
     *
     * @param arr Parses comma separated arrays
     * @return String from Object array as CSV
     */
    public static String toCsv(Object[] arr) {
        return toCsv(arr, null);
    }

    /**
     * Function: toCsv
     * <p>
     * Parameters:
     * Object[] arr, String fencer
     *
     * @param arr    Array of objects to parse to CSV String
     * @param fencer fencing to surround each element e.g. quotes
     * @return CSV String
     */
    public static String toCsv(Object[] arr, String fencer) {
        StringBuilder sb = null;

        if (arr != null) {
            for (Object t : arr) {
                if (t == null) {
                    continue;
                }

                String s = t.toString();

                if (s.isEmpty()) {
                    continue;
                }

                if (sb == null) {
                    sb = new StringBuilder();
                } else {
                    sb.append(",");
                }

                if (fencer != null) {
                    sb.append(fencer);
                }

                sb.append(s);

                if (fencer != null) {
                    sb.append(fencer);
                }
            }
        }

        return sb != null ? sb.toString() : "";
    }

    /**
     * Function: toEscapedSql
     * <p>
     * Parameters:
     * String s
     *
     * @param s String to escape SQL values
     * @return String with escaped values e.g. single quotes
     */
    public static String toEscapedSql(String s) {
        if (s == null) {
            s = "";
        }

        return s.replace("\\", "\\\\")
                .replace("'", "\\'");
    }

    /**
     * Function: toStringArray
     * <p>
     * Parameters:
     * double[] dec
     *
     * @param dec Array of double to parse to String Array
     * @return String Array from double[]
     */
    public static String[] toStringArray(double[] dec) {
        String[] sa = null;

        if (dec != null) {
            sa = new String[dec.length];

            for (int i = 0, slen = sa.length; i < slen; i++) {
                sa[i] = "" + dec[i];
            }
        }

        return sa;
    }

    /**
     * Function: toStringArray
     * <p>
     * Parameters:
     * Object[] objs
     *
     * @param objs Array of objects to parse to String Array
     * @return String Array from Object[]
     */
    public static String[] toStringArray(Object[] objs) {
        String[] sa = null;

        if (objs != null) {
            sa = new String[objs.length];

            for (int i = 0, slen = sa.length; i < slen; i++) {
                Object o = objs[i];

                if (o != null) {
                    sa[i] = o.toString();
                }
            }
        }

        return sa;
    }

    /**
     * Function: toStringArray
     * <p>
     * Parameters:
     * long[] dec
     *
     * @param dec Array of longs to parse to String Array
     * @return String Array from long[]
     */
    public static String[] toStringArray(long[] dec) {
        String[] sa = null;

        if (dec != null) {
            sa = new String[dec.length];

            for (int i = 0, slen = sa.length; i < slen; i++) {
                sa[i] = "" + dec[i];
            }
        }

        return sa;
    }

    /**
     * Function: toStringArray
     * <p>
     * Parameters:
     * int[] arr
     *
     * @param ints Array of integers to parse to String Array
     * @return String Array from int[]
     */
    public static String[] toStringArray(int[] ints) {
        String[] sa = null;

        if (ints != null) {
            sa = new String[ints.length];

            for (int i = 0, slen = sa.length; i < slen; i++) {
                sa[i] = "" + ints[i];
            }
        }

        return sa;
    }

    /**
     * Function: toStringIfDefined
     * <p>
     * Parameters:
     * String name,Object obj
     *
     * @param name prefix variable name
     * @param obj  String value to expose
     * @return name=obj
     */
    public static String toStringIfDefined(String name, Object obj) {
        String s = "";

        if (obj != null) {
            s = name + "=" + obj;
        }

        return s;
    }

    /**
     * Function: toStringIfDefined
     * <p>
     * Parameters:
     * String name,Object[] objs
     *
     * @param name prefix variable name
     * @param objs List of elements to expose
     * @return name=objs as CSV
     */
    public static String toStringIfDefined(String name, Object[] objs) {
        String s = "";

        if (objs != null) {
            s = name + "=" + toCsv(objs);
        }

        return s;
    }

    /**
     * Function: toStringIfDefined
     * <p>
     * Parameters:
     * String name,int obj
     *
     * @param name prefix variable name
     * @param obj  int value to expose
     * @return name=obj
     */
    public static String toStringIfDefined(String name, int obj) {
        String s = "";

        if (obj != Integer.MIN_VALUE) {
            s = name + "=" + obj;
        }

        return s;
    }

    /**
     * Function: toStringIfDefined
     * <p>
     * Parameters:
     * String name,byte[] obj
     *
     * @param name prefix variable name
     * @param obj  byte value to expose
     * @return name=obj
     */
    public static String toStringIfDefined(String name, byte[] obj) {
        String s = "";

        if (obj != null) {
            s = name + "=" + new String(obj);
        }

        return s;
    }

    /**
     * Function: toStringArray
     * <p>
     * Parameters:
     * short[] arr
     *
     * @param sh Array of shorts to parse to String Array
     * @return String array from shorts[]
     */
    public static String[] toStringArray(short[] sh) {
        String[] sa = null;

        if (sh != null) {
            sa = new String[sh.length];

            for (int i = 0, slen = sa.length; i < slen; i++) {
                sa[i] = "" + sh[i];
            }
        }

        return sa;
    }

    /**
     * Function: toStringArray
     * <p>
     * Parameters:
     * byte[] arr
     *
     * @param by Array of bytes to parse to String Array
     * @return String array from byte[]
     */
    public static String[] toStringArray(byte[] by) {
        String[] sa = null;

        if (by != null) {
            sa = new String[by.length];

            for (int i = 0, slen = sa.length; i < slen; i++) {
                sa[i] = "" + by[i];
            }
        }

        return sa;
    }

    /**
     * Function: toStringArray
     * <p>
     * Parameters:
     * ArrayList<String> jsarr
     *
     * @param jsarr Input array list
     * @return String Array from ArrayList
     */
    public static String[] toStringArray(ArrayList<String> jsarr) {
        String[] sa = null;

        if (jsarr != null) {
            sa = jsarr.toArray(new String[0]);
        }

        return sa;
    }

    /**
     * Function: toWrapper
     * <p>
     * Parameters:
     * double[] vals
     *
     * @param vals Primitive type input array
     * @return Wrapper array
     */
    public static Double[] toWrapper(double[] vals) {
        Double[] dd = null;

        if (vals != null) {
            dd = new Double[vals.length];

            for (int i = 0, len = dd.length; i < len; i++) {
                dd[i] = vals[i];
            }
        }

        return dd;
    }

    /**
     * Function: toWrapper
     * <p>
     * Parameters:
     * long[] vals
     *
     * @param vals Primitive type input array
     * @return Wrapper array
     */
    public static Long[] toWrapper(long[] vals) {
        Long[] dd = null;

        if (vals != null) {
            dd = new Long[vals.length];

            for (int i = 0, len = dd.length; i < len; i++) {
                dd[i] = vals[i];
            }
        }

        return dd;
    }

    /**
     * Function: toWrapper
     * <p>
     * Parameters:
     * int[] vals
     *
     * @param vals Primitive type input array
     * @return Wrapper array
     */
    public static Integer[] toWrapper(int[] vals) {
        Integer[] dd = null;

        if (vals != null) {
            dd = new Integer[vals.length];

            for (int i = 0, len = dd.length; i < len; i++) {
                dd[i] = vals[i];
            }
        }

        return dd;
    }

    /**
     * Function: toWrapper
     * <p>
     * Parameters:
     * char[] vals
     *
     * @param vals Primitive type input array
     * @return Wrapper array
     */
    public static Character[] toWrapper(char[] vals) {
        Character[] dd = null;

        if (vals != null) {
            dd = new Character[vals.length];

            for (int i = 0, len = dd.length; i < len; i++) {
                dd[i] = vals[i];
            }
        }

        return dd;
    }

    /**
     * Function: toWrapper
     * <p>
     * Parameters:
     * short[] vals
     *
     * @param vals Primitive type input array
     * @return Wrapper array
     */
    public static Short[] toWrapper(short[] vals) {
        Short[] dd = null;

        if (vals != null) {
            dd = new Short[vals.length];

            for (int i = 0, len = dd.length; i < len; i++) {
                dd[i] = vals[i];
            }
        }

        return dd;
    }

    /**
     * Function: toWrapper
     * <p>
     * Parameters:
     * byte[] vals
     *
     * @param vals Primitive type input array
     * @return Wrapper array
     */
    public static Byte[] toWrapper(byte[] vals) {
        Byte[] dd = null;

        if (vals != null) {
            dd = new Byte[vals.length];

            for (int i = 0, len = dd.length; i < len; i++) {
                dd[i] = vals[i];
            }
        }

        return dd;
    }

    /**
     * Function: toPrimitive
     * <p>
     * Parameters:
     * Double[] vals
     *
     * @param vals Wrapper type input array
     * @return primitive array object to array
     */
    public static double[] toPrimitive(Double[] vals) {
        double[] pp = null;

        if (vals != null) {
            pp = new double[vals.length];

            for (int i = 0, len = pp.length; i < len; i++) {
                pp[i] = vals[i];
            }
        }

        return pp;
    }

    /**
     * Function: toPrimitive
     * <p>
     * Parameters:
     * Long[] vals
     *
     * @param vals Wrapper type input array
     * @return primitive array object to array
     */
    public static long[] toPrimitive(Long[] vals) {
        long[] pp = null;

        if (vals != null) {
            pp = new long[vals.length];

            for (int i = 0, len = pp.length; i < len; i++) {
                try {
                    pp[i] = vals[i];
                } catch (Exception ex) {
                }
            }
        }

        return pp;
    }

    /**
     * Function: toPrimitive
     * <p>
     * Parameters:
     * Integer[] vals
     *
     * @param vals Wrapper type input array
     * @return primitive array object to array
     */
    public static int[] toPrimitive(Integer[] vals) {
        int[] pp = null;

        if (vals != null) {
            pp = new int[vals.length];

            for (int i = 0, len = pp.length; i < len; i++) {
                pp[i] = vals[i];
            }
        }

        return pp;
    }

    /**
     * Function: toPrimitive
     * <p>
     * Parameters:
     * Short[] vals
     *
     * @param vals Wrapper type input array
     * @return primitive array object to array
     */
    public static short[] toPrimitive(Short[] vals) {
        short[] pp = null;

        if (vals != null) {
            pp = new short[vals.length];

            for (int i = 0, len = pp.length; i < len; i++) {
                pp[i] = vals[i];
            }
        }

        return pp;
    }

    /**
     * Function: toPrimitive
     * <p>
     * Parameters:
     * Byte[] vals
     *
     * @param vals Wrapper type input array
     * @return primitive array object to array
     */
    public static byte[] toPrimitive(Byte[] vals) {
        byte[] pp = null;

        if (vals != null) {
            pp = new byte[vals.length];

            for (int i = 0, len = pp.length; i < len; i++) {
                pp[i] = vals[i];
            }
        }

        return pp;
    }

    /**
     * Function: toPrimitive
     * <p>
     * Parameters:
     * Character[] vals
     *
     * @param vals Wrapper type input array
     * @return primitive array object to array
     */
    public static char[] toPrimitive(Character[] vals) {
        char[] pp = null;

        if (vals != null) {
            pp = new char[vals.length];

            for (int i = 0, len = pp.length; i < len; i++) {
                pp[i] = vals[i];
            }
        }

        return pp;
    }

    /**
     * Function: toLongArray
     *
     * @param ss Input String array
     * @return long[]
     */
    public static long[] toLongArray(String[] ss) {
        long[] aa = null;

        if (ss != null) {
            aa = new long[ss.length];

            for (int i = 0, len = aa.length; i < len; i++) {
                aa[i] = Parse.toLong(ss[i]);
            }
        }

        return aa;
    }

    /**
     * Function: toBase64SHA512Password
     * <p>
     * Parameters:
     * String pw - Input String
     *
     * @param pw Password to be encoded
     * @return String
     * @throws Exception
     */
    public static String toBase64SHA512Password(String pw) throws Exception {
        String s = "BASE64:SHA512:";

        return s + Base64.encode(MessageDigest.getInstance("SHA-512").digest(pw.getBytes()));
    }

    /**
     * Function: arrayRemoveValue
     * <p>
     * Parameters:
     * int[] arr, short val
     *
     * @param arr Input Array to clear of of the values to remove
     * @param val Values to remove
     * @return The array with the removed values
     */
    public static int[] arrayRemoveValue(int[] arr, short val) {
        int count = 0;

        for (int i = 0, len = arr.length; i < len; i++) {
            if (arr[i] == val) {
                count++;
            }
        }

        if (count > 0) {
            int[] outArr = new int[arr.length - count];

            int outInd = 0;
            for (int i = 0, len = arr.length; i < len; i++) {
                int v = arr[i];
                if (v != val) {
                    outArr[outInd++] = v;
                }
            }
            arr = outArr;
        }

        return arr;
    }

    /**
     * Function: toPaddedOrTrimmedStringBack
     * <p>
     * Parameters:
     * String s,int p
     *
     * @param s   String to be padded
     * @param len Length of output string to pad to
     * @return The padded String
     */
    public static String toPaddedOrTrimmedStringBack(String s, int len) {
        return toPaddedOrTrimmedStringBack(s, len, " ");
    }

    /**
     * Function: toPaddedOrTrimmedStringBack
     * <p>
     * Parameters:
     * String s,int len, String pad
     *
     * @param s   String to be padded
     * @param len Length of output string to pad to
     * @param c   Character to pad on
     * @return The padded String
     */
    public static String toPaddedOrTrimmedStringBack(String s, int len, String c) {
        String ss = toPaddedStringBack(s, len, c);

        if (ss.length() > len) {
            ss = ss.substring(0, len);
        }

        return ss;
    }

    /**
     * Function: toPaddedStringBack
     * <p>
     * Parameters:
     * String s, int len
     *
     * @param s   String to be padded
     * @param len Length of output string to pad to
     * @return The padded String
     */
    public static String toPaddedStringBack(String s, int len) {
        return toPaddedStringBack(s, len, " ");
    }

    /**
     * Function: toPaddedStringBack
     * <p>
     * Parameters:
     * String s,int len, String pad
     *
     * @param s   String to be padded
     * @param len Length of output string to pad to
     * @param pad String to pad on
     * @return The padded String
     */
    public static String toPaddedStringBack(String s, int len, String pad) {
        if (s.length() < len) {
            StringBuilder sb = new StringBuilder(s);

            while (sb.length() < len) {
                sb.append(pad);
            }

            s = sb.toString();

            if (s.length() > len) {
                s = sb.substring(0, len);
            }
        }

        return s;
    }

    /**
     * Function: toTrimmedString
     * <p>
     * Parameters:
     * String s, int len
     *
     * @param s   String input
     * @param len Length of output string to trim
     * @return The string trimmed
     */
    public static String toTrimmedString(String s, int len) {
        if (s != null && s.length() > len) {
            s = s.substring(0, len) + "...";
        }

        return s;
    }

    /**
     * Function: toPaddedOrTrimmedStringFront
     * <p>
     * Parameters:
     * String s, int len
     *
     * @param s   String to be padded
     * @param len Length of output string to pad to
     * @return The padded String
     */
    public static String toPaddedOrTrimmedStringFront(String s, int len) {
        return toPaddedOrTrimmedStringFront(s, len, " ");
    }

    /**
     * Function: toPaddedOrTrimmedStringFront
     * <p>
     * Parameters:
     * String s, int len, String pad
     *
     * @param s   String to be padded
     * @param len Length of output string to pad to
     * @param pad Character string to be padded on
     * @return The padded String
     */
    public static String toPaddedOrTrimmedStringFront(String s, int len, String pad) {
        String ss = toPaddedStringFront(s, len, pad);

        if (ss.length() > len) {
            ss = ss.substring(ss.length() - len);
        }

        return ss;
    }

    /**
     * {Function: toPaddedStringFront
     * Parameters:
     * String s, int len
     *
     * @param s   Input String
     * @param len Length of the String
     * @return The String padded to the required length
     */
    public static String toPaddedStringFront(String s, int len) {
        return toPaddedStringFront(s, len, " ");
    }

    /**
     * {Function: toPaddedStringFront
     * Parameters:
     * String s, int len, String pad
     *
     * @param s   Input String
     * @param len Length of the String
     * @param pad Pad/Filler String
     * @return The String padded to the required length
     */
    public static String toPaddedStringFront(String s, int len, String pad) {
        if (s == null) {
            s = "";
        }

        if (s.length() < len) {
            StringBuilder sb = new StringBuilder(s);

            while (sb.length() < len) {
                sb.insert(0, pad);
            }

            s = sb.toString();

            if (s.length() > len) {
                s = sb.substring(s.length() - len);
            }
        }

        return s;
    }

    /**
     * Function: toTrimmedArrayElements
     * <p>
     * Parameters:
     * String[] sa
     *
     * @param sa Array of strings to trim
     * @return Trimmed String array
     */
    public static String[] toTrimmedArrayElements(String[] sa) {
        String[] ss = null;

        if (sa != null) {
            ss = new String[sa.length];

            for (int i = 0, len = ss.length; i < len; i++) {
                String s = sa[i];

                if (s == null) {
                    ss[i] = null;
                } else {
                    ss[i] = s.trim();
                }
            }
        }

        return ss;
    }

    /**
     * Function: toShortString
     * <p>
     * Parameters:
     * String str
     *
     * @param str      String to shorten
     * @param headLen  Head length
     * @param tailLen  Tail length
     * @return Shortened string
     */
    public static String toShortString(String str, int headLen, int tailLen) {
        if (str != null) {
            int len = str.length();
            int charsLen = headLen + tailLen;
            int splitLen = charsLen + 5;

            if (splitLen < len) {
                str = str.substring(0, headLen) + " ... " + str.substring(len - tailLen);
            }
        }

        return str;
    }

    /**
     * Function: getFileContents
     * <p>
     * Parameters:
     * String filepath
     *
     * @param filepath Input file Path
     * @return Byte contents of the filePath
     * @throws Exception
     */
    public static byte[] getFileContents(String filepath) throws Exception {
        byte[] byteArray = null;
        int length;

        try (FileInputStream fis = new FileInputStream(filepath); ByteArrayOutputStream os = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[1024];
            while ((length = fis.read(buffer)) > -1) {
                os.write(buffer, 0, length);
            }
            byteArray = os.toByteArray();
        }

        return byteArray;
    }

    /**
     * Function: getFileContentsFromString
     * <p>
     * Parameters:
     * String filepath
     *
     * @param filepath Input file Path
     * @return String contents of the filePath
     * @throws Exception
     */
    public static String getFileContentsFromString(String filepath) throws Exception {
        byte[] bb = getFileContents(filepath);

        return new String(bb);
    }

    /**
     * Function: getPebbleDataFromJSON
     * <p>
     * Parameters:
     * Object data
     *
     * @param data JSON object
     * @return PData object from object
     */
    @SuppressWarnings("unchecked")
    public static PData getPebbleDataFromJSON(Object data) {
        if (data == null) {
            return null;
        }

        if (data instanceof String) {
            return new PString((String) data);
        }

        if (data instanceof Double) {
            return new PDouble((Double) data);
        } else if (data instanceof Float) {
            return new PFloat((Float) data);
        } else if (data instanceof Number) {
            // This is lossy for large integer values.
            return new PDouble(((Number) data).doubleValue());
        } else if (data instanceof Boolean) {
            return new PBoolean((Boolean) data);
        }

        if (data instanceof Map) {
            Map<Object, Object> map = (Map<Object, Object>) data;
            PStruct ps = new PStruct();
            for (Map.Entry<Object, Object> entry : map.entrySet()) {
                String key = "" + entry.getKey();
                Object value = entry.getValue();
                PData theValue = getPebbleDataFromJSON(value);
                ps.setPebble(theValue, key);
            }

            return ps;
        } else if (data instanceof List) {
            List<Object> list = (List<Object>) data;
            PArray pa = new PArray();
            for (Object l : list) {
                pa.itemAdd(getPebbleDataFromJSON(l));
            }

            return pa;

        }
        return null;
    }

    /**
     * Function: getPebbleFromJSON
     * <p>
     * Parameters:
     * Object data
     *
     * @param data JSON object
     * @return Pebble object from object
     */
    public static Pebble getPebbleFromJSON(Object data) {
        if (data == null) {
            return null;
        }

        PData p = getPebbleDataFromJSON(data);
        return new Pebble(null, p);
    }

    /**
     * Function: isNullOrDefault
     * <p>
     * Parameters:
     * String val
     *
     * @param val Input value to check
     * @param defaultVal Default Value to check against
     * @return status true/false
     */
    public static boolean isNullOrDefault(String val, String defaultVal) {
        return val == null || val.trim().isEmpty() || val.trim().equalsIgnoreCase(defaultVal);
    }
}
