/*
 * Edits and shows a PFloat. Edit mode adds a new decimal-input EditText to layout, and view mode
 * adds a TextView. saveData parses the box back into the PFloat only when buildGuiEdit has created
 * it.
 */
package minenix.tsslib.pebble_classes.pebble_types;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import minenix.fitmentmanager.R;

import za.co.minenix.pebble.data.PFloat;

public class PebbleTypeFloat extends PebbleType {

    private EditText editText ;

    public PebbleTypeFloat() {

    }

    @Override
    public void buildGuiEdit() {

        setLabel() ;

        PFloat pv = (PFloat) wState.getItemValue() ;

        // get the text value
        editText = new EditText(wRootGet()) ;

        // should be a float by default
        String textVal = pv.getValue() > -Float.MAX_VALUE && pv.getValue() < Float.MAX_VALUE ? "" + pv.getValue() : "0";
        // NaN, infinities and plus or minus Float.MAX_VALUE fail the range test and show "0",
        // while 2.5f shows as "2.5".
        editText.setText(textVal);

        // decimal input
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        applyValueStyleTextEdit(editText) ;

        // add the views
        layout.addView(editText) ;
    }

    @Override
    public void buildGuiView() {
        setLabel() ;

        PFloat dataItem = (PFloat) wState.getItemValue() ;
        TextView tv = new TextView(wRootGet()) ;
        // Uses the same range rule as edit mode, so both modes print the same text for a given
        // value.
        String presentable = dataItem.getValue() > -Float.MAX_VALUE && dataItem.getValue() < Float.MAX_VALUE ? "" + dataItem.getValue() : "0" ;
        tv.setText(presentable) ;

        applyValueStyleTextView(tv) ;
        layout.addView(tv) ;
    }

    @Override
    public void saveData() {

        // editText is created only in buildGuiEdit; in view mode there is nothing to save.
        if (editText == null) {
            return;
        }
        PFloat pv = (PFloat) wState.getItemValue() ;

        // save the text value
        String textVal = editText.getText().toString();
        // An empty box saves 0. Text that Float.parseFloat rejects, such as a lone ".", throws
        // NumberFormatException out of saveData, and a number beyond float range parses to
        // infinity.
        float newVal = textVal.isEmpty() ? 0 : Float.parseFloat(textVal) ;
        pv.setValue(newVal);

    }

    @Override
    public void wInitIds() {

        label  = wViewFindById(R.id.generic_layout_linear_v_label_value_label);
        layout = wViewFindById(R.id.generic_layout_linear_v_label_value) ;
    }

    @Override
    public void wInitEvents() {

    }

    @Override
    public void wOnClick(View view) {

    }
}
