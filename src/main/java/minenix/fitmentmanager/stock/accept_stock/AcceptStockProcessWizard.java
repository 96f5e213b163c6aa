/*
 * Runs the accept-stock flow as a three-step wizard: a list of stock items, a signature sign-off,
 * and an end step that saves the result. wInitIds creates one stock item and one signature object,
 * and buildWizard hands those same instances to every step's configuration, so all steps share
 * them. wStart sets the menu heading and visibility, builds the steps, and then shows the list
 * step. wInitIds must run before buildWizard, because buildWizard calls setDefaults on the
 * signature field and would fail on a null reference.
 */
package minenix.fitmentmanager.stock.accept_stock;

import java.util.List;

import minenix.app_lib.db_helper.DBHelperJobCard;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.FPJobCardWizard;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentSignature;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPStockItem;
import minenix.fitmentmanager.menu.PebbleMenu;
import minenix.fitmentmanager.stock.accept_stock.process_steps.AcceptStockEndStep;
import minenix.fitmentmanager.stock.accept_stock.process_steps.AcceptStockListStep;
import minenix.fitmentmanager.stock.accept_stock.process_steps.AcceptStockSignOffStep;
import minenix.tsslib.wizard.ComponentWizardManager;
import minenix.tsslib.wizard.FWizardManager;

import za.co.minenix.pebble.Pebble;

public class AcceptStockProcessWizard extends ComponentWizardManager<FWizardManager>
{
	@Override public void wStart() throws Exception
	{
		PebbleMenu.get().setHeading("Accept Stock");
		PebbleMenu.get().setVisible(wRootGet(), true);

		//create wizard steps
		buildWizard();
		//show initial wizard step
		initialStepStart();
	}

	/**
	 * Shared by all three step configurations. setData merges into these objects rather than
	 * replacing them.
	 */
	private FPStockItem stockItem;
	private FPFitmentSignature acceptStockSignature;

	/**
	 * Initialise all object references in step superclass before step start
	 * @throws Exception
	 */
	public void wInitIds() throws Exception
	{
		super.wInitIds();
		//instantiate stepdata/pebble here if needed
		stockItem = new FPStockItem();
		acceptStockSignature = new FPFitmentSignature();

	}

	@Override public void wInitEvents(){}

	//---------------------------------------------------------------------------- wizard stuff here:

	private void buildWizard() throws Exception
	{
		PebbleMenu.get().setHeading("Accept Stock");

		//set initial layout
		wState.wizardStepInitialSet(AcceptStockListStep.class);

		// Steps are registered in flow order. The list's "success" outcome leads to sign-off, and
		// the sign-off's "complete" outcome leads to the end step.
		getInitialStep();
		getSignOffStep();
		getEndStep();
	}

	private void getInitialStep() throws Exception
	{
		FPJobCardWizard stepOptions = new FPJobCardWizard(AcceptStockListStep.class);
		stepOptions.stockItemSet(stockItem);
		stepOptions.stepOutcomeClassSet("success", AcceptStockSignOffStep.class);
		List<Pebble> itemRows = DBHelperJobCard.getInstance().getAllStockItems();
		// Decline and Accept both get false when the stock query returns null or an empty list.
		boolean hasItems = itemRows != null && !itemRows.isEmpty();
		stepOptions.buttonsGet().buttonSet("decline", "<< Decline", hasItems);
		stepOptions.buttonsGet().buttonSet("accept", "Accept >>", hasItems);
		wState.stepAdd(stepOptions);
	}

	private void getSignOffStep() throws Exception
	{
		// This local config shadows the inherited wState field, so the step is registered through
		// this.wState below.
		FPJobCardWizard wState = new FPJobCardWizard(AcceptStockSignOffStep.class);
		acceptStockSignature.setDefaults();
		acceptStockSignature.setDefaultsMeta();
		wState.acceptStockSignatureSet(acceptStockSignature);
		wState.stockItemSet(stockItem);
		wState.stepOutcomeClassSet("complete", AcceptStockEndStep.class);
		wState.buttonsGet().buttonSet("back", "<<Back", true);
		// This button is passed false. The sign-off layout's own save button, relabelled
		// "Complete", raises the "complete" outcome instead.
		wState.buttonsGet().buttonSet("complete", "Complete", false);
		this.wState.stepAdd(wState);
	}

	private void getEndStep() throws Exception
	{
		FPJobCardWizard stepOptions = new FPJobCardWizard(AcceptStockEndStep.class);
		stepOptions.stockItemSet(stockItem);
		stepOptions.acceptStockSignatureSet(acceptStockSignature);
		stepOptions.buttonsGet()
				.buttonSet("back", "<< Back", true);
		wState.stepAdd(stepOptions);
	}


	public void setData(FPJobCardWizard componentWizard) throws Exception {
		// Copies values into the existing pebbles instead of reassigning the fields, so step
		// configurations that already hold these objects see the merged data.
		acceptStockSignature.getPebble().mergePebble(componentWizard.acceptStockSignatureGet().getPebble());
		stockItem.getPebble().mergePebble(componentWizard.stockItemGet().getPebble());
	}

}
