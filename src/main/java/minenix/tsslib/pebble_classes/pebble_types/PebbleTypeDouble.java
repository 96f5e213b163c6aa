/*
 * Edits and shows a PDouble. Edit mode reuses the value box found by id in the generic layout,
 * makes it visible and fills it, and view mode adds a new TextView. saveData parses the box back
 * into the PDouble and returns early when buildGuiEdit never ran.
 */
package minenix.tsslib.pebble_classes.pebble_types;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import minenix.fitmentmanager.R;

import za.co.minenix.pebble.data.PDouble;

public class PebbleTypeDouble extends PebbleType {

    private EditText editText ;

    public PebbleTypeDouble() {

    }

    @Override
    public void buildGuiEdit() {
        setLabel() ;

        PDouble pv = (PDouble) wState.getItemValue() ;

        editText = (EditText)wViewFindById(R.id.generic_layout_linear_v_label_value_text) ;
        editText.setVisibility(View.VISIBLE);

        // should be a double by default
        double dValue = pv.getValue() ;

        // values outside the range are shown as 0
        boolean validRange = (dValue > -Double.MAX_VALUE && dValue < Double.MAX_VALUE) ;
        // NaN, both infinities and plus or minus Double.MAX_VALUE fail the range test and show
        // "0", while -3.5 shows as "-3.5".
        String textVal = validRange ? "" + dValue : "0";
        editText.setText(textVal);

        applyValueStyleTextEdit(editText) ;

        // decimal numeric input
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    @Override
    public void buildGuiView() {
        setLabel() ;

        PDouble dataItem = (PDouble) wState.getItemValue() ;
        TextView tv = new TextView(wRootGet()) ;
        String presentable = "0" ;
        // Same range rule as edit mode, so both modes show "0" for NaN and infinities.
        if (dataItem.getValue() > -Double.MAX_VALUE && dataItem.getValue() < Double.MAX_VALUE) {

            presentable = dataItem.getValue() + "" ;
        }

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
        PDouble pv = (PDouble) wState.getItemValue() ;

        // save the text value
        String textVal = editText.getText().toString();
        // An empty box saves 0. Text that Double.parseDouble rejects, such as a lone ".", throws
        // NumberFormatException out of saveData.
        double newVal = textVal.isEmpty() ? 0 : Double.parseDouble(textVal) ;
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
