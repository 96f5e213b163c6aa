/*
 * Shows a byte item in the layout's shared text view, read-only in view mode and as a number field
 * in edit mode; saveData parses the field back into the item.
 */
package minenix.tsslib.pebble_classes.pebble_types;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import minenix.fitmentmanager.R;

import za.co.minenix.pebble.data.PByte;

/**
 * Provides a basic component for Byte data
 */

public class PebbleTypeByte extends PebbleType {

    private EditText editText;


    public void buildGuiView() {


        setLabel();
        PByte byteValue = (PByte) wState.getItemValue();
        // The value view belongs to the inflated layout and is made visible here rather than
        // added, so repeated builds reuse the same view.
        TextView valueText = (TextView) wViewFindById( R.id.generic_layout_linear_v_label_value_text);
        valueText.setVisibility(View.VISIBLE);

        byte value = byteValue.getValue();

        // Only values strictly between -128 and 127 are printed, and both limits print as 0; for
        // example, 42 shows "42".
        boolean is_byte_value = (value > Byte.MIN_VALUE) && (value < Byte.MAX_VALUE);
        String byteToString = is_byte_value ? (value + "") : ("0");

        valueText.setText(byteToString);
        applyValueStyleTextView(valueText);

    }

    @Override
    public void wInitIds() {
        label = wViewFindById( R.id.generic_layout_linear_v_label_value_label);

        layout = wViewFindById( R.id.generic_layout_linear_v_label_value);

    }

    @Override
    public void buildGuiEdit() {
        setLabel();
        PByte byteValue = (PByte) wState.getItemValue();
        editText = (EditText) wViewFindById( R.id.generic_layout_linear_v_label_value_text);
        editText.setVisibility(View.VISIBLE);

        byte value = byteValue.getValue();

        // -128 is the null marker and shows as 0; every other value, 127 included, shows as stored.
        boolean is_byte_value = !byteValue.isNull();
        String byteToString = is_byte_value ? (value + "") : ("0");
        editText.setText(byteToString);

        applyValueStyleTextEdit(editText);


        // Numeric input limits the keyboard but not the range, so the text can exceed what a byte
        // holds.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);

    }

    @Override
    public void saveData() {
        // editText is created only in buildGuiEdit; in view mode there is nothing to save.
        if (editText == null) {
            return;
        }
        PByte byteValue = (PByte) wState.getItemValue();

        String byteValueInAString = editText.getText().toString();

        // An empty field saves 0. Text outside -128 to 127, such as "300", makes Byte.parseByte
        // throw NumberFormatException before anything is stored.
        byte newByteValue = (!byteValueInAString.isEmpty()) ?  Byte.parseByte(byteValueInAString) : 0;

        byteValue.setValue(newByteValue);
    }

    @Override
    public void wInitEvents() {

    }

    @Override
    public void wOnClick(View view) {

    }
}
