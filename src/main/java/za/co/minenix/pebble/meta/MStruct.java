/*
 * Meta type for PStruct data, supplying only a fixed profile type byte.
 */
package za.co.minenix.pebble.meta;

import za.co.minenix.pebble.MData;
import za.co.minenix.pebble.data.PStruct;

public class MStruct extends MData <PStruct, MStruct> {

	public static byte getProfileType() {
		return 117;
	}
	
}
