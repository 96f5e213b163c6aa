package minenix.fitmentmanager.processes.test.process_steps;

import android.view.View;
import android.widget.Toast;

import minenix.fitmentmanager.R;
import minenix.fitmentmanager.jobcard.JobcardList;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.FPJobCardWizard;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPCommandSync;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentAsset;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentItem;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentJobCard;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentSignature;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPStockCapture;
import minenix.tsslib.components.ComponentRoot;
import minenix.tsslib.wizard.ComponentWizardStep;

import za.co.minenix.pebble.Pebble;
import za.co.minenix.pebble.data.PStruct;

/**
 * Final step of the test process. When the installation signature is complete, it queues the stock
 * issue and return commands and moves the item to "3_fitment_tested". It then saves the item, its
 * asset, job card and signature, and replaces the wizard with the job card list.
 */
public class TestEndStep extends ComponentWizardStep<FPJobCardWizard> {

    /**
     * Action names written into the queued sync commands; one is for stock going onto the asset,
     * the other for stock coming back off it.
     */
    public static final String COMMAND_ACTION_ISSUED = "stock_user_to_asset";
    public static final String COMMAND_ACTION_RETURNED = "stock_asset_to_user";

    @Override
    public void wInitIds() {

    }

    @Override
    public void wInitEvents() {

    }

    /**
     * The item, asset, job card and signature are saved whether or not the signature step is
     * complete; only the commands and the sub state change depend on it.
     */
    @Override
    public void wStart() throws Exception {

        FPFitmentItem fitmentItem = wState.fitmentItemGet();
        FPFitmentJobCard fpFitmentJobCard = wState.fitmentJobCardGet();
        FPFitmentSignature fpFitmentSignature = wState.fitmentTestInstallationSignatureGet();
        FPFitmentAsset fpFitmentAsset = wState.fitmentAssetGet();

        // If the installation signature step is complete, move the job card on
        if(fpFitmentSignature.getPebble().getBoolean("step_complete")) {

            // Save Return and Issue commands to the sync database
            saveCommand();

            Toast.makeText(wRootGet(), "Completed. Job card has been moved to After Check.", Toast.LENGTH_LONG).show();
            // The in-memory item gets the same sub state so the full item save below writes it
            // with the new value.
            dbHelperJobCard.updateSubState(fitmentItem.getFitmentItemHash(), "3_fitment_tested");
            fitmentItem.setFitmentItemSubState("3_fitment_tested");
        }

        // Save fitment stuff, with the chosen asset, and record the sub state of the installation
        dbHelperJobCard.saveFPFitmentItem(fitmentItem);
        dbHelperJobCard.saveFPFitmentAsset(fpFitmentAsset.getString("fah"), fpFitmentAsset.getPebble());
        dbHelperJobCard.saveFPFitmentJobCard(fpFitmentJobCard);
        dbHelperJobCard.saveFPFitmentSignature(fpFitmentSignature.getFitmentSignatureHash(), fpFitmentSignature.getPebble());

        // The root is taken before the wizard that owns this step is destroyed, so the job card
        // list can still be created on it.
        ComponentRoot root = wRootGet();
        wParentGet().wDestroy();

        root.wCreateRoot(R.id.content_frame, minenix.fitmentmanager.jobcard.JobcardList.class, null);
    }

    /**
     * Both commands are built from the asset's "ssat" token. Either one comes back null when that
     * token or its stock capture is missing, and the null is passed on to the save as it is.
     */
    private void saveCommand() throws Exception {
        FPFitmentAsset fpFitmentAsset = wState.fitmentAssetGet();

        String assetSsatHash = fpFitmentAsset.getString("ssat");

        // The return command is built first, so the item's general comment gets its "REMOVED"
        // summary before the "INSTALLED" one. The issue command is still saved first.
        FPCommandSync commandReturn = createReturnStockCommandFromStockItems(assetSsatHash);
        FPCommandSync commandIssue = createIssueStockCommandFromStockItems(assetSsatHash);

        dbHelperJobCard.saveCommandToDatabase(commandIssue);
        dbHelperJobCard.saveCommandToDatabase(commandReturn);
    }

    // TEST PROCESS
    private FPCommandSync createIssueStockCommandFromStockItems(String assetSsatHash) throws Exception {
        if(assetSsatHash==null){return null;}

        FPStockCapture fpStockCapture = wState.stockItemIssuedGet();
        FPFitmentJobCard fpFitmentJobCard = wState.fitmentJobCardGet();
        FPFitmentItem fpFitmentItem = wState.fitmentItemGet();

        if(fpStockCapture==null){return null;}
        if(fpFitmentJobCard==null){return null;}
        if(fpFitmentItem==null){return null;}

        Pebble stockPebble = fpStockCapture.getPebble();

        String fitmentJobcardHash = fpFitmentJobCard.getFitmentJobcardHash(); // fjh
        String fitmentItemHash = fpFitmentItem.getFitmentItemHash(); // fih

        stockPebble.setToken(assetSsatHash,"ssat");
        stockPebble.setHash(fitmentItemHash,"fih");
        stockPebble.setHash(fitmentJobcardHash,"fjh");

        // Besides building the comment, this also saves the fitment item.
        setComment(stockPebble,"INSTALLED");

        FPCommandSync fpCommandIssue = new FPCommandSync();
        fpCommandIssue.setCommandData(stockPebble);
        fpCommandIssue.setCommandAction(COMMAND_ACTION_ISSUED);//"stock_user_to_asset");

        return fpCommandIssue;
    }

    /**
     * Appends a readable stock summary to the item's general comment and saves the item. Tracked
     * rows carry name and serial, untracked rows carry name, qty and qtyF. Untracked rows are keyed
     * by stock type id, so two untracked rows of the same type land on the same key; tracked rows
     * are keyed by stock type id and row position, so each tracked row is kept.
     */
    private void setComment(Pebble stockPebble, String actionName) throws Exception {

        FPFitmentItem fpFitmentItem = wState.fitmentItemGet();

        String fitmentItemCommentGeneral = fpFitmentItem.getFitmentItemCommentGeneral();
        // A null comment counts as empty, so the result then starts with the three blank-line
        // separators.
        fitmentItemCommentGeneral = fitmentItemCommentGeneral==null ? "" : fitmentItemCommentGeneral;

        Pebble stockPebbleSummary = new Pebble();
        stockPebbleSummary.setKey("stock");

        PStruct stocksTracked = stockPebble.getValueStruct("tracked");
        if(stocksTracked != null) {
            int trackedIndex = 0;
            for (Pebble stockPebbleTrackedRow : stocksTracked.getPebbleArray()) {
                Pebble stockPebbleRow = new Pebble();

                long stockTypeId = stockPebbleTrackedRow.getId("stid");
                String serial = stockPebbleTrackedRow.getAltString("sis");

                String name = dbHelperJobCard.getStockTypeRowById(stockTypeId).getName("stn");

                stockPebbleRow.setString(name,"name");
                stockPebbleRow.setString(serial,"serial");

                stockPebbleSummary.setPebble(stockPebbleRow, "tracked", "" + stockTypeId + "_" + trackedIndex++);
            }
        }

        PStruct stocksUntracked = stockPebble.getValueStruct("untracked");
        if(stocksUntracked != null) {
            for (Pebble stockPebbleUntrackedRow : stocksUntracked.getPebbleArray()) {
                Pebble stockPebbleRow = new Pebble();

                long stockTypeId = stockPebbleUntrackedRow.getId("stid");
                String qty = stockPebbleUntrackedRow.getAltString("qty");
                String qtyF = stockPebbleUntrackedRow.getAltString("qtyF");

                String name = dbHelperJobCard.getStockTypeRowById(stockTypeId).getName("stn");

                stockPebbleRow.setString(name,"name");
                stockPebbleRow.setString(qty,"qty");
                stockPebbleRow.setString(qtyF,"qtyF");

                stockPebbleSummary.setPebble(stockPebbleRow,"untracked", "" + stockTypeId);
            }
        }

        String commentItem = stockPebbleSummary.toString()
                ;

        // Tidies the pebble's text form: it drops the "stock =" header, turns pipes into two
        // spaces, and removes space-prefixed parenthesised letter-only tokens.
        commentItem = commentItem.replaceAll("stock =", "");
        commentItem = commentItem.replaceAll("\\|", "  ");
        commentItem = commentItem.replaceAll(" \\([a-zA-Z]+\\)", "");
        // "untracked =" must be replaced before "tracked =". In the other order it would come out
        // as "unTRACKED".
        commentItem = commentItem.replaceAll("untracked =", "UNTRACKED");
        commentItem = commentItem.replaceAll("tracked =", "TRACKED");

        // Append the stock summary to the existing general comment
        fpFitmentItem.setFitmentItemCommentGeneral(fitmentItemCommentGeneral + "\n\n\n" + actionName + " " + commentItem);

        wState.fitmentItemSet(fpFitmentItem); // Set the fpFitmentItem in the class so that it stays up to date
        dbHelperJobCard.saveFPFitmentItem(fpFitmentItem); // Save the item to the database
    }

    /**
     * Mirror of the issue command for the returned capture. Returns null if ssat, the returned
     * capture or its pebble is missing, and labels its comment "REMOVED".
     */
    private FPCommandSync createReturnStockCommandFromStockItems(String assetSsatHash) throws Exception {

        if(assetSsatHash==null){return null;}

        FPFitmentJobCard fpFitmentJobCard = wState.fitmentJobCardGet();
        FPFitmentItem fpFitmentItem = wState.fitmentItemGet();

        FPStockCapture fpStockCapture = wState.stockItemReturnedGet();
        if(fpStockCapture==null){return null;}

        Pebble stockPebble = fpStockCapture.getPebble();
        if(stockPebble==null){return null;}

        String fitmentJobcardHash = fpFitmentJobCard.getFitmentJobcardHash(); // fjh
        String fitmentItemHash = fpFitmentItem.getFitmentItemHash(); // fih

        stockPebble.setToken(assetSsatHash,"ssat");
        stockPebble.setHash(fitmentItemHash,"fih");
        stockPebble.setHash(fitmentJobcardHash,"fjh");

        setComment(stockPebble,"REMOVED");

        FPCommandSync fpCommandAssetReturned = new FPCommandSync();
        fpCommandAssetReturned.setCommandData(stockPebble);
        fpCommandAssetReturned.setCommandAction(COMMAND_ACTION_RETURNED);//"stock_asset_to_user");

        return fpCommandAssetReturned;

    }

    @Override
    public void wButtonClick(String id) {

    }

    @Override
    public void wOnClick(View view) {

    }

}
