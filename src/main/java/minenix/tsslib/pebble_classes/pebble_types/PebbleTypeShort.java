/*
 * Shows and edits a PShort item. editText is made in wInitIds, so it exists in both modes:
 * buildGuiEdit adds it to the layout, while buildGuiView only fills it and adds a TextView with
 * the value plus the meta description. saveData always parses editText into the PShort.
 */
package minenix.tsslib.pebble_classes.pebble_types;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import minenix.fitmentmanager.R;

import za.co.minenix.pebble.data.PShort;

public class PebbleTypeShort extends PebbleType {

    private EditText editText;

    @Override
    public void wInitIds() {
        // Creating the box here keeps editText non-null for saveData, which has no null check.
        editText = new EditText (this.wRootGet());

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
        String s = this.getValueString();
        editText.setText(s);
        this.applyValueStyleTextEdit(editText);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        layout.addView(editText);
    }

    @Override
    public void buildGuiView() {

        TextView tw = new TextView (this.wRootGet());
        PShort psht = (PShort) wState.getItemValue();
        if (psht.getMeta().isLabelVisible()) {
            this.setLabel();
        } else {
            layout.removeView(label);
        }

        String s = this.getValueString();
        // Filling the unattached box means a saveData after view mode stores the shown value; e.g.
        // Short.MAX_VALUE is shown as "0" and then saved as 0.
        editText.setText(s);
        String desc = psht.getMeta().getDescription();
        tw.setText(s);
        // A non-null description is appended after a space, e.g. 12 and "kg" give "12 kg".
        if (desc != null) {
            tw.setText(s + " " + desc);
        }
        this.applyValueStyleTextView(tw);
        layout.addView(tw);
    }

    private String getValueString() {
        PShort psht = (PShort) wState.getItemValue();
        String s = "";
        // Both extremes of the short range are shown as "0"; e.g. -5 gives "-5".
        if (psht.getValue() > Short.MIN_VALUE && psht.getValue () < Short.MAX_VALUE) {
            s = "" + psht.getValue();
        } else {
            s = "0";
        }
        return s;
    }

    @Override
    public void saveData() {

        PShort psht = (PShort) wState.getItemValue();
        String s = this.editText.getText().toString();
        short ishort = 0;
        // Empty text stores 0; Short.parseShort throws NumberFormatException for anything outside
        // -32768 to 32767, such as "40000".
        if (!s.isEmpty()) {
            ishort = Short.parseShort(s);
        }
        psht.setValue(ishort);
    }
}
