package za.co.minenix.pebble;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import za.co.minenix.pebble.data.PArray;
import za.co.minenix.pebble.data.PBinary;
import za.co.minenix.pebble.data.PBinaryMime;
import za.co.minenix.pebble.data.PBitmask;
import za.co.minenix.pebble.data.PBoolean;
import za.co.minenix.pebble.data.PByte;
import za.co.minenix.pebble.data.PChar;
import za.co.minenix.pebble.data.PCurrency;
import za.co.minenix.pebble.data.PDate;
import za.co.minenix.pebble.data.PDateTime;
import za.co.minenix.pebble.data.PDouble;
import za.co.minenix.pebble.data.PEmail;
import za.co.minenix.pebble.data.PEnum;
import za.co.minenix.pebble.data.PFloat;
import za.co.minenix.pebble.data.PGeoCoordinates;
import za.co.minenix.pebble.data.PGeoOrientation;
import za.co.minenix.pebble.data.PHash;
import za.co.minenix.pebble.data.PId;
import za.co.minenix.pebble.data.PInputOutput;
import za.co.minenix.pebble.data.PInt;
import za.co.minenix.pebble.data.PLevel;
import za.co.minenix.pebble.data.PLong;
import za.co.minenix.pebble.data.PName;
import za.co.minenix.pebble.data.PNull;
import za.co.minenix.pebble.data.PNumber;
import za.co.minenix.pebble.data.PPassword;
import za.co.minenix.pebble.data.PPercentage;
import za.co.minenix.pebble.data.PReference;
import za.co.minenix.pebble.data.PShort;
import za.co.minenix.pebble.data.PSignature;
import za.co.minenix.pebble.data.PString;
import za.co.minenix.pebble.data.PStruct;
import za.co.minenix.pebble.data.PTel;
import za.co.minenix.pebble.data.PTime;
import za.co.minenix.pebble.data.PToken;
import za.co.minenix.pebble.data.PUrl;

/**
 * A pebble is one key plus one typed value. Structs nest pebbles, and parent points to the struct
 * that holds this pebble. Every value on the wire starts with one of the single ASCII type bytes
 * below, so each code must stay unique and must never change once data has been written with it.
 */
public class Pebble {

    public final static byte TYPE_ARRAY = (byte) 'O'; // 0x4F
    public final static byte TYPE_BINARY = (byte) 'n'; // 0x6E
    public final static byte TYPE_BINARY_MIME = (byte) 'm'; // 0x6D
    public final static byte TYPE_BIT_MASK = (byte) 'a'; // 0x61
    public final static byte TYPE_BOOLEAN = (byte) 'F'; // 0x46
    public final static byte TYPE_BYTE = (byte) 'b'; // 0x62
    public final static byte TYPE_CHAR = (byte) 'A'; // 0x41
    public final static byte TYPE_CURRENCY = (byte) 'C'; // 0x43
    public final static byte TYPE_DATE = (byte) 'H'; // 0x48
    public final static byte TYPE_DATE_TIME = (byte) 'D'; // 0x44
    public final static byte TYPE_DOUBLE = (byte) 'd'; // 0x64
    public final static byte TYPE_EMAIL = (byte) 'e'; // 0x65
    public final static byte TYPE_ENUM = (byte) 'o'; // 0x6F
    /**
     * 'x' is followed by a 3-character code such as the TYPE_EXT_* strings below, and 'X' by an
     * 8-byte code.
     */
    public final static byte TYPE_EXTENDED = (byte) 'x'; // 0x78
    public final static byte TYPE_EXTENDED_EXTRA = (byte) 'X'; // 0x58
    public final static String TYPE_EXT_CELSIUS = "CEL";
    public final static String TYPE_EXT_GEO_ADDRESS = "GAD";
    public final static String TYPE_EXT_GEO_AREA = "GAR";
    public final static String TYPE_EXT_GEO_ROUTE = "GRT";
    public final static String TYPE_EXT_LUX = "LUX";
    public final static String TYPE_EXT_METERS = "MET";
    public final static String TYPE_EXT_METERS_SECONDS = "MSE";
    public final static String TYPE_EXT_METERS_SECONDS_2 = "MSS";
    public final static String TYPE_EXT_METERS_SQUARE = "MES";
    public final static String TYPE_EXT_METERS_CUBED = "MEC";
    public final static String TYPE_EXT_OHM = "OHM";
    public final static String TYPE_EXT_SECONDS = "SEC";

    public final static String TYPE_EXT_AMPS = "AMP";
    public final static String TYPE_EXT_GRAMS = "GRA";
    public final static String TYPE_EXT_JOULES = "JOU";
    public final static String TYPE_EXT_LITERS = "LIT";
    public final static String TYPE_EXT_NEWTON = "NEW";
    public final static String TYPE_EXT_PASCAL = "PAS";
    public final static String TYPE_EXT_RADIANS = "RAD";
    public final static String TYPE_EXT_VOLTS = "VOL";
    public final static String TYPE_EXT_WATTS = "WAT";

    public final static byte TYPE_FLOAT = (byte) 'f'; // 0x66
    public final static byte TYPE_GEO_COORDINATES = (byte) 'c'; // 0x63
    public final static byte TYPE_GEO_ORIENTATION = (byte) 'G'; // 0x47
    public final static byte TYPE_HASH = (byte) 'Q'; // 0x51
    public final static byte TYPE_ID = (byte) 'q'; // 0x71
    public final static byte TYPE_INPUT_OUTPUT = (byte) 'j'; // 0x6A
    public final static byte TYPE_INT = (byte) 'i'; // 0x69
    public final static byte TYPE_LEVEL = (byte) 'J'; // 0x4A
    public final static byte TYPE_LONG = (byte) 'l'; // 0x6C
    public final static byte TYPE_NAME = (byte) 'E'; // 0x45
    public final static byte TYPE_NULL = (byte) 'B'; // 0x42
    public final static byte TYPE_NUMBER = (byte) 'v'; // 0x76
    public final static byte TYPE_PASSWORD = (byte) 'P'; // 0x50
    public final static byte TYPE_PERCENTAGE = (byte) 'p'; // 0x70
    public final static byte TYPE_REFERENCE = (byte) 'M'; // 0x4D
    public final static byte TYPE_SIGNATURE = (byte) 'N'; // 0x4E
    public final static byte TYPE_SHORT = (byte) 'h'; // 0x68
    public final static byte TYPE_STRING = (byte) 's'; // 0x73
    public final static byte TYPE_STRING_SUB = (byte) 'S'; // 0x53
    public final static byte TYPE_STRUCTURE = (byte) 'u'; // 0x75
    public final static byte TYPE_STRUCTURE_META = (byte) 'g'; // 0x67
    public final static byte TYPE_TEL = (byte) 't'; // 0x74
    public final static byte TYPE_TIME = (byte) 'I'; // 0x49
    public final static byte TYPE_TOKEN = (byte) 'T'; // 0x54

    public final static byte TYPE_URL = (byte) 'w'; // 0x77
    public final static Charset CHARSET_UTF8 = Charset.forName("UTF-8");
    public static final byte TYPE_DATA_SPEED = (byte) 'k'; // 0x6B
    public static final byte TYPE_DATA_SIZE = (byte) 'K'; // 0x4B
    /**
     * Only "SEC" is registered here, mapped to PNull. The other TYPE_EXT_* codes have no class
     * until addTypeClassExtended registers one, and reading them throws until then.
     */
    static HashMap<String, Class> typeClassMappingExtended = new HashMap<String, Class>() {{
        put(TYPE_EXT_SECONDS, PNull.class);
    }};
    static HashMap<Class, String> classTypeMappingExtended = new HashMap<Class, String>() {{
        put(PNull.class, TYPE_EXT_SECONDS);
    }};
    // maps types to classes so the data array can be initialised
    static HashMap<Byte, Class> typeClassMapping = new HashMap<Byte, Class>() {{
        // Two pairs of codes share a class: 's' and 'S' both map to PString, and 'u' and 'g' both
        // map to PStruct. The reverse map below lists only 's' and 'u'.
        put(TYPE_NULL, PNull.class);
        put(TYPE_CHAR, PChar.class);
        put(TYPE_BYTE, PByte.class);
        put(TYPE_SHORT, PShort.class);
        put(TYPE_INT, PInt.class);
        put(TYPE_LONG, PLong.class);
        put(TYPE_NUMBER, PNumber.class);
        put(TYPE_DOUBLE, PDouble.class);
        put(TYPE_FLOAT, PFloat.class);

        put(TYPE_STRING, PString.class);
        put(TYPE_STRING_SUB, PString.class);
        put(TYPE_STRUCTURE, PStruct.class);
        put(TYPE_STRUCTURE_META, PStruct.class);
        put(TYPE_DATE_TIME, PDateTime.class);
        put(TYPE_DATE, PDate.class);
        put(TYPE_TIME, PTime.class);
        put(TYPE_BOOLEAN, PBoolean.class);
        put(TYPE_ENUM, PEnum.class);
        put(TYPE_ARRAY, PArray.class);
        put(TYPE_PERCENTAGE, PPercentage.class);
        put(TYPE_LEVEL, PLevel.class);
        put(TYPE_INPUT_OUTPUT, PInputOutput.class);
        put(TYPE_PASSWORD, PPassword.class);
        put(TYPE_ID, PId.class);
        put(TYPE_HASH, PHash.class);
        put(TYPE_NAME, PName.class);
        put(TYPE_REFERENCE, PReference.class);
        put(TYPE_URL, PUrl.class);
        put(TYPE_EMAIL, PEmail.class);
        put(TYPE_CURRENCY, PCurrency.class);
        put(TYPE_GEO_COORDINATES, PGeoCoordinates.class);
        put(TYPE_GEO_ORIENTATION, PGeoOrientation.class);
        put(TYPE_BINARY, PBinary.class);
        put(TYPE_BINARY_MIME, PBinaryMime.class);
        put(TYPE_TEL, PTel.class);
        put(TYPE_TOKEN, PToken.class);
        put(TYPE_BIT_MASK, PBitmask.class);
        put(TYPE_SIGNATURE, PSignature.class);
    }};
    /**
     * This is the reverse lookup, from class to code. getClassType unboxes its result, so a class
     * missing here throws NullPointerException.
     */
    static HashMap<Class, Byte> classTypeMapping = new HashMap<Class, Byte>() {{
        put(PNull.class, TYPE_NULL);
        put(PChar.class, TYPE_CHAR);
        put(PByte.class, TYPE_BYTE);
        put(PShort.class, TYPE_SHORT);
        put(PInt.class, TYPE_INT);
        put(PLong.class, TYPE_LONG);
        put(PNumber.class, TYPE_NUMBER);
        put(PDouble.class, TYPE_DOUBLE);
        put(PFloat.class, TYPE_FLOAT);

        put(PString.class, TYPE_STRING);
        put(PStruct.class, TYPE_STRUCTURE);
        put(PDateTime.class, TYPE_DATE_TIME);
        put(PDate.class, TYPE_DATE);
        put(PTime.class, TYPE_TIME);
        put(PBoolean.class, TYPE_BOOLEAN);
        put(PEnum.class, TYPE_ENUM);
        put(PArray.class, TYPE_ARRAY);
        put(PPercentage.class, TYPE_PERCENTAGE);
        put(PLevel.class, TYPE_LEVEL);
        put(PInputOutput.class, TYPE_INPUT_OUTPUT);
        put(PPassword.class, TYPE_PASSWORD);
        put(PId.class, TYPE_ID);
        put(PHash.class, TYPE_HASH);
        put(PName.class, TYPE_NAME);
        put(PReference.class, TYPE_REFERENCE);
        put(PUrl.class, TYPE_URL);
        put(PEmail.class, TYPE_EMAIL);
        put(PCurrency.class, TYPE_CURRENCY);
        put(PGeoCoordinates.class, TYPE_GEO_COORDINATES);
        put(PGeoOrientation.class, TYPE_GEO_ORIENTATION);
        put(PBinary.class, TYPE_BINARY);
        put(PBinaryMime.class, TYPE_BINARY_MIME);
        put(PTel.class, TYPE_TEL);
        put(PToken.class, TYPE_TOKEN);
        put(PBitmask.class, TYPE_BIT_MASK);
        put(PSignature.class, TYPE_SIGNATURE);
    }};
    /**
     * The data owned by this pebble. Null means unset, and an unset value is written out as PNull.
     */
    private PData value = null;
    private String key = null;
    /**
     * The struct that lists this pebble, or null for a top-level pebble.
     */
    private PStruct parent = null;


    public Pebble () {

        // constructor
        this.parent = null;
        this.key = null;
    }

    /**
     * Throws when the decoded bytes do not parse as a pebble.
     */
    public Pebble (String pebbleBase64) throws Exception {

        // create a new pebble from a base64 encoded string
        this.parent = null;
        this.key = null;
        this.fromBase64 ( pebbleBase64 );
    } // end of constructor

    /**
     * The value's parent link moves to this pebble. The pebble itself is not placed in any struct.
     */
    public Pebble (String key, PData value) {

        // create a new pebble from a value
        this.parent = null;
        this.key = key;
        this.setValue ( value );
    } // end of constructor

    public Pebble (PebbleInputJson pebbleJson) throws Exception {

        // create a new pebble from json input
        this.parent = null;
        this.key = null;
        this.fromJson ( pebbleJson );
    }

    public Pebble (PebbleInputStream inputStream) throws Exception {

        // create a new pebble from an input data stream
        this.parent = null;
        this.key = null;
        this.fromStream ( inputStream );
    } // end of constructor

    public Pebble (byte[] pebbleByteArray) throws Exception {

        // create a new pebble from an byte array
        this.parent = null;
        this.key = null;
        this.fromByteArray ( pebbleByteArray );
    } // end of constructor

    /**
     * This is an unchecked cast. Codes that are not in the map return null.
     */
    public static <P extends PData> Class<P> getTypeClass (byte typeCode) {

        return Pebble.typeClassMapping.get ( typeCode );
    }

    public static byte getClassType (Class<? extends PData> clazz) {

        return Pebble.classTypeMapping.get ( clazz );
    }

    /**
     * Only classes in classTypeMappingExtended are found here, and addTypeClassExtended does not
     * add to that map.
     */
    public static String getClassTypeExtended (Class<? extends PData> clazz) {

        return Pebble.classTypeMappingExtended.get ( clazz );
    }

    public static <P extends PData> Class<P> getTypeClassExtended (String typeCode) {

        return Pebble.typeClassMappingExtended.get ( typeCode );
    }

    /**
     * A code is never replaced, so registering the same code twice throws. Only the code-to-class
     * map is filled, so getClassTypeExtended will not find the new class. The map is static and
     * shared by every pebble in the JVM.
     */
    public static <P extends PData> void addTypeClassExtended (String typeCode, Class<P> clazz) throws Exception {

        Class classExisting = Pebble.typeClassMappingExtended.get ( typeCode );
        if (classExisting != null) throw new Exception ( "Trying to overwrite an existing extended type '" + typeCode + "'. Existing as '" + classExisting + "'" );

        // put it in the map
        Pebble.typeClassMappingExtended.put ( typeCode, clazz );
    } // end of addTypeClassExtended


    /**
     * value.clean() runs before the reference is dropped. The parent struct still lists this
     * pebble afterwards.
     */
    public void clean () {

        this.key = null;
        if (this.value != null) this.value.clean ();
        this.value = null;
        this.parent = null;

    }

    /**
     * A null or empty array is a no-op. Anything else must parse as a whole pebble, or an
     * exception is thrown before any merging.
     */
    public void mergePebble (byte[] pebbleToMergeByteArray) throws Exception {

        // is there anything to merge?
        if (pebbleToMergeByteArray == null || pebbleToMergeByteArray.length <= 0) return;

        // create a pebble and merge
        Pebble pebbleToMerge = new Pebble ( pebbleToMergeByteArray );

        // merge this
        this.mergePebble ( pebbleToMerge );
    }

    /**
     * If this pebble is unset, or the other pebble holds a set non-struct value, that value
     * replaces ours. The data object is then shared, not copied, and its parent link moves to this
     * pebble. Otherwise this pebble is turned into a struct, dropping any scalar it held, and the
     * other struct is merged into it.
     */
    public void mergePebble (Pebble pebbleToMerge) {

        // if nothing, quit
        if (pebbleToMerge == null || !pebbleToMerge.isSet ()) return;

        // if this is not set, or the merge is a set value that is not a struct, copy
        if (this.value == null || (!pebbleToMerge.isStruct () && pebbleToMerge.isSet ()))
        {
            // just assign the value
            this.setValue ( pebbleToMerge.value );

            return; // done
        }

        // this is a struct... is it? if not create a struct from this
        if (!this.isStruct ()) this.setValue ( new PStruct () );

        // merge pebbleToMerge to this
        this.getValueStruct ().mergeStruct ( pebbleToMerge.getValueStruct () );
    }

    public long fromStreamKey (PebbleInputStream pebbleInputStream) throws Exception {

        // bytes read
        long byteCounter = 0;

        // read the key type first so we know what we are dealing with
        byte keyType = pebbleInputStream.readByte ();
        byteCounter += 1; // 1 byte read
        // A '+' in the key-type position is not a key. It is the disconnect command sent over
        // streams, and it surfaces as PebbleDisconnectException before any further byte is read.
        if (keyType == (byte) '+') throw new PebbleDisconnectException (); // code to send the disconnect command over streams

        // what type are we dealing with?
        if (keyType == TYPE_STRING) {

            byteCounter++; // another byte that was read - the byte data after this depends on size

            // get the length of the string
            long keyLength = pebbleInputStream.readDynamicLength (); // key is a string so read the length of the string that follows
            // Worked count: a 5-byte key reads 1 type + 1 length + 5 = 7 bytes, and a 200-byte key
            // reads 1 + 1 + 8 + 200 = 210 bytes.
            if (keyLength >= 0x80) byteCounter += 8; // the length took 9 bytes, not one
            // A negative length reads no key bytes and leaves this.key as it was, which is null on
            // every constructor path.
            if (keyLength > -1) {

                int keyLengthInt = (int) keyLength; // there won't be a key of that length

                // is the key an empty string?
                byte[] bytes = new byte[0]; // the key bytes
                // A zero length gives the empty string "", which stays distinct from a null key.
                if (keyLengthInt > 0) {
                    byteCounter += keyLength; // more bytes were read
                    bytes = readKeyBytes ( pebbleInputStream, keyLengthInt ); // read the key and save it
                }

                this.key = new String ( bytes, CHARSET_UTF8 ); // set the key of this pebble
            } // if is array

        } else if (keyType == (byte) 'A') // is character key?
        {
            // Only one byte is read, so a character key round-trips only when its UTF-8 form is a
            // single byte. toStreamKey picks the 'A' form only in that case.
            byteCounter += 1; // one more - the character of the key

            this.key = "" + (char) pebbleInputStream.readByte (); // character key
        } // 'if' is character type for the key

        else if (keyType == TYPE_NULL) // null / empty key?
        {
            // A 'B' key carries no further bytes. Any key type other than 's', 'A', 'B' or '+'
            // leaves the key unchanged and counts only the type byte.
            this.key = null;
        } // 'if' Null type for the key

        // chuck the bytes read together
        return byteCounter;
    } // end of fromStreamKey

    /**
     * Reads exactly length bytes in chunks of at most 8192. A huge declared length therefore only
     * grows memory as bytes actually arrive, and a short stream fails in readFully before the full
     * size is allocated. For example, 20000 bytes are read as 8192, 8192 and 3616.
     */
    private static byte[] readKeyBytes (PebbleInputStream pebbleInputStream, int length) throws Exception {

        // read in chunks so the buffer only grows as data actually arrives
        int chunkSize = Math.min ( length, 8192 );
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream ( chunkSize );
        byte[] chunk = new byte[chunkSize];
        int remaining = length;
        while (remaining > 0) {
            int size = Math.min ( remaining, chunk.length );
            // The last chunk is shrunk to the exact remainder because readFully fills the whole
            // array. A larger array would swallow bytes that belong to the value after the key.
            if (size != chunk.length) chunk = new byte[size];
            pebbleInputStream.readFully ( chunk );
            byteArrayOutputStream.write ( chunk, 0, size );
            remaining -= size;
        }

        return byteArrayOutputStream.toByteArray ();
    }

    /**
     * Reads the type byte, an optional extended code and then the value body, and returns the
     * total bytes consumed. A TYPE_STRUCTURE_META value makes this recurse once to read the value
     * that the definition describes.
     */
    public long fromStreamValue (PebbleInputStream pebbleInputStream) throws Exception {

        // keep a counter of the bytes read
        long byteCounter;

        // check the type of data
        byte type = pebbleInputStream.readByte ();
        byte[] extendedType = null;

        byteCounter = 1;

        // what class is the type of data?
        Class classType;
        // 'X' is followed by an 8-byte extended code and 'x' by a 3-byte code, counted as 1 + 8 or
        // 1 + 3 bytes before the body. Both are looked up only in typeClassMappingExtended, so
        // such a code must be registered through addTypeClassExtended before it can be parsed.
        if (type == TYPE_EXTENDED_EXTRA) {

            extendedType = new byte[8]; // 8 bytes for the type - extra extended types
            pebbleInputStream.readFully ( extendedType );
            classType = Pebble.getTypeClassExtended ( new String ( extendedType, Pebble.CHARSET_UTF8 ) ); // create a class based on the extended type

            // add to the byte counter
            byteCounter += 8;
        } else if (type == TYPE_EXTENDED) {

            extendedType = new byte[3]; // 3 bytes for the type
            pebbleInputStream.readFully ( extendedType );
            classType = Pebble.getTypeClassExtended ( new String ( extendedType, Pebble.CHARSET_UTF8 ) ); // create a class based on the extended type

            // add to the byte counter
            byteCounter += 3;
        } else {

            // Plain types are a single byte with no extra code.
            classType = typeClassMapping.get ( type ); // create a class based on the type
        }

        // Parsing stops here with an exception; only the type byte and any extended code have been
        // consumed.
        if (classType == null)
            throw new Exception ( "Found unrecognized data type '" + ((char) type) + "' (" + type + ")" + (extendedType != null ? ". Extended type '" + new String ( extendedType, CHARSET_UTF8 ) + "'" : "") );

        // create the pebble of the relevant type
        this.value = (PData) classType.newInstance ();
        // The instance comes from the class's no-argument constructor, so every mapped class needs
        // one. The raw type byte is kept on the value as read, so 'S' and 'g' stay distinguishable
        // from 's' and 'u' even though they share a class.
        this.value.setType ( type );
        if (extendedType != null) this.value.setTypeExtended ( new String ( extendedType, Pebble.CHARSET_UTF8 ) );

        // read the length or the value itself
        byteCounter += this.value.fromStreamData ( pebbleInputStream );

        // is it a struct - a meta data definition?
        this.value.setParent ( this );
        // A 'g' value is a struct that holds a definition, and the real value follows directly on
        // the stream. The definition is set aside and this.value is cleared. The next value is
        // read in its place, and the definition is then attached to that value's meta. The count
        // covers both values.
        if (type == TYPE_STRUCTURE_META) {
            // get the PStruct which is the definition
            PData metaDefinitionStruct = this.value;

            // read the pebble of the actual data underlying
            this.value = null; // break link
            byteCounter += this.fromStreamValue ( pebbleInputStream );

            // check if the meta data is not null
            if (this.value != null)

                this.value.getMeta ().data.setValue ( metaDefinitionStruct ); // set the struct definition of the meta data
        }

        // all done, chuck everything together, send it off and go to bed
        return byteCounter;
    } // end of fromStreamValue

    /**
     * The key is read before the value, the same order toStream writes them in.
     */
    public long fromStream (PebbleInputStream pebbleInputStream) throws Exception {

        // get the key
        long byteCounter = this.fromStreamKey ( pebbleInputStream );

        // get the value
        byteCounter += this.fromStreamValue ( pebbleInputStream );

        return byteCounter;
    }

    /**
     * A package is an ordinary pebble whose key is "P". Any other key, null included, is rejected
     * before the value is read.
     */
    public long fromStreamPackage (PebbleInputStream pebbleInputStream) throws Exception {

        // get the key
        long byteCounter = this.fromStreamKey ( pebbleInputStream );

        // the key must be the package signature
        if (this.key == null || !this.key.equals ( "P" ))
            throw new Exception ( "Data on stream doesn't appear to be pebble data. Signature not found. When writing the data, be sure to use the 'package' methods." );

        // get the value
        byteCounter += this.fromStreamValue ( pebbleInputStream );

        return byteCounter;
    }

    public void fromBase64 (String pebbleBase64) throws Exception {

        // convert the string to byte array
        byte[] pebbleByteArray = Base64.decode ( pebbleBase64 );

        // place it in the pebble
        this.fromByteArray ( pebbleByteArray );
    }

    public void fromHexString (String hexString) throws Exception {

        // convert the string to byte array
        byte[] pebbleByteArray = Parse.fromHex ( hexString );

        // place it in the pebble
        this.fromByteArray ( pebbleByteArray );
    }

    /**
     * Null or empty input returns 0 and leaves the key and value as they were.
     */
    public long fromByteArray (byte[] pebbleByteArray) throws Exception {

        if (pebbleByteArray != null && pebbleByteArray.length > 0)
            return this.fromByteArray ( pebbleByteArray, 0, pebbleByteArray.length, null );

        return 0;
    } // end of fromByteArray(pebbleByteArray)

    public long fromByteArray (byte[] pebbleByteArray, byte[] securityKey) throws Exception {

        if (pebbleByteArray != null && pebbleByteArray.length > 0)
            return this.fromByteArray ( pebbleByteArray, 0, pebbleByteArray.length, securityKey );

        return 0;
    } // end of fromByteArray(pebbleByteArray, securityKey)

    public long fromByteArray (byte[] pebbleByteArray, int offset, int length) throws Exception {

        return this.fromByteArray ( pebbleByteArray, offset, length, null );

    } // end of fromByteArray

    /**
     * Only one pebble is read. Any bytes after it within length are left unread, and the returned
     * count covers just that pebble.
     */
    public long fromByteArray (byte[] pebbleByteArray, int offset, int length, byte[] securityKey) throws Exception {

        // create a memory input stream
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream ( pebbleByteArray, offset, length );

        // create the pebble input stream
        PebbleInputStream pebbleInputStream = new PebbleInputStream ( byteArrayInputStream );

        // The security key is handed to the input stream before the first byte is read.
        if (securityKey != null) pebbleInputStream.setSecurityKey ( securityKey );

        // read the data
        long byteCounter = this.fromStream ( pebbleInputStream );

        // close and exit
        pebbleInputStream.close ();
        byteArrayInputStream.close ();

        return byteCounter;
    } // end of fromByteArray

    public long fromBinaryFile (File pebbleFile) throws Exception {

        // read the file
        FileInputStream fileInputStream = new FileInputStream ( pebbleFile );

        // parse it
        try {
            return this.fromStream ( new PebbleInputStream ( fileInputStream ) );
        } finally {
            fileInputStream.close ();
        }
    } // end of fromBinaryFile

    public static ArrayList<Pebble>  fromBinaryChainFile (String pebbleFilePath) throws Exception {

        // read the chain from the file
        return fromBinaryChainFile ( new File ( pebbleFilePath ) );
    }

    /**
     * Reads pebbles written back to back until end of file. The result is null, not an empty list,
     * when the first read already hits the end. An end of file in the middle of a pebble drops
     * that pebble. Any other failure prints the stack trace and returns the pebbles read so far,
     * so a damaged tail gives a shorter list instead of an exception.
     */
    public static ArrayList<Pebble>  fromBinaryChainFile (File pebbleFile) throws Exception {

        // read the file
        FileInputStream fileInputStream = new FileInputStream ( pebbleFile );

        // create a pebble input stream
        PebbleInputStream pebbleInputStream = new PebbleInputStream ( fileInputStream );

        // create a list of pebbles to be read
        ArrayList<Pebble> pebbles = null;

        // create an infinite loop - until break
        try {
        while (true) {
            try {

                // create a pebble
                Pebble pebble = new Pebble ();

                // read the pebble
                pebble.fromStream ( pebbleInputStream );

                // if pebbles have not been created yet, create it
                if (pebbles == null) pebbles = new ArrayList<Pebble>();

                // add the pebble to the list
                pebbles.add ( pebble );
            } catch (EOFException e) {

                // return the list of pebbles
                return pebbles;
            } catch (Exception e) {

                e.printStackTrace ();

                return pebbles;
            }
        }
        } finally {
            fileInputStream.close ();
        }
    }

    /**
     * Null or empty input returns 0 without checking for a signature.
     */
    public long fromByteArrayPackage (byte[] pebbleByteArray) throws Exception {

        if (pebbleByteArray != null && pebbleByteArray.length > 0)
            return this.fromByteArrayPackage ( pebbleByteArray, 0, pebbleByteArray.length );

        return 0;
    } // end of fromByteArrayPackage

    /**
     * A string key counts 1 type byte plus the total length reported for it. A character key
     * counts 2. Any other type leaves the key as it was.
     */
    public long fromUtfKey (PebbleInputString pebbleInputString) throws Exception {

        // bytes read
        long byteCounter = 0;

        // read the key type first so we know what we are dealing with
        byte keyType = pebbleInputString.getUtfType ();
        byteCounter++;

        // what type are we dealing with?
        if (keyType == TYPE_STRING) {

            UtfGeneric utfGeneric = pebbleInputString.getUtfGeneric ();

            this.key = utfGeneric.value;
            byteCounter += utfGeneric.totalLength;

        } else if (keyType == (byte) 'A') {

            byteCounter++; // another byte too
            this.key = "" + pebbleInputString.getUtfChar (); // character key
        } // 'if' is character type for the key

        // chuck the bytes read together
        return byteCounter;
    } // end of fromUtfKey

    /**
     * Only single-byte codes from typeClassMapping are handled here, and extended 'x' and 'X'
     * codes are not recognised. The count is 1 type byte plus the body.
     */
    public long fromUtfValue (PebbleInputString pebbleInputString) throws Exception {

        // keep a counter of the bytes read
        long byteCounter;

        // check the type of data
        byte type = pebbleInputString.getUtfType ();

        // what class is the type of data?
        Class classType = typeClassMapping.get ( type ); // create a class based on the type
        if (classType == null)
            throw new Exception ( "Found unrecognized data type '" + ((char) type) + "'" );

        // create the pebble of the relevant type
        this.value = (PData) classType.newInstance ();

        // read the length or the value itself
        byteCounter = 1 + this.value.fromUtfData ( pebbleInputString );
        this.value.setParent ( this );

        // is it a struct - a meta data definition?
        if (type == TYPE_STRUCTURE_META) {
            // keep the meta definition
            PData metaDefinitionStruct = this.value;

            // read the pebble of the actual data underlying
            this.value = null; // break link
            // This is the same meta rule as fromStreamValue: the definition just read is attached
            // to the value that follows it.
            byteCounter += this.fromUtfValue ( pebbleInputString );

            // check if the meta data is not null
            if (this.value != null)

                this.value.getMeta ().data.setValue ( metaDefinitionStruct ); // set the struct definition of the meta data
        }

        // all done, chuck everything together, send it off and go to bed
        return byteCounter;
    } // end of fromUtfValue

    /**
     * A null input returns 0 and leaves the key unchanged.
     */
    public long fromUtfPackage (PebbleInputString pebbleInputString) throws Exception {

        // bytes read
        if (pebbleInputString != null) {

            // get the key
            long byteCounter = this.fromUtfKey ( pebbleInputString );

            // the key must be the package signature
            if (this.key == null || !this.key.equals ( "P" ))
                throw new Exception ( "UTF string doesn't appear to be pebble data. Signature not found. When writing the data, be sure to use the 'package' methods." );

            // get the value
            byteCounter += this.fromUtfValue ( pebbleInputString );

            return byteCounter;
        }

        return 0;
    } // end of fromUtfPackage

    public long fromUtf (PebbleInputString pebbleInputString) throws Exception {

        // bytes read
        if (pebbleInputString != null) {

            // get the key
            long byteCounter = this.fromUtfKey ( pebbleInputString );

            // get the value
            byteCounter += this.fromUtfValue ( pebbleInputString );

            return byteCounter;
        }

        return 0;
    }

    public long fromByteArrayPackage (byte[] pebbleByteArray, int offset, int length) throws Exception {

        // create a memory input stream
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream ( pebbleByteArray, offset, length );

        // create the pebble input stream
        PebbleInputStream pebbleInputStream = new PebbleInputStream ( byteArrayInputStream );

        // read the data
        long byteCounter = this.fromStreamPackage ( pebbleInputStream );

        // close and exit
        pebbleInputStream.close ();
        byteArrayInputStream.close ();

        return byteCounter;
    }

    public void fromJson (String pebbleJsonString) throws Exception {

        this.fromJson ( new PebbleInputJson ( pebbleJsonString ) );
    }

    public void fromJson (PebbleInputJson pebbleJson) throws Exception {

        // get key
        String keyJson = pebbleJson.readKey (); // key ends in ':' or it is a '{' or it is an empty string
        // For a non-empty key, the reader moves past the ':' so the next read starts at the value.
        if (keyJson.isEmpty () == false) pebbleJson.advanceTo ( ':' );

        // what class is the type of data?
        Class classType = null;

        // get the type
        String typeStringJson = null;

        // The type is chosen in this order. An empty key at an opening '{' takes the type
        // character right after the brace. A key that starts with '^' is a struct. Otherwise the
        // key goes to translateFromJsonEditorType, and failing that, the type character at the
        // current position is used.
        if (keyJson.isEmpty () && pebbleJson.startOfJson ()) {
            pebbleJson.advance (); // one past the '{' into the type string
            typeStringJson = "" + ((char) pebbleJson.peekType ());
        } else if (!keyJson.isEmpty () && keyJson.charAt ( 0 ) == '^')
            typeStringJson = "u";

        if (typeStringJson == null) {
            typeStringJson = pebbleJson.translateFromJsonEditorType ( keyJson );
        }

        if (typeStringJson == null) {
            typeStringJson = "" + ((char) pebbleJson.peekType ());
        }

        // translate the key - strip any '^' suffix
        this.key = keyJson;
        int keyLangPos = this.key.indexOf ( '^' );
        // The key is cut at the first '^' after position 0, so "name^s" becomes "name". A key that
        // begins with '^' is kept whole.
        if (keyLangPos > 0) this.key = this.key.substring ( 0, keyLangPos );

        // Only one-character type strings are looked up. A longer string that starts with 'u'
        // still becomes a struct, and any other unmapped type throws.
        if (typeStringJson.length () == 1) classType = typeClassMapping.get ( (byte) typeStringJson.charAt ( 0 ) );

        // if no class
        if (classType == null && typeStringJson.charAt ( 0 ) == 'u') this.value = new PStruct ();
        else if (classType == null)
            throw new Exception ( "Found unrecognized data type '" + typeStringJson + "'" );

        // create the piece of data to read the json pebble into
        else this.value = (PData) classType.newInstance ();

        // read the data
        this.value.fromJsonData ( pebbleJson );
    }

    /**
     * The whole string is parsed as the body of a struct, with no type prefix looked for. The key
     * is left as it was.
     */
    public void fromJsonStructBody (String pebbleJsonString) throws Exception {

        PebbleInputJson pebbleJson = new PebbleInputJson ( pebbleJsonString );
        PStruct struct = new PStruct ();
        struct.fromJsonData ( pebbleJson );
        this.value = struct;
    }

    /**
     * Three key shapes are written. A null key becomes 's' then 0xFF (2 bytes). A key whose UTF-8
     * form is one byte becomes 'A' then that byte (2 bytes). Anything else becomes 's', a dynamic
     * length and the bytes. The empty key "" is 's' with length 0 and no bytes, which keeps it
     * distinct from null.
     */
    public long toStreamKey (PebbleOutputStream pebbleOutputStream) throws Exception {

        // get the key as a byte array
        byte[] keyByteArray = this.key != null ? this.key.getBytes ( CHARSET_UTF8 ) : null;

        // write the key
        long byteCounter;
        if (this.key == null) {
            pebbleOutputStream.writeByte ( (byte) 's' ); // an string
            pebbleOutputStream.writeByte ( (byte) 0xFF ); // with 255 length null
            byteCounter = 2; // chucked in 2 bytes
        } // if key is null
        else if (keyByteArray.length == 1) {
            // Only a single UTF-8 byte qualifies, so "x" takes this path, but "é" is two bytes and
            // goes the string path.
            pebbleOutputStream.writeByte ( (byte) 'A' ); // a char
            pebbleOutputStream.writeByte ( keyByteArray[ 0 ] ); // the char
            byteCounter = 2; // chucked in 2 bytes
        } // if key length == 1
        else {
            int lengthInt = keyByteArray.length;
            long length = lengthInt;

            pebbleOutputStream.writeByte ( (byte) 's' ); // an string
            // writeDynamicLength returns the number of bytes it wrote, so the count follows
            // whatever width the length needed. For example, "id" counts 1 + that width + 2.
            byteCounter = 1 + pebbleOutputStream.writeDynamicLength ( length ); // chucked in 1 or more bytes

            if (lengthInt > 0) {
                pebbleOutputStream.write ( keyByteArray );// write the key if there is one
                byteCounter += length;
            } // if key length > 0
        }

        return byteCounter;
    } // end of toStreamKey

    public long toStreamValue (PebbleOutputStream pebbleOutputStream) throws Exception {

        long byteCounter;

        // The meta definition is written first as a full value, and only when meta output is on,
        // the value has meta and that meta holds a PStruct. fromStreamValue attaches a leading
        // definition struct to the value read after it, so this order must match. An unset value
        // is written as PNull, so the reader always finds a type byte.
        if (this.value != null) {

            // meta
            byteCounter = 0;

            // write the meta
            if (pebbleOutputStream.isIncludeMeta () && this.value.hasMeta () && PStruct.class.isAssignableFrom ( this.value.getMeta ().data.getValue ().getClass () ))
                byteCounter += this.value.getMeta ().data.getValue ().toStreamFull ( pebbleOutputStream );

            // write the data
            byteCounter += this.value.toStreamFull ( pebbleOutputStream );
        } else {

            // no value - write a null
            byteCounter = 0 + PNull.instance.toStreamFull ( pebbleOutputStream );
        }

        // all done, chuck everything together, send it off and go to bed
        return byteCounter;
    } // end of toStreamValue

    /**
     * setKey("P") renames this pebble for good. When it sits in a parent struct under a key, the
     * parent's entry is renamed as well.
     */
    public long toUtfPackage (PebbleOutputString pebbleOutputString) throws Exception {

        this.setKey ( "P" ); // signature type

        return this.toUtf ( pebbleOutputString );
    }

    public String toUtfString () throws Exception {

        // create a new utf string
        PebbleOutputString pebbleOutputString = new PebbleOutputString ();
        this.toUtf ( pebbleOutputString );

        // return the string
        return pebbleOutputString.toString ();
    }

    public String toUtfStringNoMeta () throws Exception {

        // create a new utf string
        PebbleOutputString pebbleOutputString = new PebbleOutputString ();
        pebbleOutputString.setIncludeMeta ( false ); // set the meta off

        this.toUtf ( pebbleOutputString );

        // return the string
        return pebbleOutputString.toString ();
    }

    public long toUtf (PebbleOutputString pebbleOutputString) throws Exception {

        long byteCounter;
        byteCounter = this.toUtfKey ( pebbleOutputString );

        // out the body
        byteCounter += this.toUtfValue ( pebbleOutputString );

        return byteCounter;
    }

    public long toUtfKey (PebbleOutputString pebbleOutputString) {

        // append the key as a string
        return pebbleOutputString.appendStringKey ( this.key );
    }

    /**
     * The meta definition comes before the data, as in toStreamValue. An unset value is written as
     * PNull.
     */
    public long toUtfValue (PebbleOutputString pebbleOutputString) throws Exception {

        long byteCounter = 0;

        if (this.value != null) {

            // write the meta
            if (pebbleOutputString.isIncludeMeta () && this.value.hasMeta () && PStruct.class.isAssignableFrom ( this.value.getMeta ().data.getValue ().getClass () ))
                byteCounter += this.value.getMeta ().data.getValue ().toUtf ( pebbleOutputString );

            // write the data
            byteCounter += this.value.toUtf ( pebbleOutputString );
        } else {

            // NULL pebble is a valid pebble
            byteCounter = PNull.instance.toUtf ( pebbleOutputString );
        }

        // all done, chuck everything together
        return byteCounter;
    } // end of toUtfValue

    /**
     * The key is written before the value, the order fromStream expects.
     */
    public long toStream (PebbleOutputStream pebbleOutputStream) throws Exception {

        long byteCounter = this.toStreamKey ( pebbleOutputStream );

        // out the body
        byteCounter += this.toStreamValue ( pebbleOutputStream );

        return byteCounter;
    } // end of toStream

    /**
     * Only the value is written, never this pebble's key. typed and meta turn type markers and
     * meta data on or off in the output.
     */
    public String toJson (boolean pretty, boolean typed, boolean meta) throws Exception {

        PebbleOutputJson pebbleJson = new PebbleOutputJson ();

        // excludes T's unless set to true
        pebbleJson.includePebbleTypes = typed;
        pebbleJson.includeMetaData = meta;

        // append the pebble as json and return the string
        (this.value != null ? this.value : PNull.instance).toJsonData ( pebbleJson );
        return pretty == false ? pebbleJson.toString () : pebbleJson.toStringPretty ();
    }

    public String toBase64 () throws Exception {

        return Base64.encode ( this.toByteArray () );
    }

    public String toBase64NoMeta () throws Exception {

        return Base64.encode ( this.toByteArrayNoMeta () );
    } // end of toBase64NoMeta

    public String toHex () throws Exception {

        return Parse.toHex ( this.toByteArray () );
    }

    public String toHexNoMeta () throws Exception {

        return Parse.toHex ( this.toByteArrayNoMeta () );
    }

    public String toBase64Package () throws Exception {

        return Base64.encode ( this.toByteArrayPackage () );
    }

    /**
     * The key stays "P" after the call, including inside any parent struct.
     */
    public long toStreamPackage (PebbleOutputStream pebbleOutputStream) throws Exception {

        this.setKey ( "P" ); // sets the signature type for the package to 'P'

        return this.toStream ( pebbleOutputStream );
    }

    /**
     * The key stays "P" after the call, so a pebble inside a struct is renamed there too.
     */
    public byte[] toByteArrayPackage () throws Exception {

        this.setKey ( "P" ); // sets the signature type for the package to 'P'

        return this.toByteArray ();
    } // end of toByteArrayPackage

    public byte[] toByteArray () throws Exception {

        return this.toByteArray ( null );
    }

    /**
     * The security key is set on the output stream before anything is written, so it applies to
     * the key bytes too.
     */
    public byte[] toByteArray (byte[] securityKey) throws Exception {

        // create a memory output stream
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream (); // create an output pebbleOutputStream

        // create the pebbleOutputStream stream
        PebbleOutputStream pebbleOutputStream = new PebbleOutputStream ( byteArrayOutputStream );

        if (securityKey != null) pebbleOutputStream.setSecurityKey ( securityKey );

        // write the data
        this.toStream ( pebbleOutputStream );

        // flush and get the data
        pebbleOutputStream.flush ();
        // The pebble stream was flushed just before this, so bytes it still held reach the buffer
        // before the buffer is copied.
        byte[] pebbleByteArray = byteArrayOutputStream.toByteArray ();

        // close and exit
        pebbleOutputStream.close ();
        byteArrayOutputStream.close ();

        return pebbleByteArray;
    } // end of toByteArray

    public static void toBinaryChainFile (String pebbleFilePath, ArrayList<Pebble> pebbles) throws Exception {

        // save the chain
        toBinaryChainFile ( new File ( pebbleFilePath ), pebbles );
    }

    /**
     * Each pebble is written back to back with no separator or count, which is the layout
     * fromBinaryChainFile reads. Null entries are skipped. A null or empty list leaves the file
     * untouched, without even creating it.
     */
    public static void toBinaryChainFile (File pebbleFile, ArrayList<Pebble> pebbles) throws Exception {

        if (pebbles != null && pebbles.isEmpty () == false) {

            // write the file
            FileOutputStream fileOutputStream = new FileOutputStream ( pebbleFile );

            // loop thru the pebbles and add them to the file
            try {
            for (Pebble pebble : pebbles)
                if (pebble != null) {

                    // write the pebble to file
                    fileOutputStream.write ( pebble.toByteArray () );
                }

            // close the file
            } finally {
                fileOutputStream.close ();
            }
        }
    }

    public void toBinaryFile (String pebbleFilePath) throws Exception {

        // the file to write to
        File fileOut = new File ( pebbleFilePath );

        // save the file
        this.toBinaryFile ( fileOut );
    } // end of toBinaryFile

    public void toBinaryFile (File pebbleFile) throws Exception {

        // open the file for writing
        FileOutputStream fileOutputStream = new FileOutputStream ( pebbleFile );

        try {
            // convert the object to a byte array
            byte[] pebbleBytes = this.toByteArray ();

            // save the file
            fileOutputStream.write ( pebbleBytes );
        } finally {
            fileOutputStream.close ();
        }
    } // end of toBinaryFile

    /**
     * Same output as toByteArray(null) but with meta left out. A value's meta definition is then
     * not written, and a reader gets the bare value.
     */
    public byte[] toByteArrayNoMeta () throws Exception {

        // create a memory output stream
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream (); // create an output pebbleOutputStream

        // create the pebbleOutputStream stream
        PebbleOutputStream pebbleOutputStream = new PebbleOutputStream ( byteArrayOutputStream );
        pebbleOutputStream.setIncludeMeta ( false ); // set the meta off

        // write the data
        this.toStream ( pebbleOutputStream );

        // flush and get the data
        pebbleOutputStream.flush ();
        byte[] pebbleByteArray = byteArrayOutputStream.toByteArray ();

        // close and exit
        pebbleOutputStream.close ();
        byteArrayOutputStream.close ();

        return pebbleByteArray;
    } // end of toByteArrayNoMeta

    @Override
    public String toString () {

        // The dashed line marks the end of this pebble's text when several are printed in a row.
        return this.toString ( "" ) + "\n-------------------------";
    }

    public String toString (String spaces) {

        // An unset value prints as NULL, and a null key prints as "null".
        if (this.value != null) // there's nothing to print if this is blank
            return spaces + key + " = " + this.value.toString ( spaces );
        else return spaces + key + " = " + "NULL";
    }

    /**
     * Joins values with ';' after escaping ';' and ':' with a backslash. Null or empty input
     * returns null. A single value is returned as is, without escaping.
     */
    public static String toSsv (String[] values) {

        if (values == null || values.length <= 0) return null;
        else if (values.length == 1) return values[ 0 ];

        StringBuilder builder = new StringBuilder ();
        for (int count = 0, c = values.length; count < c; count++) // simple loop
        {
            // A separator goes before every value but the first, so a null entry still keeps its
            // slot: {"a", null, "b"} gives "a;;b".
            if (count > 0) builder.append ( ";" ); // add a ssv
            String escapedString = values[ count ];
            // For example, {"a;b", "c:d"} gives "a\;b;c\:d".
            if (escapedString != null) builder.append (
                    escapedString
                            .replace ( ";", "\\;" ) // escape the separator
                            .replace ( ":", "\\:" ) );
        }

        return builder.toString ();
    }

    public String toJson () throws Exception {

        return this.toJson ( false, true, true ); // we want t's and m's
    }

    public String toJsonBaseTypes () throws Exception {

        return this.toJson ( false, false, false ); // we only want basic naked json
    }

    public String toJsonBaseTypesNoMeta () throws Exception {

        return this.toJson ( false, false, false ); // we only want basic naked json
    }

    /**
     * Returns the struct that should hold the last key, creating the path to it. This pebble's
     * value is replaced by an empty struct when it is not exactly a PStruct, so a scalar stored
     * here is lost. For keys ("a","b","c"), it returns the struct at a.b, and the caller sets "c"
     * in it.
     */
    private PStruct getStructForValue (String... keys) {

        // is the pebble a struct?
        if (this.value == null || !this.value.getClass ().equals ( PStruct.class )) this.setValue ( new PStruct () );

        // cast to struct
        PStruct struct = (PStruct) value;

        // is there a key?
        if (keys != null && keys.length > 1) {
            int keyCount = keys.length - 1; // we need the last key to add to the value of this pebble
            for (int count = 0; count < keyCount; count++) struct = struct.getStructOrCreate ( keys[ count ] );
        }

        // return the struct we need to add to
        return struct;
    }

    /**
     * Returns the pebble at the path only if it holds a struct. Nothing is created on the way.
     */
    public Pebble getStruct (String... keys) {

        // quit if there are no keys or this pebble isn't a struct
        if (keys == null || keys.length <= 0 || !this.isStruct ()) return null;

        // start at this pebble
        Pebble currentPebble = this;

        // for each key..
        int count = 0, keyCount = keys.length;
        while (count < keyCount && currentPebble != null) currentPebble = currentPebble.getPebble ( keys[ count++ ] ); // check push it up the chain

        // return the found pebble or null
        return currentPebble != null && currentPebble.isStruct () ? currentPebble : null;
    }

    /**
     * Returns 0 for a missing path and for a value that is not a struct, so an empty struct looks
     * the same as a missing one.
     */
    public long getStructSize (String... keys) {

        PData value = this.getValue ( keys );

        return value != null && value.getClass ().equals ( PStruct.class ) ? ((PStruct) value).getSize () : 0;
    }

    /**
     * This read has side effects. When nothing is at the path, a PNull is stored there, which
     * creates the path and turns this pebble into a struct, so the returned meta has an owner.
     */
    public <M extends MData> M getMeta (String... keys) {

        // get the meta structure from the value
        PData valueClasses = this.getValue ( keys );
        if (valueClasses != null) return (M) valueClasses.getMeta ();

        // create a null value
        PNull value = new PNull ();
        this.setValue ( value, keys ); // grow the tree if need be

        // return the meta
        return (M) value.getMeta ();
    }

    public boolean hasMeta (String... keys) {

        PData value = this.getValue ( keys );

        return value != null && value.hasMeta ();
    }

    /**
     * A key that holds an explicit PNull still counts as present. Only a missing path or an unset
     * value returns false.
     */
    public boolean hasKey (String... keys) {

        PData valueClasses = this.getValue ( keys );

        return valueClasses != null;
    }

    /**
     * The class must match exactly, so a subclass of PStruct is not treated as a struct here or
     * wherever else getClass is compared.
     */
    public boolean isStruct () {

        return value != null && value.getClass ().equals ( PStruct.class );
    }

    public boolean isSet () {

        return value != null;
    }

    /**
     * True for an unset value, and also for a set value that reports itself as null.
     */
    public boolean isNull () {

        return this.value == null || this.value.isNull ();
    }

    /**
     * With keys, the path is taken from this pebble. getStructForValue builds that path and turns
     * this pebble into a struct even when there is nothing to remove. With no keys, this pebble is
     * detached from its parent by its current key, and a pebble without a parent is left as it is.
     * Either way, this pebble is returned.
     */
    public Pebble remove (String... keys) {
        // remove from inside - keys are an absolute path
        if (keys != null && keys.length > 0) this.getStructForValue ( keys ).remove ( keys[ keys.length - 1 ] );

        // remove this pebble if it is part of a parent struct
        else if (this.parent != null) this.parent.remove ( this.key );

        // if not a parent, calling this method does nothing
        return this;
    }

    public String[] getKeys () {

        return this.isStruct () ? ((PStruct) value).getKeys () : null;
    }

    /**
     * Creates the missing path and turns any scalars along it into structs. Use getPebble to look
     * up without changes.
     */
    public Pebble get (String... keys) {

        return this.getPebbleOrCreate ( keys );
    }

    /**
     * Returns null both for a missing path and for a pebble with no value.
     */
    public PData getValue (String... keys) {

        // no keys - this value
        if (keys == null || keys.length <= 0) return this.value;

        // gets a pebble from this pebble
        Pebble valuePebble = this.getPebble ( keys );

        // data = value or null
        return valuePebble != null ? valuePebble.value : null;
    }

    /**
     * Returns the printable form from toPrint. A missing path, unset value or null value gives
     * null.
     */
    public String getAltString (String... keys) {

        PData value = this.getValue ( keys );

        // error or fail silently - fail silent wins
        return value == null || value.isNull () ? null : value.toPrint ();
    }

    /**
     * Keeps the low 8 bits, so 300 gives 44. A missing or unconvertible value gives
     * Long.MIN_VALUE, whose low bits are all zero, so this returns 0 in that case.
     */
    public int getAltByte (String... keys) {

        return (int) (byte) this.getAltLong ( keys );
    }

    /**
     * Keeps the low 16 bits, so 70000 gives 4464. A missing or unconvertible value returns 0 for
     * the same reason as getAltByte.
     */
    public int getAltShort (String... keys) {

        return (int) (short) this.getAltLong ( keys );
    }

    /**
     * Keeps the low 32 bits, so 2^32 + 5 gives 5. A missing or unconvertible value returns 0,
     * because the low 32 bits of Long.MIN_VALUE are zero.
     */
    public int getAltInt (String... keys) {

        return (int) this.getAltLong ( keys );
    } // end of getAltInt

    /**
     * Integer types are widened. Float and double are cast toward zero, so -2.9 gives -2, and
     * values beyond the long range clamp to Long.MAX_VALUE or Long.MIN_VALUE. Strings must be
     * plain base-10 longs, so "12.5" and " 7" fail. Every other type, and every failure, gives
     * Long.MIN_VALUE.
     */
    public long getAltLong (String... keys) {

        // get the value
        PData value = this.getValue ( keys );
        if (value != null && !value.isNull ()) {

            // get the class of the value
            Class c = value.getClass ();

            // return a relevant long
            if (c.equals ( PInt.class )) return ((PInt) value).getValue ();
            else if (c.equals ( PNull.class )) return Long.MIN_VALUE;
            else if (c.equals ( PByte.class )) return ((PByte) value).getValue ();
            else if (c.equals ( PShort.class )) return ((PShort) value).getValue ();
            else if (c.equals ( PLong.class )) return ((PLong) value).getValue ();
            else if (c.equals ( PFloat.class )) return (long) ((PFloat) value).getValue ();
            else if (c.equals ( PDouble.class )) return (long) ((PDouble) value).getValue ();
            else if (c.equals ( PNumber.class )) return ((PNumber) value).getValue ();
            else if (c.equals ( PString.class )) {

                try {
                    // return the converted string
                    return Long.parseLong ( ((PString) value).getValue () );
                } catch (Exception e) {

                    // garbage in, nothing out
                }
            }
        }

        return Long.MIN_VALUE;
    } // end of getAltLong

    /**
     * Strings go through Double.parseDouble, which trims surrounding whitespace and accepts forms
     * such as "1e3". Longs above 2^53 can lose precision. Every other type, and every failure,
     * gives NaN.
     */
    public double getAltDouble (String... keys) {

        // get the value
        PData value = this.getValue ( keys );
        if (value != null && !value.isNull ()) {

            // get the class of the value
            Class c = value.getClass ();

            // return a relevant double
            if (c.equals ( PInt.class )) return ((PInt) value).getValue ();
            else if (c.equals ( PNull.class )) return Double.NaN;
            else if (c.equals ( PByte.class )) return ((PByte) value).getValue ();
            else if (c.equals ( PShort.class )) return ((PShort) value).getValue ();
            else if (c.equals ( PLong.class )) return ((PLong) value).getValue ();
            else if (c.equals ( PFloat.class )) return ((PFloat) value).getValue ();
            else if (c.equals ( PDouble.class )) return ((PDouble) value).getValue ();
            else if (c.equals ( PNumber.class )) return ((PNumber) value).getValue ();
            else if (c.equals ( PString.class )) {

                try {
                    // return the converted string
                    return Double.parseDouble ( ((PString) value).getValue () );
                } catch (Exception e) {

                    // garbage in, nothing out
                }
            }
        }

        return Double.NaN;
    } // end of getAltDouble

    /**
     * NaN stays NaN, and doubles beyond the float range become infinity.
     */
    public float getAltFloat (String... keys) {

        return (float) this.getAltDouble ( keys );
    } // end of getAltFloat

    /**
     * This getValue* family casts without checking. A missing path gives null, and a value of
     * another type throws ClassCastException.
     */
    public PArray getValueArray (String... keys) {

        return (PArray) this.getValue ( keys );
    }

    public PBinaryMime getValueBinaryMime (String... keys) {

        return (PBinaryMime) this.getValue ( keys );
    }

    public PBinary getValueBinary (String... keys) {

        return (PBinary) this.getValue ( keys );
    }

    public PBoolean getValueBoolean (String... keys) {

        return (PBoolean) this.getValue ( keys );
    }

    public PBitmask getValueBitmask (String... keys) {

        return (PBitmask) this.getValue ( keys );
    }

    public PByte getValueByte (String... keys) {

        return (PByte) this.getValue ( keys );
    }

    public PChar getValueChar (String... keys) {

        return (PChar) this.getValue ( keys );
    }

    public PCurrency getValueCurrency (String... keys) {

        return (PCurrency) this.getValue ( keys );
    }

    public PDate getValueDate (String... keys) {

        return (PDate) this.getValue ( keys );
    }

    public PDateTime getValueDateTime (String... keys) {

        return (PDateTime) this.getValue ( keys );
    }

    public PDouble getValueDouble (String... keys) {

        return (PDouble) this.getValue ( keys );
    }

    public PEmail getValueEmail (String... keys) {

        return (PEmail) this.getValue ( keys );
    }

    public PEnum getValueEnum (String... keys) {

        return (PEnum) this.getValue ( keys );
    }

    public PFloat getValueFloat (String... keys) {

        return (PFloat) this.getValue ( keys );
    }

    public PGeoCoordinates getValueGeoCoordinates (String... keys) {

        return (PGeoCoordinates) this.getValue ( keys );
    }

    public PGeoOrientation getValueGeoOrientation (String... keys) {

        return (PGeoOrientation) this.getValue ( keys );
    }

    public PHash getValueHash (String... keys) {

        return (PHash) this.getValue ( keys );
    }

    public PId getValueId (String... keys) {

        return (PId) this.getValue ( keys );
    }

    public PInputOutput getValueInputOutput (String... keys) {

        return (PInputOutput) this.getValue ( keys );
    }

    public PInt getValueInt (String... keys) {

        return (PInt) this.getValue ( keys );
    }

    public PLevel getValueLevel (String... keys) {

        return (PLevel) this.getValue ( keys );
    }

    public PLong getValueLong (String... keys) {

        return (PLong) this.getValue ( keys );
    }

    public PNumber getValueNumber (String... keys) {

        return (PNumber) this.getValue ( keys );
    }

    public PName getValueName (String... keys) {

        return (PName) this.getValue ( keys );
    }

    public PNull getValueNull (String... keys) {

        return (PNull) this.getValue ( keys );
    }

    public PPassword getValuePassword (String... keys) {

        return (PPassword) this.getValue ( keys );
    }

    public PPercentage getValuePercentage (String... keys) {

        return (PPercentage) this.getValue ( keys );
    }

    public PReference getValueReference (String... keys) {

        return (PReference) this.getValue ( keys );
    }

    /**
     * Unlike its siblings, this returns null for a value of another type instead of throwing.
     */
    public PSignature getValueSignature (String... keys) {

        return this.getSignature ( keys );
    }

    public PShort getValueShort (String... keys) {

        return (PShort) this.getValue ( keys );
    }

    public PString getValueString (String... keys) {

        return (PString) this.getValue ( keys );
    }

    public PStruct getValueStruct (String... keys) {

        return (PStruct) this.getValue ( keys );
    }

    public PTel getValueTel (String... keys) {

        return (PTel) this.getValue ( keys );
    }

    public PTime getValueTime (String... keys) {

        return (PTime) this.getValue ( keys );
    }

    public PToken getValueToken (String... keys) {

        return (PToken) this.getValue ( keys );
    }

    public PUrl getValueUrl (String... keys) {

        return (PUrl) this.getValue ( keys );
    }

    /**
     * Long.MIN_VALUE is returned for a missing value or one of another type, so a stored
     * Long.MIN_VALUE cannot be told apart from a missing one.
     */
    public long getDateTime (String... keys) {

        // get the data for the keys
        PData data = this.getValue ( keys );

        // if data relevant
        return data != null && data.getClass ().equals ( PDateTime.class ) ? ((PDateTime) data).getValue () : Long.MIN_VALUE;
    }

    /**
     * A stored Long.MIN_VALUE also yields defaultValue.
     */
    public long getDateTime (long defaultValue, String... keys) {

        // get the date time
        long dateTime = this.getDateTime ( keys );

        // return the date time or the default
        return dateTime != Long.MIN_VALUE ? dateTime : defaultValue;
    }

    /**
     * Integer.MIN_VALUE is returned for a missing value or one of another type.
     */
    public int getDate (String... keys) {

        // get the data for the keys
        PData data = this.getValue ( keys );

        // if data found
        return data != null && data.getClass ().equals ( PDate.class ) ? ((PDate) data).getValue () : Integer.MIN_VALUE;
    }

    /**
     * Returns the empty string, not null, when nothing matches, unlike getDateTimeString.
     */
    public String getDateString (String... keys) {

        // get the data for the keys
        PData data = this.getValue ( keys );

        // if data found and is a date
        return data != null && data.getClass ().equals ( PDate.class ) ? ((PDate) data).getValueString () : "";
    }

    public int getTime (String... keys) {

        // get the data for the keys
        PData data = this.getValue ( keys );

        // if data found
        return data != null && data.getClass ().equals ( PTime.class ) ? ((PTime) data).getValue () : Integer.MIN_VALUE;
    }

    public String getTimeString (String... keys) {

        // get the data for the keys
        PData data = this.getValue ( keys );

        // if data found and is a time
        return data != null && data.getClass ().equals ( PTime.class ) ? ((PTime) data).getValueString () : "";
    }

    /**
     * Only the byte 0x01 counts as true. Any other stored byte is false, the same result as a
     * missing key.
     */
    public boolean getBoolean (String... keys) {

        // get the data for the keys
        PData data = this.getValue ( keys );

        // if data found - only 0x01 counts as true
        return data != null && data.getClass ().equals ( PBoolean.class ) && ((PBoolean) data).getValue () == 0x01;
    }

    /**
     * Returns 0xFF when the value is missing or of another type, so the stored byte can be told
     * apart from absence.
     */
    public byte getBooleanValue (String... keys) {

        // get the data for the keys
        PData data = this.getValue ( keys );

        // if data found
        return data != null && data.getClass ().equals ( PBoolean.class ) ? ((PBoolean) data).getValue () : (byte) 0xFF;
    }

    public String getDateTimeString (String... keys) {

        // get the data for the keys
        PData data = this.getValue ( keys );

        // if data found
        return data != null && data.getClass ().equals ( PDateTime.class ) ? ((PDateTime) data).getValueString () : null;
    }

    public String getDateTimeStringHuman (String... keys) {

        PData data = this.getValue ( keys );

        // if data found
        return data != null && data.getClass ().equals ( PDateTime.class ) ? ((PDateTime) data).getValueStringHuman () : null;
    }

    /**
     * Returns '\0' when the value is missing or of another type.
     */
    public char getChar (String... keys) {

        PData data = this.getValue ( keys );

        // if data found
        return data != null && data.getClass ().equals ( PChar.class ) ? ((PChar) data).getValue () : '\0';
    }

    /**
     * 0x80 cast to byte is -128, which is Byte.MIN_VALUE, the value returned when nothing matches.
     */
    public byte getByte (String... keys) {

        PData data = this.getValue ( keys );

        // if data found
        return data != null && data.getClass ().equals ( PByte.class ) ? ((PByte) data).getValue () : (byte) 0x80;
    }

    /**
     * (short) 0x8000 is -32768, which is Short.MIN_VALUE, the value getShort returns when nothing
     * matches. A stored -32768 therefore also yields defaultValue.
     */
    public short getShort (short defaultValue, String... keys) {

        // get the short
        short shortValue = this.getShort ( keys );

        // return if found
        return shortValue != Short.MIN_VALUE ? shortValue : defaultValue;
    }

    public short getShort (String... keys) {

        PData data = this.getValue ( keys );

        // if data found
        return data != null && data.getClass ().equals ( PShort.class ) ? ((PShort) data).getValue () : (short) 0x8000;
    }

    public int getInt (String... keys) {

        PData data = this.getValue ( keys );

        // if data found
        return data != null && data.getClass ().equals ( PInt.class ) ? ((PInt) data).getValue () : Integer.MIN_VALUE;
    }

    /**
     * A stored Integer.MIN_VALUE also yields defaultValue.
     */
    public int getInt (int defaultValue, String... keys) {

        // get the int
        int intValue = this.getInt ( keys );

        // return if found
        return intValue != Integer.MIN_VALUE ? intValue : defaultValue;
    }

    /**
     * A stored Long.MIN_VALUE also yields defaultValue.
     */
    public long getLong (long defaultValue, String... keys) {

        // get the long
        long longValue = this.getLong ( keys );

        // return if found
        return longValue != Long.MIN_VALUE ? longValue : defaultValue;
    }

    public long getLong (String... keys) {

        PData data = this.getValue ( keys );

        // if data found
        return data != null && data.getClass ().equals ( PLong.class ) ? ((PLong) data).getValue () : Long.MIN_VALUE;
    }

    public long getNumber (long defaultValue, String... keys) {

        // get the number
        long numberValue = this.getNumber ( keys );

        // return if found
        return numberValue != Long.MIN_VALUE ? numberValue : defaultValue;
    }

    public long getNumber (String... keys) {

        PData data = this.getValue ( keys );

        // if data found
        return data != null && data.getClass ().equals ( PNumber.class ) ? ((PNumber) data).getValue () : Long.MIN_VALUE;
    }

    public long getId (long defaultValue, String... keys) {

        // get the id
        long idValue = this.getId ( keys );

        // return if found
        return idValue != Long.MIN_VALUE ? idValue : defaultValue;
    }

    public long getId (String... keys) {

        PData data = this.getValue ( keys );

        // if data found
        return data != null && data.getClass ().equals ( PId.class ) ? ((PId) data).getValue () : Long.MIN_VALUE;
    }

    /**
     * A stored NaN also yields defaultValue.
     */
    public double getDouble (double defaultValue, String... keys) {

        // get the value
        double doubleValue = this.getDouble ( keys );

        // return if found
        return !Double.isNaN ( doubleValue ) ? doubleValue : defaultValue;
    }

    public double getDouble (String... keys) {

        PData data = this.getValue ( keys );

        // if data found
        return data != null && data.getClass ().equals ( PDouble.class ) ? ((PDouble) data).getValue () : Double.NaN;
    }

    public double getCurrency (String... keys) {

        PData data = this.getValue ( keys );

        // if data found
        return data != null && data.getClass ().equals ( PCurrency.class ) ? ((PCurrency) data).getValue () : Double.NaN;
    }

    /**
     * A stored NaN also yields defaultValue.
     */
    public float getFloat (float defaultValue, String... keys) {

        // get the value
        float floatValue = this.getFloat ( keys );

        // return if found
        return !Float.isNaN ( floatValue ) ? floatValue : defaultValue;
    }

    public float getFloat (String... keys) {

        PData data = this.getValue ( keys );

        // if data found
        return data != null && data.getClass ().equals ( PFloat.class ) ? ((PFloat) data).getValue () : Float.NaN;
    }

    public float getLevel (String... keys) {

        PData data = this.getValue ( keys );

        // if data found
        return data != null && data.getClass ().equals ( PLevel.class ) ? ((PLevel) data).getValue () : Float.NaN;
    }

    public String getString (String... keys) {

        PData data = this.getValue ( keys );

        // if data found
        return data != null && data.getClass ().equals ( PString.class ) ? ((PString) data).getValue () : null;
    }

    public String getStringDefault (String defaultValue, String... keys) {

        // get the value
        String stringValue = this.getString ( keys );

        // return if found
        return stringValue != null ? stringValue : defaultValue;
    }

    public PGeoCoordinates getGeoCoordinatesData (String... keys) {

        PData data = this.getValue ( keys );

        // if data found and of right type
        return data != null && data.getClass ().equals ( PGeoCoordinates.class ) ? ((PGeoCoordinates) data) : null;
    }

    public PGeoOrientation getGeoOrientationData (String... keys) {

        PData data = this.getValue ( keys );

        // if data found and of right type
        return data != null && data.getClass ().equals ( PGeoOrientation.class ) ? ((PGeoOrientation) data) : null;
    }

    public PBinaryMime getBinaryMimeData (String... keys) {

        PData data = this.getValue ( keys );

        // if data found and of right type
        return data != null && data.getClass ().equals ( PBinaryMime.class ) ? ((PBinaryMime) data) : null;
    }

    public byte[] getBinary (String... keys) {

        PData data = this.getValue ( keys );

        // if data found and of right type
        return data != null && data.getClass ().equals ( PBinary.class ) ? ((PBinary) data).getValue () : null;
    }

    public PBitmask getBitmask (String... keys) {

        PData data = this.getValue ( keys );

        // if data found and of right type
        return data != null && data.getClass ().equals ( PBitmask.class ) ? (PBitmask) data : null;
    }

    public PSignature getSignature (String... keys) {

        PData data = this.getValue ( keys );

        // if data found and of right type
        return data != null && data.getClass ().equals ( PSignature.class ) ? (PSignature) data : null;
    }

    public short[][][] getSignatureData (String... keys) {

        // get the signature
        PSignature pSignature = this.getSignature ( keys );

        // return the point data or null
        return pSignature != null ? pSignature.getPointData () : null;
    }

    public PArray getArrayData (String... keys) {

        PData data = this.getValue ( keys );

        // if data found and of right type
        return data != null && data.getClass ().equals ( PArray.class ) ? (PArray) data : null;
    }

    public PData[] getArrayItems (String... keys) {

        PData data = this.getValue ( keys );

        // if data found and of right type
        return data != null && data.getClass ().equals ( PArray.class ) ? ((PArray) data).getItemArray () : null;
    }

    public String[] getArrayItemsString (String... keys) {

        PData data = this.getValue ( keys );

        // if data found and of right type
        return data != null && data.getClass ().equals ( PArray.class ) ? ((PArray) data).getItemArrayString () : null;
    }

    public String getTel (String... keys) {

        PData data = this.getValue ( keys );

        // if data found and of right type
        return data != null && data.getClass ().equals ( PTel.class ) ? (((PTel) data).getValue ()) : null;
    }

    public String getToken (String... keys) {

        PData data = this.getValue ( keys );

        // if data found and of right type
        return data != null && data.getClass ().equals ( PToken.class ) ? (((PToken) data).getValue ()) : null;
    }

    public String getEmail (String... keys) {

        PData data = this.getValue ( keys );

        // if data found and of right type
        return data != null && data.getClass ().equals ( PEmail.class ) ? (((PEmail) data).getValue ()) : null;
    }

    public String getPassword (String... keys) {

        PData data = this.getValue ( keys );

        // if data found and of right type
        return data != null && data.getClass ().equals ( PPassword.class ) ? (((PPassword) data).getValue ()) : null;
    }

    public String getHash (String... keys) {

        PData data = this.getValue ( keys );

        // if data found and of right type
        return data != null && data.getClass ().equals ( PHash.class ) ? (((PHash) data).getValue ()) : null;
    }

    public String getEnum (String... keys) {

        PData data = this.getValue ( keys );

        // if data found and of right type
        return data != null && data.getClass ().equals ( PEnum.class ) ? (((PEnum) data).getValue ()) : null;
    }

    public String getName (String... keys) {

        PData data = this.getValue ( keys );

        // if data found and of right type
        return data != null && data.getClass ().equals ( PName.class ) ? (((PName) data).getValue ()) : null;
    }

    public String getReference (String... keys) {

        PData data = this.getValue ( keys );

        // if data found and of right type
        return data != null && data.getClass ().equals ( PReference.class ) ? (((PReference) data).getValue ()) : null;
    }

    /**
     * A stored NaN also yields defaultValue.
     */
    public float getPercentage (float defaultValue, String... keys) {

        // get the value
        float percentageValue = this.getPercentage ( keys );

        // return if found
        return !Float.isNaN ( percentageValue ) ? percentageValue : defaultValue;
    }

    public float getPercentage (String... keys) {

        PData data = this.getValue ( keys );

        // if data found
        return data != null && data.getClass ().equals ( PPercentage.class ) ? ((PPercentage) data).getValue () : Float.NaN;
    }

    public String getUrl (String... keys) {

        PData data = this.getValue ( keys );

        // if data found
        return data != null && data.getClass ().equals ( PUrl.class ) ? ((PUrl) data).getValue () : null;
    }

    public String getPrint (String... keys) {

        PData data = this.getValue ( keys );

        // if data found
        return data != null ? data.toPrint () : null;
    }

    /**
     * Returns null unless this pebble holds a struct.
     */
    public Pebble getPebbleFirst () {

        if (this.value == null || !this.value.getClass ().equals ( PStruct.class )) return null;

        return ((PStruct) this.value).getFirstPebble ();
    }

    /**
     * This is a lookup only and never creates anything. A non-struct anywhere along the path gives
     * null. With no keys, this pebble is returned even if it holds no struct.
     */
    public Pebble getPebble (String... keys) {

        // no keys - this pebble
        if (keys == null || keys.length <= 0) return this;

        // start at this pebble
        Pebble currentPebble = this;
        if (this.isStruct ()) {
            // for each key..
            int count = 0, keyCount = keys.length;
            while (count < keyCount && currentPebble != null) {

                currentPebble = currentPebble.isStruct () ? ((PStruct) currentPebble.getValue ()).getPebble ( keys[ count++ ] ) : null;
            }
        } else {
            currentPebble = null;
        }

        // return the found pebble or null
        return currentPebble;
    }

    public PStruct getParentStruct () {

        return this.parent;
    }

    /**
     * Returns the pebble that owns the parent struct, or null for a top-level pebble.
     */
    public Pebble getParentPebble () {

        return this.parent != null ? this.parent.getParent () : null;
    }

    /**
     * Creates any missing part of the path. This pebble and every intermediate step are forced to
     * be structs, which discards any scalar values they held. The final pebble's value is left as
     * found. For example, on a pebble holding an int, get("a","b") turns this pebble into a
     * struct, gives "a" a new struct and creates "b" with no value.
     */
    public Pebble getPebbleOrCreate (String... keys) {

        // make sure this pebble is a struct
        if (this.isStruct () == false) this.setValue ( new PStruct () ); // changes the value to continue

        // start at this pebble
        Pebble currentPebble;
        if (keys != null && keys.length > 0) {
            currentPebble = this;

            int keyCount = keys.length;
            for (int count = 0; count < keyCount; count++) {

                // get the structure, if no struct present create it
                PStruct keyCurrentStruct = (PStruct) currentPebble.getValue ();

                // if current struct null
                if (keyCurrentStruct == null) {

                    // A pebble just created by getPebbleOrCreate can still have no value.
                    keyCurrentStruct = new PStruct ();
                    currentPebble.setValue ( keyCurrentStruct );
                }

                // get the key or create one
                currentPebble = keyCurrentStruct.getPebbleOrCreate ( keys[ count ] ); // check pull it down the chain

                // if not the last, make sure it is struct
                if (count < (keys.length - 1) && !currentPebble.isStruct ()) {
                    currentPebble.setValue ( new PStruct () );
                }
            }
        } // if keys
        // no keys - this pebble
        else currentPebble = this;

        return currentPebble;
    } // end of get pebble or create

    // public key helper methods
    public String getKey () {

        return this.key;
    }

    /**
     * Returns TYPE_NULL when no value is set. For a value read from a stream, it returns the raw
     * byte as read, for example 'S' rather than 's'.
     */
    public byte getType () {

        // get the class type
        return this.value != null ? this.value.getType () : TYPE_NULL;
    }

    /**
     * The parent struct renames its entry, so lookups by the new key find this pebble. The parent
     * is not told when the old key is null.
     */
    public void setKey (String keyNew) {

        // change the key if there is a parent
        if (this.parent != null && this.key != null) this.parent.changeKey ( this.key, keyNew );
        this.key = keyNew;
    }

    /**
     * The parent struct's entry is left under the old key.
     */
    public void setKeyDirect (String keyNew) {

        this.key = keyNew;
    }

    /**
     * The data object is stored as is, not copied, and its parent link moves to the receiving
     * pebble. With keys, the path is created and any scalar along it is replaced by a struct. This
     * pebble is returned, not the one at the path.
     */
    public Pebble setValue (PData dataNew, String... keys) {

        // if there is a path
        if (keys != null && keys.length > 0) {

            Pebble pebbleKey = this.getPebbleOrCreate ( keys ); // ensure path exists
            pebbleKey.value = dataNew;
            if (dataNew != null) dataNew.setParent ( pebbleKey );
        } else {

            this.value = dataNew;
            if (dataNew != null) dataNew.setParent ( this ); // update the pebble - links
        }

        return this; // love setters
    }

    /**
     * This shape is shared by the typed setters below. With keys, the value goes under the last
     * key in the struct from getStructForValue. Without keys, it replaces this pebble's own value.
     */
    public Pebble setString (String stringNew, String... keys) {

        if (keys != null && keys.length > 0)

            this.getStructForValue ( keys ).setString ( stringNew, keys[ keys.length - 1 ] );

        else

            this.setValue ( new PString ( stringNew ) );

        return this; // love setters
    } // end of setString

    public Pebble setString (String stringNew, byte subType, String... keys) {

        if (keys != null && keys.length > 0)

            this.getStructForValue ( keys ).setString ( stringNew, subType, keys[ keys.length - 1 ] );

        else

            this.setValue ( new PString ( stringNew, subType ) );

        return this; // love setters
    }

    /**
     * With no keys, the map is placed into this pebble, which is made a struct first.
     */
    public Pebble setStringMap (Map<String, String> hashMap, String... keys) {

        Pebble pebble = this.getPebbleOrCreate ( keys );
        if (pebble.isStruct () == false) pebble.setValue ( new PStruct () );

        ((PStruct) pebble.value).setStringMap ( hashMap );

        return this; // love setters
    }

    public Pebble setEmail (String emailNew, String... keys) {

        if (keys != null && keys.length > 0)

            this.getStructForValue ( keys ).setEmail ( emailNew, keys[ keys.length - 1 ] );

        else

            this.setValue ( new PEmail ( emailNew ) );

        return this; // love setters
    } // end of setEmail

    public Pebble setCurrency (String currency, double amount, String... keys) {

        if (keys != null && keys.length > 0)

            this.getStructForValue ( keys ).setCurrency ( currency, amount, keys[ keys.length - 1 ] );

        else

            this.setValue ( new PCurrency ( currency, amount ) );

        return this; // love setters
    } // end of setCurrency

    public Pebble setUrl (String urlNew, String urlDetailNew, String... keys) {

        if (keys != null && keys.length > 0)

            this.getStructForValue ( keys ).setUrl ( urlNew, urlDetailNew, keys[ keys.length - 1 ] );

        else

            this.setValue ( new PUrl ( urlNew, urlDetailNew ) );

        return this; // love setters
    } // end of setUrl

    public Pebble setReference (String stringNew, String... keys) {

        if (keys != null && keys.length > 0)

            this.getStructForValue ( keys ).setReference ( stringNew, keys[ keys.length - 1 ] );

        else

            this.setValue ( new PReference ( stringNew ) );

        return this; // love setters
    } // end of setReference

    public Pebble setHash (String hashNew, String... keys) {

        if (keys != null && keys.length > 0)

            this.getStructForValue ( keys ).setHash ( hashNew, keys[ keys.length - 1 ] );

        else

            this.setValue ( new PHash ( hashNew ) );

        return this; // love setters
    } // end of setHash

    public Pebble setName (String nameNew, String... keys) {

        if (keys != null && keys.length > 0)

            this.getStructForValue ( keys ).setName ( nameNew, keys[ keys.length - 1 ] );

        else

            this.setValue ( new PName ( nameNew ) );

        return this; // love setters
    } // end of setName

    public Pebble setTel (String telNew, String... keys) {

        if (keys != null && keys.length > 0)

            this.getStructForValue ( keys ).setTel ( telNew, keys[ keys.length - 1 ] );

        else

            this.setValue ( new PTel ( telNew ) );

        return this; // love setters
    } // end of setTel

    public Pebble setToken (String tokenNew, String... keys) {

        if (keys != null && keys.length > 0)

            this.getStructForValue ( keys ).setToken ( tokenNew, keys[ keys.length - 1 ] );

        else

            this.setValue ( new PToken ( tokenNew ) );

        return this; // love setters
    } // end of setToken

    public Pebble setPassword (String passwordNew, String... keys) {

        if (keys != null && keys.length > 0)

            this.getStructForValue ( keys ).setPassword ( passwordNew, keys[ keys.length - 1 ] );

        else

            this.setValue ( new PPassword ( passwordNew ) );

        return this; // love setters
    } // end of setPassword

    /**
     * With keys, the pebble is placed under the last key without being detached from any current
     * parent. Without keys, it is stored under its own key through setPebble. A null pebble, or
     * one with a null key, is ignored.
     */
    public Pebble setPebbleRef (Pebble pebble, String... keys) {

        if (keys != null && keys.length > 0)

            this.getStructForValue ( keys ).setPebble ( pebble, keys[ keys.length - 1 ] );

        else if (pebble != null) {
            String key = pebble.getKey ();
            if (key != null) this.setPebble ( pebble, key ); // assign under the pebble's own key
        }

        // love setters
        return this;
    }

    /**
     * Detaching first means the pebble's old struct entry does not outlive the move into this
     * pebble.
     */
    public Pebble setPebble (Pebble pebble, String... keys) {

        // remove the pebble from its current parent before adding it here
        if (pebble != null) pebble.remove ();

        return this.setPebbleRef ( pebble, keys );

    }

    public Pebble setByte (byte byteValueNew, String... keys) {

        if (keys != null && keys.length > 0)

            this.getStructForValue ( keys ).setByte ( byteValueNew, keys[ keys.length - 1 ] );

        else

            this.setValue ( new PByte ( byteValueNew ) );

        return this; // love setters
    } // end of setByte

    public Pebble setChar (char charValueNew, String... keys) {

        if (keys != null && keys.length > 0)

            this.getStructForValue ( keys ).setChar ( charValueNew, keys[ keys.length - 1 ] );

        else

            this.setValue ( new PChar ( charValueNew ) );

        return this; // love setters
    } // end of setChar

    public Pebble setDateTime (long longValueNew, String... keys) {

        if (keys != null && keys.length > 0)

            this.getStructForValue ( keys ).setDateTime ( longValueNew, keys[ keys.length - 1 ] );

        else

            this.setValue ( new PDateTime ( longValueNew ) );

        return this; // love setters
    } // end of setDateTime - long

    public Pebble setDateTime (String dateTimeStringNew, String... keys) {

        if (keys != null && keys.length > 0)

            this.getStructForValue ( keys ).setDateTime ( dateTimeStringNew, keys[ keys.length - 1 ] );

        else

            this.setValue ( new PDateTime ( dateTimeStringNew ) );

        return this; // love setters
    } // end of setDateTime - string

    public Pebble setDouble (double doubleValueNew, String... keys) {

        if (keys != null && keys.length > 0)

            this.getStructForValue ( keys ).setDouble ( doubleValueNew, keys[ keys.length - 1 ] );

        else

            this.setValue ( new PDouble ( doubleValueNew ) );

        return this; // love setters
    } // end of setDouble

    public Pebble setFloat (float floatValueNew, String... keys) {

        if (keys != null && keys.length > 0)

            this.getStructForValue ( keys ).setFloat ( floatValueNew, keys[ keys.length - 1 ] );

        else

            this.setValue ( new PFloat ( floatValueNew ) );

        return this; // love setters
    } // end of setFloat

    public Pebble setGeoOrientation (double geoAngle, double geoRotationAngle, float geoDistance, float geoDistanceAccuracyDifference, long geoDatePerformed, String... keys) {

        if (keys != null && keys.length > 0)

            this.getStructForValue ( keys ).setOrientation ( geoAngle, geoRotationAngle, geoDistance, geoDistanceAccuracyDifference, geoDatePerformed, keys[ keys.length - 1 ] );

        else

            this.setValue ( new PGeoOrientation ( geoAngle, geoRotationAngle, geoDistance, geoDistanceAccuracyDifference, geoDatePerformed ) );

        return this; // love setters
    } // end of setGeoOrientation

    public Pebble setGeoCoordinates (float geoLatitude, float geoLongitude, String... keys) {

        if (keys != null && keys.length > 0)

            this.getStructForValue ( keys ).setGeoCoordinates ( geoLatitude, geoLongitude, keys[ keys.length - 1 ] );

        else

            this.setValue ( new PGeoCoordinates ( geoLatitude, geoLongitude ) );

        return this; // love setters
    }  // end of setGeoCoordinates

    public Pebble setBinaryMime (String binaryMimeTypeNew, String binaryNameNew, byte[] binaryMimeValueNew, String... keys) {

        if (keys != null && keys.length > 0)

            this.getStructForValue ( keys ).setBinaryMime ( binaryMimeTypeNew, binaryNameNew, binaryMimeValueNew, keys[ keys.length - 1 ] );

        else

            this.setValue ( new PBinaryMime ( binaryMimeTypeNew, binaryNameNew, binaryMimeValueNew ) );

        return this; // love setters
    } // end of setBinaryMime

    public Pebble setBinary (byte[] binaryValueNew, String... keys) {

        if (keys != null && keys.length > 0)

            this.getStructForValue ( keys ).setBinary ( binaryValueNew, keys[ keys.length - 1 ] );

        else

            this.setValue ( new PBinary ( binaryValueNew ) );

        return this; // love setters
    } // end of setBinary

    public Pebble setBitmask (byte bitMaskNew, String... keys) {

        if (keys != null && keys.length > 0)

            this.getStructForValue ( keys ).setBitmask ( bitMaskNew, keys[ keys.length - 1 ] );

        else

            this.setValue ( new PBitmask ( bitMaskNew ) );

        return this; // love setters
    } // end of setBitmask

    public Pebble setSignature (short[][][] signaturePointArray, String... keys) {

        if (keys != null && keys.length > 0)

            this.getStructForValue ( keys ).setSignature ( signaturePointArray, keys[ keys.length - 1 ] );

        else

            this.setValue ( new PSignature ( signaturePointArray ) );

        return this; // love setters
    } // end of setSignature

    public Pebble setSignature (String signatureNameNew, short[][][] signaturePointArray, String... keys) {

        if (keys != null && keys.length > 0)

            this.setValue ( new PSignature ( signaturePointArray, signatureNameNew ), keys );

        else

            this.setValue ( new PSignature ( signaturePointArray, signatureNameNew ) );

        return this; // love setters
    } // end of setSignature

    public Pebble setLevel (float levelNew, String... keys) {

        if (keys != null && keys.length > 0)

            this.getStructForValue ( keys ).setLevel ( levelNew, keys[ keys.length - 1 ] );

        else

            this.setValue ( new PLevel ( levelNew ) );

        return this; // love setters
    } // end of setLevel

    public Pebble setLevel (float levelNew, float levelLower, float levelUpper, String... keys) {

        if (keys != null && keys.length > 0)

            this.getStructForValue ( keys ).setLevel ( levelNew, levelLower, levelUpper, keys[ keys.length - 1 ] );

        else

            this.setValue ( new PLevel ( levelNew, levelLower, levelUpper ) );

        return this; // love setters
    } // end of setLevel

    public Pebble setPercentage (float percentageValueNew, String... keys) {

        if (keys != null && keys.length > 0)

            this.getStructForValue ( keys ).setPercentage ( percentageValueNew, keys[ keys.length - 1 ] );

        else

            this.setValue ( new PPercentage ( percentageValueNew ) );

        return this; // love setters
    } // end of setPercentage

    public Pebble setInt (int intValueNew, String... keys) {

        if (keys != null && keys.length > 0)

            this.getStructForValue ( keys ).setInt ( intValueNew, keys[ keys.length - 1 ] );

        else

            this.setValue ( new PInt ( intValueNew ) );

        return this; // love setters
    } // end of setInt

    public Pebble setLong (long longValueNew, String... keys) {

        if (keys != null && keys.length > 0)

            this.getStructForValue ( keys ).setLong ( longValueNew, keys[ keys.length - 1 ] );

        else

            this.setValue ( new PLong ( longValueNew ) );

        return this; // love setters
    } // end of setLong

    public Pebble setNumber (long longValueNew, String... keys) {

        if (keys != null && keys.length > 0)

            this.getStructForValue ( keys ).setNumber ( longValueNew, keys[ keys.length - 1 ] );

        else

            this.setValue ( new PNumber ( longValueNew ) );

        return this; // love setters
    } // end of setNumber

    public Pebble setId (long longValueNew, String... keys) {

        if (keys != null && keys.length > 0)

            this.getStructForValue ( keys ).setId ( longValueNew, keys[ keys.length - 1 ] );

        else

            this.setValue ( new PId ( longValueNew ) );

        return this; // love setters
    } // end of setId

    public Pebble setNull (String... keys) {

        if (keys != null && keys.length > 0)

            this.getStructForValue ( keys ).setNull ( keys[ keys.length - 1 ] );

        else

            this.setValue ( new PNull () );

        return this; // love setters
    } // end of setNull

    public Pebble setShort (short shortValueNew, String... keys) {

        if (keys != null && keys.length > 0)

            this.getStructForValue ( keys ).setShort ( shortValueNew, keys[ keys.length - 1 ] );

        else

            this.setValue ( new PShort ( shortValueNew ) );

        return this; // love setters
    } // end of setShort

    public Pebble setDate (int dateValueNew, String... keys) {

        if (keys != null && keys.length > 0)

            this.getStructForValue ( keys ).setDate ( dateValueNew, keys[ keys.length - 1 ] );

        else

            this.setValue ( new PDate ( dateValueNew ) );

        return this; // love setters
    } // end of setDate - int

    public Pebble setDate (String dateStringNew, String... keys) {

        if (keys != null && keys.length > 0)

            this.getStructForValue ( keys ).setDate ( dateStringNew, keys[ keys.length - 1 ] );

        else

            this.setValue ( new PDate ( dateStringNew ) );

        return this; // love setters
    } // end of setDate - string

    public Pebble setDate (long millis, String... keys) {

        if (keys != null && keys.length > 0)

            this.getStructForValue ( keys ).setDate ( millis, keys[ keys.length - 1 ] );

        else

            this.setValue ( new PDate ( millis ) );

        return this; // love setters
    } // end of setDate - millis

    public Pebble setTime (int timeValueNew, String... keys) {

        if (keys != null && keys.length > 0)

            this.getStructForValue ( keys ).setTime ( timeValueNew, keys[ keys.length - 1 ] );

        else

            this.setValue ( new PTime ( timeValueNew ) );

        return this; // love setters
    } // end of setTime - int

    public Pebble setTime (String timeStringNew, String... keys) {

        if (keys != null && keys.length > 0)

            this.getStructForValue ( keys ).setTime ( timeStringNew, keys[ keys.length - 1 ] );

        else

            this.setValue ( new PTime ( timeStringNew ) );

        return this; // love setters
    } // end of setTime - string

    public Pebble setBoolean (byte booleanValueNew, String... keys) {

        if (keys != null && keys.length > 0)

            this.getStructForValue ( keys ).setBoolean ( booleanValueNew, keys[ keys.length - 1 ] );

        else

            this.setValue ( new PBoolean ( booleanValueNew ) );

        return this; // love setters
    } // end of setBoolean

    public Pebble setBoolean (boolean booleanValueNew, String... keys) {

        if (keys != null && keys.length > 0)

            this.getStructForValue ( keys ).setBoolean ( booleanValueNew, keys[ keys.length - 1 ] );

        else

            this.setValue ( new PBoolean ( booleanValueNew ) );

        return this; // love setters
    } // end of setBoolean

    public Pebble setBoolean (byte booleanTypeNew, boolean booleanValueNew, String... keys) {

        if (keys != null && keys.length > 0)

            this.getStructForValue ( keys ).setBoolean ( booleanTypeNew, booleanValueNew, keys[ keys.length - 1 ] );

        else

            this.setValue ( new PBoolean ( booleanTypeNew, booleanValueNew ) );

        return this; // love setters
    } // end of setBoolean

    public Pebble setEnum (String enumStringNew, String... keys) {

        if (keys != null && keys.length > 0)

            this.getStructForValue ( keys ).setEnum ( enumStringNew, keys[ keys.length - 1 ] );

        else

            this.setValue ( new PEnum ( enumStringNew ) );

        return this; // love setters
    } // end of setEnum

    public Pebble setArray (String[] stringArrayNew, String... keys) {

        if (keys != null && keys.length > 0)

            this.getStructForValue ( keys ).setArray ( stringArrayNew, keys[ keys.length - 1 ] );

        else

            this.setValue ( new PArray ( stringArrayNew ) );

        return this; // love setters
    } // end of setArray - string array

    public Pebble setArray (String[] stringArrayNew, byte arrayType, String... keys) {

        if (keys != null && keys.length > 0)

            this.getStructForValue ( keys ).setArray ( stringArrayNew, arrayType, keys[ keys.length - 1 ] );

        else

            this.setValue ( new PArray ( stringArrayNew, arrayType ) );

        return this; // love setters
    } // end of setArray - string

    public Pebble setArray (PData[] stringArrayNew, String... keys) {

        if (keys != null && keys.length > 0)

            this.getStructForValue ( keys ).setArray ( stringArrayNew, keys[ keys.length - 1 ] );

        else

            this.setValue ( new PArray ( stringArrayNew ) );

        return this; // love setters
    } // end of setArray - data array

    public Pebble setInputOutput (byte inputOutputValueNew, byte sampleSizeExponentNew, String... keys) {

        if (keys != null && keys.length > 0)

            this.getStructForValue ( keys ).setInputOutput ( inputOutputValueNew, sampleSizeExponentNew, keys[ keys.length - 1 ] );

        else

            this.setValue ( new PInputOutput ( inputOutputValueNew, sampleSizeExponentNew ) );

        return this; // love setters
    } // end of setInputOutput

    /**
     * This only sets the link. The struct's own list of entries is not changed.
     */
    public void setParentStruct (PStruct parent) {

        this.parent = parent;
    } // end of setParentStruct
} // end of class
