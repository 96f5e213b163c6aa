/*
 * Edits and shows a PEmail string. Edit mode adds a new EditText with an email keyboard, filled
 * with the stored value, and view mode adds a TextView. saveData copies the box text back into the
 * same PEmail only after buildGuiEdit has created the box.
 */
package minenix.tsslib.pebble_classes.pebble_types;

import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import minenix.fitmentmanager.R;

import za.co.minenix.pebble.data.PEmail;

public class PebbleTypeEmail extends PebbleType {

    private EditText editText ;

    @Override
    public void buildGuiEdit() {
        setLabel();

        // set the saved value to the EditText
        PEmail et = (PEmail) wState.getItemValue() ;

        editText = new EditText(wRootGet()) ;
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        editText.setHint("Email");
        // A null item or a null value opens the box empty rather than showing "null".
        editText.setText(et == null || et.getValue() == null ? "" : "" + et.getValue());

        applyValueStyleTextEdit(editText) ;
        layout.addView(editText) ;
    }

    @Override
    public void buildGuiView() {
        setLabel();

        PEmail dataItem = (PEmail) wState.getItemValue() ;
        TextView tv = new TextView(wRootGet()) ;
        // Null and empty values both show as blank text.
        tv.setText(dataItem.getValue() == null || dataItem.getValue().isEmpty() ? "" : "" + dataItem.getValue()) ;

        applyValueStyleTextView(tv) ;
        layout.addView(tv) ;
    }

    @Override
    public void saveData() {

        // editText is created only in buildGuiEdit; in view mode there is nothing to save.
        if (editText == null) {
            return;
        }
        PEmail ev = (PEmail) wState.getItemValue() ;
        Editable et = editText.getText() ;
        // A null Editable saves an empty string, so the value passed to setValue is never null.
        ev.setValue(et != null ? "" + et.toString() : "");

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
