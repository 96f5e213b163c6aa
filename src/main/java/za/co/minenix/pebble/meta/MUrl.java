/*
 * Meta type for PUrl data, supplying only a fixed profile type byte.
 */
package za.co.minenix.pebble.meta;

import za.co.minenix.pebble.MData;
import za.co.minenix.pebble.data.PUrl;

public class MUrl extends MData <PUrl, MUrl> {

	public static byte getProfileType() {
		return 119;
	}

}
