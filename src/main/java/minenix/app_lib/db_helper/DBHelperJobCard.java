/*
 * Keeps the app's local SQLite file "pebble.db" behind one shared helper. It rebuilds the schema
 * from scratch, assembles the job card wizard for one fitment item, and stores Pebble records
 * table by table through the inherited insertUpdatePebbleRow. It also answers stock type, stock
 * item and vehicle make/model lookups, and queues sync commands and asset image uploads. Two
 * fields carry state between calls. state is the wizard being assembled, and several load helpers
 * write newly minted hashes back into its item or job card. serverTime is stamped on every save
 * and is only set by loadFPJobCardWizardFull, so that call should come before the saves if the
 * server time matters.
 */
package minenix.app_lib.db_helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import minenix.app_lib.iAsync.IAsync;
import minenix.fitmentmanager.MainActivity;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.FPJobCardWizard;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPCommandSync;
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
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPStockItem;
import minenix.tsslib.database.PebbleDBHelper;
import minenix.tsslib.utility.developer_classes.Dev;
import minenix.tsslib.utility.generator.RandomHashGenerator;

import za.co.minenix.pebble.Pebble;
import za.co.minenix.pebble.PebbleOutputStream;
import za.co.minenix.pebble.data.PHash;

public class DBHelperJobCard extends PebbleDBHelper {
    /**
     * Built lazily by getInstance. clearInstance drops it, so the next getInstance opens a fresh
     * helper on the current activity.
     */
    private static DBHelperJobCard instance;

    /**
     * The same name is passed to the helper and to deleteDatabase in createTables, so both act on
     * one file.
     */
    public static final String DB_NAME = "pebble.db";
    public static final String AUTH_TOKEN = "auth_token";
    private static final String APP_SYNC_TIME = "prevSyncTime";

    /**
     * The wizard under construction. loadFPFitmentJobCard, loadFPFitmentContact,
     * loadFPFitmentLocation and the signature loaders call state.fitmentItemGet() or
     * state.fitmentJobCardGet() when they mint a hash, so those slots must be filled before those
     * loaders run.
     */
    private FPJobCardWizard state = null;

    /**
     * Parsed from the "prevSyncServerTime" setting and passed as the last argument of every
     * insertUpdatePebbleRow call. It is 0 until the first non-blank setting is read, and a later
     * blank setting leaves the previous value in place.
     */
    private long serverTime;

    /**
     * Schema version is fixed at 1 with no cursor factory. Tables are built by createTables rather
     * than by the open/upgrade callbacks.
     */
    private DBHelperJobCard(Context context) {
        super(context, DB_NAME, null, 1);
    }

    /**
     * Uses MainActivity.get() as the context the first time, and returns the same object on every
     * later call until clearInstance resets it.
     */
    public static DBHelperJobCard getInstance() {
        if (instance == null) {
            instance = new DBHelperJobCard(MainActivity.get());
        }

        return instance;
    }

    public static void clearInstance() {

        instance = null;
    }

    /**
     * Left empty because createTables builds every table itself after deleting the file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {}

    /**
     * Empty: with the version fixed at 1 there is no migration path, and schema changes go through
     * createTables, which drops the whole file.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    /**
     * Wipes and rebuilds the local database. It closes the shared helper, deletes the file and
     * reopens it writable, which creates an empty file because onCreate does nothing. It then runs
     * each create method on that one connection, and signals iAsync only after the connection is
     * closed. It works through the static instance rather than this, so getInstance must have run
     * first. Any exception from a create step skips done().
     */
    public void createTables(IAsync iAsync) throws Exception {
        // The open handle is closed before the file is deleted so the reopen below starts from a
        // new empty file.
        instance.close();
        MainActivity.getRootContext().deleteDatabase(DB_NAME);

        try (SQLiteDatabase db = instance.getWritableDatabase()) {
            createTableJobcardWizard(db);
            createTableStockItem(db);
            createTableStockType(db);
            createTableFitmentItemContact(db);
            createTableCommand(db);
            createTableFitmentItemSubState(db);
            createTableAssetImages(db);
            createTableVehicleMakes(db);
            createTableVehicleModels(db);
        }

        // Reached only after every table exists and the try block has closed the connection, so a
        // listener that reopens the database sees the full schema.
        iAsync.done();
    }

    /**
     * Models point at their make through fitment_vehicle_make_id with no foreign key;
     * getFitmentVehicleModelsFromMakeId relies on that column for its join.
     */
    private void createTableVehicleModels(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS fitment_vehicle_models(" +
                "fitment_vehicle_model_id INTEGER NOT NULL PRIMARY KEY," +
                "fitment_vehicle_model VARCHAR(255)," +
                "fitment_vehicle_make_id INTEGER" +
                ")";

        db.execSQL(sql);
    }

    /**
     * getFitmentVehicleMakes reads columns by position (0 = id, 1 = name), so the column order
     * here must stay as is.
     */
    private void createTableVehicleMakes(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS fitment_vehicle_makes(" +
                "fitment_vehicle_make_id INTEGER NOT NULL PRIMARY KEY," +
                "fitment_vehicle_make VARCHAR(255)" +
                ")";

        db.execSQL(sql);
    }

    /**
     * The key is (asset hash, path), so saving the same path again for the same asset replaces the
     * row. The five columns line up with the positional VALUES in saveAssetImagePathsForImages and
     * with indexes 0, 1 and 4 in getAssetImagePathFromStatus.
     */
    private void createTableAssetImages(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS fitment_asset_images" +
                "(fitment_asset_hash VARCHAR(255) NOT NULL," +
                " path VARCHAR(255) NOT NULL," +
                " file_token VARCHAR(255)," +
                " status VARCHAR(255)," +
                " type VARCHAR(255)," +
                " PRIMARY KEY (fitment_asset_hash, path)" +
                ")";

        db.execSQL(sql);
    }

    /**
     * Keyed by the item hash alone, so each item has at most one sub-state, and updateSubState's
     * INSERT OR REPLACE overwrites the previous one.
     */
    private void createTableFitmentItemSubState(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS fitment_item__fitment_sub_state" +
                "(fitment_item_hash VARCHAR(255) NOT NULL," +
                " fitment_sub_state VARCHAR(255) NOT NULL," +
                " PRIMARY KEY (fitment_item_hash)" +
                ")";

        db.execSQL(sql);
    }

    /**
     * Column order hash, action, data, time must match the positional INSERT in
     * saveCommandToDatabase. command_time receives System.currentTimeMillis(), and command_data
     * receives the serialized Pebble bytes.
     */
    private void createTableCommand(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS command (" +
                "command_hash VARCHAR(255) NOT NULL PRIMARY KEY, " +
                "command_action VARCHAR(255), " +
                "command_data BLOB, " +
                "command_time TIMESTAMP " +
                ")";

        db.execSQL(sql);
    }

    /**
     * The pair is the key, so one item can link to many contacts but not to the same contact
     * twice. getContacts reads the contact hash as column 1, and loadFPFitmentItemFitmentContact
     * keeps only the first link.
     */
    private void createTableFitmentItemContact(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS fitment_item__fitment_contact (" +
                "fitment_item_hash VARCHAR(255) NOT NULL, " +
                "fitment_contact_hash VARCHAR(255) NOT NULL, " +
                "PRIMARY KEY (fitment_item_hash, fitment_contact_hash)" +
                ")";

        db.execSQL(sql);
    }

    /**
     * getStockTypeRowById and getStockTypeRows(long) read these columns by position: 0 id, 1 hash,
     * 2 name, 3 tracked, 4 parent id.
     */
    private void createTableStockType(SQLiteDatabase db) {
        String stock_type = "CREATE TABLE IF NOT EXISTS stock_type (" +
                "stock_type_id INTEGER PRIMARY KEY, " +
                "stock_type_hash VARCHAR(255) NOT NULL, " +
                "stock_type_name VARCHAR(255) NOT NULL, " +
                "stock_type_tracked TINYINT(1) NOT NULL, " +
                "stock_type_parent_id INTEGER NOT NULL" +
                ")";

        db.execSQL(stock_type);
    }

    /**
     * Fills each wizard slot with an empty instance of its pebble type and hands the wizard to
     * createTableFromFPebble. The signature slot is added by the name "fitment_signature". No
     * other create statement here defines fitment_item, fitment_asset, fitment_contact,
     * fitment_jobcard, fitment_location, fitment_signature, fitment_state or fitment_type, which
     * the load and save methods use.
     */
    private void createTableJobcardWizard(SQLiteDatabase db) {
        FPJobCardWizard pebble = new FPJobCardWizard();
        pebble.fitmentItemSet(new FPFitmentItem());
        pebble.fitmentAssetSet(new FPFitmentAsset());
        pebble.fitmentContactSet(new FPFitmentContact());
        pebble.fitmentContactTypeSet(new FPFitmentContactType());
        pebble.fitmentIssueSet(new FPFitmentIssue());
        pebble.fitmentJobcardSet(new FPFitmentJobCard());
        pebble.fitmentLocationSet(new FPFitmentLocation());
        pebble.stepFPebbleSet("fitment_signature", new FPFitmentSignature());
        pebble.fitmentStateSet(new FPFitmentState());
        pebble.fitmentTypeSet(new FPFitmentType());

        createTableFromFPebble(pebble, db);
    }

    /**
     * The serialtype constraint lets one serial appear under different stock types but not twice
     * within one type. SQLite treats NULL serials as distinct, so several serial-less items of one
     * type can coexist. loadOneIssuedUntrackedStockItem reads faulty at index 4 and returned at
     * index 6, so the column order here must not change.
     */
    private void createTableStockItem(SQLiteDatabase db) {
        String stock_item = "CREATE TABLE IF NOT EXISTS stock_item (" +
                "stock_item_hash VARCHAR(255) NOT NULL PRIMARY KEY, " +
                "stock_item_id INTEGER NOT NULL," +
                "stock_item_serial VARCHAR(255), " +
                "stock_item_status VARCHAR(255), " +
                "stock_item_faulty TINYINT(1), " +
                "stock_type_id BIGINT(20) NOT NULL, " +
                "stock_item_returned TINYINT(1), " +
                "stock_history_token VARCHAR(255), " +
                "checkout_verified VARCHAR(255), " +
                "fitment_asset_hash VARCHAR(255), " +
                "stock_item_modified VARCHAR(255), " +
                "stock_item_deleted VARCHAR(255), " +

                "CONSTRAINT serialtype UNIQUE (stock_item_serial,stock_type_id " +
                ")" +

                ")";

        db.execSQL(stock_item);
    }

    /**
     * Assembles the wizard for one fitment item. It starts a new state, refreshes serverTime, then
     * loads the item, its asset, first contact, location, job card and the job card's three
     * signatures, then all fitment states and both fitment types, and returns state. Records
     * missing from the database come back as defaults, and any newly generated hash is written
     * into the item or job card in memory only. Nothing is saved here, so the caller must persist
     * those objects.
     */
    public FPJobCardWizard loadFPJobCardWizardFull(String fitmentItemHash) throws Exception {
        state = new FPJobCardWizard();

        String sSync = MainActivity.get().getFromSettings("prevSyncServerTime");

        // A missing or blank setting keeps whatever serverTime an earlier call set. A non-numeric
        // value makes parseLong throw and aborts the load.
        if (sSync != null && !sSync.isBlank()) {
            serverTime = Long.parseLong(sSync);
        }

        FPFitmentItem item = loadFPFitmentItem(fitmentItemHash);
        if (item != null) {
            String fitment_item_sub_state = item.getFitmentItemSubState();
            // An item with no sub-state starts at "0_fitment_ready". This value lives only on the
            // in-memory item and is not written to fitment_item__fitment_sub_state here.
            if (fitment_item_sub_state == null || fitment_item_sub_state.isEmpty()) {
                item.setFitmentItemSubState("0_fitment_ready");
            }
            // loadFPFitmentAsset returns an asset filled with defaults even for an empty hash or a
            // missing row, so this slot is filled whenever the call succeeds.
            FPFitmentAsset asset = loadFPFitmentAsset(item.getFitmentAssetHash());
            if (asset != null) {
                state.fitmentAssetSet(asset);
            }
            // The item goes into state before the contact, location and job card loads, because when
            // they mint a new hash they write it back through state.fitmentItemGet().
            state.fitmentItemSet(item);
            // Only the first contact linked to the item is used. A null or empty item hash makes
            // this return null.
            FPFitmentItemFitmentContact c = loadFPFitmentItemFitmentContact(fitmentItemHash);
            // If the hash has no stored row, a new "fch" contact hash is minted and recorded in
            // state's item-contact link for this item. An empty hash gives a bare contact with no
            // defaults and no link change.
            FPFitmentContact contact = loadFPFitmentContact(c.getFitmentContactHash());
            if (contact != null) {
                state.fitmentContactSet(contact);
            }
            // With no location hash, a new one is generated and written onto the item already in
            // state. A hash with no stored row gives a default location whose hash is not set.
            FPFitmentLocation location = loadFPFitmentLocation(item.getFitmentLocationHash());
            state.fitmentLocationSet(location);
            // Mints a job card hash onto the item when the item has none or its job card row is
            // missing.
            FPFitmentJobCard jobcard = loadFPFitmentJobCard(item.getFitmentJobcardHash());
            if (jobcard != null) {
                // The job card must be in state before the signature loads, because an empty
                // signature hash makes them write a new token through state.fitmentJobCardGet().
                state.fitmentJobcardSet(jobcard);
                // Each signature slot uses its own hash from the job card. An empty hash mints a
                // token and writes it into the job card. A hash with no row keeps that hash on a
                // default signature.
                FPFitmentSignature signature = loadFPFitmentBeforeCheckSignature(jobcard.getFitmentBeforeCheckSignatureHash());
                state.fitmentBeforeCheckSignatureSet(signature);
                signature = loadFPFitmentTestInstallationSignature(jobcard.getFitmentTestInstallationSignatureHash());
                state.fitmentTestInstallationSignatureSet(signature);
                signature = loadFPFitmentAfterCheckSignature(jobcard.getFitmentAfterCheckSignatureHash());
                state.fitmentAfterCheckSignatureSet(signature);
                state.fitmentJobcardSet(jobcard);
            }
        }
        // Loads every non-deleted fitment_state row into one object. See loadFPFitmentState for
        // which row wins.
        FPFitmentState data = loadFPFitmentState();
        state.fitmentStateSet(data);
        // loadFPFitmentType returns a new object each call, so the main and additional type slots
        // never share one instance.
        FPFitmentType type = loadFPFitmentType(item != null ? item.getFitmentTypeHash() : null);
        if (type != null) {
            state.fitmentTypeSet(type);
        }
        type = loadFPFitmentType(item != null ? item.getFitmentTypeAdditionalHash() : null);
        if (type != null) {
            state.fitmentTypeAdditionalSet(type);
        }
        return state;
    }

    /**
     * Runs a complete raw SQL string with no bound arguments and returns column 0 of the first row
     * as text, or null when there are no rows. The database handle and cursor are both closed on
     * return.
     */
    public String getCell(String query) {
        try (SQLiteDatabase db = this.getReadableDatabase();
             Cursor cursor = db.rawQuery(query, null)) {

            String res = null;
            if (cursor != null && cursor.moveToFirst()) {
                res = cursor.getString(0);
            }

            return res;
        }
    }

    /**
     * Wraps whatever pebbleRowGet returns, null included, without applying defaults. A missing
     * item therefore gives an object with no stored data rather than null.
     */
    public FPFitmentItem loadFPFitmentItem(String fitmentItemHash) throws Exception {

        FPFitmentItem item = new FPFitmentItem();

        Pebble pebble = pebbleRowGet("fitment_item", fitmentItemHash);
        item.setPebble(pebble);

        return item;
    }

    /**
     * Returns null rather than an empty array when nothing matches. Otherwise items follow the
     * iteration order of the LinkedHashMap from pebbleRowsGet.
     */
    public FPFitmentItem[] loadFPFitmentItems(String condition) throws Exception {

        FPFitmentItem[] items = null;

        var result = pebbleRowsGet("fitment_item", condition);

        if (result != null && !result.isEmpty()) {
            items = new FPFitmentItem[result.size()];

            FPFitmentItem item;
            int i = 0;
            for (Pebble pebble : result.values()) {
                item = new FPFitmentItem();
                item.setPebble(pebble);

                items[i++] = item;
            }
        }

        return items;
    }

    /**
     * The row key is the item's own hash. serverTime is whatever the last loadFPJobCardWizardFull
     * left, or 0 if it never ran.
     */
    public void saveFPFitmentItem(FPFitmentItem item) throws Exception {

        insertUpdatePebbleRow("fitment_item", item.getFitmentItemHash(), item.getPebble(), serverTime);
    }

    /**
     * Defaults and meta defaults are applied first, and a stored pebble replaces them when found.
     * An empty hash or missing row returns the defaults with no hash assigned.
     */
    public FPFitmentAsset loadFPFitmentAsset(String fitmentAssetHash) throws Exception {

        FPFitmentAsset asset = new FPFitmentAsset();

        asset.setDefaults();
        asset.setDefaultsMeta();

        if (fitmentAssetHash != null && !fitmentAssetHash.isEmpty()) {

            Pebble pebble = pebbleRowGet("fitment_asset", fitmentAssetHash);

            if (pebble != null) {
                asset.setPebble(pebble);
            }
        }

        return asset;
    }

    public void saveFPFitmentAsset(String fitmentAssetHash, Pebble pebble) throws Exception {

        insertUpdatePebbleRow("fitment_asset", fitmentAssetHash, pebble, serverTime);
    }

    /**
     * There are three outcomes. A stored row gives its pebble. A hash with no row, or no hash at
     * all, gives defaults under a freshly generated hash that is also written onto state's item,
     * so state must already hold the item. setDefaultsMeta runs last in every case, after any
     * stored pebble is attached.
     */
    public FPFitmentJobCard loadFPFitmentJobCard(String fitmentJobCardHash) throws Exception {

        FPFitmentJobCard jobcard = new FPFitmentJobCard();

        Pebble pebble;

        if (fitmentJobCardHash != null && !fitmentJobCardHash.isEmpty()) {
            pebble = pebbleRowGet("fitment_jobcard", fitmentJobCardHash);

            if (pebble != null) {

                jobcard.setPebble(pebble);
            } else {
                jobcard.setDefaults();

                String token = RandomHashGenerator.hashGenerator();
                jobcard.setFitmentJobcardHash(token);

                state.fitmentItemGet().setFitmentJobcardHash(token);
            }
        } else {
            String token = RandomHashGenerator.hashGenerator();
            jobcard.setDefaults();

            jobcard.setFitmentJobcardHash(token);
            state.fitmentItemGet().setFitmentJobcardHash(token);
        }

        jobcard.setDefaultsMeta();

        return jobcard;
    }

    public void saveFPFitmentJobCard(FPFitmentJobCard jobcard) throws Exception {

        // A null job card is silently skipped, so nothing is written.
        if (jobcard != null) {
            insertUpdatePebbleRow("fitment_jobcard", jobcard.getFitmentJobcardHash(), jobcard.getPebble(), serverTime);
        }
    }

    /**
     * Returns null for a null or empty item hash. Otherwise it returns a link object that stays
     * empty when the helper result has no array items. When several links exist, element 0 is used
     * and rewrapped under the key "P".
     */
    public FPFitmentItemFitmentContact loadFPFitmentItemFitmentContact(String fitmentItemHash) {
        Pebble pebble;

        FPFitmentItemFitmentContact jobcard = null;

        LinkedHashMap<String, String> where;
        if (fitmentItemHash != null && !fitmentItemHash.isEmpty()) {
            jobcard = new FPFitmentItemFitmentContact();

            where = new LinkedHashMap<>();
            where.put("fitment_item_hash", fitmentItemHash);
            pebble = relationalPebbleHelperGet("fitment_item__fitment_contact", where);

            if (pebble.getArrayItems() != null) {
                jobcard.setPebble(new Pebble("P", pebble.getArrayItems()[0]));
            }
        }

        return jobcard;
    }

    /**
     * Lists every contact linked to the item. Each link row's column 1, the contact hash in create
     * order, triggers one pebbleRowGet on fitment_contact. A null fithash is bound as the text
     * "null" by String.valueOf, so it matches no real hash.
     */
    public ArrayList<FPFitmentContact> getContacts(String fithash) throws Exception {
        ArrayList<FPFitmentContact> contacts = new ArrayList<>();

        FPFitmentContact contact;

        String sql = "SELECT * FROM fitment_item__fitment_contact " +
                "WHERE fitment_item_hash = ?";

        SQLiteDatabase db = getReadableDatabase();

        Dev.debug("open connection");
        try (Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(fithash)})) {
            // On an empty result isAfterLast is already true, so the loop never runs and an empty
            // list is returned.
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                contact = new FPFitmentContact();
                Pebble pebble = pebbleRowGet("fitment_contact", cursor.getString(1));
                contact.setPebble(pebble);
                contacts.add(contact);

                cursor.moveToNext();
            }
        }

        return contacts;
    }

    /**
     * A stored row gives its pebble. A hash with no row gives defaults with the generated token as
     * "fch", and the item-contact link in state is created if absent and pointed at the new
     * contact and the current item. An empty hash returns a bare contact and leaves state alone.
     * The token is generated on every call but only used in the missing-row case.
     */
    public FPFitmentContact loadFPFitmentContact(String fitmentContactHash) throws Exception {

        FPFitmentContact contact = new FPFitmentContact();
        Pebble pebble;
        String token = RandomHashGenerator.hashGenerator();

        if (fitmentContactHash != null && !fitmentContactHash.isEmpty()) {
            pebble = pebbleRowGet("fitment_contact", fitmentContactHash);

            if (pebble != null) {
                contact.setPebble(pebble);
            } else {
                contact.setDefaults();

                contact.set(new PHash(token), "fch");

                if (state.fitmentItemFitmentContactGet() == null) {
                    FPFitmentItemFitmentContact ifc = new FPFitmentItemFitmentContact();
                    ifc.setDefaults();

                    state.fitmentItemFitmentContactSet(ifc);
                }
                state.fitmentItemFitmentContactGet().setFitmentContactHash(token);
                // The link takes its item hash from state's item, so that item must be loaded
                // first, as loadFPJobCardWizardFull does.
                state.fitmentItemFitmentContactGet().setFitmentItemHash(state.fitmentItemGet().getFitmentItemHash());
            }
        }

        return contact;
    }

    public void saveFPFitmentContact(String fitmentContRowHash, Pebble pebble) throws Exception {

        insertUpdatePebbleRow("fitment_contact", fitmentContRowHash, pebble, serverTime);
    }

    private FPFitmentLocation loadFPFitmentLocation(String fitmentLocationHash) throws Exception {

        FPFitmentLocation loc = new FPFitmentLocation();
        Pebble pebble;
        String token;

        // isBlank is used here, so a whitespace-only hash counts as absent and gets a new location
        // hash.
        if (fitmentLocationHash != null && !fitmentLocationHash.isBlank()) {
            pebble = pebbleRowGet("fitment_location", fitmentLocationHash);
            if (pebble != null) {
                loc.setPebble(pebble);
            } else {
                loc.setDefaults();
            }
        } else {
            // no entry so create Location Record
            token = RandomHashGenerator.hashGenerator();
            loc.setDefaults();
            loc.setFitmentLocationHash(token);
            if (state == null) {
                state = new FPJobCardWizard();
            }

            // The new location hash goes onto state's item. On a freshly created wizard that item
            // slot has not been filled by this code.
            state.fitmentItemGet().setFitmentLocationHash(token);
        }

        // Meta defaults are applied in every branch, after any stored pebble.
        loc.setDefaultsMeta();

        return loc;
    }

    public void saveFPFitmentLocation(String fitmentContRowHash, Pebble pebble) throws Exception {

        insertUpdatePebbleRow("fitment_location", fitmentContRowHash, pebble, serverTime);
    }

    /**
     * Loads the before-check signature. A stored row gives its pebble. A hash with no row gives
     * defaults that keep the given hash. No hash gives defaults with a new token that is also
     * written into the job card's before-check slot.
     */
    private FPFitmentSignature loadFPFitmentBeforeCheckSignature(String fitmentSignatureHash) throws Exception {

        FPFitmentSignature signature = new FPFitmentSignature();

        Pebble pebble;
        String token;

        if (fitmentSignatureHash != null && !fitmentSignatureHash.isEmpty()) {
            pebble = pebbleRowGet("fitment_signature", fitmentSignatureHash);

            if (pebble != null) {
                signature.setPebble(pebble);
            } else {
                signature.setDefaults();

                signature.setFitmentSignatureHash(fitmentSignatureHash);
            }
        } else {
            // no entry so create signature record
            token = RandomHashGenerator.hashGenerator();
            signature.setDefaults();
            signature.setFitmentSignatureHash(token);
            if (state == null) {
                state = new FPJobCardWizard();
            }

            // Needs state's job card to be set already; loadFPJobCardWizardFull sets it just
            // before calling this.
            state.fitmentJobCardGet().setFitmentBeforeCheckSignatureHash(token);
        }

        signature.setDefaultsMeta();

        return signature;
    }

    /**
     * Same pattern as the before-check loader, but a minted token goes into the job card's
     * test-installation slot.
     */
    private FPFitmentSignature loadFPFitmentTestInstallationSignature(String fitmentSignatureHash) throws Exception {

        FPFitmentSignature signature = new FPFitmentSignature();

        Pebble pebble;
        String token;

        if (fitmentSignatureHash != null && !fitmentSignatureHash.isEmpty()) {
            pebble = pebbleRowGet("fitment_signature", fitmentSignatureHash);

            if (pebble != null) {
                signature.setPebble(pebble);
            } else {
                signature.setDefaults();
                signature.setFitmentSignatureHash(fitmentSignatureHash);
            }
        } else {
            // no entry so create signature record
            token = RandomHashGenerator.hashGenerator();
            signature.setDefaults();
            signature.setFitmentSignatureHash(token);
            if (state == null) {
                state = new FPJobCardWizard();
            }

            state.fitmentJobCardGet().setFitmentTestInstallationSignatureHash(token);
        }

        signature.setDefaultsMeta();

        return signature;
    }

    /**
     * Same pattern again; a minted token goes into the job card's after-check slot.
     */
    private FPFitmentSignature loadFPFitmentAfterCheckSignature(String fitmentSignatureHash) throws Exception {

        FPFitmentSignature signature = new FPFitmentSignature();

        Pebble pebble;
        String token;

        if (fitmentSignatureHash != null && !fitmentSignatureHash.isEmpty()) {
            pebble = pebbleRowGet("fitment_signature", fitmentSignatureHash);

            if (pebble != null) {
                signature.setPebble(pebble);
            } else {
                signature.setDefaults();
                signature.setFitmentSignatureHash(fitmentSignatureHash);
            }
        } else {
            // no entry so create signature record
            token = RandomHashGenerator.hashGenerator();
            signature.setDefaults();
            signature.setFitmentSignatureHash(token);
            if (state == null) {
                state = new FPJobCardWizard();
            }

            state.fitmentJobCardGet().setFitmentAfterCheckSignatureHash(token);
        }

        signature.setDefaultsMeta();

        return signature;
    }

    public void saveFPFitmentSignature(String fitmentContRowHash, Pebble pebble) throws Exception {

        insertUpdatePebbleRow("fitment_signature", fitmentContRowHash, pebble, serverTime);
    }

    /**
     * Reads all fitment_state rows whose deleted flag is "0" and feeds each into the same object.
     * Each setPebble call replaces the previous one, so with rows A then B in map order the result
     * holds B. With no rows the object stays empty.
     */
    private FPFitmentState loadFPFitmentState() throws Exception {

        FPFitmentState type = new FPFitmentState();
        LinkedHashMap<String, String> where = new LinkedHashMap<>();

        where.put("fitment_state_deleted", "0");

        LinkedHashMap<String, Pebble> result = pebbleRowsGet("fitment_state", where);

        for (String k : result.keySet()) {
            type.setPebble(result.get(k));
        }

        return type;
    }

    /**
     * A null hash skips the lookup. Both a null hash and a missing row return a new object with
     * only meta defaults, so callers always receive a non-null type.
     */
    public FPFitmentType loadFPFitmentType(String fitmentTypeHash) throws Exception {
        FPFitmentType type = new FPFitmentType();
        Pebble pebble = fitmentTypeHash != null ? pebbleRowGet("fitment_type", fitmentTypeHash) : null;
        if (pebble != null) {
            type.setPebble(pebble);
        }

        type.setDefaultsMeta();

        return type;
    }

    public void saveFPFitmentType(String fitmentContRowHash, Pebble pebble) throws Exception {

        insertUpdatePebbleRow("fitment_type", fitmentContRowHash, pebble, serverTime);
    }

    /**
     * Returns make id (as decimal text) to make name, in the order the table scan returns rows. An
     * empty table gives an empty map.
     */
    public LinkedHashMap<String, String> getFitmentVehicleMakes() {
        String sql = "SELECT * FROM fitment_vehicle_makes";

        LinkedHashMap<String, String> map = new LinkedHashMap<>();

        SQLiteDatabase db = getReadableDatabase();

        try (var cursor = db.rawQuery(sql, null)) {

            cursor.moveToFirst();

            long id;
            String name;

            while (!cursor.isAfterLast()) {
                id = cursor.getLong(0);
                name = cursor.getString(1);

                map.put("" + id, name);

                cursor.moveToNext();
            }
        }

        return map;
    }

    /**
     * A null makeId returns an empty map without querying. Otherwise the join keeps only models
     * whose make id equals the bound value, keyed by model id as text.
     */
    public LinkedHashMap<String, String> getFitmentVehicleModelsFromMakeId(String makeId) {
        String sql;

        LinkedHashMap<String, String> map = new LinkedHashMap<>();

        if (makeId != null) {
            sql = "SELECT fitment_vehicle_model_id, fitment_vehicle_model " +
                    "FROM fitment_vehicle_makes " +
                    "INNER JOIN fitment_vehicle_models " +
                    "ON fitment_vehicle_models.fitment_vehicle_make_id = fitment_vehicle_makes.fitment_vehicle_make_id " +
                    "WHERE fitment_vehicle_makes.fitment_vehicle_make_id = ?";

            SQLiteDatabase db = getReadableDatabase();

            try (var cursor = db.rawQuery(sql, new String[]{makeId})) {
                cursor.moveToFirst();

                long id;
                String name;
                while (!cursor.isAfterLast()) {
                    id = cursor.getLong(0);
                    name = cursor.getString(1);

                    map.put("" + id, name);

                    cursor.moveToNext();
                }
            }
        }

        return map;
    }

    /**
     * Collects every stock_item row whose checkout_verified compares equal to 0 as a Pebble with
     * short keys. Serial is only set when non-null. Faulty is true only for the stored value 1.
     * checkout_verified is read as a long into the "cv" date-time.
     */
    public List<Pebble> getAllStockItems() {

        List<Pebble> stocks = new ArrayList<Pebble>();
        String hash;
        long id, typeId, dateCheckout;
        String serial;
        String status;
        short faulty;
        String token;
        Pebble pebble;

        String selectQuery = "SELECT * FROM stock_item WHERE checkout_verified = 0";

        SQLiteDatabase db = getReadableDatabase();

        try (var cursor = db.rawQuery(selectQuery, null)) {

            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                hash = cursor.getString(cursor.getColumnIndex("stock_item_hash"));
                id = cursor.getLong(cursor.getColumnIndex("stock_item_id"));
                serial = cursor.getString(cursor.getColumnIndex("stock_item_serial"));
                status = cursor.getString(cursor.getColumnIndex("stock_item_status"));
                faulty = cursor.getShort(cursor.getColumnIndex("stock_item_faulty"));
                typeId = cursor.getLong(cursor.getColumnIndex("stock_type_id"));
                token = cursor.getString(cursor.getColumnIndex("stock_history_token"));
                dateCheckout = cursor.getLong(cursor.getColumnIndex("checkout_verified"));

                pebble = new Pebble();
                pebble.setHash(hash, "sih");
                if (serial != null) {
                    pebble.setReference(serial, "sis");
                }
                pebble.setString(status, "sist");
                pebble.setId(id, "siid");
                pebble.setBoolean(faulty == 1, "sif");
                pebble.setId(typeId, "stid");
                pebble.setToken(token, "sht");
                pebble.setDateTime(dateCheckout, "cv");

                stocks.add(pebble);

                cursor.moveToNext();
            }
        }

        return stocks;
    }

    /**
     * The id is concatenated into the SQL, and columns are read by position in create order.
     * Because stock_type_id is the primary key, at most one row matches. No match returns an empty
     * Pebble, and the "stid" value comes from the argument, not the row.
     */
    public Pebble getStockTypeRowById(long stId) {

        String query = "SELECT * FROM stock_type WHERE stock_type_id = '" + stId + "'";

        Pebble stockType = new Pebble();

        SQLiteDatabase db = getReadableDatabase();

        try (var cursor = db.rawQuery(query, null)) {

            cursor.moveToFirst();

            String hash, name;
            byte tracked;
            int parentId;

            while (!cursor.isAfterLast()) {
                hash = cursor.getString(1);
                name = cursor.getString(2);
                tracked = (byte) cursor.getShort(3);
                parentId = cursor.getInt(4);

                //build pebble
                stockType.setId(stId, "stid");
                stockType.setHash(hash, "sth");
                stockType.setName(name, "stn");
                stockType.setByte(tracked, "stt");
                stockType.setId(parentId, "stpid");

                cursor.moveToNext();
            }
        }

        return stockType;
    }

    /**
     * Columns are looked up by name and the name is bound as an argument. If several types share
     * the name, every row writes the same keys into one Pebble, so the last row's values remain.
     * The "stn" value is the argument itself.
     */
    public Pebble getStockTypeRowByName(String name) {

        String query = "SELECT * FROM stock_type WHERE stock_type.stock_type_name = ?";

        Pebble stockType = new Pebble();

        SQLiteDatabase db = getReadableDatabase();

        try (var cursor = db.rawQuery(query, new String[]{String.valueOf(name)})) {

            cursor.moveToFirst();

            long id;
            String hash;
            byte tracked;
            int parentId;

            while (!cursor.isAfterLast()) {
                id = cursor.getLong(cursor.getColumnIndex("stock_type_id"));
                hash = cursor.getString(cursor.getColumnIndex("stock_type_hash"));
                tracked = (byte) cursor.getShort(cursor.getColumnIndex("stock_type_tracked"));
                parentId = cursor.getInt(cursor.getColumnIndex("stock_type_parent_id"));

                //build pebble
                stockType.setId(id, "stid");
                stockType.setHash(hash, "sth");
                stockType.setName(name, "stn");
                stockType.setByte(tracked, "stt");
                stockType.setId(parentId, "stpid");

                cursor.moveToNext();
            }
        }

        return stockType;
    }

    /**
     * Returns every stock type with its item count. The LEFT JOIN keeps types with no items: their
     * single joined row has a NULL item hash, which count ignores. So a type with three items gets
     * count 3 and an empty type gets 0.
     */
    public ArrayList<Pebble> getStockTypeRows() {

        String query = "SELECT *, count(stock_item.stock_item_hash) as count_item FROM stock_type " +
                "LEFT JOIN stock_item " +
                "ON stock_item.stock_type_id = stock_type.stock_type_id " +
                "GROUP BY stock_type.stock_type_id";

        var stockTypes = new ArrayList<Pebble>();

        SQLiteDatabase db = getReadableDatabase();

        try (var cursor = db.rawQuery(query, null)) {

            cursor.moveToFirst();

            long id;
            String hash, name;
            byte tracked;
            int parentId, countRecords;

            while (!cursor.isAfterLast()) {
                Pebble stockType = new Pebble();

                // SELECT * over the join yields two stock_type_id columns, so the id is read by
                // position: index 0 is stock_type's first column, not the joined item's.
                id = cursor.getLong(0);
                hash = cursor.getString(cursor.getColumnIndex("stock_type_hash"));
                name = cursor.getString(cursor.getColumnIndex("stock_type_name"));
                tracked = (byte) cursor.getShort(cursor.getColumnIndex("stock_type_tracked"));
                parentId = cursor.getInt(cursor.getColumnIndex("stock_type_parent_id"));
                countRecords = cursor.getInt(cursor.getColumnIndex("count_item"));

                //build pebble
                stockType.setId(id, "stid");
                stockType.setHash(hash, "sth");
                stockType.setName(name, "stn");
                stockType.setByte(tracked, "stt");
                stockType.setId(parentId, "stpid");
                stockType.setNumber(countRecords, "count");

                stockTypes.add(stockType);

                cursor.moveToNext();
            }
        }

        return stockTypes;
    }

    /**
     * Returns the direct children of one parent type, with columns read by position in create
     * order. No children gives an empty list.
     */
    public ArrayList<Pebble> getStockTypeRows(long parentId) {

        String query = "SELECT * FROM stock_type WHERE stock_type_parent_id = " + parentId;


        var stockTypes = new ArrayList<Pebble>();

        SQLiteDatabase db = getReadableDatabase();

        try (var cursor = db.rawQuery(query, null)) {



            cursor.moveToFirst();

            long id;
            String hash, name;
            byte tracked;
            int parentIdCol;

            while (!cursor.isAfterLast()) {
                Pebble stockType = new Pebble();

                id = cursor.getLong(0);
                hash = cursor.getString(1);
                name = cursor.getString(2);
                tracked = (byte) cursor.getShort(3);
                parentIdCol = cursor.getInt(4);

                //build pebble
                stockType.setId(id, "stid");
                stockType.setHash(hash, "sth");
                stockType.setName(name, "stn");
                stockType.setByte(tracked, "stt");
                stockType.setId(parentIdCol, "stpid");

                stockTypes.add(stockType);

                cursor.moveToNext();
            }
        }

        return stockTypes;
    }

    /**
     * Lists stock types that have items in status 'stock', with a count per type. The WHERE clause
     * also requires that status, so types without such items are dropped despite the LEFT JOIN. A
     * non-empty search is bound twice and must equal either an item serial or the type name
     * exactly. The serial column reports one of the grouped rows' serials.
     */
    public ArrayList<Pebble> getAvailableStockTypeRows(String search) {

        String idC = "stock_type_id";
        String hashC = "stock_type_hash";
        String nameC = "stock_type_name";
        String parentIdC = "stock_type_parent_id";
        String serialC = "stock_type_serial";
        String trackedC = "stock_type_tracked";
        String countC = "num";

        boolean hasSearch = search != null && !search.isEmpty();

        String query = "SELECT  " +
                "stock_type.stock_type_id as '" + idC + "', " +
                "stock_type.stock_type_hash as '" + hashC + "', " +
                "stock_type.stock_type_name as '" + nameC + "', " +
                "stock_type.stock_type_tracked as '" + trackedC + "', " +
                "stock_item.stock_item_serial as '" + serialC + "', " +
                "stock_type.stock_type_parent_id as '" + parentIdC + "', " +
                "count(stock_item.stock_item_hash) as " + countC + " " +
                "FROM stock_type " +
                "LEFT JOIN stock_item " +
                "ON (stock_type.stock_type_id = stock_item.stock_type_id AND " +
                "stock_item.stock_item_status = 'stock') " +
                "WHERE stock_item.stock_item_status = 'stock'" +
                (hasSearch ?
                        " AND (stock_item.stock_item_serial = ? OR stock_type.stock_type_name = ?)"
                        : "") + " " +
                "GROUP BY stock_type.stock_type_id";

        // Arguments are only passed when the search placeholders were appended; otherwise the
        // query has no "?" to bind.
        String[] args = hasSearch ? new String[]{search, search} : null;

        var list = new ArrayList<Pebble>();

        SQLiteDatabase db = getReadableDatabase();

        try (var cursor = db.rawQuery(query, args)) {

            cursor.moveToFirst();

            long id;
            String hash, name, serial;
            byte tracked;
            int parentId, count;


            while (!cursor.isAfterLast()) {
                Pebble pebble = new Pebble();

                id = cursor.getLong(cursor.getColumnIndex(idC));
                hash = cursor.getString(cursor.getColumnIndex(hashC));
                name = cursor.getString(cursor.getColumnIndex(nameC));
                serial = cursor.getString(cursor.getColumnIndex(serialC));
                tracked = (byte) cursor.getShort(cursor.getColumnIndex(trackedC));
                parentId = cursor.getInt(cursor.getColumnIndex(parentIdC));
                count = cursor.getInt(cursor.getColumnIndex(countC));
                pebble.setId(id, "stid");
                pebble.setReference(serial, "sis");
                pebble.setHash(hash, "sth");
                pebble.setName(name, "stn");
                pebble.setByte(tracked, "stt");
                pebble.setId(parentId, "stpid");
                pebble.setInt(count, "count");
                list.add(pebble);

                cursor.moveToNext();
            }

        }
        return list;
    }

    /**
     * Returns the stock items assigned to one asset, ordered through rowsGet, or null when there
     * are none. Text fields are built with + "", so a null value becomes the text "null". faulty
     * is true only when the stored value equals Integer 1. The casts to long and byte unbox the
     * map values, so those values must be a Long and a Byte or the cast throws.
     */
    public FPStockItem[] getFitmentAssetIssuedStock(String fAseetHash) {
        LinkedHashMap<String, String> where = new LinkedHashMap<>();

        LinkedHashMap<String, String> order = new LinkedHashMap<>();

        where.put("fitment_asset_hash", fAseetHash);

        order.put("stock_type", "stock_type_id ");
        ArrayList<LinkedHashMap<String, Object>> result = rowsGet("stock_item", where, order);

        FPStockItem[] items = null;

        if (result != null && !result.isEmpty()) {
            items = new FPStockItem[result.size()];

            FPStockItem stockItem;
            int idx = 0;

            for (LinkedHashMap<String, Object> item : result) {
                Object typeId = item.get("stock_type_id");
                Object isTracked = item.get("stock_type_tracked");

                stockItem = new FPStockItem();
                stockItem.setStockItemHash(item.get("stock_item_hash") + "");
                stockItem.setStockItemSerial(item.get("stock_item_serial") + "");
                stockItem.setStockItemStatus(item.get("stock_item_status") + "");
                stockItem.setStockItemFaulty(Objects.equals(item.get("stock_item_faulty"), 1));
                stockItem.setStockTypeId(typeId != null ? (long) typeId : 0);
                stockItem.setStockHistoryToken((String) item.get("stock_history_token"));
                stockItem.getPebble().setByte(isTracked != null ? (byte) isTracked : (byte) 0, "stock_type_tracked");
                items[idx] = stockItem;
                ++idx;
            }
        }

        return items;
    }

    /**
     * Queues one command for later sync. A null command is ignored. Each call uses a new
     * 32-character random hash as the key, so INSERT OR REPLACE effectively always adds a row. The
     * data is the command's Pebble serialized without meta, and the time is in milliseconds.
     */
    public void saveCommandToDatabase(FPCommandSync command) throws Exception {
        if (command == null) {
            return;
        }

        try (SQLiteDatabase db = getWritableDatabase()) {
            String hash = RandomHashGenerator.hashGenerator(32);
            String action = command.getCommandAction();
            long time = System.currentTimeMillis();
            Pebble pebble = command.getCommandData();

            byte[] data;
            try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
                PebbleOutputStream stream = new PebbleOutputStream(baos);
                // Meta is excluded from the stream, so only the Pebble's data is stored in
                // command_data.
                stream.setIncludeMeta(false);
                pebble.getPebble().toStream(stream);
                stream.flush();
                data = baos.toByteArray();
            }

            db.execSQL("INSERT OR REPLACE INTO command VALUES (?, ?, ?, ?)", new Object[]{hash, action, data, time});
        }
    }

    /**
     * Returns one page of items in status 'stock' for a type, keyed by item hash inside a Pebble
     * named "stockItems". Pages are zero-based: limit 20, page 2 gives OFFSET 40, which is rows 41
     * to 60 by serial order. A non-empty serial adds a LIKE '%serial%' filter. SQLite's default
     * LIKE ignores ASCII case, so the LOWER on the pattern does not narrow it further.
     */
    public Pebble loadOneIssuedUntrackedStockItem(int limit, int page, long stockTypeId, String serial) {
        Pebble p = new Pebble();
        p.setKey("stockItems");

        SQLiteDatabase db = this.getReadableDatabase();

        String query = " SELECT * FROM stock_item " +
                "INNER JOIN stock_type " +
                "ON stock_item.stock_type_id = stock_type.stock_type_id " +
                "WHERE " +
                "stock_item.stock_item_status = 'stock' AND " +
                "stock_item.stock_type_id = " + stockTypeId;

        String[] args = null;
        if (serial != null && !serial.isEmpty()) {
            query += " AND stock_item.stock_item_serial LIKE LOWER(?) ";
            args = new String[]{"%" + serial + "%"};
        }

        query += " ORDER BY stock_item.stock_item_serial";

        try (
                var cursor = db.rawQuery(query + " LIMIT " + limit + " OFFSET " + (page * limit), args);
        ) {
            cursor.moveToFirst();

            String hash;
            String ser;
            String status;
            long id;
            boolean faulty;
            boolean returned;
            FPStockItem item;
            while (!cursor.isAfterLast()) {
                item = new FPStockItem();
                hash = (cursor.getString(cursor.getColumnIndex("stock_item_hash")));
                ser = (cursor.getString(cursor.getColumnIndex("stock_item_serial")));
                status = (cursor.getString(cursor.getColumnIndex("stock_item_status")));
                id = cursor.getLong(cursor.getColumnIndex("stock_item_id"));
                // Positions 4 and 6 are stock_item_faulty and stock_item_returned, because
                // stock_item's columns come first in SELECT * over this join.
                faulty = (cursor.getShort(4) == 1);
                returned = (cursor.getShort(6) == 1);
                item.setStockItemHash(hash);
                item.setStockItemSerial(ser);
                item.setStockItemStatus(status);
                item.setStockItemFaulty(faulty);
                item.setStockTypeId(stockTypeId);
                item.setStockItemReturned(returned);
                item.setStockItemId(id);
                p.setPebble(item.getPebble(), hash);

                cursor.moveToNext();
            }
        }

        return p;
    }

    /**
     * Returns the hash of the type with the given id. If no type matches, the cursor has no row
     * and getString throws instead of returning null.
     */
    public String getStockTypeHashFromStockTypeId(long id) {
        String hash;

        String query = "SELECT stock_type_hash FROM stock_type WHERE stock_type_id = " + id;

        SQLiteDatabase db = this.getReadableDatabase();

        try (Cursor cursor = db.rawQuery(query, null)) {

            cursor.moveToFirst();

            int columnHash = cursor.getColumnIndex("stock_type_hash");
            hash = cursor.getString(columnHash);
        }

        return hash;
    }

    /**
     * Deletes the single queued command with this hash. A null hash is bound as the text "null" by
     * String.valueOf, so it deletes nothing that has a real hash.
     */
    public void clearCommandTable(String hash) {

        try (SQLiteDatabase db = getWritableDatabase()) {
            Dev.debug("open connection clearCommandTable");
            db.execSQL("DELETE FROM command WHERE command_hash = ?", new Object[]{String.valueOf(hash)});
        }
    }

    /**
     * A null or empty sub-state is ignored. Otherwise INSERT OR REPLACE on the item-hash key
     * overwrites any earlier sub-state for that item.
     */
    public void updateSubState(String item_hash, String sub_state) {
        if (sub_state != null && !sub_state.isEmpty()) {

            try (SQLiteDatabase db = getWritableDatabase()) {
                Dev.debug("open connection updateSubState");
                db.execSQL("INSERT OR REPLACE INTO fitment_item__fitment_sub_state VALUES (?, ?)", new Object[]{item_hash, sub_state});
            }
        }
    }

    /**
     * Queues up to two images for an asset, odometer and registration, each as status "queued"
     * with no file token yet and its own connection. An empty path skips that image. Repeating a
     * path for the same asset replaces its row because of the (hash, path) key.
     */
    public void saveAssetImagePathsForImages(String asset_hash, String odo_path, String reg_path) {
        if (odo_path != null && !odo_path.isEmpty()) {
            try (SQLiteDatabase db = getWritableDatabase()) {
                Dev.debug("open connection");
                String oType = "odo";
                db.execSQL("INSERT OR REPLACE INTO fitment_asset_images VALUES(?, ?, ?, ?, ?)",
                        new Object[]{asset_hash, odo_path, null,
                                "queued",
                                oType});
            }
        }
        if (reg_path != null && !reg_path.isEmpty()) {
            try (SQLiteDatabase db = getWritableDatabase()) {
                Dev.debug("open connection");
                String rType = "reg";
                db.execSQL("INSERT OR REPLACE INTO fitment_asset_images VALUES(?, ?, ?, ?, ?)",
                        new Object[]{asset_hash, reg_path, null,
                                "queued",
                                rType});
            }
        }
    }

    /**
     * Matches on path alone, so the same path under several assets updates all of them.
     * String.valueOf turns a null status or token into the text "null" rather than SQL NULL.
     */
    public void updateAssetImageStatusFromPath(String path, String fileToken, String status) {

        String sql = "UPDATE fitment_asset_images SET status = ?,file_token = ?  WHERE path = ?";

        try (SQLiteDatabase db = getWritableDatabase()) {
            Dev.debug("open connection");
            db.execSQL(sql, new Object[]{String.valueOf(status), String.valueOf(fileToken), String.valueOf(path)});
        }
    }

    /**
     * Returns the first image row with the given status, with upload_url always null, or null when
     * none matches. Columns 0, 1 and 4 are hash, path and type in create order.
     */
    public Pebble getAssetImagePathFromStatus(String status) {
        Pebble p = new Pebble();
        p.setKey("assetImage");
        Pebble result;

        String query = "SELECT * FROM fitment_asset_images WHERE status = ? LIMIT 1";

        SQLiteDatabase db = this.getReadableDatabase();

        try (var cursor = db.rawQuery(query, new String[]{String.valueOf(status)})) {

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                String assetHash = cursor.getString(0);
                String path = cursor.getString(1);
                String type = cursor.getString(4);

                p.setString(assetHash, "fitment_asset_hash");
                p.setString(path, "path");
                p.setString(null, "upload_url");
                p.setString(status, "status");
                p.setString(type, "type");

                result = p;
            } else {
                result = null;
            }

        }

        return result;
    }

    /**
     * The result comes from loadFPFitmentLocation. An empty hash there mints a new location hash
     * and writes it onto state's current item.
     */
    public FPFitmentLocation getFitmentLocation(String fitment_location_hash) throws Exception {
        FPFitmentLocation fitmentLocation = new FPFitmentLocation();
        fitmentLocation.setDefaults();
        fitmentLocation.setDefaultsMeta();

        return loadFPFitmentLocation(fitment_location_hash);
    }
}
