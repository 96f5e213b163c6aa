/*
 * Shows and edits a PReference item as text. buildGuiEdit puts the value in an EditText kept in
 * editText, buildGuiView shows it in a styled TextView and drops the label when the item is null
 * or its meta hides the label, and saveData copies the EditText text back after edit mode.
 */
package minenix.tsslib.pebble_classes.pebble_types;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import minenix.fitmentmanager.R;

import za.co.minenix.pebble.data.PReference;

public class PebbleTypeReference extends PebbleType {

    /**
     * Created in buildGuiEdit only; null in view mode.
     */
    private EditText editText;

    @Override
    public void wInitIds() {
        label = (TextView) wViewFindById(R.id.generic_layout_linear_v_label_value_label);
        layout = (LinearLayout) wViewFindById(R.id.generic_layout_linear_v_label_value);
    }

    @Override
    public void wInitEvents() {

    }

    @Override
    public void wOnClick(View view) {

    }

    @Override
    public void buildGuiEdit() {
        this.setLabel();
        PReference pRef = (PReference) wState.getItemValue();
        editText = new EditText(wRootGet());
        String s = "";
        // A null item or value gives an empty box.
        if (pRef != null && pRef.getValue() != null) {
            s = "" + pRef.getValue();
        }
        editText.setText(s);
        this.applyValueStyleTextEdit(editText);
        layout.addView(editText);
    }

    @Override
    public void buildGuiView() {

        this.setLabel();
        PReference pRef = (PReference) wState.getItemValue();
        // A null item counts as a hidden label and, below, shows as "n/a".
        if (pRef != null && pRef.getMeta().isLabelVisible()) {
            this.setLabel();
        } else {
            layout.removeView(label);
        }
        TextView textView = new TextView(this.wRootGet());

        String s = "n/a";
        if (pRef != null) {
            s = "" + pRef.getValue();
        }
        textView.setText(s);
        this.applyValueStyleTextView(textView);
        layout.addView(textView);
    }

    @Override
    public void saveData() {

        // Nothing is stored in view mode, where editText stays null; in edit mode the raw text,
        // even when empty, replaces the value.
        PReference pRef = (PReference) wState.getItemValue();
        if (editText != null) {
            pRef.setValue(editText.getText().toString());
        }
    }
}
