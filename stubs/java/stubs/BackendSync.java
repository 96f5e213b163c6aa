// A stand-in for the app's backend servers, for tests and the start command: the pebble sync of BackendStub.
package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import minenix.app_lib.flowcom_token.FlowcomToken;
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
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPStockType;

import za.co.minenix.pebble.Pebble;
import za.co.minenix.pebble.data.PHash;
import za.co.minenix.pebble.data.PStruct;

import static stubs.BackendStub.SHARD;
import static stubs.BackendStub.data;
import static stubs.BackendStub.find;
import static stubs.BackendStub.list;
import static stubs.BackendStub.s;

/**
 * The pebble sync of the stand-in for the app's backend (BackendStub), for tests and the start
 * command: it keeps the rows the app uploads, carries out its queued commands and answers with the
 * user's fitments, what they refer to, and the user's stock. Rows are built with the app's FP*
 * classes and kept without meta and key, so equal rows have equal bytes.
 */
final class BackendSync {

    /**
     * Sync tables, named as the sections of the reply, each keyed by its rows' primary key.
     */
    private static final String[] TABLES = {"fitments", "jobcards", "assets", "contacts", "contact_types",
            "locations", "types", "states", "signatures", "issues"};

    static final Map<String, Map<String, Pebble>> tables = new HashMap<>();
    /**
     * Fitment hash to the user name it is assigned to, and a version that grows on each change.
     */
    static final Map<String, String> assigned = new LinkedHashMap<>();
    static final Map<String, Integer> versions = new HashMap<>();
    static final Map<String, List<String>> itemContacts = new HashMap<>();
    static final Set<String> commandHashes = new HashSet<>();
    static final List<String> commandActions = new ArrayList<>();

    private BackendSync() {
    }

    /**
     * Builds the sync tables from the data.
     */
    static void load() throws Exception {
        for (Map<?, ?> map : List.of(tables, assigned, versions, itemContacts)) {
            map.clear();
        }
        commandHashes.clear();
        commandActions.clear();
        for (String table : TABLES) {
            tables.put(table, new LinkedHashMap<>());
        }
        for (JsonObject o : list("fitments")) {
            String hash = s(o, "hash");
            FPFitmentItem item = new FPFitmentItem();
            item.setFitmentItemHash(hash);
            item.setFitmentItemName(s(o, "name"));
            item.setFitmentItemDesc(s(o, "desc"));
            item.setFitmentItemCreated(s(o, "created"));
            item.setFitmentItemState(s(o, "state"));
            item.setFitmentItemSubState(s(o, "sub_state"));
            item.setFitmentItemTimeStart(s(o, "time_start"));
            item.setFitmentAssetHash(s(o, "asset"));
            item.setFitmentLocationHash(s(o, "location"));
            item.setFitmentJobcardHash(s(o, "jobcard"));
            item.set(new PHash(s(o, "type")), FPFitmentItem.SHORT_FITMENT_TYPE_HASH);
            item.set(new PHash(s(o, "type_additional")), FPFitmentItem.SHORT_FITMENT_TYPE_ADDITIONAL_HASH);
            item.setFitmentItemOptionalExtras(s(o, "optional_extras"));
            item.setFitmentItemCommentGeneral(s(o, "comment"));
            JsonObject user = find("users", "user_name", s(o, "user"));
            if (user != null) {
                item.setFitterUserToken(BackendStub.userToken(user));
                assigned.put(hash, s(user, "user_name"));
            }
            put("fitments", hash, item.getPebble());
            List<String> contacts = new ArrayList<>();
            for (JsonElement contact : o.getAsJsonArray("contacts")) {
                contacts.add(contact.getAsString());
            }
            itemContacts.put(hash, contacts);
        }
        for (JsonObject o : list("jobcards")) {
            // Made without meta, which rows do not keep: FPFitmentJobCard's setDefaultsMeta throws as
            // the code stands (MStruct meta asked of its PString stock history tokens).
            FPFitmentJobCard jobcard = new FPFitmentJobCard() {
                @Override
                public void setDefaultsMeta() {
                }
            };
            jobcard.getPebble().setString(FPFitmentJobCard.class.getName(), "FCLASS");
            jobcard.setFitmentJobcardHash(s(o, "hash"));
            jobcard.setFitmentJobcardCreated(s(o, "created"));
            jobcard.setFitmentJobcardComments(s(o, "comments"));
            put("jobcards", s(o, "hash"), jobcard.getPebble());
        }
        for (JsonObject o : list("assets")) {
            // Made without meta too: FPFitmentAsset's dropdown options need the app's MainActivity.
            FPFitmentAsset asset = new FPFitmentAsset() {
                @Override
                public void setDefaultsMeta() {
                }
            };
            Pebble p = asset.getPebble();
            p.setString(FPFitmentAsset.class.getName(), "FCLASS");
            p.setHash(s(o, "hash"), FPFitmentAsset.SHORT_FITMENT_ASSET_HASH);
            if (BackendStub.hasUnit(o)) {
                p.setToken(new FlowcomToken(s(o, "hash"), "asset", SHARD).token, FPFitmentAsset.SHORT_STATE_STATIC_ASSET_TOKEN);
            }
            p.setString(s(o, "number"), FPFitmentAsset.SHORT_FITMENT_ASSET_REG);
            p.setString(s(o, "vin"), FPFitmentAsset.SHORT_FITMENT_ASSET_VIN);
            p.setString(s(o, "engine"), FPFitmentAsset.SHORT_FITMENT_ASSET_ENGINE_NO);
            p.setString(s(o, "make"), FPFitmentAsset.SHORT_FITMENT_ASSET_MAKE);
            p.setEnum(s(o, "make_id"), FPFitmentAsset.SHORT_FITMENT_ASSET_MAKE_ID);
            p.setString(s(o, "model"), FPFitmentAsset.SHORT_FITMENT_ASSET_MODEL);
            p.setEnum(s(o, "model_id"), FPFitmentAsset.SHORT_FITMENT_ASSET_MODEL_ID);
            p.setString(s(o, "colour"), FPFitmentAsset.SHORT_FITMENT_ASSET_COLOR);
            p.setEnum(s(o, "fuel_type"), FPFitmentAsset.SHORT_FITMENT_ASSET_FUEL_TYPE);
            put("assets", s(o, "hash"), p);
        }
        for (JsonObject o : list("contacts")) {
            Pebble p = new FPFitmentContact().getPebble();
            p.setHash(s(o, "hash"), FPFitmentContact.SHORT_FITMENT_CONTACT_HASH);
            p.setName(s(o, "name"), FPFitmentContact.SHORT_FITMENT_CONTACT_NAME);
            p.setName(s(o, "surname"), FPFitmentContact.SHORT_FITMENT_CONTACT_SURNAME);
            p.setTel(s(o, "tel"), FPFitmentContact.SHORT_FITMENT_CONTACT_TEL);
            p.setEmail(s(o, "email"), FPFitmentContact.SHORT_FITMENT_CONTACT_EMAIL);
            p.setHash(s(o, "type"), FPFitmentContact.SHORT_FITMENT_CONTACT_TYPE_HASH);
            put("contacts", s(o, "hash"), p);
        }
        for (JsonObject o : list("contact_types")) {
            FPFitmentContactType type = new FPFitmentContactType();
            type.setFitmentContactTypeHash(s(o, "hash"));
            type.setFitmentContactTypeRef(s(o, "ref"));
            type.setFitmentContactTypeName(s(o, "name"));
            put("contact_types", s(o, "hash"), type.getPebble());
        }
        for (JsonObject o : list("locations")) {
            FPFitmentLocation location = new FPFitmentLocation();
            location.setFitmentLocationHash(s(o, "hash"));
            location.setFitmentLocationName(s(o, "name"));
            location.setFitmentLocationAddress(s(o, "address"));
            location.setFitmentLocationx(o.get("x").getAsDouble());
            location.setFitmentLocationy(o.get("y").getAsDouble());
            put("locations", s(o, "hash"), location.getPebble());
        }
        for (JsonObject o : list("fitment_types")) {
            FPFitmentType type = new FPFitmentType();
            type.setFitmentTypeHash(s(o, "hash"));
            type.getPebble().setName(s(o, "name"), FPFitmentType.SHORT_FITMENT_TYPE_NAME);
            put("types", s(o, "hash"), type.getPebble());
        }
        for (JsonObject o : list("fitment_states")) {
            FPFitmentState state = new FPFitmentState();
            state.setFitmentStateRef(s(o, "ref"));
            state.setFitmentStateName(s(o, "name"));
            state.setFitmentStateOrder(o.get("order").getAsLong());
            state.setFitmentStateCategory(s(o, "category"));
            put("states", s(o, "ref"), state.getPebble());
        }
    }

    private static void put(String table, String key, Pebble row) throws Exception {
        Pebble copy = new Pebble(row.toByteArrayNoMeta());
        copy.setKeyDirect(null);
        tables.get(table).put(key, copy);
    }

    /**
     * Answers the request pebble of the session's user with the reply pebble.
     */
    static Pebble sync(BackendStub.Session session, Pebble request) throws Exception {
        keepUploads(session, request);

        Map<String, Pebble> sections = new LinkedHashMap<>();
        for (Pebble command : rows(request.getPebble("commands"))) {
            String hash = command.getHash(FPCommandSync.SHORT_COMMAND_HASH);
            if (hash == null) continue;
            // A command sent again because its acknowledgement was lost is not carried out twice
            if (commandHashes.add(hash)) {
                String action = command.getEnum(FPCommandSync.SHORT_COMMAND_ACTION);
                commandActions.add(action);
                carryOut(session, Objects.toString(action, ""), command.getPebble(FPCommandSync.SHORT_COMMAND_DATA));
            }
            add(sections, "commands_to_delete", hash, new Pebble().setHash(hash, FPCommandSync.SHORT_COMMAND_HASH));
        }

        for (Map.Entry<String, String> fitment : assigned.entrySet()) {
            String hash = fitment.getKey();
            Pebble row = tables.get("fitments").get(hash);
            Integer sent = session.sent.get(hash);
            int version = versions.getOrDefault(hash, 0);
            boolean done = FPFitmentItem.SUB_STATE_DONE.equals(row.getEnum(FPFitmentItem.SHORT_FITMENT_ITEM_SUB_STATE));
            if (!session.user.equals(fitment.getValue()) || done || Objects.equals(sent, version)) continue;
            // Each fitment sent resets the app's sub-state unless its fiss is "": a new one starts
            // ready, one the app already has keeps the fitter's progress.
            Pebble copy = add(sections, "fitments", hash, row);
            copy.setEnum(sent == null ? FPFitmentItem.SUB_STATE_READY : "", FPFitmentItem.SHORT_FITMENT_ITEM_SUB_STATE);
            session.sent.put(hash, version);
            addReferences(sections, hash, row);
        }
        // Every fitment the server has, so never empty: the app soft-deletes all its fitments when
        // this is empty or missing, and otherwise those it holds that are not listed.
        for (String hash : tables.get("fitments").keySet()) {
            add(sections, "existing_fitments", hash, new Pebble().setString(hash, "fitment_item_hash"));
        }

        // Always sent, even empty: an empty list empties the app's stock table
        sections.put("stock_items", new Pebble().setValue(new PStruct()));
        for (JsonObject item : list("stock_items")) {
            if (session.user.equals(s(item, "user"))) add(sections, "stock_items", s(item, "hash"), stockItemRow(item));
        }
        for (JsonObject type : list("stock_types")) {
            Pebble row = new Pebble();
            row.setId(type.get("id").getAsLong(), FPStockType.SHORT_STOCK_TYPE_ID);
            row.setHash(s(type, "hash"), FPStockType.SHORT_STOCK_TYPE_HASH);
            row.setName(s(type, "name"), FPStockType.SHORT_STOCK_TYPE_NAME);
            row.setByte((byte) (type.get("tracked").getAsBoolean() ? 1 : 0), FPStockType.SHORT_STOCK_TYPE_TRACKED);
            row.setId(type.get("parent_id").getAsLong(), FPStockType.SHORT_STOCK_TYPE_PARENT_ID);
            add(sections, "stock_types", s(type, "hash"), row);
        }
        if (request.getBoolean("sync_models")) {
            for (JsonObject make : list("vehicle_makes")) {
                add(sections, "makes", s(make, "id"), new Pebble().setInt(make.get("id").getAsInt(), "fitment_vehicle_make_id")
                        .setString(s(make, "name"), "fitment_vehicle_make"));
            }
            for (JsonObject model : list("vehicle_models")) {
                add(sections, "models", s(model, "id"), new Pebble().setInt(model.get("id").getAsInt(), "fitment_vehicle_model_id")
                        .setString(s(model, "name"), "fitment_vehicle_model").setInt(model.get("make_id").getAsInt(), "fitment_vehicle_make_id"));
            }
        }

        Pebble reply = new Pebble();
        for (Map.Entry<String, Pebble> section : sections.entrySet()) {
            reply.setPebble(section.getValue(), section.getKey());
        }
        return reply.setDateTime(System.currentTimeMillis(), "server_time");
    }

    /**
     * The row structs of a section; none for a missing, PNull or empty one.
     */
    private static Pebble[] rows(Pebble section) {
        Pebble[] rows = section != null && section.isStruct() ? section.getValueStruct().getPebbleArray() : null;
        return rows != null ? rows : new Pebble[0];
    }

    /**
     * Adds a copy of the row, without meta, to a reply section under key and returns the copy.
     * Sections are made by their first row, so none is empty.
     */
    private static Pebble add(Map<String, Pebble> sections, String section, String key, Pebble row) throws Exception {
        Pebble copy = new Pebble(row.toByteArrayNoMeta());
        sections.computeIfAbsent(section, name -> new Pebble()).setPebble(copy, key);
        return copy;
    }

    /**
     * Adds the table's row of that key, if any, to the reply section of the table's name.
     */
    private static Pebble addRow(Map<String, Pebble> sections, String table, String key) throws Exception {
        Pebble row = key == null ? null : tables.get(table).get(key);
        if (row != null) add(sections, table, key, row);
        return row;
    }

    /**
     * What a fitment refers to: its job card and that card's signatures, asset, location, types,
     * contacts with their types, and the fitment states.
     */
    private static void addReferences(Map<String, Pebble> sections, String hash, Pebble fitment) throws Exception {
        Pebble jobcard = addRow(sections, "jobcards", fitment.getHash(FPFitmentItem.SHORT_FITMENT_JOBCARD_HASH));
        if (jobcard != null) {
            addRow(sections, "signatures", jobcard.getHash(FPFitmentJobCard.SHORT_FITMENT_SIGNATURE_BEFORE_CHECK_HASH));
            addRow(sections, "signatures", jobcard.getHash(FPFitmentJobCard.SHORT_FITMENT_SIGNATURE_TEST_INSTALLATION_HASH));
            addRow(sections, "signatures", jobcard.getHash(FPFitmentJobCard.SHORT_FITMENT_SIGNATURE_AFTER_CHECK_HASH));
        }
        addRow(sections, "assets", fitment.getHash(FPFitmentItem.SHORT_FITMENT_ASSET_HASH));
        addRow(sections, "locations", fitment.getHash(FPFitmentItem.SHORT_FITMENT_LOCATION_HASH));
        addRow(sections, "types", fitment.getHash(FPFitmentItem.SHORT_FITMENT_TYPE_HASH));
        addRow(sections, "types", fitment.getHash(FPFitmentItem.SHORT_FITMENT_TYPE_ADDITIONAL_HASH));
        for (String contact : itemContacts.getOrDefault(hash, List.of())) {
            FPFitmentItemFitmentContact link = new FPFitmentItemFitmentContact();
            link.setFitmentItemHash(hash);
            link.setFitmentContactHash(contact);
            add(sections, "item_contacts", hash + "_" + contact, link.getPebble());
            Pebble row = addRow(sections, "contacts", contact);
            if (row != null) addRow(sections, "contact_types", row.getHash(FPFitmentContact.SHORT_FITMENT_CONTACT_TYPE_HASH));
        }
        for (String state : tables.get("states").keySet()) {
            addRow(sections, "states", state);
        }
    }

    /**
     * Keeps the uploaded rows by their primary key. A fitment is kept only from the user it is
     * assigned to, and a change makes a new version for the user's other logins.
     */
    private static void keepUploads(BackendStub.Session session, Pebble request) throws Exception {
        keepRows(request, "assets", FPFitmentAsset.SHORT_FITMENT_ASSET_HASH);
        keepRows(request, "issues", FPFitmentIssue.SHORT_FITMENT_ISSUE_HASH);
        keepRows(request, "jobcards", FPFitmentJobCard.SHORT_FITMENT_JOBCARD_HASH);
        keepRows(request, "signatures", FPFitmentSignature.SHORT_FITMENT_SIGNATURE_HASH);
        Map<String, Pebble> fitments = tables.get("fitments");
        for (Pebble row : rows(request.getPebble("fitments"))) {
            String hash = row.getHash(FPFitmentItem.SHORT_FITMENT_ITEM_HASH);
            if (hash == null || hash.isEmpty() || !session.user.equals(assigned.getOrDefault(hash, session.user))) continue;
            Pebble old = fitments.get(hash);
            put("fitments", hash, row);
            if (old == null || !Arrays.equals(old.toByteArray(), fitments.get(hash).toByteArray())) {
                versions.merge(hash, 1, Integer::sum);
            }
            assigned.putIfAbsent(hash, session.user);
            session.sent.put(hash, versions.getOrDefault(hash, 0));
        }
    }

    private static void keepRows(Pebble request, String table, String primaryKey) throws Exception {
        for (Pebble row : rows(request.getPebble(table))) {
            String hash = row.getHash(primaryKey);
            if (hash != null && !hash.isEmpty()) put(table, hash, row);
        }
    }

    private static void carryOut(BackendStub.Session session, String action, Pebble data) {
        if (data == null || !data.isStruct()) return;
        switch (action) {
            case "transfer_job_card":
                transfer(session, data);
                break;
            case "accept_stock":
                for (String id : Objects.requireNonNullElse(data.getArrayItemsString("stockItemIds"), new String[0])) {
                    JsonObject item = find("stock_items", "id", id);
                    if (item != null && session.user.equals(s(item, "user"))) {
                        item.addProperty("checkout_verified", System.currentTimeMillis());
                    }
                }
                break;
            case "stock_user_to_asset":
            case "stock_asset_to_user":
                moveStock(session, data, action.equals("stock_user_to_asset"));
                break;
        }
    }

    /**
     * Gives the sender's fitment to the named fitter, with the general comment the sender sent.
     */
    private static void transfer(BackendStub.Session session, Pebble data) {
        String hash = new FlowcomToken(Objects.toString(data.getString("fitment_item_token"), "")).hash;
        JsonObject fitter = find("users", "hash", new FlowcomToken(Objects.toString(data.getString("fitter_user_token"), "")).hash);
        if (fitter == null || !session.user.equals(assigned.get(hash))) return;
        assigned.put(hash, s(fitter, "user_name"));
        versions.merge(hash, 1, Integer::sum);
        Pebble row = tables.get("fitments").get(hash);
        row.setToken(BackendStub.userToken(fitter), FPFitmentItem.SHORT_FITTER_USER_TOKEN);
        String comment = data.getString("fitment_item_comment_general");
        if (comment != null) row.setString(comment, FPFitmentItem.SHORT_FITMENT_ITEM_COMMENT_GENERAL);
    }

    /**
     * Moves the captured stock between the sender and the asset of ssat. Issued tracked items are
     * keyed by their hash and must be the sender's; issued untracked ones are qty items of a type.
     * Returned items are found by type and serial, or made when the server does not know them;
     * qty good and qtyF faulty untracked ones come back.
     */
    private static void moveStock(BackendStub.Session session, Pebble data, boolean issue) {
        String asset = new FlowcomToken(Objects.toString(data.getToken("ssat"), "")).hash;
        String toField = issue ? "asset" : "user", to = issue ? asset : session.user;
        for (Pebble row : rows(data.getPebble("tracked"))) {
            long type = row.getId("stid");
            String serial = row.getReference("sis");
            serial = serial == null || serial.isEmpty() ? null : serial;
            JsonObject item = issue ? find("stock_items", "hash", row.getKey()) : heldItem(type, serial, null, null);
            if (issue && (item == null || !session.user.equals(s(item, "user")))) continue;
            moveItem(item != null ? item : newItem(type, serial), toField, to, issue ? null : row.getBoolean("sif"));
        }
        for (Pebble row : rows(data.getPebble("untracked"))) {
            long type = row.getId("stid");
            int good = Math.max(0, row.getInt("qty")), faulty = issue ? 0 : Math.max(0, row.getInt("qtyF"));
            for (int i = 0; i < good + faulty; i++) {
                JsonObject item = heldItem(type, null, issue ? "user" : "asset", issue ? session.user : asset);
                if (item == null && issue) break;
                moveItem(item != null ? item : newItem(type, null), toField, to, issue ? null : i >= good);
            }
        }
    }

    /**
     * The first item of that type and serial (null: none), held by holder in holderField unless
     * holderField is null.
     */
    private static JsonObject heldItem(long type, String serial, String holderField, String holder) {
        for (JsonObject item : list("stock_items")) {
            if (item.get("type").getAsLong() == type && Objects.equals(serial, s(item, "serial"))
                    && (holderField == null || Objects.equals(holder, s(item, holderField)))) {
                return item;
            }
        }
        return null;
    }

    private static void moveItem(JsonObject item, String toField, String to, Boolean returnedFaulty) {
        item.remove("user");
        item.remove("asset");
        item.addProperty(toField, to);
        if (returnedFaulty != null) {
            item.addProperty("faulty", returnedFaulty);
            item.addProperty("returned", true);
        }
    }

    private static JsonObject newItem(long type, String serial) {
        long id = 0;
        for (JsonObject item : list("stock_items")) {
            id = Math.max(id, item.get("id").getAsLong());
        }
        JsonObject item = new JsonObject();
        item.addProperty("id", ++id);
        item.addProperty("hash", "sti-" + id);
        item.addProperty("type", type);
        if (serial != null) item.addProperty("serial", serial);
        item.addProperty("status", "stock");
        item.addProperty("checkout_verified", System.currentTimeMillis());
        item.addProperty("history_token", "sht-" + id);
        data.getAsJsonArray("stock_items").add(item);
        return item;
    }

    /**
     * A stock item with the types the app's sync reads, which differ from FPStockItem's. Untracked
     * items carry no serial: the app keeps serial and type unique.
     */
    private static Pebble stockItemRow(JsonObject item) {
        Pebble row = new Pebble();
        row.setHash(s(item, "hash"), FPStockItem.SHORT_STOCK_ITEM_HASH);
        row.setId(item.get("id").getAsLong(), FPStockItem.SHORT_STOCK_ITEM_ID);
        if (s(item, "serial") != null) row.setReference(s(item, "serial"), FPStockItem.SHORT_STOCK_ITEM_SERIAL);
        row.setString(s(item, "status"), FPStockItem.SHORT_STOCK_ITEM_STATUS);
        row.setBoolean(item.has("faulty") && item.get("faulty").getAsBoolean(), FPStockItem.SHORT_STOCK_ITEM_FAULTY);
        row.setId(item.get("type").getAsLong(), FPStockItem.SHORT_STOCK_TYPE_ID);
        row.setBoolean(item.has("returned") && item.get("returned").getAsBoolean(), FPStockItem.SHORT_STOCK_ITEM_RETURNED);
        row.setToken(s(item, "history_token"), FPStockItem.SHORT_STOCK_HISTORY_TOKEN);
        row.setDateTime(item.get("checkout_verified").getAsLong(), FPStockItem.SHORT_CHECKOUT_VERIFIED);
        return row;
    }
}
