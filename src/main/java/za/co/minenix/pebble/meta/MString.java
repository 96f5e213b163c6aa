/*
 * Meta type for PString data, supplying only a fixed profile type byte.
 */
package za.co.minenix.pebble.meta;

import za.co.minenix.pebble.MData;
import za.co.minenix.pebble.data.PString;

public class MString extends MData <PString, MString> {

	public static byte getProfileType() {
		return 115;
	}
	
}
