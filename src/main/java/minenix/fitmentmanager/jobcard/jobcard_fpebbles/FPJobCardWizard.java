/*
 * Provides typed get and set access to each record a job card wizard step carries, from the
 * fitment item, asset, contacts and location to four signatures, stock captures and the user.
 * Every accessor pair shares one string key: the setter passes the value and key to
 * stepFPebbleSet, and the getter passes the same key to stepFPebbleGet and casts the result back
 * to the expected FPebble type. The search term is the one exception: it is a plain string read
 * and written on the step's own pebble. Getters declare Exception because stepFPebbleGet does.
 */
package minenix.fitmentmanager.jobcard.jobcard_fpebbles;

import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentAsset;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentContact;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentContactType;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentIssue;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentItem;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentItemFitmentContact;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentJobCard;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentLocation;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentSignature;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentState;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentType;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPStockCapture;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPStockItem;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPStockType;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPUser;
import minenix.tsslib.wizard.ComponentWizardStep;
import minenix.tsslib.wizard.FWizardStep;

/**
 * Steps that need job card data get it through these accessors, so each slot has exactly one key
 * spelled in one getter and one setter.
 */
public class FPJobCardWizard extends FWizardStep {
    /**
     * The four signature keys all hold FPFitmentSignature values but name separate slots, so a
     * before-check signature and an after-check signature never replace each other.
     */
    public static final String ACCEPT_STOCK_SIGNATURE = "accept_stock_signature";
    public static final String AFTER_CHECK_SIGNATURE = "after_check_signature";
    public static final String BEFORE_CHECK_SIGNATURE = "before_check_signature";
    private static final String SEARCH_FIELD = "search_field";
    public static final String SIGNATURE_ENTITY = "fitment_signature";
    public static final String TEST_INSTALLATION_SIGNATURE = "test_installation_signature";

    public FPJobCardWizard() {
    }

    /**
     * Hands the component class for this step to FWizardStep unchanged.
     */
    public FPJobCardWizard(Class<? extends ComponentWizardStep> target) {
        super(target);
    }

    /**
     * Every getter here works the same way: stepFPebbleGet is given the key and its result is
     * cast, so a value of another FPebble type stored under the same key makes the cast throw
     * ClassCastException.
     */
    public FPFitmentItem fitmentItemGet() throws Exception {
        return (FPFitmentItem) stepFPebbleGet("fitment_item");
    }

    /**
     * The key must match fitmentItemGet exactly; a spelling change in only one of the pair leaves
     * the getter reading a different slot.
     */
    public void fitmentItemSet(FPFitmentItem fitmentItem) {
        stepFPebbleSet("fitment_item", fitmentItem);
    }

    /**
     * The key is FPFitmentAsset.ENTITY_NAME, "fitment_asset", rather than a literal, so renaming
     * the entity also moves this slot.
     */
    public FPFitmentAsset fitmentAssetGet() throws Exception {
        return (FPFitmentAsset) stepFPebbleGet(FPFitmentAsset.ENTITY_NAME);
    }

    public void fitmentAssetSet(FPFitmentAsset fitmentAsset) {
        stepFPebbleSet(FPFitmentAsset.ENTITY_NAME, fitmentAsset);
    }

    public FPFitmentContact fitmentContactGet() throws Exception {
        return (FPFitmentContact) stepFPebbleGet("fitment_contact");
    }

    public void fitmentContactSet(FPFitmentContact fitmentContact) {
        stepFPebbleSet("fitment_contact", fitmentContact);
    }

    /**
     * The key joins the item and contact keys with a double underscore, giving the link record its
     * own slot apart from "fitment_item" and "fitment_contact".
     */
    public FPFitmentItemFitmentContact fitmentItemFitmentContactGet() throws Exception {
        return (FPFitmentItemFitmentContact) stepFPebbleGet("fitment_item__fitment_contact");
    }

    public void fitmentItemFitmentContactSet(FPFitmentItemFitmentContact itemContact) {
        stepFPebbleSet("fitment_item__fitment_contact", itemContact);
    }

    public FPFitmentContactType fitmentContactTypeGet() throws Exception {
        return (FPFitmentContactType) stepFPebbleGet("fitment_contact_type");
    }

    public void fitmentContactTypeSet(FPFitmentContactType contactType) {
        stepFPebbleSet("fitment_contact_type", contactType);
    }

    public FPFitmentIssue fitmentIssueGet() throws Exception {
        return (FPFitmentIssue) stepFPebbleGet("fitment_issue");
    }

    public void fitmentIssueSet(FPFitmentIssue fitmentIssue) {
        stepFPebbleSet("fitment_issue", fitmentIssue);
    }

    public FPFitmentJobCard fitmentJobCardGet() throws Exception {
        return (FPFitmentJobCard) stepFPebbleGet("fitment_jobcard");
    }

    /**
     * Writes the same "fitment_jobcard" key that fitmentJobCardGet reads.
     */
    public void fitmentJobcardSet(FPFitmentJobCard jobCard) {
        stepFPebbleSet("fitment_jobcard", jobCard);
    }

    public FPFitmentLocation fitmentLocationGet() throws Exception {
        return (FPFitmentLocation) stepFPebbleGet("fitment_location");
    }

    public void fitmentLocationSet(FPFitmentLocation fitmentLocation) {
        stepFPebbleSet("fitment_location", fitmentLocation);
    }

    public FPFitmentSignature fitmentBeforeCheckSignatureGet() throws Exception {
        return (FPFitmentSignature) stepFPebbleGet(BEFORE_CHECK_SIGNATURE);
    }

    public void fitmentBeforeCheckSignatureSet(FPFitmentSignature signature) {
        stepFPebbleSet(BEFORE_CHECK_SIGNATURE, signature);
    }

    public FPFitmentSignature fitmentAfterCheckSignatureGet() throws Exception {
        return (FPFitmentSignature) stepFPebbleGet(AFTER_CHECK_SIGNATURE);
    }

    public void fitmentAfterCheckSignatureSet(FPFitmentSignature signature) {
        stepFPebbleSet(AFTER_CHECK_SIGNATURE, signature);
    }

    public FPFitmentSignature acceptStockSignatureGet() throws Exception {
        return (FPFitmentSignature) stepFPebbleGet(ACCEPT_STOCK_SIGNATURE);
    }

    public void acceptStockSignatureSet(FPFitmentSignature signature) {
        stepFPebbleSet(ACCEPT_STOCK_SIGNATURE, signature);
    }

    public FPFitmentSignature fitmentTestInstallationSignatureGet() throws Exception {
        return (FPFitmentSignature) stepFPebbleGet(TEST_INSTALLATION_SIGNATURE);
    }

    public void fitmentTestInstallationSignatureSet(FPFitmentSignature signature) {
        stepFPebbleSet(TEST_INSTALLATION_SIGNATURE, signature);
    }

    public FPFitmentState fitmentStateGet() throws Exception {
        return (FPFitmentState) stepFPebbleGet("fitment_state");
    }

    public void fitmentStateSet(FPFitmentState fitmentState) {
        stepFPebbleSet("fitment_state", fitmentState);
    }

    public FPFitmentType fitmentTypeGet() throws Exception {
        return (FPFitmentType) stepFPebbleGet("fitment_type");
    }

    public void fitmentTypeSet(FPFitmentType fitmentType) {
        stepFPebbleSet("fitment_type", fitmentType);
    }

    /**
     * Holds a second FPFitmentType under "fitment_type_additional", so a job can carry an extra
     * type alongside the main one from fitmentTypeGet without overwriting it.
     */
    public FPFitmentType fitmentTypeAdditionalGet() throws Exception {
        return (FPFitmentType) stepFPebbleGet("fitment_type_additional");
    }

    public void fitmentTypeAdditionalSet(FPFitmentType fitmentType) {
        stepFPebbleSet("fitment_type_additional", fitmentType);
    }

    public FPStockType stockTypeGet() throws Exception {
        return (FPStockType) stepFPebbleGet("stock_type");
    }

    public void stockTypeSet(FPStockType stockType) {
        stepFPebbleSet("stock_type", stockType);
    }

    /**
     * Issued and returned stock are both FPStockCapture values, kept under "fitment_stock_issued"
     * and "fitment_stock_returned" so that one never replaces the other.
     */
    public FPStockCapture stockItemIssuedGet() throws Exception {
        return (FPStockCapture) stepFPebbleGet("fitment_stock_issued");
    }

    public void stockItemIssuedSet(FPStockCapture stockCapture) {
        stepFPebbleSet("fitment_stock_issued", stockCapture);
    }

    public FPStockCapture stockItemReturnedGet() throws Exception {
        return (FPStockCapture) stepFPebbleGet("fitment_stock_returned");
    }

    public void stockItemReturnedSet(FPStockCapture stockCapture) {
        stepFPebbleSet("fitment_stock_returned", stockCapture);
    }

    /**
     * Reads the raw string directly from getPebble() rather than through stepFPebbleGet, which is
     * why this getter declares no exception.
     */
    public String getSearchTerm() {
        return getPebble().getString("search_field");
    }

    /**
     * The pebble setter takes the value first and the key second, the same order that setValue
     * uses in the entity classes.
     */
    public void setSearchTerm(String searchTerm) {
        getPebble().setString(searchTerm, "search_field");
    }

    public FPStockItem stockItemGet() throws Exception {
        return (FPStockItem) stepFPebbleGet("stock_item");
    }

    public void stockItemSet(FPStockItem stockItem) {
        stepFPebbleSet("stock_item", stockItem);
    }

    public FPUser userGet() throws Exception {
        return (FPUser) stepFPebbleGet("user");
    }

    public void userSet(FPUser user) {
        stepFPebbleSet("user", user);
    }
}
