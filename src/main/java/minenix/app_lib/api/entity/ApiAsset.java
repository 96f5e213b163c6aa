/*
 * Fetches fitment assets from the asset API as CSV and converts the rows into FPFitmentAsset
 * objects through FitmentMangerAPI. getAssetFromToken works asynchronously through Http.doHttpGet
 * and hands one Pebble to its callback. getAssetList reads the CSV from the URL and returns the
 * whole list to the caller, or throws. Both build their URL from the auth_token setting held by
 * MainActivity.
 */
package minenix.app_lib.api.entity;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import minenix.app_lib.api.CSVFile;
import minenix.app_lib.api.FitmentMangerAPI;
import minenix.app_lib.api.Http;
import minenix.app_lib.db_helper.DBHelperJobCard;
import minenix.app_lib.flowcom_token.FlowcomToken;
import minenix.app_lib.iAsync.IAsyncPebble;
import minenix.fitmentmanager.MainActivity;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentAsset;
import minenix.tsslib.utility.developer_classes.Dev;

import za.co.minenix.pebble.Pebble;

public class ApiAsset {

    public static void getAssetFromToken(FlowcomToken fToken, IAsyncPebble iAptr) {

        DBHelperJobCard.getInstance();
        String urlString = "https://api.fitment.example//io/api/asset/APIAssetView.class?";
        // The query is the stored auth token followed by '+' and the token hash, with no parameter
        // names.
        urlString += MainActivity.get().getFromSettings("auth_token");
        urlString += "+" + fToken.hash;

        Http.doHttpGet(urlString, data -> {
            String csvString = null;
            if (data.length > 0) {
                csvString = new String(data);
            } else {
                Dev.debug("csvString is Empty!");
            }

            // Starts as an empty Pebble, so the callback still receives one when the table is
            // null, the list is empty or conversion throws.
            Pebble peb = new Pebble();
            String[][] table = CSVFile.importCsv(csvString);
            if (table != null) {
                try {
                    ArrayList<FPFitmentAsset> fitAssList = FitmentMangerAPI.convertCsvToFitmentAssetList(table);
                    if (!fitAssList.isEmpty()) {
                        // Only the first converted asset is used; any further rows are ignored.
                        peb = fitAssList.get(0).getPebble();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            iAptr.result(peb);
        });
    }

    public static ArrayList<FPFitmentAsset> getAssetList(String searchParam, int size, int offset) throws Exception {

        // URLEncoder.encode rejects null, so a missing search becomes an empty term; a search of
        // 'a b&c' would be sent as 'a+b%26c'.
        if (searchParam == null) {
            searchParam = "";
        }
        String encodedSearch = URLEncoder.encode(searchParam, "UTF-8");

        DBHelperJobCard.getInstance();
        String urlString = "https://api.fitment.example//io/api/asset/APIAssetListAll.class?";

        urlString += MainActivity.get().getFromSettings("auth_token");
        urlString += "&size=" + size;
        urlString += "&offset=" + offset;
        urlString += "&search=" + encodedSearch;
        urlString += "&search=" + encodedSearch;

        URL url = new URL(urlString);
        String[][] table = CSVFile.importCsv(url);
        ArrayList<FPFitmentAsset> fitAssList = FitmentMangerAPI.convertCsvToFitmentAssetList(table);
        return fitAssList;
    }
}
