/*
 * Shows and edits a PTel item. buildGuiEdit fills a phone-keyboard EditText with the number,
 * buildGuiView shows it in a styled TextView, or "n/a" when it is null, and saveData writes the
 * box text back once edit mode has created editText.
 */
package minenix.tsslib.pebble_classes.pebble_types;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import minenix.fitmentmanager.R;

import za.co.minenix.pebble.data.PTel;

public class PebbleTypeTel extends PebbleType {

    /**
     * Set in buildGuiEdit only.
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
        PTel pTel = (PTel) wState.getItemValue();
        editText = new EditText (this.wRootGet());
        // TYPE_CLASS_PHONE asks the soft keyboard for a phone dial pad.
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        String s = "";
        // A null item or number starts the box empty.
        if (pTel != null && pTel.getValue() != null) {
            s = "" + pTel.getValue();
        }
        editText.setText(s);
        this.applyValueStyleTextEdit(editText);
        layout.addView(editText);
    }

    @Override
    public void buildGuiView() {
        this.setLabel();
        PTel pTel = (PTel) wState.getItemValue();

        TextView textView = new TextView (this.wRootGet());

        String s = "n/a";
        if (pTel.getValue() != null) {
            s = "" + pTel.getValue();
        }
        textView.setText(s);
        this.applyValueStyleTextView(textView);
        layout.addView(textView);
    }

    @Override
    public void saveData() {
        PTel pTel = (PTel) wState.getItemValue();
        // editText is created only in buildGuiEdit; in view mode there is nothing to save.
        if (editText == null) {
            return;
        }
        // The box text is passed to setValue as typed, empty text included.
        pTel.setValue(editText.getText().toString());
    }
}
