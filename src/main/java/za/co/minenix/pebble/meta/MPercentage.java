/*
 * Meta type for PPercentage data; it only supplies a fixed profile type byte.
 */
package za.co.minenix.pebble.meta;

import za.co.minenix.pebble.MData;
import za.co.minenix.pebble.data.PPercentage;

public class MPercentage extends MData <PPercentage, MPercentage> {

	public static byte getProfileType() {
		return 112;
	}

}
