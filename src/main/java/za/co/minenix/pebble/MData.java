package za.co.minenix.pebble;

import java.util.LinkedHashMap;

import za.co.minenix.pebble.data.PString;
import za.co.minenix.pebble.data.PStruct;

/**
 * Database meta data container.
 * In any actual data based like sqlite, mysql, mongodb, there is meta data about each column and about the query.
 *
 * This class will hold all the meta data that is needed to describe the data and database structure according to the metabyte flags of Pebble.
 *
 * The children of this class should have all the required setters and getters for these columns in order to work
 *
 */
public class MData<P extends PData, E extends MData> {
    public static final String KEY_NAME = "name";
    public static final String KEY_TYPE = "typ";
    public static final String KEY_HIDDEN = "hidden";
    public static final String KEY_PRIMARY = "primary";
    public static final String KEY_INDEX = "idx";
    public static final String KEY_UNIQUE = "unique";
    public static final String KEY_TYPE_DATABASE = "typedb";
    public static final String KEY_REF = "ref";
    public static final String KEY_HIDE_LABEL = "hidelabel";
    public static final String KEY_SHOW_LIST = "showlist";
    public static final String KEY_DESCRIPTION = "desc";
    public static final String KEY_DEFAULT = "def";
    //extras
    public static final String KEY_COLOR_BACKGROUND = "colback";
    public static final String KEY_COLOR_FONT_LABEL = "colfontl";
    public static final String KEY_COLOR_FONT_VALUE = "colfontv";
    public static final String KEY_COLOR_BACKGROUND_LABEL = "colbackl";
    public static final String KEY_COLOR_BACKGROUND_VALUE = "colbackv";
    public static final String KEY_SIZE_FONT_LABEL = "sizefontl";
    public static final String KEY_SIZE_FONT_VALUE = "sizefontv";
    public static final String KEY_PADDING_LEFT = "padl";
    public static final String KEY_PADDING_TOP = "padt";
    public static final String KEY_PADDING_RIGHT = "padr";
    public static final String KEY_PADDING_BOTTOM = "padb";
    public static final String KEY_BORDER_WIDTH = "borwidth";
    public static final String KEY_BORDER_COLOR = "borcol";
    public static final String KEY_BACKGROUND_GRADIENT_START = "gradstart";
    public static final String KEY_BACKGROUND_GRADIENT_END = "gradend";
    public static final String KEY_BACKGROUND_GRADIENT_DIR = "graddir";


    /**
     * Get the META data. Store the above data in <META> tags in Pebble
     */
    protected Pebble data;

    public MData() {
        PStruct struct = new PStruct();
        struct.enableMeta();
        data = new Pebble("^===META", struct);
    }


    /**
     * This will be a META data tag. We'll provide this data as the main tag so that is can be used as MetaData for a PData in Pebble
     * @param d
     */
    public MData(Pebble d) {
        PData dt = d.getValue();

        if(!PStruct.class.isAssignableFrom(dt.getClass())) {
            dt = new PStruct();
            d.setValue(dt);
        }

        //enable the META property
        PStruct ds = (PStruct) dt;
        ds.enableMeta();
        data = d;
    }

    public String getName() {
        return data.getName(KEY_NAME);
    }

    public E setName(String name) {
        data.setName(name, KEY_NAME);
        return (E) this;
    }

    public byte getType() {
        return data.getByte(KEY_TYPE);
    }

    public E setType(byte basicType) {
        data.setByte(basicType, KEY_TYPE);
        return (E) this;
    }


    public boolean isHidden() {
        return data.getBoolean(KEY_HIDDEN);
    }

    /**
     * Set the meta data on the given column to indicate if the user can see or not
     * @param yes
     * @return
     */
    public E setHidden(boolean yes) {
        data.setBoolean(yes, KEY_HIDDEN);
        return (E) this;
    }

    /**
     * Set the property as the primary key
     * @param key
     * @return
     */
    public E setPrimaryKey(boolean key) {
        if(key) {
            data.setBoolean(true, KEY_PRIMARY);
        } else {
            data.remove(KEY_PRIMARY);
        }
        return (E) this;
    }

    public boolean isPrimaryKey() {
        return data.getBoolean(KEY_PRIMARY);
    }

    /**
     * Set the column to be indexed
     * @param indexed
     * @return
     */
    public E setIndex(boolean indexed) {
        if(indexed) {
            data.setBoolean(true, KEY_INDEX);
        } else {
            data.remove(KEY_INDEX);
        }
        return (E) this;
    }

    public boolean isIndex() {
        return data.getBoolean(KEY_INDEX);
    }

    public E setUnique(boolean unique) {
        if(unique) {
            data.setBoolean(true, KEY_UNIQUE);
        } else {
            data.remove(KEY_UNIQUE);
        }
        return (E) this;
    }

    public boolean isUnique() {
        return data.getBoolean(KEY_UNIQUE);
    }

    /**
     * The type of database to store this data. eg int(30) in MySQL rather than int
     * @param description
     * @return
     */
    public E setTypeDatabase(String description) {
        data.setString(description, KEY_TYPE_DATABASE);
        return (E) this;
    }

    /**
     * Get the description of the type for this as seen in a database. eg: int(30) in mysql
     * @return
     */
    public String getTypeDatabase() {
        return data.getString(KEY_TYPE_DATABASE);
    }


    /**
     * Get the foreign key reference to another data file. Usually this will be for a ListItem
     * @return
     */
    public String getRef() {
        return data.getReference(KEY_REF);
    }
    public E setRef(String ref) {
        data.setReference(ref, KEY_REF);
        return (E) this;
    }

    public boolean isLabelVisible() {
        return !data.getBoolean(KEY_HIDE_LABEL);
    }

    /**
     * Set if the label in an edit screen is visible
     * @param yes
     */
    public void setLabelVisibility(boolean yes) {
        data.setBoolean(!yes, KEY_HIDE_LABEL);
    }

    /**
     * Check if this column must be displayed in list views.
     * Can be false if is a Text or a Int for instance to save space in a list
     * Can use another spot on the form in an edit too the see full details
     * @return
     */
    public boolean isShownInLists() {
        return data.getBoolean(KEY_SHOW_LIST);
    }

    public void setShowInLists(boolean value) {
        data.setBoolean(value, KEY_SHOW_LIST);
    }

    /**
     * Set the description of this field. Will be for eg: a part of documentation
     * @param description
     */
    public void setDescription(String description) {
        data.setString(description, PString.TYPE_DESCRIPTION, KEY_DESCRIPTION);
    }

    /**
     * Get the description of the table. eg: comments in h sql database
     * @return
     */
    public String getDescription() {
        return data.getString(KEY_DESCRIPTION);
    }

    public P getDefaultValue() {
        return (P) data.getValue(KEY_DEFAULT);
    }

    public E setDefaultValue(P def) {
        data.setValue(def, KEY_DEFAULT);
        return (E) this;
    }



    /**
     * Free all the objects
     */
    public void clean() {
        if(data != null) {
            data.clean();
            data = null;
        }
    }

    public Pebble getDataPebble() {
        return data;
    }

    public void setDataPebble(Pebble data) {
        this.data = data;
    }

    // == EXTRAS ==


    // --- Colors

    public void setColorBackground(int i) {
        data.setInt(i, KEY_COLOR_BACKGROUND);
    }
    public void setColorFontLabel(int i) {
        data.setInt(i, KEY_COLOR_FONT_LABEL);
    }
    public void setColorFontValue(int i) {
        data.setInt(i, KEY_COLOR_FONT_VALUE);
    }

    public void setColorBackgroundLabel(int i) {
        data.setInt(i, KEY_COLOR_BACKGROUND_LABEL);
    }
    public void setColorBackgroundValue(int i) {
        data.setInt(i, KEY_COLOR_BACKGROUND_VALUE);
    }


    // --- Fonts
    public void setSizeFontLabel(float size) {
        data.setFloat(size, KEY_SIZE_FONT_LABEL);
    }
    public void setSizeFontValue(float size) {
        data.setFloat(size, KEY_SIZE_FONT_VALUE);
    }


    public void setGradientColorStart(int color) {
        data.setInt(color, KEY_BACKGROUND_GRADIENT_START);
    }
    public void setGradientColorEnd(int color) {
        data.setInt(color, KEY_BACKGROUND_GRADIENT_END);
    }

    /**
     * Set the direction of the gradient
     * @param dir
     */
    public void setGradientColorDir(float dir) {
        data.setFloat(dir, KEY_BACKGROUND_GRADIENT_DIR);
    }



    public int getColorBackground() {
        return data.getInt(KEY_COLOR_BACKGROUND);
    }
    public int getColorBackgroundLabel() {
        return data.getInt(KEY_COLOR_BACKGROUND_LABEL);
    }
    public int getColorBackgroundValue() {
        return data.getInt(KEY_COLOR_BACKGROUND_VALUE);
    }

    public int getColorFontLabel() {
        return data.getInt(KEY_COLOR_FONT_LABEL);
    }
    public int getColorFontValue() {
        return data.getInt(KEY_COLOR_FONT_VALUE);
    }
    public float getSizeFontLabel() {
        return data.getFloat(KEY_SIZE_FONT_LABEL);
    }
    public float getSizeFontValue() {
        return data.getFloat(KEY_SIZE_FONT_VALUE);
    }

    public int getGradientColorStart() {
        return data.getInt(KEY_BACKGROUND_GRADIENT_START);
    }
    public int getGradientColorEnd() {
        return data.getInt(KEY_BACKGROUND_GRADIENT_END);
    }
    public float getGradientColorDir() { return data.getFloat(KEY_BACKGROUND_GRADIENT_DIR); }



    /**
     * Set the padding for all four sides
     * @param padLeft
     * @param padTop
     * @param padRight
     * @param padBottom
     */
    public void setPadding(short padLeft, short padTop, short padRight, short padBottom) {
        data.setShort(padLeft, KEY_PADDING_LEFT);
        data.setShort(padTop, KEY_PADDING_TOP);
        data.setShort(padRight, KEY_PADDING_RIGHT);
        data.setShort(padBottom, KEY_PADDING_BOTTOM);
    }
    public void setPaddingLeft(short padLeft) {
        data.setShort(padLeft, KEY_PADDING_LEFT);
    }
    public void setPaddingTop(short padTop) {
        data.setShort(padTop, KEY_PADDING_TOP);
    }
    public void setPaddingRight(short padRight) {
        data.setShort(padRight, KEY_PADDING_RIGHT);
    }
    public void setPaddingBottom(short padBottom) {
        data.setShort(padBottom, KEY_PADDING_BOTTOM);
    }
    public short[] getPadding() {
        return new short[]{data.getShort(KEY_PADDING_LEFT), data.getShort(KEY_PADDING_TOP), data.getShort(KEY_PADDING_RIGHT), data.getShort(KEY_PADDING_BOTTOM)};
    }
    public short getPaddingLeft() {
        return data.getShort(KEY_PADDING_LEFT);
    }
    public short getPaddingTop() {
        return data.getShort(KEY_PADDING_TOP);
    }
    public short getPaddingRight() {
        return data.getShort(KEY_PADDING_RIGHT);
    }
    public short getPaddingBottom() {
        return data.getShort(KEY_PADDING_BOTTOM);
    }

    /**
     * Collect the string values of a map pebble by key. Non-string values are skipped.
     * @param root
     * @return null if root is null
     */
    public static LinkedHashMap<String, String> stringMapFromPebble(Pebble root) {
        LinkedHashMap<String, String> ret = null;
        if(root != null) {
            ret = new LinkedHashMap<String, String>();
            if(root.getType() == 117) {
                for(String key : root.getKeys()) {
                    PData kv = root.getValue(key);
                    if(kv != null && kv.getType() == 115) {
                        PString val = (PString) kv;
                        ret.put(key, val.getValue());
                    }
                }
            }
        }

        return ret;
    }
}
