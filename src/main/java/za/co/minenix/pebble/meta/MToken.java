/*
 * Meta type for PToken data, supplying only a fixed profile type byte.
 */
package za.co.minenix.pebble.meta;

import za.co.minenix.pebble.MData;
import za.co.minenix.pebble.data.PToken;

public class MToken extends MData <PToken, MToken> {

	public static byte getProfileType() {
		return 84;
	}

}
