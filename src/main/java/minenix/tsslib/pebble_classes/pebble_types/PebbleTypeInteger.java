/*
 * Shows and edits a PInt item: wInitIds binds label and layout, buildGuiEdit adds a numeric
 * EditText kept in editText, buildGuiView adds a styled TextView, and saveData parses editText
 * back into the same PInt. The two ends of the int range are treated as no value: edit mode leaves
 * the box empty behind a hint of 0, while view mode prints 0.
 */
package minenix.tsslib.pebble_classes.pebble_types;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import minenix.fitmentmanager.R;

import za.co.minenix.pebble.data.PInt;

public class PebbleTypeInteger extends PebbleType {

    /**
     * Set only by buildGuiEdit; null means the view was built for display, which saveData checks
     * before reading.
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
        PInt intValue = (PInt) wState.getItemValue();
        editText = new EditText (this.wRootGet());
        String s = "";
        // The strict bounds exclude both extremes, e.g. 42 gives "42" but Integer.MAX_VALUE leaves
        // the box empty.
        if (intValue.getValue () > Integer.MIN_VALUE && intValue.getValue () < Integer.MAX_VALUE) {
            s = "" + intValue.getValue();
        }
        editText.setText(s);
        editText.setHint("0");
        this.applyValueStyleTextEdit(editText);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        layout.addView(editText);
    }

    @Override
    public void buildGuiView() {
        this.setLabel();
        PInt intValue = (PInt) wState.getItemValue();
        TextView tw = new TextView (this.wRootGet());
        String s = "";
        if (intValue.getValue () > Integer.MIN_VALUE && intValue.getValue () < Integer.MAX_VALUE) {
            s = "" + intValue.getValue();
        } else {
            s = "0";
        }
        tw.setText(s);
        this.applyValueStyleTextView(tw);
        layout.addView(tw);
    }

    @Override
    public void saveData() {
        // editText is created only in buildGuiEdit; in view mode there is nothing to save.
        if (editText == null) {
            return;
        }
        PInt pi = (PInt) wState.getItemValue();
        String s = editText.getText().toString();
        int i = 0;
        // An empty box stores 0; other text goes through Integer.parseInt, which throws
        // NumberFormatException for text that is not a valid int.
        if (!s.isEmpty()) {
            i = Integer.parseInt(s);
        }
        pi.setValue(i);
    }
}
