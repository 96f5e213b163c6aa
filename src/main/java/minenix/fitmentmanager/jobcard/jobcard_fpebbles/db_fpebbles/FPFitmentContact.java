/*
 * Defines a contact attached to a fitment as an FPebble with a hash, name, surname, telephone,
 * email and contact type hash. setDefaults installs typed empty values (PHash, PName, PTel,
 * PEmail) under the short keys, and setDefaultsMeta labels them. The contact's own hash under
 * "fch" is its primary key, and the type hash under "fcth" refers to a contact type by its hash.
 */
package minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles;

import minenix.tsslib.pebble_classes.fpebbles.FPebble;

import za.co.minenix.pebble.data.PEmail;
import za.co.minenix.pebble.data.PHash;
import za.co.minenix.pebble.data.PName;
import za.co.minenix.pebble.data.PTel;

public class FPFitmentContact extends FPebble {
    public static final String ENTITY_NAME = "fitment_contact";
    public static final String META_NAME_FITMENT_CONTACT_EMAIL = "Email";
    public static final String SHORT_FITMENT_CONTACT_EMAIL = "fce";
    public static final String META_NAME_FITMENT_CONTACT_HASH = "Hash";
    public static final String SHORT_FITMENT_CONTACT_HASH = "fch";
    public static final String META_NAME_FITMENT_CONTACT_NAME = "Name";
    public static final String SHORT_FITMENT_CONTACT_NAME = "fcn";
    public static final String META_NAME_FITMENT_CONTACT_SURNAME = "Surname";
    public static final String SHORT_FITMENT_CONTACT_SURNAME = "fcsu";
    public static final String META_NAME_FITMENT_CONTACT_TEL = "Contact Number";
    public static final String SHORT_FITMENT_CONTACT_TEL = "fct";
    /**
     * The label ends in a space, and setDefaultsMeta repeats that exact string.
     */
    public static final String META_NAME_FITMENT_CONTACT_TYPE_HASH = "Type Hash ";
    public static final String SHORT_FITMENT_CONTACT_TYPE_HASH = "fcth";

    /**
     * Returns a literal equal to ENTITY_NAME, so the two must be changed together.
     */
    public String getEntityName() {
        return "fitment_contact";
    }

    /**
     * Uses literal labels that match the META_NAME_ constants.
     */
    public void setDefaultsMeta() {
        getPebble().getMeta("fch").setName("Hash");
        getPebble().getMeta("fcn").setName("Name");
        getPebble().getMeta("fcsu").setName("Surname");
        getPebble().getMeta("fct").setName("Contact Number");
        getPebble().getMeta("fce").setName("Email");
        getPebble().getMeta("fcth").setName("Type Hash ");
    }

    /**
     * Name and surname both use PName, while both hashes use PHash.
     */
    public void setDefaults() {
        getPebble().setValue(new PHash(), "fch");
        getPebble().setValue(new PName(), "fcn");
        getPebble().setValue(new PName(), "fcsu");
        getPebble().setValue(new PTel(), "fct");
        getPebble().setValue(new PEmail(), "fce");
        getPebble().setValue(new PHash(), "fcth");
    }

    /**
     * Reads "fch" as a hash value; it is the same field labelled "Hash".
     */
    public String getPrimaryKey() {
        return getPebble().getHash("fch");
    }
}
