/*
 * Holds single-letter type codes, each a byte equal to the ASCII value of its letter, for kinds
 * such as boolean, date, email, number and struct; the class has only these constants and no
 * behaviour.
 */
package za.co.minenix.pebble;

public class JsonEditor {

    /**
     * Codes are case-sensitive: C and c, D and d, M and m, N and n, O and o, and S and s are
     * distinct values for different kinds.
     */
    public static final byte TYPE_BOOLEAN = 'B';
    public static final byte TYPE_CHART_GRAPH = 'g';
    public static final byte TYPE_CHART_PIE = 'p';
    public static final byte TYPE_COLOR = 'C';
    public static final byte TYPE_COUNTRY = 'c';
    public static final byte TYPE_DATE = 'D';
    public static final byte TYPE_DATE_TIME = 'U';
    public static final byte TYPE_DESCRIPTION = 'd';
    public static final byte TYPE_EMAIL = 'E';
    public static final byte TYPE_HASHTAG = 'h';
    public static final byte TYPE_MESSAGE = 'm';
    public static final byte TYPE_MONTH = 'M';
    public static final byte TYPE_NAME = 'n';
    public static final byte TYPE_NOTES = 'o';
    public static final byte TYPE_NUMBER = 'N';
    public static final byte TYPE_OPTION = 'O';
    public static final byte TYPE_RANGE = 'R';
    public static final byte TYPE_SIGNATURE = 'S';
    public static final byte TYPE_STRUCT = 's';
    public static final byte TYPE_TEL = 'L';
    public static final byte TYPE_TEXT = 'X';
    public static final byte TYPE_TIME = 'T';
    public static final byte TYPE_URL = 'W';

}
