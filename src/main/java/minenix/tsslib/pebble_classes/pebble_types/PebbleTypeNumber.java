/*
 * Shows and edits a PNumber item, whose value is compared against long bounds. Both build methods
 * turn the value into text, printing 0 for Long.MIN_VALUE or Long.MAX_VALUE, and then add a
 * numeric EditText or a styled TextView to the layout from wInitIds. saveData parses the EditText
 * back only when edit mode created it.
 */
package minenix.tsslib.pebble_classes.pebble_types;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import minenix.fitmentmanager.R;

import za.co.minenix.pebble.data.PNumber;

public class PebbleTypeNumber extends PebbleType {

    /**
     * Non-null only after buildGuiEdit, so saveData treats it as the sign of edit mode.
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
        PNumber numValue = (PNumber) wState.getItemValue();
        editText = new EditText (this.wRootGet());
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        String s = "";
        // Extreme values become "0", so the box never starts empty; e.g. 250 gives "250".
        if (numValue.getValue() > Long.MIN_VALUE && numValue.getValue() < Long.MAX_VALUE) {
            s = numValue.getValue() + "";
        } else {
            s = "0";
        }
        editText.setText(s);
        this.applyValueStyleTextEdit(editText);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        layout.addView(editText);
    }

    @Override
    public void buildGuiView() {
        this.setLabel();
        PNumber numValue = (PNumber) wState.getItemValue();
        TextView textView = new TextView (wRootGet());

        String s = "";
        if (numValue.getValue() > Long.MIN_VALUE && numValue.getValue() < Long.MAX_VALUE) {
            s = numValue.getValue() + "";
        } else {
            s = "0";
        }

        textView.setText(s);
        this.applyValueStyleTextView(textView);
        layout.addView(textView);
    }

    @Override
    public void saveData() {
        if (this.editText != null) {
            PNumber pi = (PNumber) wState.getItemValue();
            String s = editText.getText().toString();
            // Empty text saves as 0; other text must parse as a long, or Long.parseLong throws
            // NumberFormatException.
            if (s.isEmpty()) {
                s = "0";
            }
            pi.setValue(Long.parseLong(s));
        }
    }
}
