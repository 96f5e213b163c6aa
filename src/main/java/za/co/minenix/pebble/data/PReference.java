/*
 * Holds a reference string, null when unset, and converts it to and from a length-prefixed UTF-8
 * binary form, a UTF text form and JSON. The binary layout matches the other string types: a
 * dynamic length, then the bytes, with 0xff alone standing for null. Unlike the password type,
 * toPrint shows the value as it is.
 */
package za.co.minenix.pebble.data;

import java.io.ByteArrayOutputStream;

import za.co.minenix.pebble.PData;
import za.co.minenix.pebble.Pebble;
import za.co.minenix.pebble.PebbleInputJson;
import za.co.minenix.pebble.PebbleInputStream;
import za.co.minenix.pebble.PebbleInputString;
import za.co.minenix.pebble.PebbleOutputJson;
import za.co.minenix.pebble.PebbleOutputStream;
import za.co.minenix.pebble.PebbleOutputString;
import za.co.minenix.pebble.UtfGeneric;
import za.co.minenix.pebble.meta.MReference;

public class PReference extends PData<MReference> {

	String value;
	public static byte getProfileType(){return 77;}
	public PReference() {
		value = null;
		setType((byte) 77);
	}


	public PReference(String value) {
		this.value = value;
		setType((byte) 77);
	}

	@Override
	public void cleanValue() {
		value=null;
	}

	@Override
	public boolean isNull() {
		return value==null;
	}

	public String getValue(){return value;}
	public void setValue(String value) {this.value = value;}
	
	// <dynamic length> <UTF-8 bytes>, or -1 for null

	@Override
	public long toStreamData(PebbleOutputStream out) throws Exception {
		long ret = 0;
		if (value != null) {
			byte[] d = value.getBytes(Pebble.CHARSET_UTF8);
			// The length written is the UTF-8 byte count, so the reader gets exactly the bytes
			// that follow even when characters take several bytes.
			long len = out.writeDynamicLength(d.length);
			ret = len + d.length;
			out.write(d);
		} else {
			out.writeByte((byte) 0xff);
			ret = 1;
		}
		return ret;
	}

	@Override
	public long toStreamType(PebbleOutputStream out) throws Exception {
		out.writeByte(77);
		return 1;
	}

	@Override
	public long fromStreamData(PebbleInputStream in) throws Exception {
		long ret = 0;
		long len = in.readDynamicLength();
		// The returned size counts a 9-byte prefix for lengths above 0x7F and a 1-byte prefix
		// otherwise, including the -1 null marker.
		if(len>0x7F){ret+=9;}else{ret++;}
		if (len > -1) {
			// A zero length gives an empty string rather than null, so isNull is false after
			// reading it.
			byte[] d = readBytes(in, len);
			this.value = new String(d, Pebble.CHARSET_UTF8);
			ret+=len;
		} else {
			this.value = null;
		}
		return ret;
	}

	private static byte[] readBytes(PebbleInputStream in, long len) throws Exception {
		if (len > Integer.MAX_VALUE) {
			throw new Exception("Length of '" + len + "' not supported.");
		}
		// Chunks are capped at 8192 bytes, so the buffer only grows as data is actually read
		// instead of being allocated from the length alone.
		byte[] chunk = new byte[(int) Math.min(len, 8192)];
		ByteArrayOutputStream buf = new ByteArrayOutputStream(chunk.length);
		long remaining = len;
		while (remaining > 0) {
			int n = (int) Math.min(remaining, chunk.length);
			// Shrinks the final chunk to the exact remainder because readFully is given the whole
			// array; for 10000 bytes the passes read 8192, then 1808.
			if (n < chunk.length) {
				chunk = new byte[n];
			}
			in.readFully(chunk);
			buf.write(chunk, 0, n);
			remaining -= n;
		}
		return buf.toByteArray();
	}
	@Override
	public String toStringPrefix(String prefix) {
		return (toPrint().length()==0 ? "NULL" : toPrint())+" (PReference)";
	}

	@Override
	public String toPrint() {
		return (value != null?value:"");
	}

	@Override
	public long toUtf(PebbleOutputString out) {
		return out.toUtfGeneric((byte) 77, value);
	}
	@Override
	public long fromUtfData(PebbleInputString in) throws Exception {
		UtfGeneric t = in.getUtfGeneric();
		long ret = t.totalLength;
		this.value=t.value;
		return ret;
	}
	@Override
	public long toJsonData(PebbleOutputJson json) throws Exception {
		return json.writeValueString(value);
	}
	@Override
	public void fromJsonData(PebbleInputJson json) throws Exception {
		this.value = json.readValueString();
	}
}
