/*
 * Builds a nested form for a PStruct: for each key, buildGuiView looks up the child value's
 * one-byte type code in typeMapping and creates a child PebbleType of the mapped class through
 * wCreate, named by the key. Each child gets its own FPebbleItem with the mode stored in its meta,
 * so edit or view mode is decided per field rather than by the struct. saveData later finds the
 * children by those same keys and asks each to save. The struct uses its own layout resource and
 * binds no label or value views of its own.
 */
package minenix.tsslib.pebble_classes.pebble_types;

import android.util.Log;
import android.view.View;

import java.util.HashMap;

import minenix.fitmentmanager.R;
import minenix.tsslib.pebble_classes.fpebbles.FPebbleItem;

import za.co.minenix.pebble.PData;
import za.co.minenix.pebble.Pebble;
import za.co.minenix.pebble.data.PStruct;

public class PebbleTypeStruct extends PebbleType {

    /**
     * Static and shared by all instances; filled once by the static block below and only read
     * afterwards. A type code with no entry gets no widget.
     */
    final static HashMap<Byte, Class <? extends PebbleType>> typeMapping = new HashMap<>();

    static {
        typeMapping.put((byte) 'b', PebbleTypeByte.class);
        typeMapping.put((byte) 'i', PebbleTypeInteger.class);

        typeMapping.put((byte) 'O', PebbleTypeArray.class);

        typeMapping.put((byte) 'h', PebbleTypeShort.class);
        typeMapping.put((byte) 'l', PebbleTypeLong.class);
        typeMapping.put((byte) 'v', PebbleTypeNumber.class);

        typeMapping.put((byte) 'd', PebbleTypeDouble.class);
        typeMapping.put((byte) 'f', PebbleTypeFloat.class);

        typeMapping.put((byte) 'A', PebbleTypeChar.class);
        typeMapping.put((byte) 's', PebbleTypeString.class);
        typeMapping.put((byte) 'n', PebbleTypeBinary.class);

        typeMapping.put((byte) 'D', PebbleTypeDateTime.class);
        typeMapping.put((byte) 'H', PebbleTypeDate.class);
        typeMapping.put((byte) 'I', PebbleTypeTime.class);
        typeMapping.put((byte) 'F', PebbleTypeBoolean.class);

        typeMapping.put((byte) 'o', PebbleTypeEnum.class);
        typeMapping.put((byte) 'p', PebbleTypePercentage.class);
        typeMapping.put((byte) 'J', PebbleTypeLevel.class);
        typeMapping.put((byte) 'j', PebbleTypeInputOutput.class);
        typeMapping.put((byte) 'P', PebbleTypePassword.class);
        typeMapping.put((byte) 'q', PebbleTypeId.class);
        typeMapping.put((byte) 'Q', PebbleTypeHash.class);
        typeMapping.put((byte) 'E', PebbleTypeName.class);
        typeMapping.put((byte) 'M', PebbleTypeReference.class);
        typeMapping.put((byte) 'w', PebbleTypeUrl.class);
        typeMapping.put((byte) 'e', PebbleTypeEmail.class);
        typeMapping.put((byte) 'C', PebbleTypeCurrency.class);
        typeMapping.put((byte) 'c', PebbleTypeGeoCoordinates.class);
        typeMapping.put((byte) 'm', PebbleTypeBinaryMime.class);
        typeMapping.put((byte) 't', PebbleTypeTel.class);
        typeMapping.put((byte) 'T', PebbleTypeToken.class);
        typeMapping.put((byte) 'K', PebbleTypeDataSize.class);
        typeMapping.put((byte) 'k', PebbleTypeDataSpeed.class);
    }

    @Override
    public void wInitIds() {

    }

    @Override
    public void wInitEvents() {

    }

    @Override
    public void wOnClick(View view) {

    }

    @Override
    public void buildGuiEdit() throws Exception {
        // The struct has no edit form of its own; each child picks its mode from its meta.
        this.buildGuiView();
    }

    @Override
    public void buildGuiView() throws Exception {
        PStruct ps = (PStruct) wState.getItemValue();
        for (String k : ps.getKeys()) {
            PData pd = ps.getData(k);
            byte type = pd.getType();
            Class classFirst = typeMapping.get(type);
            // The keys "FCLASS" and "comp" never get a widget, even when their type is mapped.
            if (classFirst != null && !k.equals("FCLASS") && !k.equals("comp")) {
                Pebble pMeta = pd.getMeta().getDataPebble();
                byte mode = pMeta.getByte("mode");

                // A mode of Byte.MIN_VALUE in the meta falls back to view mode.
                if (mode == Byte.MIN_VALUE) {
                    // Mode 1 by default
                    mode = FPebbleItem.MODE_VIEW;
                }
                FPebbleItem childItem = new FPebbleItem(mode, pd, k);
                // The key names the child, which is how saveData reaches it later through
                // wChildGet.
                this.wCreate(R.id.generic_layout_linear_v_label_value, k, classFirst, childItem);

            } else if (!k.equals("FCLASS") && type != 'B') {
                Log.v("PebbleTypeStruct", "Class not found for type " + type);
            }
        }
    }

    @Override
    public void saveData() throws Exception {
        PStruct ps = (PStruct) wState.getItemValue();
        String[] keys = ps.getKeys();
        for (String key : keys) {
            // A null result is skipped; the children that exist save in key order.
            PebbleType pt = (PebbleType) wChildGet(key);
            if (pt != null) {
                pt.saveData();
            }
        }
    }

    @Override
    public int wComponentResourceLayout() {
        // Supplies the layout resource into which wCreate places the child widgets.
        return R.layout.generic_layout_linear_v_label_value;
    }
}
