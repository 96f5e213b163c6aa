/*
 * Edits and shows a PDate as a yyyy-MM-dd string. Edit mode adds a non-focusable EditText that
 * hands itself to Util.getDatePicker on click, and records a fresh view id on the item's meta
 * pebble under "android_id". saveData copies whatever text the field holds back into the same
 * PDate, and does nothing in view mode.
 */
package minenix.tsslib.pebble_classes.pebble_types;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import minenix.fitmentmanager.R;
import minenix.tsslib.utility.Util;

import za.co.minenix.pebble.data.PDate;

public class PebbleTypeDate extends PebbleType {

    /**
     * Created only by buildGuiEdit; saveData treats it being non-null as the sign that edit mode
     * was built.
     */
    private EditText dateValue ;

    public PebbleTypeDate() {

    }

    @Override
    public void buildGuiEdit() {
        setLabel();
        final Context context = wRootGet();

        dateValue = new EditText(wRootGet()) ;
        PDate dataItem = (PDate) wState.getItemValue() ;
        // check that the value was set
        long nowTime = dataItem.getValueLong();
        // A negative stored time counts as unset and is replaced by now, so a new item opens on
        // today's date.
        if (nowTime < 0) {

            nowTime = System.currentTimeMillis();
        }

        // Not focusable, so tapping raises no keyboard and the click handler is the way to change
        // the date.
        dateValue.setFocusable(false);

        // display
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd");
        String textVal = dateFormat.format(new Date(nowTime)) ;
        dateValue.setText(textVal);
        dateValue.setOnClickListener(v -> {

            // display the date picker dialog
            dateValue.setText("");
            // The field has just been cleared, so if nothing writes it back, saveData stores the
            // empty string.
            Util.getDatePicker(context, dateValue);
        });

        // assign an id
        int id = Util.getNextId();
        // The same id goes on the data item and on the view, which ties this field to its data.
        dataItem.getMeta().getDataPebble().setId(id, "android_id") ;
        dateValue.setId(id);

        applyValueStyleTextEdit(dateValue) ;
        layout.addView(dateValue) ;
    }

    @Override
    public void buildGuiView() {
        setLabel() ;

        PDate dataItem = (PDate) wState.getItemValue() ;
        TextView tv = new TextView(wRootGet()) ;
        tv.setText(dataItem.getValueString()) ;

        applyValueStyleTextView(tv) ;
        layout.addView(tv) ;
    }

    @Override
    public void saveData() {

        if (dateValue != null)
        {
            PDate dt = (PDate) wState.getItemValue() ;

            // this will get the year month day
            String ymd = dateValue.getText().toString();

            // set it on the date object
            dt.setValue(ymd);
        }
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
    public void wOnClick(View v) {

    }
}
