/*
 * Edits and shows a PCurrency amount together with its currency code. wInitIds binds label and
 * layout and also creates the row subLayout, so it must run before buildGuiEdit. In edit mode a
 * spinner of currency keys and the layout's value box are placed side by side, and saveData later
 * reads both back into the same PCurrency from wState. In view mode a single text of code and
 * amount is added instead, and saveData returns without changes.
 */
package minenix.tsslib.pebble_classes.pebble_types;

import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

import minenix.fitmentmanager.R;

import za.co.minenix.pebble.data.PCurrency;

public class PebbleTypeCurrency extends PebbleType  {

    /**
     * Horizontal row that holds the currency spinner followed by the amount box in edit mode.
     */
    private LinearLayout subLayout ;
    private Spinner currencySpinner ;
    private EditText editText ;

    public PebbleTypeCurrency() {

    }

    @Override
    public void buildGuiEdit() {

        setLabel() ;

        currencySpinner = new Spinner(wRootGet());
        ArrayList<String> currenciesKeys = new ArrayList<>();
        // Spinner entries are the currency keys in the order getCurrencies yields them, so a
        // spinner position equals the index in currenciesKeys.
        for (Map.Entry<String, String> entry : PCurrency.getCurrencies()) {
            currenciesKeys.add(entry.getKey());
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(wRootGet(),
                android.R.layout.simple_spinner_item, currenciesKeys);
        currencySpinner.setAdapter(dataAdapter);

        PCurrency pv = (PCurrency) wState.getItemValue() ;
        String selectedCurrency = pv.getCurrency() ;
        if (selectedCurrency != null) {

            // A stored code that is not in the list leaves the spinner on its default first entry.
            int indexOfSelectedCurrency = currenciesKeys.indexOf(selectedCurrency) ;
            if (indexOfSelectedCurrency > -1) {
                currencySpinner.setSelection(indexOfSelectedCurrency);
            }
        }

        // get the text value
        editText = (EditText) wViewFindById(R.id.generic_layout_linear_v_label_value_text);
        editText.setVisibility(View.VISIBLE);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                | InputType.TYPE_NUMBER_FLAG_SIGNED);

        // should be a double by default
        if (Math.abs(pv.getValue()) > Double.MIN_VALUE && Math.abs(pv.getValue()) < Double.MAX_VALUE) {
            // Reached only for a non-zero finite amount, so 12.5 shows as "12.5"; zero, NaN and
            // infinities take the else branch and show "0.00".
            editText.setText(pv.getValue() + "");
        } else {
            editText.setText("0.00");
        }

        applyValueStyleTextEdit(editText);

        // add the views; the value box moves out of the layout into the row beside the spinner
        subLayout.setOrientation(LinearLayout.HORIZONTAL);
        subLayout.addView(currencySpinner);
        // A view may have only one parent, so the box is detached from layout before it goes into
        // subLayout.
        layout.removeView(editText);
        subLayout.addView(editText);
        layout.addView(subLayout);
    }

    @Override
    public void buildGuiView() {

        setLabel() ;

        PCurrency pv = (PCurrency) wState.getItemValue() ;
        TextView tv = new TextView(wRootGet()) ;
        String currencySymbol = pv.getCurrency() ;
        if (currencySymbol == null) {
            currencySymbol = " " ;
        }
        // A zero amount shows "0.00" with no code. Otherwise code "R" and 12.5 give "R 12.5", and
        // a missing code gives two leading spaces.
        String presentableString =  "0.00" ;
        if (Math.abs(pv.getValue()) > Double.MIN_VALUE) {

            presentableString = currencySymbol + " " + pv.getValue() ;
        }

        tv.setText(presentableString) ;

        applyValueStyleTextView(tv) ;
        layout.addView(tv) ;
    }

    @Override
    public void saveData() {

        // editText is created only in buildGuiEdit; in view mode there is nothing to save.
        if (editText == null) {
            return;
        }
        PCurrency ev = (PCurrency) wState.getItemValue() ;

        // save the text value
        String textVal = editText.getText().toString();
        // An empty box saves 0. Text that Double.parseDouble cannot read, such as a lone "-",
        // throws out of saveData before the currency is written.
        double newVal = textVal.isEmpty() ? 0 : Double.parseDouble(textVal) ;
        ev.setValue(newVal);

        // save the currency
        String currency = (String) currencySpinner.getSelectedItem() ;
        // With no selected item, the stored currency is left as it was.
        if (currency != null) {
            ev.setCurrency(currency);
        }
    }

    @Override
    public void wInitIds() {

        label  = wViewFindById(R.id.generic_layout_linear_v_label_value_label);
        layout = wViewFindById(R.id.generic_layout_linear_v_label_value) ;

        subLayout = new LinearLayout(wRootGet()) ;
    }

    @Override
    public void wInitEvents() {

    }

    @Override
    public void wOnClick(View v) {

    }
}
