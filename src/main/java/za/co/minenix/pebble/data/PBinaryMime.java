package za.co.minenix.pebble.data;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.text.NumberFormat;

import za.co.minenix.pebble.Base64;
import za.co.minenix.pebble.PData;
import za.co.minenix.pebble.Parse;
import za.co.minenix.pebble.Pebble;
import za.co.minenix.pebble.PebbleInputJson;
import za.co.minenix.pebble.PebbleInputStream;
import za.co.minenix.pebble.PebbleInputString;
import za.co.minenix.pebble.PebbleOutputJson;
import za.co.minenix.pebble.PebbleOutputStream;
import za.co.minenix.pebble.PebbleOutputString;
import za.co.minenix.pebble.UtfGeneric;
import za.co.minenix.pebble.meta.MBinaryMime;

/**
 * An blob with a mime type. Note that this does not actually check whether the
 * blob matches and existing MIME type. It is just accompanied with a MIME type
 * string.
 */
public class PBinaryMime extends PData<MBinaryMime> {

    static final NumberFormat fullFormat = NumberFormat.getInstance();

    static {
        fullFormat.setMaximumFractionDigits(0);
        fullFormat.setMinimumFractionDigits(0);
        fullFormat.setMaximumIntegerDigits(Integer.MAX_VALUE);
        fullFormat.setMinimumIntegerDigits(1);
        fullFormat.setGroupingUsed(true);
    }
    byte[] value = null;
    String mimeType = null;
    String name = null;

    public PBinaryMime(String name, String mimeType, byte[] value) {
        this.value = value;
        this.mimeType = mimeType;
        this.name = name;
        super.setType((byte) 109);

    }

    public PBinaryMime() {
        super.setType((byte) 109);
    }

    /**
     * Drops the binary value.
     */
    @Override
    public void cleanValue() {
        value = null;
    }

    /**
     * Returns the binary value, or null if none is set.
     *
     * @return
     */
    public byte[] getValue() {
        return this.value;
    }

    /**
     * Sets the binary value.
     *
     * @param newValue
     */
    public void setValue(byte[] newValue) {

        this.value = newValue;

    }

    public String getMimeType() {
        return this.mimeType;
    }

    public void setMimeType(String mimetype) {
        this.mimeType = mimetype;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * This turns the vlaue of the PData object into a byte stream. Note this
     * method does not write the PROFILE TYPE of this item. Only the data. this
     * means it is possible to stream data to a stream withot the header.
     *
     * @param pos
     * @throws Exception
     */
    @Override
    public long toStreamData(PebbleOutputStream pos) throws Exception {
        //First we write the total length as a Long. After that comes MIME
        //exactly 1 byte for length followed By 2 Bytes for name length

        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(header);
        //Writing mime
        if (mimeType != null) {
            byte[] mime = mimeType.getBytes(Pebble.CHARSET_UTF8);
            dos.writeByte(mime.length);
            dos.write(mime);
        } else {
            dos.writeByte(255);
        }
        //Writin Name
        if (name != null) {
            byte[] namebytes = name.getBytes(Pebble.CHARSET_UTF8);
            dos.writeShort(namebytes.length);
            dos.write(namebytes);
        } else {
            dos.writeShort(65535);
        }
        //Writing teh Data
        if (value != null) {
            dos.write(value);
        }

        dos.flush();
        header.flush();
        byte[] combined = header.toByteArray();
        dos.close();
        header.close();

        //write the data to the  stream
        pos.writeLong(combined.length);
        pos.write(combined);

        return 8 + combined.length;
    }

    @Override
    public long toStreamType(PebbleOutputStream os) throws Exception {
        os.writeByte(109);
        return 1;
    }

    @Override
    public long fromStreamData(PebbleInputStream bips) throws Exception {
        long totalLength = bips.readLong();

        if (totalLength < 3) {
            throw new Exception("Invalid PBinaryMime length " + totalLength);
        }

        long totalLengthRead = 8 + totalLength;

        //first read the mime length and extract the mime String

        int mime = bips.readByte() & 0xFF;
        int mimeLength = mime == 255 ? 0 : mime;

        if (mime != 255) {
            mimeLength = mime;
            byte[] mimeData = new byte[mimeLength];
            bips.readFully(mimeData);
            mimeType = new String(mimeData, Pebble.CHARSET_UTF8);
        } else {
            mimeType = null;
        }


        //Read the NAME

        int name = bips.readShort() & 0xFFFF;
        int nameLength = name == 65535 ? 0 : name;

        if (name != 65535) {
            nameLength = name;
            byte[] nameData = new byte[nameLength];
            bips.readFully(nameData);
            this.name = new String(nameData, Pebble.CHARSET_UTF8);
        } else {
            this.name = null;
        }

        //read teh remainder for the data

        long dataLength = totalLength - (3 + mimeLength + nameLength); //3 is the lengh byte length in total, the rest is their content.
        if (dataLength < 0 || dataLength > Integer.MAX_VALUE) {
            throw new Exception("Invalid PBinaryMime data length " + dataLength);
        }

        this.value = new byte[(int) dataLength];

        bips.readFully(value);

        return totalLengthRead;
    }

    /**
     * This returns a single line only.
     *
     * @return
     */
    @Override
    public String toStringPrefix(String prefix) {
        String toString = this.toPrint();
        if (toString.length() == 0) {
            toString = "NULL";
        }

        return toString + " (PBinaryMime)";
    }

    @Override
    public String toPrint() {
        StringBuilder toReturn = new StringBuilder();
        if (value != null) {

            toReturn.append(this.name + " - " + this.mimeType + " - "
                    + ((value != null) ? Parse.formatDigitalSize(value.length) : "0 Bytes"));
        }

        return toReturn.toString();
    }

    /**
     * Returns true when no binary value is set.
     */
    @Override
    public boolean isNull() {
        return value == null;
    }

    @Override
    public long toUtf(PebbleOutputString os) {



        if (value != null) {
            //this only prefixes the name and mimetypes with the value.
            return os.toUtfGeneric((byte) 109, Base64.encode(value), mimeType, name);
        }
        return os.toUtfGeneric((byte) 109, null, mimeType, name);
    }

    @Override
    public long fromUtfData(PebbleInputString pis) throws Exception {
        UtfGeneric utfg = pis.getUtfGeneric();
        value = Base64.decode(utfg.value);

        if (utfg.args != null && utfg.args.length > 0) {
            this.mimeType = utfg.args[0];

            if (utfg.args.length > 1) {
                this.name = utfg.args[1];
            }
        }


        return utfg.totalLength;
    }

    @Override
    public long toJsonData(PebbleOutputJson os) throws Exception {
        return os.writeValueString(this.name +" - "+this.mimeType+" - "+Base64.encode(value));
    }

    @Override
    public void fromJsonData(PebbleInputJson pi) throws Exception {
        String raw = pi.readValueString();
        if(raw == null) {
            return;
        }
        
        String[] split = raw.split(" - ");
        if(raw.isEmpty() || !raw.contains(" - ") || split == null || split.length <= 2) {
            return;
        }
        
        int valueSep = raw.lastIndexOf(" - ");
        int mimeSep = raw.lastIndexOf(" - ", valueSep - 3);
        this.name = raw.substring(0, mimeSep);
        this.mimeType = raw.substring(mimeSep + 3, valueSep);
        // toJsonData writes a null name or type as the text "null".
        if (this.name.equals("null")) this.name = null;
        if (this.mimeType.equals("null")) this.mimeType = null;
        this.value = Base64.decode(raw.substring(valueSep + 3));
        
        
        
    }
    
    public static byte getProfileType() {
        return 109;
    }
}
