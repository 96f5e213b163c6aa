/*
 * Holds password-field settings in the inherited data store: a showable flag, a confirm flag, a
 * bitmask of required character classes and a minimum length. Each per-class setter reads the
 * whole mask through getCriteria, sets or clears one bit, and writes it back through setCriteria,
 * so the setters build on each other's results. The matching is* checks test a single bit of the
 * stored mask. The minimum length sits under its own key, apart from the mask.
 */
package za.co.minenix.pebble.meta;

import za.co.minenix.pebble.MData;
import za.co.minenix.pebble.data.PPassword;

public class MPassword extends MData <PPassword, MPassword> {

	public static final String KEY_SHOWABLE = "showable";
	public static final String KEY_CONFIRM = "confirm";
	public static final String KEY_CRITERIA = "criteria";
	public static final String KEY_MIN_LENGTH = "minlength";
	
	/**
	 * The flags use the low five bits, so a mask built from them runs from 0 to 31; for example
	 * uppercase plus numeric is 0x02 | 0x08 = 10.
	 */
	public static final int CRITERIA_ALPHA       = 0x00000001;
	public static final int CRITERIA_UPPERCASE   = 0x00000002;
	public static final int CRITERIA_LOWERCASE   = 0x00000004;
	public static final int CRITERIA_NUMERIC     = 0x00000008;
	public static final int CRITERIA_SYMBOL      = 0x00000010;

	
	public void setShowable(boolean b) {
		data.setBoolean(b, KEY_SHOWABLE);
	}
	
	public boolean isShowable() {
		return data.getBoolean(KEY_SHOWABLE);
	}
	
	public void setConfirm(boolean b) {
		data.setBoolean(b, KEY_CONFIRM);
	}
	
	public boolean isConfirm() {
		return data.getBoolean(KEY_CONFIRM);
	}
	
	public void setCriteria(int criteria) {
		data.setInt(criteria, KEY_CRITERIA);
	}
	
	public int getCriteria() {
		return data.getInt(0, KEY_CRITERIA);
	}
	
	/**
	 * Setting ORs the bit in. Clearing ANDs with Integer.MAX_VALUE with that bit flipped, so every
	 * other low bit survives.
	 */
	public void setCriteriaAlpha(boolean b) {
		int criteria = getCriteria();
		if (b) {
			setCriteria(criteria | CRITERIA_ALPHA);
		} else {
			// clearing also drops the sign bit
			setCriteria(criteria & (Integer.MAX_VALUE ^ CRITERIA_ALPHA));			
		}
	}
	
	/**
	 * True when the alpha bit is set, whatever the other bits hold.
	 */
	public boolean isCriteriaAlpha() {
		return (getCriteria() & CRITERIA_ALPHA) != 0;
	}
	
	public void setCriteriaUppercase(boolean b) {
		int criteria = getCriteria();
		if (b) {
			setCriteria(criteria | CRITERIA_UPPERCASE);
		} else {
			setCriteria(criteria & (Integer.MAX_VALUE ^ CRITERIA_UPPERCASE));			
		}
	}
	
	public boolean isCriteriaUppercase() {
		return (getCriteria() & CRITERIA_UPPERCASE) != 0;
	}
	
	public void setCriteriaLowercase(boolean b) {
		int criteria = getCriteria();
		if (b) {
			setCriteria(criteria | CRITERIA_LOWERCASE);
		} else {
			setCriteria(criteria & (Integer.MAX_VALUE ^ CRITERIA_LOWERCASE));			
		}
	}
	
	public boolean isCriteriaLowercase() {
		return (getCriteria() & CRITERIA_LOWERCASE) != 0;
	}

	/**
	 * Example: a mask of 0x0F cleared of numeric becomes 0x0F & 0x7FFFFFF7 = 0x07.
	 */
	public void setCriteriaNumeric(boolean b) {
		int criteria = getCriteria();
		if (b) {
			setCriteria(criteria | CRITERIA_NUMERIC);
		} else {
			setCriteria(criteria & (Integer.MAX_VALUE ^ CRITERIA_NUMERIC));			
		}
	}
	
	public boolean isCriteriaNumeric() {
		return (getCriteria() & CRITERIA_NUMERIC) != 0;
	}
		
	public void setCriteriaSymbol(boolean b) {
		int criteria = getCriteria();
		if (b) {
			setCriteria(criteria | CRITERIA_SYMBOL);
		} else {
			setCriteria(criteria & (Integer.MAX_VALUE ^ CRITERIA_SYMBOL));			
		}
	}
	
	public boolean isCriteriaSymbol() {
		return (getCriteria() & CRITERIA_SYMBOL) != 0;
	}
	
	/**
	 * Stored apart from the criteria mask, so setCriteria never changes it.
	 */
	public void setCriteriaMinLength(int length) {
		data.setInt(length, KEY_MIN_LENGTH);
	}
	
	public int getCriteriaMinLength() {
		return data.getInt(0, KEY_MIN_LENGTH);
	}
	
	
	
	
	/**
	 * Static, so the type code can be read without an instance.
	 */
	public static byte getProfileType() {
		return 80;
	}
	
}
