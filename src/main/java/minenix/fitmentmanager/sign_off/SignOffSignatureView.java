/*
 * Captures a drawn signature and writes it as text into the sigData string of the pebble it was
 * given, then closes itself. Save encodes the strokes from the SignatureView, Clear wipes the
 * drawing, and Close destroys the component without writing anything.
 */
package minenix.fitmentmanager.sign_off;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;

import minenix.fitmentmanager.R;
import minenix.tsslib.components.Component;
import minenix.tsslib.pebble_classes.fpebbles.FPebble;

import za.co.minenix.pebble.data.PString;

public class SignOffSignatureView extends Component<FPebble> {

    SignatureView signatureView;
    private Button buttonClear;
    private Button buttonSave;
    private Button buttonClose;
    private PString sigData;

    @Override
    public void wStart() {
        LinearLayout layout = (LinearLayout)wViewFindById(R.id.sign_off_signature_view__layout);
        // The layout is stretched to fill its parent, and the parent is invalidated so it is
        // redrawn at the new size.
        layout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        layout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        ((ViewGroup)layout.getParent()).invalidate();

        // Read once here; wOnClick writes the encoded signature into it.
        sigData = wState.getPebble().getValueString("sigData");
        buttonSave.setText("Save");
        buttonClear.setText("Clear");
    }

    @Override
    public void wInitIds() {
        signatureView = (SignatureView)wViewFindById(R.id.signature);
        buttonClear = (Button)wViewFindById(R.id.button_clear);
        buttonSave = (Button)wViewFindById(R.id.button_save);
        buttonClose = (Button)wViewFindById(R.id.button_close);
    }

    @Override
    public void wInitEvents() {
        buttonSave.setOnClickListener(this);
        buttonClear.setOnClickListener(this);
        buttonClose.setOnClickListener(this);

    }

    @Override
    public void wOnClick(View view) throws Exception {
        if (view == buttonClose) {
            wDestroy();
        }
        if (view == buttonSave) {
            ArrayList<ArrayList<Point>> data = signatureView.getData();
            StringBuilder result = new StringBuilder();
            // If no strokes have been drawn, nothing is stored and the view stays open.
            if (!data.isEmpty()) {
                // Encode each stroke as "x,y:" points terminated by ";"
                for (ArrayList<Point> point : data) {
                    for (Point pt : point) {
                        result.append(pt.x + "," + pt.y + ":");
                    }
                    result.append(";");
                }
                // For strokes (1,2),(3,4) and (5,6), the stored value is "1,2:3,4:;5,6:;".
                sigData.setValue(result.toString());
                wDestroy();
            }
        }
        if (view == buttonClear) {
            signatureView.clear();
        }
    }

    @Override
    public int wComponentResourceLayout() {
        return R.layout.sign_off_signature_view;
    }
}
