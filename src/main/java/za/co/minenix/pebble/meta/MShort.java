/*
 * Meta type for PShort data, supplying only a fixed profile type byte.
 */
package za.co.minenix.pebble.meta;

import za.co.minenix.pebble.MData;
import za.co.minenix.pebble.data.PShort;

public class MShort extends MData <PShort, MShort> {

	public static byte getProfileType() {
		return 104;
	}

}
