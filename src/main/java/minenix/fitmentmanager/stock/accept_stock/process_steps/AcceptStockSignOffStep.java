/*
 * Captures the stock acceptor's signature on a drawing pad. wInitIds finds the views, and
 * wInitEvents registers this step as their click listener. wStart stretches the signature layout
 * to fill its parent, relabels the save button "Complete" and hides the close button. Saving
 * serialises the drawn points with a timestamp into the shared signature object and raises
 * "complete". The toolbar "back" button raises "back".
 */
package minenix.fitmentmanager.stock.accept_stock.process_steps;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;

import minenix.fitmentmanager.R;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.FPJobCardWizard;
import minenix.fitmentmanager.sign_off.SignatureView;
import minenix.tsslib.wizard.ComponentWizardStep;

import za.co.minenix.pebble.data.PDateTime;
import za.co.minenix.pebble.data.PString;

public class AcceptStockSignOffStep extends ComponentWizardStep<FPJobCardWizard>
{

	private SignatureView signatureView;
	private Button buttonSave;
	private Button buttonClear;
	private Button buttonClose;




	@Override
	public void wButtonClick(String buttonName) throws Exception
	{
		if(buttonName.equals("back")){
			stepOutcome("back");
		}
	}

	@Override public void wStart()
	{
		//hide or show buttons

		LinearLayout linearLayout = wViewFindById(R.id.sign_off_signature_view__layout);
		linearLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
		linearLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
		((ViewGroup)linearLayout.getParent()).invalidate();

		buttonSave.setText("Complete");
		buttonClear.setText("Clear");
		buttonClose.setVisibility(View.GONE);

	}

	public void wInitIds()
	{
		signatureView = wViewFindById(R.id.signature);
		buttonClear = wViewFindById(R.id.button_clear);
		buttonSave = wViewFindById(R.id.button_save);
		buttonClose = wViewFindById(R.id.button_close);
	}

	@Override public void wInitEvents()
	{
		buttonSave.setOnClickListener(this);
		buttonClear.setOnClickListener(this);
		buttonClose.setOnClickListener(this);
	}


	@Override public void wOnClick(View v) throws Exception
	{
		if (v ==  buttonSave) {
			// Strokes are concatenated with no separator between them. Strokes (1,2),(3,4) and
			// (5,6) become "1,2:3,4:5,6:".
			ArrayList<ArrayList<Point>> data = signatureView.getData();
			StringBuilder stringBuilder = new StringBuilder();
			if (!data.isEmpty()) {
				// signature points are stored as "x,y:" pairs
				for (ArrayList<Point> list : data) {
					for (Point p : list) {
						stringBuilder.append(p.x+","+p.y+":");
					}
				}

				PString string = new PString();
				PDateTime dateTime = new PDateTime();

				string.setValue(stringBuilder.toString());
				dateTime.setValue(System.currentTimeMillis());

				wState.acceptStockSignatureGet().xSetFitmentSignatureData(string);
				wState.acceptStockSignatureGet().xSetFitmentSignatureCreated(dateTime);
			}

			// The check reads the stored signature, not the pad. An empty pad still completes if
			// signature data was saved earlier on the shared object; otherwise a null value shows
			// the toast.
			String signature = wState.acceptStockSignatureGet().getFitmentSignatureData();
			if (signature != null) {
				stepOutcome("complete");
			}
			else {
				Toast.makeText(wRootGet(), "Please sign and save to accept stock", Toast.LENGTH_LONG).show();

			}
		}
		if (v == buttonClear) {
			// Clears only the drawing. Signature data already stored in the wizard state is kept.
			signatureView.clear();
		}
	}


	@Override public int wComponentResourceLayout() {
		return R.layout.sign_off_signature_view;
	}
}
