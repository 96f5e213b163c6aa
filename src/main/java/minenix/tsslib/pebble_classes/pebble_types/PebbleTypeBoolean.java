/*
 * Shows a boolean item as Yes or No text in view mode and as a switch in edit mode; the switch's
 * caption follows its state through onCheckedChanged. saveData copies the switch state back into
 * the item.
 */
package minenix.tsslib.pebble_classes.pebble_types;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import minenix.fitmentmanager.R;

import za.co.minenix.pebble.PData;
import za.co.minenix.pebble.data.PBoolean;

public class PebbleTypeBoolean extends PebbleType implements CompoundButton.OnCheckedChangeListener {
    /**
     * Created in wInitIds, so it exists in both modes; it gets its listener in wInitEvents.
     */
    private Switch aSwitch;

    @Override
    public void buildGuiEdit() {
        setLabel();
        PData pdata = wState.getItemValue();
        PBoolean aBoolean = (PBoolean) pdata;
        aSwitch.setTextSize(18);
        aSwitch.setText(aSwitch.isChecked() ?"Yes" :"No");
        // When this call changes the switch's state, the registered listener rewrites the caption
        // to match, replacing the caption set just above from the old state.
        aSwitch.setChecked(aBoolean.isTrue());
        layout.addView(aSwitch);
    }

    public void buildGuiView() {
        setLabel();
        PData pdata = wState.getItemValue();
        PBoolean aBoolean = (PBoolean) pdata;
        TextView valueText = new TextView(wRootGet());
        // Any positive stored value reads Yes; zero or a negative value reads No.
        valueText.setText(aBoolean.getValue() > 0 ? "Yes" : "No");
        applyValueStyleTextView(valueText);
        layout.addView(valueText);
    }

    @Override
    public void saveData() {

        PData pdata = wState.getItemValue();
        PBoolean aBoolean = (PBoolean) pdata;
        if(aSwitch.isChecked()){
            aBoolean.setTrue();
        } else {
            aBoolean.setFalse();
        }
    }

    @Override
    public void wInitIds() {

        aSwitch = new Switch(wRootGet());
        label = wViewFindById(R.id.generic_layout_linear_v_label_value_label);
        layout = wViewFindById(R.id.generic_layout_linear_v_label_value);

    }

    @Override
    public void wInitEvents() {

        aSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void wOnClick(View view) {

    }




    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        aSwitch.setText(isChecked ? "Yes" : "No");
    }
}
