/*
 * Sends locally changed job-card data and queued commands to the sync service, then writes the
 * service's reply back into the local SQLite tables. syncAll reads its cutoffs and counter from
 * app settings and gathers rows modified since the last local sync through the getBeforeSync
 * methods. It packs them with a sync id, the app version and request flags into one compressed
 * Pebble and posts it as Base64. The reply callback takes the Pebble from between result markers
 * and hands it to processUpdates, which calls one upsert method per table and applies fitments
 * last. The prevSyncServerTime field is shared state: it is loaded before the request, sent as
 * server_time, and passed to insertUpdatePebbleRow for each row upserted from the reply.
 */
package minenix.app_lib.sync;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import minenix.app_lib.api.Http;
import minenix.app_lib.db_helper.DBHelperJobCard;
import minenix.app_lib.flowcom_token.FlowcomToken;
import minenix.app_lib.iAsync.IAsync;
import minenix.fitmentmanager.BuildConfig;
import minenix.fitmentmanager.MainActivity;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPCommandSync;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentItem;
import minenix.tsslib.utility.developer_classes.Dev;
import minenix.tsslib.utility.generator.RandomHashGenerator;

import za.co.minenix.pebble.Base64;
import za.co.minenix.pebble.Pebble;
import za.co.minenix.pebble.data.PStruct;

/**
 * Instances hold only the DB helper and the server-time cutoff. The sync flag is static, so every
 * instance in the process shares it.
 */
public class HttpPostApp {
    /**
     * Table names used both in SQL text and in calls to the DB helper. Inserts into the
     * item-contact, stock item and stock type tables give their values by position, so those
     * schemas must keep their column order.
     */
    public static final String FITMENT_TABLE = "fitment_item";
    private static final String ASSET_TABLE = "fitment_asset";
    private static final String SIGNATURE_TABLE = "fitment_signature";
    private static final String ISSUE_TABLE = "fitment_issue";
    private static final String CONTACT_TABLE = "fitment_contact";
    private static final String ITEM_CONTACT_TABLE = "fitment_item__fitment_contact";
    private static final String STATE_TABLE = "fitment_state";
    private static final String LOCATION_TABLE = "fitment_location";
    private static final String CONTACT_TYPE_TABLE = "fitment_contact_type";
    private static final String TYPE_TABLE = "fitment_type";
    private static final String JOB_CARD_TABLE = "fitment_jobcard";
    private static final String COMMAND_TABLE = "command";
    private static final String STOCK_ITEM_TABLE = "stock_item";
    private static final String STOCK_TYPE_TABLE = "stock_type";
    private static final String FITMENT_VEHICLE_MAKES = "fitment_vehicle_makes";
    private static final String FITMENT_VEHICLE_MODELS = "fitment_vehicle_models";
    /**
     * Settings key for the count of sync replies received. It also decides when stock and vehicle
     * models are requested.
     */
    public static final String SYNC_COUNTER = "sync_counter";
    /**
     * Set to true by the first syncAll call that passes the token check, and never reset in this
     * class.
     */
    static boolean synced = false;
    static final Object syncMonitor = new Object();
    /**
     * Shared helper from DBHelperJobCard.getInstance. Every read and write in this class goes
     * through it.
     */
    DBHelperJobCard dbHelperJobCard = DBHelperJobCard.getInstance();
    /**
     * Server time of the previous sync, 0 until a stored value is read. The reply's new server
     * time is only written to settings, so rows upserted while a reply is processed are stamped
     * with the value loaded at the start of that syncAll.
     */
    private long prevSyncServerTime;


    public HttpPostApp() {
        this.prevSyncServerTime = 0;
    }

    /**
     * Does nothing without a stored auth token. isynced may be null. Completion reaches it from
     * processUpdatesFitments after a parsed reply, or from the callback below on an empty body, a
     * reply that was not processed, or an exception.
     */
    public void syncAll(IAsync isynced) throws Exception {
        MainActivity instance = MainActivity.get();
        String auth = instance.getFromSettings("auth_token");
        // isynced is not called back on this early return.
        if (auth == null || auth.isEmpty()) {
            Log.v("Sync","skipped");
            return;
        }

        FlowcomToken flowcomToken = new FlowcomToken(auth);
        long prevSyncTime;
        // Taken before the rows are queried. It becomes the next local cutoff only once a reply
        // has been processed.
        long syncTime = System.currentTimeMillis();
        String storedPrevSyncTime = instance.getFromSettings("prevSyncTime");
        String storedPrevSyncServerTime = instance.getFromSettings("prevSyncServerTime");
        Integer sync_counter = 0;
        String storedSyncCounter = instance.getFromSettings(SYNC_COUNTER);

        // A missing counter, or the literal text null, leaves sync_counter at 0, which requests
        // both stock and vehicle models.
        if (storedSyncCounter == null || storedSyncCounter.equals("null")) {

        } else {
            sync_counter = Integer.parseInt(storedSyncCounter);
        }

        // Without a stored cutoff prevSyncTime is 0, so each getBeforeSync query matches every row
        // whose modified value is 0 or more.
        if (storedPrevSyncTime == null || storedPrevSyncTime.isBlank()) {
            prevSyncTime = 0;
        } else {
            prevSyncTime = Long.parseLong(storedPrevSyncTime);
        }
        // When nothing is stored, the field keeps its current value, which is 0 for a new
        // instance.
        if (storedPrevSyncServerTime == null || storedPrevSyncServerTime.isBlank()) {
        } else {
            prevSyncServerTime = Long.parseLong(storedPrevSyncServerTime);
        }
        // These queries run on the calling thread before anything is sent. An exception from any
        // of them leaves syncAll before the network call.
        Pebble pebbleRefAssets = getBeforeSyncAssetsPebble(prevSyncTime);
        Pebble pebbleRefIssues = getBeforeSyncIssuePebble(prevSyncTime);
        Pebble pebbleRefFitments = getBeforeSyncFitmentsPebble(prevSyncTime);
        Pebble pebbleRefJobCards = getBeforeSyncJobCardsPebble(prevSyncTime);
        Pebble pebbleRefSignatures = getBeforeSyncSignaturePebble(prevSyncTime);
        // Commands are not filtered by time. Every queued command is sent on each sync, and
        // processUpdates passes the hashes listed under commands_to_delete to clearCommandTable.
        Pebble pebbleRefCommands = getBeforeSyncCommandsPebble();

        Pebble pebble = new Pebble();
        // Random id sent with the request. Its last six characters tag both the give and the take
        // log entries, so a request can be matched to its reply.
        String syncId = RandomHashGenerator.hashGenerator();
        pebble.setString(BuildConfig.VERSION_CODE + "_" + BuildConfig.VERSION_NAME, new String[]{"app_version"});
        pebble.setString(syncId, new String[]{"sync_id"});
        pebble.setPebbleRef(pebbleRefAssets, "assets");
        pebble.setPebbleRef(pebbleRefIssues, "issues");
        pebble.setPebbleRef(pebbleRefFitments, "fitments");
        pebble.setPebbleRef(pebbleRefJobCards, "jobcards");
        pebble.setPebbleRef(pebbleRefSignatures, "signatures");
        pebble.setPebbleRef(pebbleRefCommands, "commands");
        // The previous server time goes back to the server as server_time. On a first sync of a
        // new instance it is 0.
        pebble.setDateTime(prevSyncServerTime, new String[]{"server_time"});
        pebble.setToken(flowcomToken.token, "auth_token");
        // Stock is requested when the counter is a multiple of 3: counters 0, 3 and 6 send true,
        // and 1, 2, 4 and 5 send false.
        if (sync_counter%3==0){
            pebble.setBoolean(true, "sync_stock");
        }else {
            pebble.setBoolean(false, "sync_stock");
        }


        instance.runOnUiThread(() -> {
            Toast.makeText(instance, "Getting data from Device", Toast.LENGTH_LONG).show();
        });
        if (!synced) {

            synced = true;
        }
        // Makes and models are requested only when the counter reads 0. That includes every sync
        // while no counter is stored, because the callback never writes a missing counter.
        if (sync_counter==0){
            pebble.setBoolean(true, "sync_models");
        }else {
            pebble.setBoolean(false, "sync_models");
        }
        pebble.setNumber(sync_counter, "sync_counter");
        pebble.getValueStruct().enableGZip();
        pebble.getValueStruct().enableCrcCheck();
        MainActivity.log(syncId.substring(syncId.length() - 6) + "_give", pebble.toString());
        // The request is sent as form fields. LinkedHashMap keeps method ahead of pebble_base64,
        // in the order they are put.
        LinkedHashMap<String, String> data = new LinkedHashMap<>();
        data.put("method", "sync");
        data.put("pebble_base64", pebble.toBase64());
        instance.runOnUiThread(() -> {
            Toast.makeText(instance, "Sync Starting sync", Toast.LENGTH_LONG).show();
        });

        // The callback receives the raw reply body. It always goes on to the settings updates
        // after the try blocks, whether or not the body could be decoded.
        Http.post("https://sync.example//io/api/fitment_manager/app/APIMethodWrapper.class?" + flowcomToken.token, data, bytes -> {
            boolean processed = false;
            try {
                if (bytes.length > 0) {
                    String str = new String(bytes);
                    // The Base64 payload lies between the two markers. For a body
                    // xx[RESULT_START]abc[RESULT_END], indexOf gives 2 and adding the marker's 14
                    // characters gives 16. The end marker is found at 19, and substring(16, 19)
                    // yields abc.
                    int s = str.indexOf("[RESULT_START]");
                    if (s > -1) {
                        s += 14;
                        // The end marker is searched for only after the start marker, so an end
                        // marker earlier in the body is ignored.
                        int e = str.indexOf("[RESULT_END]", s);
                        if (e > -1) {
                            String subStr = str.substring(s, e);
                            Pebble pp = new Pebble();
                            try {
                                pp.fromBase64(subStr);
                                // processed is set only if processUpdates returns without
                                // throwing. The reply's server_time is stored after that, for the
                                // next syncAll to load.
                                processUpdates(pp, isynced);
                                processed = true;
                                MainActivity.log(syncId.substring(syncId.length() - 6) + "_take", pp.toString());
                                instance.setSetting(pp.getDateTime(new String[]{"server_time"}) + "", "prevSyncServerTime");
                            } catch (Exception e1) {
                                // An exception from decoding or processUpdates leaves processed
                                // false, so isynced is called below. An exception from the logging
                                // or the setting that follow leaves processed true.
                                str = "EEEERRROOORRRRR: " + e1.getMessage();
                                e1.printStackTrace();
                                Dev.debug(str);
                            }
                            // Runs whether or not decoding succeeded, because the inner catch does
                            // not rethrow.
                            pp.clean();
                        }
                    }
                    if (!processed && isynced != null) {
                        isynced.done();
                    }
                } else {
                    if (isynced != null) {
                        isynced.done();
                    }
                }
            } catch (Exception e2) {
                // If isynced.done throws here as well, only stack traces are printed and the
                // callback continues to the settings updates below.
                if (isynced != null) try {
                    isynced.done();
                } catch (Exception e3) {
                    e2.printStackTrace();
                }
                e2.printStackTrace();
            }
            // Written after the try blocks, only when the reply was processed, so an empty or
            // failed reply keeps the old local cutoff.
            if (processed) {
                instance.setSetting(syncTime + "", "prevSyncTime");
            }
            // The counter is re-read from settings rather than taken from sync_counter, and it
            // goes up once per reply whether or not the reply was processed. If no counter is
            // stored, nothing is written, so later syncs keep sending counter 0.
            String storedCounter = instance.getFromSettings(SYNC_COUNTER);

            if (storedCounter == null || storedCounter.equals("null")) {

            } else {
                Integer inc = Integer.parseInt(storedCounter);
                inc++;
                instance.setSetting(inc + "", SYNC_COUNTER);
            }


            // Queued through MainActivity.run after the settings have been written, for every
            // reply.
            MainActivity.run(MainActivity::cleanDebugFiles);
        });

    }

    /**
     * Applies a decoded reply. Command deletions and item contacts are called directly, so an
     * exception there propagates to the callback and no later table is updated. Every other table
     * goes through MainActivity.tryCatch. Fitments are called last, and that method ends with
     * iAsync.done, so completion comes after the other update calls have been made.
     */
    private void processUpdates(Pebble values, IAsync iAsync) throws Exception {

        MainActivity instance = MainActivity.get();
        instance.runOnUiThread(() -> {
            Toast.makeText(instance, "Sync responded", Toast.LENGTH_SHORT).show();
        });
        Pebble assets = values.getPebble("assets");
        Pebble contacts = values.getPebble("contacts");
        Pebble contact_types = values.getPebble("contact_types");
        Pebble fitments = values.getPebble("fitments");
        Pebble item_contacts = values.getPebble("item_contacts");
        Pebble jobcards = values.getPebble("jobcards");
        Pebble locations = values.getPebble("locations");
        Pebble signatures = values.getPebble("signatures");
        Pebble states = values.getPebble("states");
        Pebble types = values.getPebble("types");
        Pebble existing_fitments_in_db = values.getPebble("existing_fitments");
        Pebble stock_items = values.getPebble("stock_items");
        Pebble stock_types = values.getPebble("stock_types");
        Pebble makes = values.getPebble("makes");
        Pebble models = values.getPebble("models");

        //delete commands which have been processed
        Pebble command_do_delete = values.getPebble("commands_to_delete");
        // A missing or non-struct value deletes no commands.
        if (command_do_delete != null && command_do_delete.isStruct()) {
            for (Pebble pebble_data : command_do_delete.getValueStruct().getPebbleArray()) {
                String hash = pebble_data.getHash("ch");
                dbHelperJobCard.clearCommandTable(hash);
            }
        }

        processUpdatesItemContacts(item_contacts);
        MainActivity.tryCatch(() -> processUpdatesJobcards(jobcards));
        MainActivity.tryCatch(() -> processUpdatesAssets(assets));
        MainActivity.tryCatch(() -> processUpdatesContacts(contacts));
        MainActivity.tryCatch(() -> processUpdatesContactTypes(contact_types));
        MainActivity.tryCatch(() -> processUpdatesLocations(locations));
        MainActivity.tryCatch(() -> processUpdatesSignatures(signatures));
        MainActivity.tryCatch(() -> processUpdatesStates(states));
        MainActivity.tryCatch(() -> processUpdatesTypes(types));
        MainActivity.tryCatch(() -> processUpdatesStockItems(stock_items));
        MainActivity.tryCatch(() -> processUpdatesStockTypes(stock_types));
        MainActivity.tryCatch(() -> processUpdatesMakes(makes));
        MainActivity.tryCatch(() -> processUpdatesModels(models));

        MainActivity.tryCatch(() -> processUpdatesFitments(fitments, existing_fitments_in_db, iAsync));

    }

    /**
     * Collects asset rows whose modified value is at or after timeStamp, one entry per row of
     * pebbleRowsGet's map. Unlike the other collectors, this one adds rows with setPebbleRef
     * instead of setPebble.
     */
    private Pebble getBeforeSyncAssetsPebble(long timeStamp) throws Exception {
        Pebble pebble = new Pebble();
        // The long is concatenated into the WHERE text, for example WHERE fitment_asset_modified
        // >= 0 on a first sync.
        String query = "WHERE fitment_asset_modified >= " + timeStamp;
        LinkedHashMap<String, Pebble> data = dbHelperJobCard.pebbleRowsGet(ASSET_TABLE, query);
        for (String _hash : data.keySet()) {
            pebble.setPebbleRef(data.get(_hash));
        }
        return pebble;
    }

    /**
     * Same query shape as the asset collector, applied to the issue table.
     */
    private Pebble getBeforeSyncIssuePebble(long timeStamp) throws Exception {
        Pebble pebble = new Pebble();
        String query = "WHERE fitment_issue_modified >= " + timeStamp;
        LinkedHashMap<String, Pebble> data = dbHelperJobCard.pebbleRowsGet(ISSUE_TABLE, query);
        for (String _hash : data.keySet()) {
            pebble.setPebble(data.get(_hash));

        }
        return pebble;
    }

    /**
     * A null map from pebbleRowsGet yields an empty Pebble.
     */
    private Pebble getBeforeSyncFitmentsPebble(long timeStamp) throws Exception {
        Pebble pebble = new Pebble();
        String query = "WHERE fitment_item_modified >= " + timeStamp;
        LinkedHashMap<String, Pebble> data = dbHelperJobCard.pebbleRowsGet(FITMENT_TABLE, query);
        if (data != null)
            for (String _hash : data.keySet()) {
                pebble.setPebble(data.get(_hash));
            }
        return pebble;
    }

    /**
     * Job cards modified at or after timeStamp, added with setPebble.
     */
    private Pebble getBeforeSyncJobCardsPebble(long timeStamp) throws Exception {
        Pebble pebble = new Pebble();
        String query = "WHERE fitment_jobcard_modified >= " + timeStamp;
        LinkedHashMap<String, Pebble> data = dbHelperJobCard.pebbleRowsGet(JOB_CARD_TABLE, query);
        for (String _hash : data.keySet()) {
            pebble.setPebble(data.get(_hash));
        }
        return pebble;
    }

    /**
     * Signatures modified at or after timeStamp, added with setPebble.
     */
    private Pebble getBeforeSyncSignaturePebble(long timeStamp) throws Exception {
        Pebble pebble = new Pebble();
        String query = "WHERE fitment_signature_modified >= " + timeStamp;
        LinkedHashMap<String, Pebble> data = dbHelperJobCard.pebbleRowsGet(SIGNATURE_TABLE, query);
        for (String _hash : data.keySet()) {
            pebble.setPebble(data.get(_hash));
        }
        return pebble;
    }

    /**
     * Sends every row of the command table, oldest command_time first, under the keys 0, 1, 2 and
     * so on in that order, so the server receives them in time order.
     */
    private Pebble getBeforeSyncCommandsPebble() throws Exception {
        Pebble pebble = new Pebble();
        SQLiteDatabase db = dbHelperJobCard.getReadableDatabase();
        String commandsQuery = "SELECT * FROM command order by command_time ASC";
        try (Cursor cursor = db.rawQuery(commandsQuery, null)) {
            // On an empty table the cursor is already after the last row, so the loop is skipped
            // and an empty Pebble is returned.
            cursor.moveToFirst();
            int index = 0;
            while (!cursor.isAfterLast()) {
                String command_hash = cursor.getString(cursor.getColumnIndex("command_hash"));
                String command_actionString = cursor.getString(cursor.getColumnIndex("command_action"));
                Pebble command_pblPebble = null;
                // A null blob leaves the command data null. Otherwise the bytes are Base64-encoded
                // and parsed back into a Pebble by its string constructor.
                byte[] bytes = cursor.getBlob(cursor.getColumnIndex("command_data"));
                if (bytes != null) {
                    String command_data = Base64.encode(bytes);
                    command_pblPebble = new Pebble(command_data);
                }
                long commandTime = cursor.getLong(cursor.getColumnIndex("command_time"));
                FPCommandSync fpCommandSync = new FPCommandSync();
                fpCommandSync.setCommandHash(command_hash);
                fpCommandSync.setCommandAction(command_actionString);
                fpCommandSync.setCommandData(command_pblPebble);
                fpCommandSync.setCommandTime(commandTime);

                String key = index + "";
                // The command's Pebble is turned into bytes, and a new Pebble is built from them
                // before it is stored under the index key.
                Pebble newP = new Pebble(fpCommandSync.getPebble().toByteArray());
                pebble.getPebble().setPebble(newP, key);
                index++;
                cursor.moveToNext();
            }
        }
        return pebble;
    }


    /**
     * Reconciles local fitments with the reply in two passes. The first deletes undeleted local
     * rows the server does not list; the second upserts every fitment the reply sends. iAsync.done
     * is then called whether or not any fitment arrived.
     */
    private void processUpdatesFitments(Pebble fitments, Pebble existing_fitments_in_db, IAsync iAsync) throws Exception {
        FPFitmentItem[] fpFitmentItems = dbHelperJobCard.loadFPFitmentItems("WHERE fitment_item_deleted IS NULL");
        // If existing_fitments is missing, null or not a struct, every undeleted local fitment is
        // deleted, not only the ones the server omits.
        if (existing_fitments_in_db == null || existing_fitments_in_db.isNull() || !existing_fitments_in_db.isStruct()) {
            if (fpFitmentItems != null) {
                for (FPFitmentItem item : fpFitmentItems) {
                    dbHelperJobCard.deleteRow(FITMENT_TABLE, item.getFitmentItemHash());
                }
            }
        } else {
            PStruct valueStruct = existing_fitments_in_db.getValueStruct();

            Pebble[] pp = valueStruct.getPebbleArray();
            // A null array deletes nothing. An empty array deletes every undeleted local row,
            // because no hash is found in the empty map.
            if (pp != null) {
                HashMap<String, Object> objectHashMap = new HashMap<>();
                if (fpFitmentItems != null) {
                    for (Pebble pp1 : pp) {
                        // Keyed by fitment_item_hash. A repeated hash overwrites the earlier
                        // entry, and only the presence of a key is checked below.
                        objectHashMap.put(pp1.getString("fitment_item_hash"), pp1);
                    }
                    // An undeleted local row is deleted when the server does not list its hash.
                    // If no local rows load, nothing is deleted.
                    for (FPFitmentItem item1 : fpFitmentItems) {
                        String existingItemHash = item1.getFitmentItemHash();
                        if (objectHashMap.get(existingItemHash) == null) {
                            dbHelperJobCard.deleteRow(FITMENT_TABLE, existingItemHash);
                        }
                    }
                }
            }
        }

        // A missing or non-struct fitments value skips the upserts, but the deletions above have
        // already run.
        if (fitments == null || fitments.isNull() || !fitments.isStruct()) {

        } else {
            //update existing items
            for (Pebble value : fitments.getValueStruct().getPebbleArray()) {
                FPFitmentItem fpFitmentItem = new FPFitmentItem();
                fpFitmentItem.setPebble(value);
                // The sub-state reset is skipped only when the incoming sub-state is an empty
                // string. A null or any non-empty value calls updateSubState with 0_fitment_ready
                // before the row is upserted.
                if (fpFitmentItem.getFitmentItemSubState() != null && fpFitmentItem.getFitmentItemSubState().isEmpty()) {

                } else {
                    dbHelperJobCard.updateSubState(fpFitmentItem.getFitmentItemHash(), "0_fitment_ready");
                }

                fpFitmentItem.setFitmentItemSubState("0_fitment_ready");
                // The row is written from value, the Pebble received in the reply, and stamped
                // with prevSyncServerTime.
                dbHelperJobCard.insertUpdatePebbleRow(FITMENT_TABLE, fpFitmentItem.getFitmentItemHash(), value, prevSyncServerTime);
            }
        }
        // Completion for a processed reply. It runs after both passes, even when the reply carried
        // no fitments.
        iAsync.done();

    }

    /**
     * Writes links between fitment items and contacts as fih and fch pairs, in the table's column
     * order. A pair that hits a uniqueness constraint replaces the old row.
     */
    private void processUpdatesItemContacts(Pebble item_contacts) {
        if (item_contacts != null && item_contacts.isStruct()) {
            Pebble[] itemContactRows = item_contacts.getValueStruct().getPebbleArray();
            for (Pebble pp : itemContactRows) {
                // Try-with-resources opens and closes a writable database for each row, so every
                // insert stands alone with no shared transaction.
                try (SQLiteDatabase db = this.dbHelperJobCard.getWritableDatabase()) {

                    String statement = "INSERT OR REPLACE INTO " + ITEM_CONTACT_TABLE
                            + " VALUES (?, ?)";
                    db.execSQL(statement, new Object[]{pp.getHash("fih"), pp.getHash("fch")});
                }
            }
        }
    }

    /**
     * Upserts job cards keyed by their fjh hash. A missing or non-struct value changes nothing.
     */
    private void processUpdatesJobcards(Pebble jobcards) throws Exception {
        if (jobcards != null && jobcards.isStruct()) {
            Pebble[] jobcardRows = jobcards.getValueStruct().getPebbleArray();
            for (Pebble pebble : jobcardRows) {

                dbHelperJobCard.insertUpdatePebbleRow(JOB_CARD_TABLE, pebble.getHash("fjh"), pebble, prevSyncServerTime);
            }
        }
    }

    /**
     * Upserts assets keyed by their fah hash. A missing or non-struct value changes nothing.
     */
    private void processUpdatesAssets(Pebble assets) throws Exception {
        if (assets != null && assets.isStruct()) {
            Pebble[] assetRows = assets.getValueStruct().getPebbleArray();
            for (Pebble pp : assetRows) {
                String hash = pp.getHash("fah");
                dbHelperJobCard.insertUpdatePebbleRow(ASSET_TABLE, hash, pp, prevSyncServerTime);
            }
        }
    }


    /**
     * Upserts contacts keyed by their fch hash, the same key the item-contact links use.
     */
    private void processUpdatesContacts(Pebble contacts) throws Exception {
        if (contacts != null && contacts.isStruct()) {
            for (Pebble pp : contacts.getValueStruct().getPebbleArray()) {
                dbHelperJobCard.insertUpdatePebbleRow(CONTACT_TABLE, pp.getHash("fch"), pp, prevSyncServerTime);
            }
        }
    }

    /**
     * Upserts contact types keyed by their fcth hash.
     */
    private void processUpdatesContactTypes(Pebble contact_types) throws Exception {
        if (contact_types != null && contact_types.isStruct()) {
            for (Pebble pp : contact_types.getValueStruct().getPebbleArray()) {
                dbHelperJobCard.insertUpdatePebbleRow(CONTACT_TYPE_TABLE, pp.getHash("fcth"), pp, prevSyncServerTime);
            }
        }
    }

    /**
     * Upserts locations keyed by their flh hash.
     */
    private void processUpdatesLocations(Pebble locations) throws Exception {
        if (locations != null && locations.isStruct()) {
            for (Pebble pp : locations.getValueStruct().getPebbleArray()) {
                dbHelperJobCard.insertUpdatePebbleRow(LOCATION_TABLE, pp.getHash("flh"), pp, prevSyncServerTime);
            }
        }
    }

    /**
     * Upserts signatures keyed by their fsh hash.
     */
    private void processUpdatesSignatures(Pebble signatures) throws Exception {
        if (signatures != null && signatures.isStruct()) {
            for (Pebble pp : signatures.getValueStruct().getPebbleArray()) {
                dbHelperJobCard.insertUpdatePebbleRow(SIGNATURE_TABLE, pp.getHash("fsh"), pp, prevSyncServerTime);
            }
        }
    }

    /**
     * Upserts states. Unlike the other tables, a state is keyed by its fsr reference rather than
     * by a hash.
     */
    private void processUpdatesStates(Pebble states) throws Exception {

        if (states != null && states.isStruct()) {
            for (Pebble pp : states.getValueStruct().getPebbleArray()) {
                dbHelperJobCard.insertUpdatePebbleRow(STATE_TABLE, pp.getReference("fsr"), pp, prevSyncServerTime);
            }
        }
    }

    /**
     * Upserts types keyed by their fth hash.
     */
    private void processUpdatesTypes(Pebble types) throws Exception {
        if (types != null && types.isStruct()) {
            for (Pebble pp : types.getValueStruct().getPebbleArray()) {
                dbHelperJobCard.insertUpdatePebbleRow(TYPE_TABLE, pp.getHash("fth"), pp, prevSyncServerTime);
            }
        }
    }

    /**
     * Replaces the whole stock item table with the list in the reply, rather than upserting row by
     * row.
     */
    private void processUpdatesStockItems(Pebble stock_items) {
        byte[] bytes = null;
        // A reply without the stock_items key leaves the table as it is. An empty list still
        // empties it: that is how the server says the fitter holds no stock.
        if (stock_items == null) {
            return;
        }
        try (SQLiteDatabase db = this.dbHelperJobCard.getWritableDatabase()) {
            String statement;
            try {
                db.beginTransaction();
                // Emptied inside the transaction, so a failed insert restores the old rows.
                db.delete(STOCK_ITEM_TABLE, null, null);
                // A null-valued Pebble gives zero rows, so the table is left empty once the
                // transaction commits.
                Pebble[] stockItemRows = new Pebble[0];
                if (stock_items != null && !stock_items.isNull()) {
                    stockItemRows = stock_items.getValueStruct().getPebbleArray();
                }
                // The last three columns are bound from bytes, which is null throughout this
                // method.
                for (Pebble pp : stockItemRows) {
                    statement = "INSERT INTO " + STOCK_ITEM_TABLE
                            + " VALUES (?,?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                    //must be in the same order as the DB
                    db.execSQL(statement,
                            new Object[]{
                                    pp.getHash("sih"),  //stock item hash;
                                    pp.getId("siid"),  //stock item id;
                                    pp.getReference("sis"),
                                    pp.getString("sist"),
                                    pp.getBoolean("sif"),
                                    pp.getId("stid"),  //stock type id;
                                    pp.getBoolean("sir"),
                                    pp.getToken("sht"),
                                    pp.getDateTime("cv"),  //stock item change version;
                                    bytes,
                                    bytes,
                                    bytes,
                            });
                }
                // Any exception skips this line, so endTransaction rolls back the delete and every
                // insert. The old rows are kept.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Upserts stock types by position with INSERT OR REPLACE and no transaction, so rows inserted
     * before a failure stay written. Unlike stock items, types missing from the reply are kept.
     */
    private void processUpdatesStockTypes(Pebble stock_types) {

        try (SQLiteDatabase db = this.dbHelperJobCard.getWritableDatabase()) {
            String statement;
            if (stock_types != null && stock_types.isStruct()) {
                for (Pebble pp : stock_types.getValueStruct().getPebbleArray()) {
                    statement = "INSERT OR REPLACE INTO " + STOCK_TYPE_TABLE
                            + " VALUES (?, ?, ?, ?, ?)";
                    db.execSQL(statement,
                            new Object[]{
                                    pp.getId("stid"),  //stock type id;
                                    pp.getHash("sth"),  //stock type hash;
                                    pp.getName("stn"),  //stock type name;
                                    pp.getByte("stt"),
                                    pp.getId("stpid")  //stock type parent id;
                            });
                }
            }
        }
    }
    /**
     * Builds multi-row INSERT OR REPLACE statements for vehicle makes, with the values written
     * into the SQL text, and runs one statement per 1000 rows.
     */
    private void processUpdatesMakesBatched(Pebble makes) {
        if (makes != null && makes.isStruct()) {
            try (SQLiteDatabase db = this.dbHelperJobCard.getWritableDatabase()) {
                Pebble[] makeRows = makes.getValueStruct().getPebbleArray();

                ArrayList<String> list = new ArrayList<>();
                StringBuilder statement1 = new StringBuilder();
                StringBuilder statement = new StringBuilder("" );
                statement.append("INSERT OR REPLACE INTO ").append(FITMENT_VEHICLE_MAKES).append(" (fitment_vehicle_make_id, fitment_vehicle_make) VALUES ");
                StringBuilder st = new StringBuilder();

                int count = 0;
                for (Pebble pp : makeRows) {
                    st.append("('").append(pp.getInt("fitment_vehicle_make_id")).append("', '").append(pp.getString("fitment_vehicle_make")).append("')");
                    list.add(st.toString());

                    // flush every 1000 rows as one multi-row insert
                    if (count%1000 == 999) {
                        int count2 = 1;
                        for (String s : list) {
                            if (count2 == list.size()) {
                                statement1.append(s);
                            } else {
                                statement1.append(s).append(", ");
                            }
                            count2++;
                        }
                        // The INSERT prefix held in statement is put in front of the joined values
                        // for each flush, and statement1 is reset afterwards.
                        statement1 = new StringBuilder(statement + statement1.toString());
                        SQLiteStatement sqLiteStatement = db.compileStatement( statement1.toString());
                        sqLiteStatement.execute();
                        sqLiteStatement.clearBindings();
                        list = new ArrayList<>();
                        statement1 = new StringBuilder();

                    }
                    count ++;
                    st = new StringBuilder();
                }
                if (!list.isEmpty()) {
                    int count2 = 1;
                    for (String s : list) {
                        if (count2 == list.size()) {
                            statement1.append(s);
                        } else {
                            statement1.append(s).append(", ");
                        }
                        count2++;
                    }
                    // Only the final flush catches its exception. An exception from an earlier
                    // flush leaves the method.
                    try {
                        statement1 = new StringBuilder(statement + statement1.toString());
                        SQLiteStatement sqLiteStatement = db.compileStatement( statement1.toString());
                        sqLiteStatement.execute();
                        sqLiteStatement.clearBindings();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    /**
     * Upserts every vehicle make through one compiled statement inside one transaction, rebinding
     * the id and name for each row.
     */
    private void processUpdatesMakes(Pebble makes) {
        if (makes != null && makes.isStruct()) {
            try (SQLiteDatabase db = this.dbHelperJobCard.getWritableDatabase()) {
                Pebble[] makeRows = makes.getValueStruct().getPebbleArray();

                try {
                    // Start a transaction
                    db.beginTransaction();
                    String insertSql = "INSERT OR REPLACE INTO " + FITMENT_VEHICLE_MAKES + " (fitment_vehicle_make_id, fitment_vehicle_make) VALUES (?, ?)";
                    // Compiled once and reused for every row. clearBindings after each execute
                    // stops values from one row reaching the next.
                    SQLiteStatement statement = db.compileStatement(insertSql);

                    for (Pebble pp : makeRows) {
                        int makeId = pp.getInt("fitment_vehicle_make_id");
                        String makeName = pp.getString("fitment_vehicle_make");

                        statement.bindLong(1, makeId);
                        statement.bindString(2, makeName);

                        // Execute the statement
                        statement.execute();

                        // Clear bindings for the next iteration
                        statement.clearBindings();
                    }

                    // Set the transaction as successful
                    db.setTransactionSuccessful();
                } catch (SQLException e) {
                    // An SQLException skips setTransactionSuccessful, so endTransaction rolls back
                    // every make from this reply. Other exception types are not caught here and
                    // leave the method after the finally block.
                    Log.e("Database Error", "Error inserting makes", e);
                } finally {
                    // End the transaction
                    db.endTransaction();
                }
            }
        }
    }
    /**
     * Same transaction pattern as makes, applied to models, each tied to its make through
     * fitment_vehicle_make_id.
     */
    private void processUpdatesModels(Pebble models) {
        if (models != null && models.isStruct()) {
            try (SQLiteDatabase db = this.dbHelperJobCard.getWritableDatabase()) {
                Pebble[] modelRows = models.getValueStruct().getPebbleArray();

                try {
                    // Start a transaction
                    db.beginTransaction();
                    String insertSql = "INSERT OR REPLACE INTO " + FITMENT_VEHICLE_MODELS + " (fitment_vehicle_model_id, fitment_vehicle_model, fitment_vehicle_make_id) VALUES (?, ?, ?)";
                    android.database.sqlite.SQLiteStatement statement = db.compileStatement(insertSql);

                    for (Pebble pp : modelRows) {
                        // Double quotes are stripped from model names before binding, so Series
                        // "X" is stored as Series X.
                        String modelName = pp.getString("fitment_vehicle_model").replace("\"", "");
                        int modelId = pp.getInt("fitment_vehicle_model_id");
                        int makeId = pp.getInt("fitment_vehicle_make_id");
                        statement.bindLong(1, modelId);
                        statement.bindString(2, modelName);
                        statement.bindLong(3, makeId);

                        // Execute the statement
                        statement.execute();

                        // Clear bindings for the next iteration
                        statement.clearBindings();
                    }

                    // Set the transaction as successful
                    db.setTransactionSuccessful();
                } catch (SQLException e) {
                    // As with makes, an SQLException rolls back every model from this reply,
                    // because setTransactionSuccessful was not reached.
                    Log.e("Database Error", "Error inserting models", e);
                } finally {
                    // End the transaction
                    db.endTransaction();
                }
            }
        }
    }
}
