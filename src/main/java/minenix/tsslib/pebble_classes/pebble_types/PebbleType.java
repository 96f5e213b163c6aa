/*
 * Base for the widgets that show one pebble item. wStart applies background and padding from the
 * item's meta, registers the component with PebbleView, and then builds a view or an edit GUI
 * according to the item's mode. Subclasses fill label and layout in wInitIds and implement the two
 * build methods plus saveData, while the shared helpers style label and value text from the same
 * meta. In the meta, Integer.MIN_VALUE marks an unset colour and NaN an unset font size. wDestroy
 * deregisters the reference that wStart obtained.
 */
package minenix.tsslib.pebble_classes.pebble_types;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import minenix.fitmentmanager.R;
import minenix.tsslib.components.Component;
import minenix.tsslib.pebble_classes.fpebbles.FPebbleItem;
import minenix.tsslib.pebble_classes.pebble_viewers.PebbleView;

import za.co.minenix.pebble.MData;
import za.co.minenix.pebble.PData;

public abstract class PebbleType extends Component<FPebbleItem> {

    /**
     * Both label and layout are assigned by subclasses in wInitIds and are then used by setLabel
     * and the build methods.
     */
    protected TextView label;
    /**
     * Reference returned by PebbleView.componentRegister; it stays null when the item value is
     * null, and wDestroy then skips deregistering.
     */
    public String compRef = null;
    protected LinearLayout layout;

    public void setLabel() {

        String labelText = getCaption();
        label.setText(labelText);
        applyLabelStyleTextView(label);
    }

    /**
     * Styles nothing unless the item value carries meta. The text size is first reset to 18, so an
     * unset (NaN) size leaves 18. An unset label font colour falls back to white, and an unset
     * background leaves the view's own.
     */
    public void applyLabelStyleTextView(TextView target) {

        PData itemValue = wState.getItemValue();

        if (itemValue != null && itemValue.hasMeta()) {
            // Only if the item is not null and has meta do we do any of the following
            MData itemValueMeta = itemValue.getMeta();
            int colorBackgroundLabel = itemValueMeta.getColorBackgroundLabel();

            if (colorBackgroundLabel > Integer.MIN_VALUE) {

                // If the user has allocated a background value
                target.setBackgroundColor(colorBackgroundLabel);
            }


            float sizeFontValue = itemValueMeta.getSizeFontValue();

            target.setTextSize( 18 );

            if( ! Float.isNaN(sizeFontValue)){
                target.setTextSize( sizeFontValue );

            }


            int colorFontLabel = itemValueMeta.getColorFontLabel();

            if( colorFontLabel > Integer.MIN_VALUE){

                target.setTextColor(colorFontLabel);

            } else {
                target.setTextColor( Color.WHITE);
            }



        }
    }

    /**
     * Follows the same rules as the label styling but uses the value colours; an unset font colour
     * falls back to the fixed colour that applyValueStyleTextEdit also uses.
     */
    public void applyValueStyleTextView(TextView target) {
        PData itemValue = wState.getItemValue();

        if (itemValue != null && itemValue.hasMeta()) {
            MData itemValueMeta = itemValue.getMeta();

            int colorFontValue = itemValueMeta.getColorFontValue();

            // Default color


            if (colorFontValue > Integer.MIN_VALUE) {

                target.setTextColor(colorFontValue);

            } else {
                target.setTextColor( 0xFF9C9C96);
            }

            int colorBackgroundValue = itemValueMeta.getColorBackgroundValue();

            if (colorBackgroundValue > Integer.MIN_VALUE) {

                target.setBackgroundColor(colorBackgroundValue);
            }


            float sizeFontValue = itemValueMeta.getSizeFontValue();
            target.setTextSize( 18 );

            if( ! Float.isNaN(sizeFontValue)){
                target.setTextSize( sizeFontValue );

            }



        }
    }


    public void applyValueStyleTextEdit(EditText target) {

        PData itemValue = wState.getItemValue();

        if (itemValue != null && itemValue.hasMeta()) {
            // Only if the item is not null and has meta do we do any of the following
            MData itemValueMeta = itemValue.getMeta();
            int colorBackgroundValue = itemValueMeta.getColorBackgroundValue();

            if (colorBackgroundValue > Integer.MIN_VALUE) {

                // If the user has allocated a background value
                target.setBackgroundColor(colorBackgroundValue);
            }


            float sizeFontValue = itemValueMeta.getSizeFontValue();
            target.setTextSize( 18 );

            if( ! Float.isNaN(sizeFontValue)){
                target.setTextSize( sizeFontValue );

            }



            int colorFontValue = itemValueMeta.getColorFontValue();




            if( colorFontValue > Integer.MIN_VALUE){

                target.setTextColor(colorFontValue);

            } else {
                target.setTextColor( 0xFF9C9C96);
            }



        }
    }


    /**
     * Replaces every underscore with a space and upper-cases only the first character, e.g.
     * "part_number" becomes "Part number". Null or empty input is returned unchanged.
     */
    public String toHuman(String s) {

        if (s == null || s.isEmpty()) {

            return s;
        }
        String r = s.replace("_", " ");

        return r.substring(0, 1).toUpperCase() + r.substring(1);
    }

    @Override
    public int wComponentResourceLayout() {

        return R.layout.generic_layout_linear_v_label_value;
    }

    @Override
    public void wStart() throws Exception {

        PData itemValue = wState.getItemValue();

        View root = wViewRootGet();

        if (itemValue != null) {
            MData itemValueMeta = itemValue.getMeta();



            int colorBackground = itemValueMeta.getColorBackground();


            if (colorBackground != Integer.MIN_VALUE ) {

                root.setBackgroundColor(colorBackground);

            }



            // Indices 0 to 3 are passed to setPadding as left, top, right and bottom, and -32768
            // is the unset marker.
            short[] padding = itemValueMeta.getPadding();

            // Unset padding values default to zero
            if(padding[0] == -32768) padding[0] = 0;
            if(padding[1] ==  -32768) padding[1] = 0;
            if(padding[2] ==  -32768) padding[2] = 0;
            if(padding[3] ==  -32768) padding[3] = 0;


            root.setPadding(padding[0], padding[1], padding[2], padding[3]);

            // Register with the pebble view
            compRef = PebbleView.componentRegister(this);

            itemValueMeta.getDataPebble().setHash(compRef,"_compRef");
        }

        // A mode other than MODE_VIEW or MODE_EDIT builds nothing beyond the background and
        // padding above.
        int mode = wState.getMode();
        switch (mode) {


            case FPebbleItem.MODE_VIEW:
                buildGuiView();
                break;
            case FPebbleItem.MODE_EDIT:
                buildGuiEdit();
                break;


        }
    }

    public abstract void buildGuiView() throws Exception;
    public abstract void buildGuiEdit() throws Exception;


    public abstract void saveData() throws Exception;

    @Override
    public void wDestroy() throws Exception {
        super.wDestroy();

        if (compRef!= null){
            PebbleView.componentDeregister(compRef);
        }

    }

    /**
     *
     * @return A label either the name set in the meta or the key of the item
     */
    public String getCaption(){
        // The meta name wins whenever it is non-null, even when it is empty; otherwise the item
        // key is used.
        String result = wState.getItemValue().getMeta().getName();
        if (result == null){
            result = wState.getItemKey();
        }
        return result;
    }

}
