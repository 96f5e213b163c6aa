/*
 * Holds a money amount as a currency code plus a double, and converts it to and from a binary
 * stream, a UTF string form, JSON and printable text. NaN marks an unset amount, and isNull looks
 * only at the amount, not at the code. The binary form is the code's three bytes followed by an
 * eight-byte double. The string form carries the number as its value and the code as its first
 * argument. JSON packs both into one "<code> <value>" string. A shared, lock-guarded number format
 * renders the amount for display, and a static ordered table maps codes to display names for
 * callers; nothing here checks a code against that table.
 */
package za.co.minenix.pebble.data;

import java.text.NumberFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import za.co.minenix.pebble.PData;
import za.co.minenix.pebble.Pebble;
import za.co.minenix.pebble.PebbleInputJson;
import za.co.minenix.pebble.PebbleInputStream;
import za.co.minenix.pebble.PebbleInputString;
import za.co.minenix.pebble.PebbleOutputJson;
import za.co.minenix.pebble.PebbleOutputStream;
import za.co.minenix.pebble.PebbleOutputString;
import za.co.minenix.pebble.UtfGeneric;
import za.co.minenix.pebble.meta.MCurrency;

/**
 * A currency amount: a three letter currency code and a double value.
 */
public class PCurrency extends PData<MCurrency> {

	 /**
	  * Shared by every instance and configured once in the static block below. NumberFormat
	  * instances are not synchronized, so getValueString locks on this object around each use.
	  */
	 final static NumberFormat fullFormat = NumberFormat.getInstance();

	    static {
	        // Setting both the maximum and the minimum to two forces exactly two decimals, so 3
	        // prints as "3.00" and 2.345 is rounded to two places.
	        fullFormat.setMaximumFractionDigits(2);
	        fullFormat.setMinimumFractionDigits(2);
	        // The integer part is never cut on the left, and at least one digit is always shown,
	        // so 0.5 prints as "0.50" rather than ".50".
	        fullFormat.setMaximumIntegerDigits(Integer.MAX_VALUE);
	        fullFormat.setMinimumIntegerDigits(1);
	        // Grouping follows the JVM default locale, so in an English locale 1234567.8 prints as
	        // "1,234,567.80".
	        fullFormat.setGroupingUsed(true);
	    }

	    /**
	     * Returns a view of the static table's entries in the order they were put, which is
	     * alphabetical by code as listed below.
	     */
	    public static Set<Map.Entry<String, String>> getCurrencies() {
	        return currency.entrySet();
	    }

	    /**
	     * Maps each three-letter code to its display name. It is filled once in the static block
	     * and read only through getCurrencies.
	     */
	    private static final LinkedHashMap<String, String> currency;

	    static {
	        // A LinkedHashMap keeps insertion order, so iterating getCurrencies yields the codes
	        // in the order written here.
	        currency = new LinkedHashMap<String, String>();

	        currency.put("AED", "United Arab Emirates dirham");
	        currency.put("AFN", "Afghan afghani");
	        currency.put("ALL", "Albanian lek");
	        currency.put("AMD", "Armenian dram");
	        currency.put("ANG", "Netherlands Antillean guilder");
	        currency.put("AOA", "Angolan kwanza");
	        currency.put("ARS", "Argentine peso");
	        currency.put("AUD", "Australian dollar");
	        currency.put("AWG", "Aruban florin");
	        currency.put("AZN", "Azerbaijani manat");
	        currency.put("BAM", "Bosnia and Herzegovina convertible mark");
	        currency.put("BBD", "Barbados dollar");
	        currency.put("BDT", "Bangladeshi taka");
	        currency.put("BGN", "Bulgarian lev");
	        currency.put("BHD", "Bahraini dinar");
	        currency.put("BIF", "Burundian franc");
	        currency.put("BMD", "Bermudian dollar");
	        currency.put("BND", "Brunei dollar");
	        currency.put("BOB", "Boliviano");
	        currency.put("BOV", "Bolivian Mvdol (funds code)");
	        currency.put("BRL", "Brazilian real");
	        currency.put("BSD", "Bahamian dollar");
	        currency.put("BTN", "Bhutanese ngultrum");
	        currency.put("BWP", "Botswana pula");
	        currency.put("BYR", "Belarusian ruble");
	        currency.put("BZD", "Belize dollar");
	        currency.put("CAD", "Canadian dollar");
	        currency.put("CDF", "Congolese franc");
	        currency.put("CHE", "WIR Euro (complementary currency)");
	        currency.put("CHF", "Swiss franc");
	        currency.put("CHW", "WIR Franc (complementary currency)");
	        currency.put("CLF", "Unidad de Fomento (funds code)");
	        currency.put("CLP", "Chilean peso");
	        currency.put("CNY", "Chinese yuan");
	        currency.put("COP", "Colombian peso");
	        currency.put("COU", "Unidad de Valor Real (UVR) (funds code)");
	        currency.put("CRC", "Costa Rican colon");
	        currency.put("CUC", "Cuban convertible peso");
	        currency.put("CUP", "Cuban peso");
	        currency.put("CVE", "Cape Verde escudo");
	        currency.put("CZK", "Czech koruna");
	        currency.put("DJF", "Djiboutian franc");
	        currency.put("DKK", "Danish krone");
	        currency.put("DOP", "Dominican peso");
	        currency.put("DZD", "Algerian dinar");
	        currency.put("EGP", "Egyptian pound");
	        currency.put("ERN", "Eritrean nakfa");
	        currency.put("ETB", "Ethiopian birr");
	        currency.put("EUR", "Euro");
	        currency.put("FJD", "Fiji dollar");
	        currency.put("FKP", "Falkland Islands pound");
	        currency.put("GBP", "Pound sterling");
	        currency.put("GEL", "Georgian lari");
	        currency.put("GHS", "Ghanaian cedi");
	        currency.put("GIP", "Gibraltar pound");
	        currency.put("GMD", "Gambian dalasi");
	        currency.put("GNF", "Guinean franc");
	        currency.put("GTQ", "Guatemalan quetzal");
	        currency.put("GYD", "Guyanese dollar");
	        currency.put("HKD", "Hong Kong dollar");
	        currency.put("HNL", "Honduran lempira");
	        currency.put("HRK", "Croatian kuna");
	        currency.put("HTG", "Haitian gourde");
	        currency.put("HUF", "Hungarian forint");
	        currency.put("IDR", "Indonesian rupiah");
	        currency.put("ILS", "Israeli new shekel");
	        currency.put("INR", "Indian rupee");
	        currency.put("IQD", "Iraqi dinar");
	        currency.put("IRR", "Iranian rial");
	        currency.put("ISK", "Icelandic krona");
	        currency.put("JMD", "Jamaican dollar");
	        currency.put("JOD", "Jordanian dinar");
	        currency.put("JPY", "Japanese yen");
	        currency.put("KES", "Kenyan shilling");
	        currency.put("KGS", "Kyrgyzstani som");
	        currency.put("KHR", "Cambodian riel");
	        currency.put("KMF", "Comoro franc");
	        currency.put("KPW", "North Korean won");
	        currency.put("KRW", "South Korean won");
	        currency.put("KWD", "Kuwaiti dinar");
	        currency.put("KYD", "Cayman Islands dollar");
	        currency.put("KZT", "Kazakhstani tenge");
	        currency.put("LAK", "Lao kip");
	        currency.put("LBP", "Lebanese pound");
	        currency.put("LKR", "Sri Lankan rupee");
	        currency.put("LRD", "Liberian dollar");
	        currency.put("LSL", "Lesotho loti");
	        currency.put("LYD", "Libyan dinar");
	        currency.put("MAD", "Moroccan dirham");
	        currency.put("MDL", "Moldovan leu");
	        currency.put("MGA", "Malagasy ariary");
	        currency.put("MKD", "Macedonian denar");
	        currency.put("MMK", "Myanmar kyat");
	        currency.put("MNT", "Mongolian tugrik");
	        currency.put("MOP", "Macanese pataca");
	        currency.put("MRO", "Mauritanian ouguiya");
	        currency.put("MUR", "Mauritian rupee");
	        currency.put("MVR", "Maldivian rufiyaa");
	        currency.put("MWK", "Malawian kwacha");
	        currency.put("MXN", "Mexican peso");
	        currency.put("MXV", "Mexican Unidad de Inversion (UDI) (funds code)");
	        currency.put("MYR", "Malaysian ringgit");
	        currency.put("MZN", "Mozambican metical");
	        currency.put("NAD", "Namibian dollar");
	        currency.put("NGN", "Nigerian naira");
	        currency.put("NIO", "Nicaraguan cordoba");
	        currency.put("NOK", "Norwegian krone");
	        currency.put("NPR", "Nepalese rupee");
	        currency.put("NZD", "New Zealand dollar");
	        currency.put("OMR", "Omani rial");
	        currency.put("PAB", "Panamanian balboa");
	        currency.put("PEN", "Peruvian nuevo sol");
	        currency.put("PGK", "Papua New Guinean kina");
	        currency.put("PHP", "Philippine peso");
	        currency.put("PKR", "Pakistani rupee");
	        currency.put("PLN", "Polish zloty");
	        currency.put("PYG", "Paraguayan guarani");
	        currency.put("QAR", "Qatari riyal");
	        currency.put("RON", "Romanian new leu");
	        currency.put("RSD", "Serbian dinar");
	        currency.put("RUB", "Russian ruble");
	        currency.put("RWF", "Rwandan franc");
	        currency.put("SAR", "Saudi riyal");
	        currency.put("SBD", "Solomon Islands dollar");
	        currency.put("SCR", "Seychelles rupee");
	        currency.put("SDG", "Sudanese pound");
	        currency.put("SEK", "Swedish krona/kronor");
	        currency.put("SGD", "Singapore dollar");
	        currency.put("SHP", "Saint Helena pound");
	        currency.put("SLL", "Sierra Leonean leone");
	        currency.put("SOS", "Somali shilling");
	        currency.put("SRD", "Surinamese dollar");
	        currency.put("SSP", "South Sudanese pound");
	        currency.put("STD", "Sao Tome and Principe dobra");
	        currency.put("SYP", "Syrian pound");
	        currency.put("SZL", "Swazi lilangeni");
	        currency.put("THB", "Thai baht");
	        currency.put("TJS", "Tajikistani somoni");
	        currency.put("TMT", "Turkmenistani manat");
	        currency.put("TND", "Tunisian dinar");
	        currency.put("TOP", "Tongan panga");
	        currency.put("TRY", "Turkish lira");
	        currency.put("TTD", "Trinidad and Tobago dollar");
	        currency.put("TWD", "New Taiwan dollar");
	        currency.put("TZS", "Tanzanian shilling");
	        currency.put("UAH", "Ukrainian hryvnia");
	        currency.put("UGX", "Ugandan shilling");
	        currency.put("USD", "United States dollar");
	        currency.put("USN", "United States dollar (next day) (funds code)");
	        currency.put("USS", "United States dollar (same day) (funds code)");
	        currency.put("UYI", "Uruguay Peso en Unidades Indexadas (URUIURUI) (funds code)");
	        currency.put("UYU", "Uruguayan peso");
	        currency.put("UZS", "Uzbekistan som");
	        currency.put("VEF", "Venezuelan bolivar");
	        currency.put("VND", "Vietnamese dong");
	        currency.put("VUV", "Vanuatu vatu");
	        currency.put("WST", "Samoan tala");
	        currency.put("XAF", "CFA franc BEAC");
	        currency.put("XAG", "Silver (one troy ounce)");
	        currency.put("XAU", "Gold (one troy ounce)");
	        currency.put("XBA", "European Composite Unit (EURCO) (bond market unit)");
	        currency.put("XBB", "European Monetary Unit (E.M.U.-6) (bond market unit)");
	        currency.put("XBC", "European Unit of Account 9 (E.U.A.-9) (bond market unit)");
	        currency.put("XBD", "European Unit of Account 17 (E.U.A.-17) (bond market unit)");
	        currency.put("XCD", "East Caribbean dollar");
	        currency.put("XDR", "Special drawing rights");
	        currency.put("XFU", "UIC franc (special settlement currency)");
	        currency.put("XOF", "CFA franc BCEAO");
	        currency.put("XPD", "Palladium (one troy ounce)");
	        currency.put("XPF", "CFP franc (franc Pacifique)");
	        currency.put("XPT", "Platinum (one troy ounce)");
	        currency.put("XSU", "SUCRE");
	        currency.put("XTS", "Code reserved for testing purposes");
	        currency.put("XUA", "ADB Unit of Account");
	        currency.put("XXX", "No currency");
	        currency.put("YER", "Yemeni rial");
	        currency.put("ZAR", "South African rand");
	        currency.put("ZMW", "Zambian kwacha");
	        currency.put("ZWL", "Zimbabwean dollar");
	    }

    /**
     * NaN is the unset marker that isNull, toPrint and toUtf test. Because NaN never equals
     * itself, every check uses Double.isNaN.
     */
    double value = Double.NaN;

    /**
     * Null means no code has been set. toStreamData writes a placeholder in its place, and toUtf
     * then sends no argument.
     */
    String type = null;

    public PCurrency() {
        // This is the same type byte that toStreamType writes and getProfileType returns.
        setType((byte) 67);
    }

    @Override
    public boolean isNull() {
        return Double.isNaN(value);
    }

    @Override
    public long toStreamData(PebbleOutputStream dos) throws Exception {
        // A local copy lets the placeholder be substituted without changing the stored field.
        String curr = type;
        if (curr == null) {
            // placeholder code for an unset currency
            curr = "***";
        }
        byte[] currency = curr.getBytes();
        // The length is counted in bytes from getBytes, not in characters, so the code must encode
        // to exactly three bytes. For example, "US" fails, and so does a code that needs more than
        // one byte per character.
        if (currency.length != 3) {
            throw new Exception("Currency type is not 3 characters.");
        }
        // The order must match fromStreamData: the code comes first, then the amount.
        dos.write(currency);
        dos.writeDouble(value);
        // 11 is 3 code bytes plus 8 bytes for the double. A placeholder code is read back as those
        // three characters, not as null.
        return 11;
    }

    public static byte getProfileType() {
        return 67;
    }

    public PCurrency(String currencyType, double value) {
        this.value = value;
        this.type = currencyType;
        setType((byte) 67);
    }

    public double getValue() {
        return value;
    }

    /**
     * For example, ZAR with 1234.5 gives "ZAR 1,234.50" under an English default locale.
     */
    public String getValueString() {
        synchronized (fullFormat) {
            return type + " " + fullFormat.format(value);
        }
    }

    public void setValue(double value) {
        this.value = value;
    }

    public String getCurrency() {        
        return type;
    }

    public void setCurrency(String currency) {
        this.type = currency;
    }

    @Override
    public long toStreamType(PebbleOutputStream dos) throws Exception {
        // Writes only the type byte and reports that one byte was written; the amount and code
        // follow through toStreamData.
        dos.writeByte(67);
        return 1;
    }

    @Override
    public long fromStreamData(PebbleInputStream dis) throws Exception {
        // Exactly three bytes are read and decoded as UTF-8, then eight bytes for the amount,
        // which is the same 11-byte layout that toStreamData writes.
        byte[] currency = new byte[3];
        dis.readFully(currency);
        type = new String(currency, Pebble.CHARSET_UTF8);
        value = dis.readDouble();
        return 11;
    }

    @Override
    public void cleanValue() {
    }

    @Override
    public String toStringPrefix(String tab) {
        // toPrint returns an empty string when either the amount or the code is missing, and that
        // case is shown as NULL.
        String loc = toPrint();
        if (loc.length() == 0) {
            loc = "NULL";
        }
        return loc + " (PCurrency)";
    }

    @Override
    public String toPrint() {
        String place = "";
        // Both parts are needed: an amount without a code prints as empty here, even though isNull
        // reports false for it.
        if (!Double.isNaN(value) && type != null) {
            place = this.getValueString();
        }
        return place;
    }

    @Override
    public long toUtf(PebbleOutputString pDos) {
        // This local holds the text form and shadows the field, which is why the field is reached
        // through this.value. Double.toString gives text such as "12.5".
        String value = null;
        if (!Double.isNaN(this.value)) {
            value = this.value + "";
        }
        // The code is sent as the single argument only when it is set, and fromUtfData reads it
        // back from the first argument.
        return pDos.toUtfGeneric((byte) 67, value, type == null ? null : new String[]{type});
    }

    @Override
    public long fromUtfData(PebbleInputString pDis) throws Exception {
        UtfGeneric data = pDis.getUtfGeneric();
        // The reader reports the total length consumed, which is returned so the caller can
        // advance past this item.
        long total = data.totalLength;
        // A null or empty value, as toUtf writes for NaN, is mapped to NaN.
        value = (data.value == null || data.value.isEmpty()) ? Double.NaN : Double.parseDouble(data.value);
        // When no argument is present, the code already held is kept unchanged rather than
        // cleared.
        if (data.args != null && data.args.length > 0) {
            this.type = data.args[0];
        }
        return total;
    }

    @Override
    public long toJsonData(PebbleOutputJson json) throws Exception {
        // The code and Double.toString of the amount are joined by one space, so USD 12.5 is
        // written as "USD 12.5", the form fromJsonData splits.
        return json.writeValueString(type + " " + value);
    };

    @Override
    public void fromJsonData(PebbleInputJson json) throws Exception {
        String val = json.readValueString();
        // A JSON null leaves both the code and the amount as they were. An empty string also skips
        // the branch below and changes nothing.
        if (val == null) {
            return;
        }
        if (!val.isEmpty()) {
            // expected form: "<code> <value>"
            String sVal = val.substring(val.indexOf(" "));
            type = val.substring(0, val.indexOf(sVal)).trim();
            try {
            	// Double.valueOf ignores the leading space kept in sVal, so " 12.50" parses to
            	// 12.5.
            	value = Double.valueOf(sVal);
            } catch (NumberFormatException e) {
            	throw new Exception("Value \"" + sVal + "\" is not a double.");
            }
        }
    }

}
