/*
 * Holds a map of keyed Pebble entries and converts it to and from a binary stream, a UTF text form
 * and JSON. On a binary write, the entries are serialized after a flag byte, then optionally
 * gzipped, then optionally encrypted, then given a trailing CRC32, and the result is prefixed with
 * a dynamic length. Reading undoes these steps in reverse order, checking the CRC before
 * decrypting and decompressing. Entries are added through setPebble, which sets each pebble's
 * parent struct and carries over meta data from a replaced entry. Nested structs can be merged
 * recursively, and JSON keys beginning with '^' carry meta data for a sibling key.
 */
package za.co.minenix.pebble.data;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import za.co.minenix.pebble.FastMap;
import za.co.minenix.pebble.MData;
import za.co.minenix.pebble.PData;
import za.co.minenix.pebble.Pebble;
import za.co.minenix.pebble.PebbleCipher;
import za.co.minenix.pebble.PebbleInputJson;
import za.co.minenix.pebble.PebbleInputStream;
import za.co.minenix.pebble.PebbleInputString;
import za.co.minenix.pebble.PebbleOutputJson;
import za.co.minenix.pebble.PebbleOutputStream;
import za.co.minenix.pebble.PebbleOutputString;
import za.co.minenix.pebble.UtfGeneric;
import za.co.minenix.pebble.meta.MStruct;

/**
 * Struct data type whose crcChecked, gzipped and encrypted fields choose the binary wrapping and
 * are packed into one flag byte; isMeta switches the type code between 'u' and 'g'.
 */
public class PStruct extends PData<MStruct> {
    /**
     * Entries are stored under the pebble's own key, so the map key and the pebble key are the
     * same string.
     */
    private FastMap<String, Pebble> value = new FastMap<String, Pebble>();
    boolean gzipped = false;
    boolean crcChecked = false;
    boolean isMeta = false;
    boolean encrypted = false;

    public PStruct() {
        // 117 is the ASCII code of 'u', the same code toStreamType writes for a non-meta struct.
        setType((byte) 117);
    }

    public static byte getProfileType() {
        return 117;
    }

    /**
     * Cleans each child pebble, empties the map and then sets the map to null.
     */
    public void cleanValue() {
        if (value != null && value.size() > 0) {
            for (Pebble p : value.values()) {
                p.clean();
            }
            value.clear();
        }
        value = null;
    }

    @Override
    public boolean isNull() {
        // An empty struct counts as null.
        return value.size() == 0;
    }

    public boolean isMeta() {
        return isMeta;
    }

    public void enableMeta() {
        isMeta = true;
    }

    public void disableMeta() {
        isMeta = false;
    }

    private int getFlags() {
        // Packs the options into bits: 1 for CRC, 2 for gzip and 4 for encryption; for example,
        // CRC plus gzip gives 3.
        int flags = crcChecked ? 1 : 0;
        if (gzipped) {
            flags |= 2;
        }
        if (encrypted) {
            flags |= 4;
        }
        return flags;
    }

    private void setFlags(int flags) {
        // Inverse of getFlags; bits other than 1, 2 and 4 are ignored, so flags 5 turns on CRC and
        // encryption and turns off gzip.
        crcChecked = (flags & 1) > 0;
        gzipped = (flags & 2) > 0;
        encrypted = (flags & 4) > 0;
    }

    /**
     * Reads exactly length bytes in chunks of at most 8192, so the buffer grows with the data
     * actually read and is not sized from the declared length up front. For 20000 bytes it reads
     * 8192, 8192 and then 3616 into a smaller final chunk. Negative lengths and lengths beyond an
     * int array's range are rejected.
     */
    private static byte[] readBlock(PebbleInputStream inStrm, long length) throws Exception {
        if (length < 0 || length > Integer.MAX_VALUE) {
            throw new Exception("Invalid PStruct length '" + length + "'");
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream((int) Math.min(length, 8192));
        byte[] chunk = new byte[(int) Math.min(length, 8192)];
        long remaining = length;
        while (remaining > 0) {
            int n = (int) Math.min(remaining, chunk.length);
            if (n != chunk.length) {
                chunk = new byte[n];
            }
            inStrm.readFully(chunk);
            baos.write(chunk, 0, n);
            remaining -= n;
        }
        return baos.toByteArray();
    }

    /**
     * Serializes the entries after a flag byte into a standalone buffer. When CRC is on, it
     * appends four zero bytes as a placeholder that getStructBytesWrapped later fills in.
     */
    private byte[] getStructBytes(PebbleOutputStream inStrm) throws Exception {
        int flags = getFlags();

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PebbleOutputStream dos = new PebbleOutputStream(baos);

        long expectedValue = 0;
        // Children are written with the same settings as the caller's stream.
        dos.copySettingsFrom(inStrm);
        dos.writeByte(flags);
        for (Pebble p : value.values()) {
            expectedValue += p.toStream(dos);
        }
        if (crcChecked) {
            dos.writeInt(0);
        }
        dos.flush();
        byte[] baose = baos.toByteArray();
        dos.close();
        baos.close();

        // Checks that each child's reported byte count matches what it wrote, which is the buffer
        // length minus the flag byte and any placeholder. For children reporting 10 and 6 bytes
        // with CRC on, the buffer is 21 bytes and 21 - 1 - 4 = 16 matches.
        long outputed = baose.length - 1;
        if (crcChecked) {
            outputed -= 4;
        }
        if (outputed != expectedValue) {
            throw new Exception("Some items in the PStruct does not send the correct length after the toStream method was called (" + expectedValue + ":" + outputed + ")");
        }
        return baose;
    }

    /**
     * Applies gzip, then encryption, then the CRC to the bytes from getStructBytes. Each step
     * keeps the flag byte plain at the front and the four-byte CRC slot at the end, so a reader
     * can read the flags before undoing the layers.
     */
    private byte[] getStructBytesWrapped(PebbleOutputStream inStrm) throws Exception {
        byte[] baose = getStructBytes(inStrm);
        if (gzipped) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            //First Add flags
            baos.write(baose, 0, 1);
            //Now the following compressed:
            //gzip
            GZIPOutputStream dos = new GZIPOutputStream(baos);
            // Compresses only the entry bytes, leaving out the leading flag and, when present, the
            // trailing placeholder.
            dos.write(baose, 1, baose.length - (crcChecked ? 5 : 1));
            // finish writes the gzip trailer into baos, which is why toByteArray can be taken
            // before close.
            dos.finish();
            //Add CRC
            if (crcChecked) {
                // A new zeroed placeholder replaces the one that was left out of the compressed
                // data.
                baos.write(new byte[4]);
            }
            baose = baos.toByteArray();
            dos.close();
            baos.close();
        }

        // Encrypts the current middle section, which is already compressed when gzip is on; the
        // flag byte and the placeholder are handled as in the gzip step.
        if (encrypted) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            //First Add flags
            baos.write(baose, 0, 1);
            //Now the following encrypted:
            //Encrypt
            baos.write(PebbleCipher.encrypt(baose, inStrm, 1, baose.length - (crcChecked ? 5 : 1)));
            //Add CRC
            if (crcChecked) {
                baos.write(new byte[4]);
            }
            baose = baos.toByteArray();
            baos.close();
        }

        // The CRC covers the final stored payload after compression and encryption, so a reader
        // can verify it before decrypting.
        if (crcChecked) {
            int len = baose.length;

            //Update CRC
            CRC32 crc = new CRC32();
            //Skip 1st One for the flags (these are outside the CRC)
            //exclude the 4 byte crc placeholder at the end
            crc.update(baose, 1, baose.length - (1 + 4));

            //Write the crc into the right most 4 bytes
            long checkCrc = crc.getValue();
            // Stores the CRC big-endian in the last four bytes, the order the reader's readInt
            // expects; for example, CRC 0x01020304 ends the array with 01 02 03 04.
            baose[len - 1] = (byte) (checkCrc & 0xFF);
            baose[len - 2] = (byte) ((checkCrc >> 8) & 0xFF);
            baose[len - 3] = (byte) ((checkCrc >> 16) & 0xFF);
            baose[len - 4] = (byte) ((checkCrc >> 24) & 0xFF);
        }

        return baose;
    }

    public boolean isCrcChecked() {
        return crcChecked;
    }

    public boolean isGzipped() {
        return gzipped;
    }

    public void enableCrcCheck() {
        crcChecked = true;
    }

    public void disableCrcCheck() {
        crcChecked = false;
    }

    public void enableGZip() {
        gzipped = true;
    }

    public void disableGZip() {
        gzipped = false;
    }

    public void enableEncryption() {
        encrypted = true;
    }

    public void disableEncryption() {
        encrypted = false;
    }

    /**
     * Copies each entry of the given struct into this one. Where both sides hold a struct under
     * the same key, the nested structs are merged recursively; otherwise the incoming pebble
     * replaces the existing one. A null argument does nothing.
     */
    public void mergeStruct(PStruct pstruct) {
        if (pstruct != null) {
            for (Map.Entry<String, Pebble> entry : pstruct.value.entrySet()) {
                String key = entry.getKey();
                // The incoming Pebble object itself, not a new one, is stored here and gets this
                // struct as its parent.
                Pebble pebbleNewValue = entry.getValue();
                Pebble pebbleExistingvalue = getPebble(key);
                if (pebbleNewValue.isStruct() && pebbleExistingvalue != null && pebbleExistingvalue.isStruct()) {
                    PStruct newStruct = (PStruct) pebbleNewValue.getValue();
                    PStruct existingStruct = (PStruct) pebbleExistingvalue.getValue();
                    existingStruct.mergeStruct(newStruct);
                } else {
                    //Just set new over existing if not struct
                    setPebble(pebbleNewValue, key);
                }
            }
        }
    }

    @Override
    public long toStreamType(PebbleOutputStream inStrm) throws Exception {
        // 'g' marks a meta struct and 'u' a plain one; fromStreamData maps 'g' back to 'u' with
        // isMeta set. Returns 1 for the single type byte written.
        inStrm.writeByte(isMeta ? 'g' : 'u');
        return 1;
    }

    @Override
    public long toStreamData(PebbleOutputStream inStrm) throws Exception {
        byte[] structBytesWrapped = getStructBytesWrapped(inStrm);
        long written = structBytesWrapped.length;
        // The result is the payload length plus the size of the dynamic length prefix, which is
        // what this struct occupies after its type byte.
        written += inStrm.writeDynamicLength(written);
        inStrm.write(structBytesWrapped);
        return written;
    }

    /**
     * Function to load this PStruct's PebbleChain from bytes.
     *
     * @param inputData The pebble chain bytes of the PStruct, without length and flags header.
     * @return Length of bytes processed
     * @throws Exception
     */
    public long fromBytesPebbleChainData(byte[] inputData) throws Exception {
        //Create IS
        //Prefix a length and flags header so the bytes can be read as struct data
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        // The length counts the zero flag byte plus the data, matching what fromStreamData
        // expects. With flags 0, the data is parsed as plain entries with no CRC, gzip or
        // encryption.
        PebbleOutputStream.writeDynamicLength(inputData.length + 1, dos);
        dos.writeByte(0); //Add flag (0)
        dos.write(inputData);
        dos.flush();
        //Copy for the return
        byte[] pebbleBytes = baos.toByteArray();

        // The returned size is that of this rebuilt buffer, so it includes the added length prefix
        // and flag byte, not just inputData.length.
        ByteArrayInputStream bais = new ByteArrayInputStream(pebbleBytes);
        //Now parse the bytes into this struct
        this.fromStreamData(new PebbleInputStream(bais));

        //Return the length
        return pebbleBytes.length;
    }

    @Override
    public void fromJsonData(PebbleInputJson json) throws Exception {
        // Reads pebbles until '}' or the end of input. A key starting with '^' is meta data for
        // the entry named by the rest of the key and is attached to that entry instead of being
        // stored.
        json.advancePast('{');
        while (!json.endOfJson() && !json.peekChar('}')) {
            Pebble p = new Pebble(json);
            String pebbleKey = p.getKey();
            if (pebbleKey != null && !pebbleKey.isEmpty() && pebbleKey.charAt(0) == '^') {
                //Get parent
                String parentKey = pebbleKey.substring(1);
                // The parent must already have been read, so a meta key that comes before its
                // entry, or names no entry, is dropped.
                Pebble metaParent = getPebble(parentKey);
                if (metaParent != null) {
                    //Parent found
                    //Mark meta is this pebble
                    p.setKey("^===META");
                    //Add meta pebble to parent
                    metaParent.getMeta().setDataPebble(p);
                }
            } else {
                setPebble(p);
            }
            //if last pebble then finish
            if (p.getKey() != null && p.getKey().equals("") && p.getValue() == null) {
                break;
            }
        }
        json.advancePast('}');
    }

    @Override
    public long toJsonData(PebbleOutputJson json) throws Exception {
        //Create each pair
        PebbleOutputJson jsonValue = new PebbleOutputJson();
        // Entries go into a nested writer that copies the caller's meta and type options. The
        // finished object is written to json at the end, and that write supplies the returned
        // count.
        jsonValue.includeMetaData = json.includeMetaData;
        jsonValue.includePebbleTypes = json.includePebbleTypes;
        for (Map.Entry<String, Pebble> entry : value.entrySet()) {
            String key = entry.getKey();
            PData data = entry.getValue().getValue();

            // Entries with a null key are skipped.
            if (key != null) {
                // Struct values never get a type suffix on their key; other values get one only
                // when types are included.
                if ((data instanceof PStruct) ||
                        (!json.includePebbleTypes)) {
                    jsonValue.writeKey(key);
                } else {
                    //Add pebble type to key
                    jsonValue.writeKey(PebbleOutputJson.getKeyWithMeta(key, data));
                }
                data.toJsonData(jsonValue);

                //Handle meta data for pebble
                if (data.hasMeta() && json.includeMetaData) {
                    Pebble metaPebble = data.getMeta().getDataPebble();
                    //Add meta data
                    if (metaPebble != null) {
                        jsonValue.writeKey("^" + key);
                        jsonValue.writeValue(metaPebble.toJson(false, json.includePebbleTypes, json.includeMetaData));
                    }
                }
            }
        }
        return json.writeObject(jsonValue);
    }

    @Override
    public long fromStreamData(PebbleInputStream inStrm) throws Exception {
        // A meta struct read with type 'g' is stored as 'u' with isMeta set, so toStreamType
        // writes 'g' again.
        if (getType() == 'g') {
            //Treat same as 'u' ||
            setType((byte) 'u');
            isMeta = true;
        }

        long totalRead = 0;

        // The length covers the flag byte, the body and any CRC.
        long length = inStrm.readDynamicLength();

        // Assumes the dynamic length takes one byte below 128 and nine bytes otherwise, for
        // counting totalRead.
        long lenSize = (length < 128 ? 1 : 9);

        int flags = inStrm.readByte();
        setFlags(flags);

        // Example: a 21-byte block with CRC gives lenSize 1 and totalRead 2. length becomes 20
        // here and 16 below, and adding 20 gives 22, the full size after the type byte.
        totalRead = 1 + lenSize;
        length--;   //- for the flag byte

        long structLength = 0;
        byte[] newbuf = null;
        PebbleInputStream dis = inStrm;
        ByteArrayInputStream bais = null;
        // With CRC on, the stored bytes are read whole and checked before any decryption or
        // decompression, the reverse of the write order.
        if (crcChecked) {
            //Length includes crc field
            length -= 4; //crc
            newbuf = readBlock(inStrm, length);
            CRC32 crc = new CRC32();
            crc.update(newbuf);
            long crcv = crc.getValue();
            long expectedCrc = inStrm.readInt();
            totalRead += length + 4;

            // readInt is signed, so a CRC with the top bit set comes back negative; adding 2^32
            // turns, for example, -1 into 4294967295 so it can be compared with CRC32.getValue.
            if (expectedCrc < 0) {
                //Unsigned integer
                expectedCrc += 4294967296L;
            }

            if (expectedCrc != crcv) {
                throw new Exception("Crc Mismatch, calculated '" + crcv + "' but received '" + expectedCrc + "'");
            }
        }

        // Reads the block here only if the CRC step has not already done so, then decrypts it
        // using the input stream.
        if (encrypted) {
            if (newbuf == null) {
                newbuf = readBlock(inStrm, length);
                totalRead += length;
            }

            //Now decrypt the buffer
            newbuf = PebbleCipher.decrypt(newbuf, inStrm);
        }

        // Decompression runs last because gzip was applied first when writing.
        if (gzipped) {
            if (newbuf == null) {
                newbuf = readBlock(inStrm, length);
                totalRead += length;
                ByteArrayInputStream bais2 = new ByteArrayInputStream(newbuf);
            }

            //NB To do: Avoid this "Conversion"
            bais = new ByteArrayInputStream(newbuf);
            //Need to uncompress
            GZIPInputStream gzos = new GZIPInputStream(bais);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buf = new byte[256];
            int read = 0;
            // Reads until the gzip stream reports its end, collecting the uncompressed entry
            // bytes.
            while ((read = gzos.read(buf)) > -1) {
                baos.write(buf, 0, read);
            }
            newbuf = baos.toByteArray();

            gzos.close();
            bais.close();
            baos.close();
        }


        // When any layer was applied, entries are parsed from the buffer and bounded by its
        // length. Otherwise they are read straight from the input stream and bounded by the
        // declared length.
        if (newbuf != null) {
            bais = new ByteArrayInputStream(newbuf);
            dis = new PebbleInputStream(bais);
            structLength = newbuf.length;
        } else {
            structLength = length;
        }

        long blockLength = 0;

        // Each child reports how many bytes it consumed; reading stops once the total reaches the
        // body length.
        while (blockLength < structLength) {
            Pebble p = new Pebble();
            blockLength += p.fromStream(dis);

            setPebble(p);
        }

        // Direct reads add the body size to totalRead here; buffered reads already counted the
        // stored bytes when the block was read.
        if (newbuf != null) {
            dis.close();
            bais.close();
        } else {
            totalRead += blockLength;
        }

        return totalRead;
    }

    /**
     * Moves the pebble under oldKey to newKey and sets its key directly, not through setPebble, so
     * meta carry-over and parent setting do not run. Equal keys do nothing. oldKey must be
     * present, since the looked-up pebble is used directly.
     */
    public void changeKey(String oldKey, String newKey) {
        if (!oldKey.equals(newKey)) {
            Pebble pebble = value.get(oldKey);
            //Store using the new key
            value.put(newKey, pebble);
            value.remove(oldKey);

            //Update the pebble's own key
            pebble.setKeyDirect(newKey);
        }
    }

    @Override
    public String toStringPrefix(String indent) {
        StringBuilder sb = new StringBuilder();
        // Lists the active options in the header, then each child on its own line, indented one
        // level deeper.
        sb.append("(PStruct" + (gzipped ? " GZipped" : "") + (encrypted ? " Encrypted" : "") + (crcChecked ? " CRC Checked" : "") + ")");
        if (value.size() > 0) {
            for (Pebble p : value.values()) {
                sb.append("\n");
                sb.append(p.toString(indent + "|\t"));
            }
        } else {
            sb.append(" - empty");
        }
        return sb.toString();
    }

    public void remove(String key) {
        if (key != null) {
            Pebble p = value.get(key);
            if (p != null) {
                // Clears the removed pebble's parent link; a null or absent key leaves the map
                // unchanged.
                p.setParentStruct(null);
            }
            value.remove(key);
        }
    }

    public void setPebble(Pebble p) {
        if (p != null) {
            //This only needs to work with Key, not hashkey
            String key = p.getKey();
            Pebble pebble = value.get(key);
            //Handle meta data
            if (pebble != null && pebble.hasMeta()) {
                //Copy meta from existing pebble
                MData mOld = pebble.getMeta();
                if (p.hasMeta()) {
                    //New Pebble has meta too, so tell it to merge
                    mOld.getDataPebble().mergePebble(p.getMeta().getDataPebble());
                }
                p.getMeta().setDataPebble(mOld.getDataPebble());
            }

            value.put(key, p);
            // Links the pebble back to the struct that now holds it.
            p.setParentStruct(this);
        }
    }

    public void setPebble(Pebble pebble, String key) {
        // A null pebble becomes a null-valued one, so the key still appears in the struct.
        if (pebble == null) {
            //Do not store as NULL
            pebble = (new Pebble()).setNull();
        }
        pebble.setKey(key);
        setPebble(pebble);
    }

    /**
     * Wraps raw data in a new Pebble; all the typed setters below go through here.
     */
    public void setPebble(PData value, String key) {
        Pebble p = new Pebble();
        p.setValue(value);
        setPebble(p, key);
    }

    /**
     * Each value is stored as a string under its map key; a null or empty map does nothing.
     */
    public void setStringMap(Map<String, String> pairs) {
        if (pairs != null && pairs.size() > 0) {
            for (Map.Entry<String, String> entry : pairs.entrySet()) {
                setString(entry.getValue(), entry.getKey());
            }
        }
    }

    /* Set Values */
    public void setString(String str, String key) {
        setPebble(new PString(str), key);
    }

    public void setString(String str, byte code, String key) {
        setPebble(new PString(str, code), key);
    }

    public void setByte(byte b, String key) {
        setPebble(new PByte(b), key);
    }

    public void setShort(short s, String key) {
        setPebble(new PShort(s), key);
    }

    public void setInt(int i, String key) {
        setPebble(new PInt(i), key);
    }

    public void setLong(long inL, String key) {
        setPebble(new PLong(inL), key);
    }

    public void setNumber(long inN, String key) {
        setPebble(new PNumber(inN), key);
    }

    public void setDouble(double d, String key) {
        setPebble(new PDouble(d), key);
    }

    public void setFloat(float f, String key) {
        setPebble(new PFloat(f), key);
    }

    public void setChar(char c, String key) {
        setPebble(new PChar(c), key);
    }

    public void setNull(String key) {
        setPebble(new PNull(), key);
    }

    public void setBoolean(byte b, String key) {
        setPebble(new PBoolean(b), key);
    }

    public void setBoolean(boolean b, String key) {
        setPebble(new PBoolean(b), key);
    }

    public void setBoolean(byte mask, boolean value, String key) {
        setPebble(new PBoolean(mask, value), key);
    }

    public void setEnum(String values, String key) {
        setPebble(new PEnum(values), key);
    }

    public void setPercentage(float c, String key) {
        setPebble(new PPercentage(c), key);
    }

    public void setInputOutput(byte input, byte output, String key) {
        setPebble(new PInputOutput(input, output), key);
    }

    public void setPassword(String c, String key) {
        setPebble(new PPassword(c), key);
    }

    public void setId(long id, String key) {
        setPebble(new PId(id), key);
    }

    public void setHash(String id, String key) {
        setPebble(new PHash(id), key);
    }

    public void setName(String name, String key) {
        setPebble(new PName(name), key);
    }

    public void setReference(String id, String key) {
        setPebble(new PReference(id), key);
    }

    public void setUrl(String url, String params, String key) {
        setPebble(new PUrl(url, params), key);
    }

    public void setEmail(String c, String key) {
        setPebble(new PEmail(c), key);
    }

    public void setCurrency(String currency, double value, String key) {
        setPebble(new PCurrency(currency, value), key);
    }

    public void setOrientation(double pitch, double azimuth, float roll, float longitude, long age, String key) {
        setPebble(new PGeoOrientation(pitch, azimuth, roll, longitude, age), key);
    }

    public void setGeoCoordinates(double latitude, double longitude, String key) {
        setPebble(new PGeoCoordinates(latitude, longitude), key);
    }

    public void setBinaryMime(String mime, String name, byte[] value, String key) {
        setPebble(new PBinaryMime(mime, name, value), key);
    }

    public void setBinary(byte[] value, String key) {
        setPebble(new PBinary(value), key);
    }

    public void setBitmask(byte value, String key) {
        setPebble(new PBitmask(value), key);
    }

    public void setSignature(short[][][] chars, String key) {
        setPebble(new PSignature(chars), key);
    }

    public void setTel(String tel, String key) {
        setPebble(new PTel(tel), key);
    }

    public void setToken(String token, String key) {
        setPebble(new PToken(token), key);
    }

    public void setLevel(float current, String key) {
        setPebble(new PLevel(current), key);
    }

    public void setLevel(float current, float min, float max, String key) {
        setPebble(new PLevel(current, min, max), key);
    }

    public void setArray(String[] values, String key) {
        setPebble(new PArray(values), key);
    }

    public void setArray(String[] values, byte defaultType, String key) {
        setPebble(new PArray(values, defaultType), key);
    }

    public void setArray(PData[] values, String key) {
        setPebble(new PArray(values), key);
    }

    public void setDateTime(String value, String key) {
        setPebble(new PDateTime(value), key);
    }

    public void setDateTime(long value, String key) {
        setPebble(new PDateTime(value), key);
    }

    public void setDate(int value, String key) {
        setPebble(new PDate(value), key);
    }

    public void setDate(String value, String key) {
        setPebble(new PDate(value), key);
    }

    public void setDate(long value, String key) {
        setPebble(new PDate(value), key);
    }

    public void setTime(int value, String key) {
        setPebble(new PTime(value), key);
    }

    public void setTime(String value, String key) {
        setPebble(new PTime(value), key);
    }

    /**
     * Returns the struct under key, creating one when the key is absent or its value is not
     * exactly a PStruct. A non-struct value is replaced inside the existing Pebble, so its key and
     * parent stay in place.
     */
    public PStruct getStructOrCreate(String key) {
        PStruct pstruct;
        Pebble pebble = value.get(key);
        if (pebble == null) {
            pstruct = new PStruct();
            setPebble(pstruct, key);
        } else {
            PData data = pebble.getValue();
            // Because the check compares exact classes, a subclass of PStruct is also replaced.
            if (data == null || !data.getClass().equals(PStruct.class)) {
                pstruct = new PStruct();
                pebble.setValue(pstruct);
            } else {
                pstruct = (PStruct) data;
            }
        }
        return pstruct;
    }

    public Pebble getPebble(String key) {
        return value.get(key);
    }

    public Pebble getFirstPebble() {
        return value.getFirstValue();
    }

    public Pebble getPebbleOrCreate(String key) {
        Pebble pebble = value.get(key);
        if (pebble == null) {
            // An absent key gets a new pebble with no value, stored through setPebble so its
            // parent is set.
            pebble = new Pebble(key, null);
            setPebble(pebble);
        }
        return pebble;
    }

    public PData getData(String key) {
        PData data = null;
        Pebble pebble = value.get(key);
        if (pebble != null) {
            data = pebble.getValue();
        }
        return data;
    }

    public String[] getKeys() {
        Set<String> keys = value.keySet();
        // Copies the keys into an array sized to the map, in the order of the map's key set.
        String[] values = new String[value.size()];
        keys.toArray(values);
        return values;
    }

    public long getSize() {
        return value.size();
    }

    @Override
    public String toPrint() {
        return "[structure]";
    }

    @Override
    public long toUtf(PebbleOutputString inStrm) throws Exception {
        int flags = getFlags();

        // The UTF form carries only the flag number, not compressed or encrypted bytes. The flag
        // is passed as an argument only when it is nonzero, for example "2" for gzip alone, and
        // the type is 'g' or 'u' as in the binary form.
        PebbleOutputString utfStream = new PebbleOutputString();
        utfStream.copySettingsFrom(inStrm);

        long expectedValue = 0;
        for (Pebble p : value.values()) {
            expectedValue += p.toUtf(utfStream);
        }
        String utf = utfStream.toString();

        // Same consistency check as the binary path: the children's combined lengths must equal
        // the produced string length.
        long outputed = utf.length();
        if (outputed != expectedValue) {
            throw new Exception("Some items in the PStruct does not send the correct length after the toUtf method was called (" + expectedValue + ":" + outputed + ")");
        }
        return inStrm.toUtfGeneric(isMeta ? (byte) 'g' : (byte) 'u', utf, flags > 0 ? new String[]{flags + ""} : null);
    }

    @Override
    public long fromUtfData(PebbleInputString inStrm) throws Exception {
        UtfGeneric utfGen = inStrm.getUtfGeneric();
        long totalRead = utfGen.totalLength;
        // Without an argument, the flags stay as they were.
        if (utfGen.args != null && utfGen.args.length > 0) {
            setFlags(Integer.parseInt(utfGen.args[0]));
        }
        PebbleInputString dis = new PebbleInputString(utfGen.value);
        long blockLength = 0;

        // Children are read until their reported lengths reach the value length; the returned
        // count is the generic element's total length.
        while (blockLength < utfGen.valueLength) {
            Pebble p = new Pebble();
            blockLength += p.fromUtf(dis);

            setPebble(p);
        }
        return totalRead;
    }

    public Pebble[] getPebbleArray() {
        // Returns null, not an empty array, when there are no entries.
        return (value != null && value.size() > 0 ? value.values().toArray(new Pebble[0]) : null);
    }
}
