/*
 * Maps parsed CSV grids onto the app's data objects: a raw Pebble, lists of users and user groups,
 * and lists of fitment assets, which buildList turns into job-card wizards keyed by hash. The list
 * converters all go through CSVFile.toTable, so the first row of each grid must hold column names,
 * and only recognised names are copied onto the new objects. buildList merges freshly converted
 * assets into the caller's pebblesSync map and then builds a wizard from every entry in it, so
 * that map is changed in place.
 */
package minenix.app_lib.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import minenix.app_lib.flowcom_token.FlowcomToken;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.FPJobCardWizard;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentAsset;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPUser;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPUserGroup;
import minenix.tsslib.pebble_classes.pebble_viewers.PebbleView;

import za.co.minenix.pebble.PData;
import za.co.minenix.pebble.Pebble;
import za.co.minenix.pebble.data.PEnum;
import za.co.minenix.pebble.data.PString;

public class FitmentMangerAPI
{

    /**
     * Stores each data cell at the path [row index, column name], where the index counts from 0 at
     * the first row after the headings. For example, [[a,b],[1]] sets "1" at [0,a] and "" at
     * [0,b]. A null grid gives an empty Pebble, cells past the heading width are ignored, and rows
     * must be non-null.
     */
    public static Pebble getPebbleFromCsv(String[][] csv)
    {
        Pebble pebble=new Pebble();
        if (csv==null) return pebble;
        String[] heading = null;
        int      rowNum  = -1;
        for(String[] row:csv)
        {
            if (rowNum == -1)
            {
                heading = row;
            }
            else
            {
                int nCols = heading.length;
                int colNum    = 0;
                for (int col = 0; col < nCols; col++)
                {
                    String colName = heading[col];
                    String val = row.length>colNum?row[colNum]:"";
                    pebble.setString(val,new String[] {""+rowNum,colName});
                    colNum++;
                }
            }
            rowNum++;
        }
        return pebble;
    }

    public static ArrayList<FPUser> convertCsvToUserList(String[][] csv)
    {
        ArrayList<FPUser> fpUsers=new ArrayList<>();

        // Null rows are skipped, and an empty or header-only grid gives an empty list.
        ArrayList<LinkedHashMap<String,String>> table=CSVFile.toTable(csv,false,false);
        if (table==null) return fpUsers;
        for(LinkedHashMap<String,String> rec:table)
        {
            FPUser fpUser=new FPUser();
            // Defaults are applied first, so columns absent from the file keep their defaults, but
            // a column that is present still overwrites its field with "" when the row is too
            // short.
            fpUser.setDefaults();
            for(Map.Entry<String,String> entry:rec.entrySet())
            {
                String key  =entry.getKey  ();
                String value=entry.getValue();
                // Column names not listed here are ignored.
                switch (key)
                {
                    case "user_name": fpUser.setUserName(value); break;
                    case "user_setting_name": fpUser.setUserSettingName(value); break;
                    case "user_setting_surname": fpUser.setUserSettingSurname(value); break;
                    case "user_hash": fpUser.setUserHash(value); break;
                }
            }
            fpUsers.add(fpUser);
        }
        return fpUsers;
    }

    public static ArrayList<FPUserGroup> convertCsvToUserGroupList(String[][] csv)
    {
        ArrayList<FPUserGroup> fpUserGroups=new ArrayList<>();

        ArrayList<LinkedHashMap<String,String>> table=CSVFile.toTable(csv,false,false);
        if (table==null) return fpUserGroups;
        for(LinkedHashMap<String,String> rec:table)
        {
            FPUserGroup fpUserGroup=new FPUserGroup();
            // Uses the same defaults-then-columns order as for users, so the same empty-cell rule
            // applies.
            fpUserGroup.setDefaults();
            for(Map.Entry<String,String> entry:rec.entrySet())
            {
                String key  =entry.getKey  ();
                String value=entry.getValue();
                switch (key)
                {
                    case "user_group_name":             fpUserGroup.setUserGroupName(value);            break;
                    case "user_group_desc":             fpUserGroup.setUserGroupDesc(value);            break;
                    case "user_group_ref":              fpUserGroup.setUserGroupRef(value);             break;
                    case "user_group_remote_id":        fpUserGroup.setUserGroupRemoteId(value);        break;
                    case "user_group_system_remote_id": fpUserGroup.setUserGroupSystemRemoteId(value);  break;
                    case "user_group_hash":             fpUserGroup.setUserGroupHash(value);            break;
                }
            }
            fpUserGroups.add(fpUserGroup);
        }
        return fpUserGroups;
    }

    /**
     * Unlike the user converters, no defaults are set here. Each record gets only the columns
     * listed below and is returned only when it ends up with a non-empty "ssat" value.
     */
    public static ArrayList<FPFitmentAsset> convertCsvToFitmentAssetList(String[][] csv)
    {
        ArrayList<FPFitmentAsset> fpFitmentAssets=new ArrayList<>();

        ArrayList<LinkedHashMap<String,String>> table=CSVFile.toTable(csv,false,false);
        if (table==null) return fpFitmentAssets;
        for(LinkedHashMap<String,String> rec:table)
        {
            Set<String> keys=rec.keySet();
            FPFitmentAsset fp=new FPFitmentAsset();
            for(String key:keys)
            {
                String value=rec.get(key);
                switch (key)
                {
                    case "asset_hash":
                    {
                        // The hash is not stored as it is. It is wrapped in a FlowcomToken with
                        // fixed type and state arguments, and the token's text becomes "ssat", the
                        // key that buildList uses.
                        FlowcomToken token=new FlowcomToken(value,"asset","state_static-DOT-1");
                        fp.set(new PString(token.token),"ssat");
                        break;
                    }
                    // continue and break both move on to the next key here, because the switch is
                    // the last statement in the loop.
                    case "asset_number":                   fp.set(new PString(value),"far");    continue;
                    case "asset_make":                     fp.set(new PString(value),"fama");   continue;
                    case "asset_type_vehicle_vin":         fp.set(new PString(value),"fav");    continue;
                    // Fuel type is stored as a PEnum, while the other columns are stored as
                    // PString.
                    case "asset_type_vehicle_fuel_type":   fp.set(new PEnum (value),"fat");    continue;
                    case "asset_type_vehicle_engine":      fp.set(new PString(value),"faen");   continue;
                }
            }
            PData ssat=fp.get("ssat");
            // A record without a usable "ssat" is dropped, because buildList keys every wizard by
            // that value.
            if (ssat!=null) if (!ssat.toPrint().isEmpty()) fpFitmentAssets.add(fp);
        }
        return fpFitmentAssets;
    }

    /**
     * Both arguments must be non-null. An asset whose "ssat" is already in pebblesSync replaces
     * that entry's Pebble but keeps its place in iteration order, and new ones are appended. One
     * wizard is then built per entry, so synced entries with no fresh asset are still included.
     */
    public static LinkedHashMap<String, FPJobCardWizard> buildList(ArrayList<FPFitmentAsset> fitmentAssets, LinkedHashMap<String,Pebble> pebblesSync)
    {

        for(FPFitmentAsset fitmentAsset:fitmentAssets)
        {
            String hash=fitmentAsset.getString("ssat");
            pebblesSync.put(hash,fitmentAsset.getPebble());
        }

        LinkedHashMap<String,FPJobCardWizard> assets=new LinkedHashMap<>();
        for(Map.Entry<String, Pebble> entry:pebblesSync.entrySet())
        {
            // Each wrapper asset gets its defaults, then the stored Pebble, then its meta
            // defaults, and is attached to the wizard before the wizard's own meta defaults are
            // set.
            FPJobCardWizard fpJobCardWizard=new FPJobCardWizard();

            FPFitmentAsset fpFitmentAsset=new FPFitmentAsset();
            fpFitmentAsset.setDefaults();
            fpFitmentAsset.setPebble(entry.getValue());
            fpFitmentAsset.setDefaultsMeta();
            fpJobCardWizard.fitmentAssetSet(fpFitmentAsset);
            fpJobCardWizard.setDefaultsMeta();

            // The result is keyed by the "ssat" read back from the stored Pebble, not by the
            // pebblesSync key.
            String hash=fpFitmentAsset.getString("ssat");
            // Registers the make and number fields, stored under "fama" and "far" by the asset
            // converter, as view fields of the wizard.
            PebbleView.addViewField(fpJobCardWizard,"fpebble","fitment_asset","fama");
            PebbleView.addViewField(fpJobCardWizard,"fpebble","fitment_asset","far" );
            assets.put(hash,fpJobCardWizard);
        }
        return assets;
    }

}
