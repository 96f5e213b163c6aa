/*
 * Shows and edits a PName item as free text. buildGuiEdit fills an EditText with the current name,
 * buildGuiView shows it in a styled TextView and drops the label when the item's meta hides it,
 * and saveData writes the EditText text back.
 */
package minenix.tsslib.pebble_classes.pebble_types;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import minenix.fitmentmanager.R;

import za.co.minenix.pebble.data.PName;

public class PebbleTypeName extends PebbleType {

    /**
     * Created only by buildGuiEdit, so it stays null in view mode.
     */
    private EditText editText;

    @Override
    public void wInitIds() {
        label = (TextView) wViewFindById (R.id.generic_layout_linear_v_label_value_label);
        layout = (LinearLayout) wViewFindById (R.id.generic_layout_linear_v_label_value);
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
        PName nameValue = (PName) wState.getItemValue();
        editText = new EditText (this.wRootGet());
        String s = "";
        if (nameValue.getValue() != null && !nameValue.getValue().isEmpty()) {
            s = nameValue.getValue();
        }
        editText.setText(s);
        layout.addView(editText);
    }

    @Override
    public void buildGuiView() {
        PName nameValue = (PName) wState.getItemValue();
        if (nameValue.getMeta().isLabelVisible ()) {
            this.setLabel();
        } else {
            // When the meta hides the label, the label view is removed from layout rather than
            // left blank.
            layout.removeView(label);
        }
        TextView tw = new TextView (this.wRootGet());
        // "n/a" appears only for a null name; an empty name shows as blank text.
        String s = "n/a";
        if (nameValue.getValue() != null) {
            s = "" + nameValue.getValue();
        }
        tw.setText(s);
        this.applyValueStyleTextView(tw);
        layout.addView(tw);
    }

    @Override
    public void saveData() {
        PName pn = (PName) wState.getItemValue();
        // Since editText exists only after buildGuiEdit, view mode leaves the name untouched; in
        // edit mode even an empty box is stored.
        if (editText == null) {
            return;
        }
        pn.setValue(editText.getText().toString());
    }
}
