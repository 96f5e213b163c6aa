/*
 * Final step of the accept-stock wizard, with all its work in wStart. It records an "accept_stock"
 * sync command carrying the shared signature plus the history tokens and ids of every stock row in
 * the local table. It then destroys the wizard and opens the job card list in the content frame.
 * Its button, click and init hooks are empty.
 */
package minenix.fitmentmanager.stock.accept_stock.process_steps;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import minenix.fitmentmanager.MainActivity;
import minenix.fitmentmanager.R;
import minenix.fitmentmanager.jobcard.JobcardList;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.FPJobCardWizard;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPCommandSync;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentSignature;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPStockItem;
import minenix.tsslib.components.ComponentRoot;
import minenix.tsslib.wizard.ComponentWizardStep;

import za.co.minenix.pebble.Pebble;

public class AcceptStockEndStep extends ComponentWizardStep<FPJobCardWizard> {

	final private static String COMMAND_ACCEPT_STOCK_SIGNATURE = "accept_stock";

	@Override public void wButtonClick(String _buttonName) {

	}
	@Override public void wInitEvents() {

	}
	@Override public void wInitIds() {

	}
	@Override public void wOnClick(View _view) {

	}

	@Override
	public void wStart() throws Exception {
		//store the accept stock command in the database
		saveCommand();
		//everything done. close wizard and return to jobcard mainlist.
		ComponentRoot rootComponent = wRootGet();
		// The root is captured before the parent wizard is destroyed, then used to create the job
		// card list.
		wParentGet().wDestroy();
		rootComponent.wCreateRoot(R.id.content_frame, JobcardList.class, null);

	}

	private void saveCommand() throws Exception
	{
		// The signature object is read here, so the lambda works on the object held by the wizard
		// state at this moment.
		FPFitmentSignature signature = wState.acceptStockSignatureGet();
		MainActivity.run(() -> {
			FPCommandSync command = createAcceptStockSignatureCommand(signature);
			dbHelperJobCard.saveCommandToDatabase(command);
		});
	}

	private FPCommandSync createAcceptStockSignatureCommand(FPFitmentSignature acceptStockSignature) {
		FPCommandSync c = new FPCommandSync();
		String data = acceptStockSignature.getFitmentSignatureData();
		long created  = acceptStockSignature.getFitmentSignatureCreated();
		Pebble actionData = new Pebble();
		actionData.setString(data, new String[]{"signatureData"});
		actionData.setDateTime(created, new String[]{"signatureCreated"});

		List<Pebble> stockRows = dbHelperJobCard.getAllStockItems();
		List<String> stockTokens = new ArrayList<>();
		List<String> stockIds = new ArrayList<>();
		// Tokens and ids are filtered separately, so the two arrays need not match in length or
		// line up by index. For example, three rows where one lacks a token give two tokens and
		// three ids.
		for (Pebble stockRow: stockRows){
			FPStockItem item = new FPStockItem();
			item.setPebble(stockRow);
			String token = item.getStockHistoryToken();
			long stockId = item.getStockItemId();
			if (token != null && !token.isEmpty()){
				stockTokens.add(token);
			}
			// Long.MIN_VALUE is treated as "no id", and ids are stored as decimal strings, so 42
			// becomes "42".
			if (stockId != Long.MIN_VALUE){
				stockIds.add("" + item.getStockItemId());
			}
		}
		actionData.setArray(stockTokens.toArray(new String[0]), new String[]{"stockHistoryTokens"});
		actionData.setArray(stockIds.toArray(new String[0]), new String[]{"stockItemIds"});


		c.setCommandData(actionData);
		c.setCommandAction(COMMAND_ACCEPT_STOCK_SIGNATURE);
		return c;
	}
}
