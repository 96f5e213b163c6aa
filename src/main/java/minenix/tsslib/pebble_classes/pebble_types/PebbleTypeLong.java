/*
 * Shows and edits a PLong item: buildGuiEdit and buildGuiView both take their text from
 * getValueString and add a numeric EditText or a styled TextView to the layout bound in wInitIds.
 * saveData parses the EditText back into the PLong and acts only after edit mode has created it.
 */
package minenix.tsslib.pebble_classes.pebble_types;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import minenix.fitmentmanager.R;

import za.co.minenix.pebble.data.PLong;

public class PebbleTypeLong extends PebbleType {

    /**
     * Null until buildGuiEdit runs; saveData uses that to tell edit mode from view mode.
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
        editText = new EditText (this.wRootGet());
        String s = this.getValueString();
        editText.setText(s);
        this.applyValueStyleTextEdit(editText);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        layout.addView(editText);
    }

    @Override
    public void buildGuiView() {
        this.setLabel();
        TextView tw = new TextView (this.wRootGet());
        String s = this.getValueString();
        tw.setText(s);
        this.applyValueStyleTextView(tw);
        layout.addView(tw);
    }

    /**
     * Returns the value as text, with Long.MIN_VALUE and Long.MAX_VALUE both shown as "0"; e.g.
     * 1234 gives "1234". Both modes use it, so they display the same text.
     */
    private String getValueString() {
        PLong pl = (PLong) wState.getItemValue();
        String s = "";
        if (pl.getValue () > Long.MIN_VALUE && pl.getValue () < Long.MAX_VALUE) {
            s = "" + pl.getValue();
        } else {
            s = "0";
        }
        return s;
    }

    @Override
    public void saveData() {
        // editText is created only in buildGuiEdit; in view mode there is nothing to save.
        if (editText == null) {
            return;
        }
        PLong pl = (PLong) wState.getItemValue();
        String s = this.editText.getText().toString();
        long n = 0L;
        // Empty text stores 0L; otherwise Long.parseLong runs, which throws NumberFormatException
        // on text that is not a number or is outside the long range.
        if (!s.isEmpty()) {
            n = Long.parseLong (s);
        }
        pl.setValue(n);
    }
}
