package za.co.minenix.pebble;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Parse various stings and data into common types and handle the conversion between. (Like parsing int strings into int types)
 *
 *
 */
public class Parse {

    public static final NumberFormat numberFormatDecimalFull = NumberFormat.getInstance();
    public static final NumberFormat numerFormatDecimal2Points = NumberFormat.getInstance();
    static final SimpleDateFormat sdfHumanTime = new SimpleDateFormat("h:mm a"); //6:20 am
    static final SimpleDateFormat sdfHumanDateTime = new SimpleDateFormat("EEE d MMM yyyy, h:mm a"); //Wed 2 Mar 2016, 6:20 am
    static final SimpleDateFormat sdfHumanDate = new SimpleDateFormat("EEE d MMM yyyy"); //Wed 2 Mar 2016
    static final SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    static final SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm:ss");
    static final SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
    static {
        numberFormatDecimalFull.setMaximumFractionDigits(100); //could get too large, important this is not infinite. We do need a limit on the number of decimal points for decimals
        numberFormatDecimalFull.setMinimumFractionDigits(1);
        numberFormatDecimalFull.setMaximumIntegerDigits(100); //would be crazy to have more than this. Right now just making sure we cant have an infinitly large int string
        numberFormatDecimalFull.setMinimumIntegerDigits(1);

        numerFormatDecimal2Points.setMaximumFractionDigits(2);
        numerFormatDecimal2Points.setMinimumFractionDigits(0);
        numerFormatDecimal2Points.setMaximumIntegerDigits(100); //would be crazy to have more than this. Right now just making sure we cant have an infinitly large int string
        numerFormatDecimal2Points.setMinimumIntegerDigits(1);
    }

    public static String formatDate(long date) {
        synchronized (sdfDate) {
            return sdfDate.format(new Date(date));
        }
    }

    public static String formatDateHuman(long date) {
        synchronized (sdfHumanDate) {
            return sdfHumanDate.format(new Date(date));
        }
    }


    public static String formatTimeHuman(long date) {
        synchronized (sdfHumanTime) {
            return sdfHumanTime.format(new Date(date)).replace("AM", "am").replace("PM", "pm");
        }
    }


    public static String formatTime(long date) {
        synchronized (sdfTime) {
            return sdfTime.format(new Date(date));
        }
    }

    public static String formatDateTime(long date) {
        synchronized (sdfDateTime) {
            return sdfDateTime.format(new Date(date));
        }
    }

    public static String formatDateTimeHuman(long date) {
        synchronized (sdfHumanDateTime) {
            return sdfHumanDateTime.format(new Date(date)).replace("AM", "am").replace("PM", "pm");
        }
    }


    public static long parseDate(String date) {
        try {
            synchronized (sdfDate) {
                String dateParse = date.substring(0, "0000-00-00".length()) + " 00:00:00";
                return sdfDate.parse(dateParse).getTime();
            }
        } catch (Exception e) {
        }
        return 0;
    }

    public static long parseTime(String time) {
        try {
            synchronized (sdfTime) {
                return sdfTime.parse(time).getTime();
            }
        } catch (Exception e) {
        }
        return 0;
    }

    public static long parseDateTime(String datetime) {
        try {
            if(datetime != null && !datetime.isEmpty()) {
                //add the time if not there
                if(datetime.length() == "0000-00-00".length()) {
                    datetime += " 00:00:00";
                }

                //add seconds if not there
                if(datetime.length() == "0000-00-00 00:00".length()) {
                    datetime += ":00";
                }

                synchronized (sdfDateTime) {
                    return sdfDateTime.parse(datetime).getTime();
                }
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Format a decimal number to the correct symbols. For instance , instead of . for countries that use . for thousands
     * @param value
     * @return
     */
    public static String formatDecimal(double value) {
        synchronized (numberFormatDecimalFull) {
            return numberFormatDecimalFull.format(value);
        }
    }


    /**
     * Format the size of a file to a user readable format
     * @param value
     * @return
     */
    public static String formatDigitalSize(long value) {
        String[] dictionary = new String[] { "Bytes", "KB", "MB", "GB", "TB" };
        int index = 0;
        long lastDecimal = 0;
        while(value > 1024) {
            index++;
            lastDecimal = (value % 1024) * 10 / 1024;
            value = value/1024;
        }
        //only 1 decimal point
        if(index >= dictionary.length) {
            return dictionary[0];
        } else {
            //only get the smaller decimal point for single digit values
            return value + ((value < 10 && lastDecimal > 0) ? "." + lastDecimal : "") + " " + dictionary[index];
        }
    }



    public static String toHex(byte[] raw) {
        final byte[] hex = new byte[2 * raw.length];
        int index = 0;

        for (byte b : raw) {
            int v = b & 0xFF;
            hex[index++] = (byte) ((v >> 4) + '0');
            hex[index++] = (byte) ((v & 0xf) + '0');

        }
        //test in range
        for(int i=hex.length-1; i >= 0; i--) {
            if(hex[i] > 57) { //9
                hex[i] += 7; //move up to A-F
            }
        }
        return new String(hex);
    }

    public static byte[] fromHex(String number) {
        if (number.length() % 2 == 1){
            number = "0"+number;
        }
        char[] ac = number.toCharArray();
        int iLen = ac.length;
        byte[] buf = new byte[iLen >> 1];
        for (int i = 0; i < buf.length; i++) {
            buf[i] = 0;
        }
        for (int i = 0; i < ac.length; i++) {
            int v = ac[i];
            if(v >= 97){
                v -= 87;
            }else if(v >= 65){
                v -= 55;
            }else{
                v -= 48; //0-9 range
            }
            buf[i >> 1] |= (v & 0xf) << ((i&1)==0?4:0);
        }
        return buf;
    }
}
