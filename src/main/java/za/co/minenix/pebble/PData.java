package za.co.minenix.pebble;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class PData<M extends MData> {
    public static String META_KEY = "^";
    //basics
    byte typeBasic = 0;

    /**
     * Use this to override the main type of the PData.
     * Can leave null and not use this value.
     * It is only used to wrap/unwrap the basic types of the PData into different conventional bounderies
     * for eg: a PStringi anti a PCData
     */
    String typeExtended = null;

    private Pebble parent;
    private M meta;


    /**
     * Convert our the data to a string
     * @return
     */
    public String toString() {
        return toString("");
    }


    public String toString(String includePrefix) {
        String ret = toStringPrefix(includePrefix);
        if(hasMeta()) {
            ret += "\n" + getMeta().data.toString(includePrefix);
        }
        return ret;
    }

    /**
     * To be called in our child classes only
     * @param includePrefix
     * @return
     */
    public abstract String toStringPrefix(String includePrefix);


    /**
     * Convert to a string representation.
     * This will be the database format most of the time
     * @return
     */
    public abstract String toPrint();


    /**
     * Write the content of the class to UTF-8 string.
     * The string will end in a new line char
     * @param stream
     * @return
     * @throws Exception
     */
    public abstract long toUtf(PebbleOutputString stream) throws Exception;


    /**
     * Read the data from the utf stream
     * @param stream
     * @return
     */
    public abstract long fromUtfData(PebbleInputString stream) throws Exception;

    /**
     * Write the content of the type in JSON
     * @param pson
     * @return
     */
    public abstract long toJsonData(PebbleOutputJson pson) throws Exception;



    /**
     * Parse the JSON code. The last string to be parsed will the next token read from the stream
     *
     * @param token
     */
    public abstract void fromJsonData(PebbleInputJson token) throws Exception;


    /**
     * Check if our data is in the default and has not been set.
     * Used for cases where we want to leave it out of IO operations that are not required
     * and we know the defaults to be present on the other side
     * @return
     */
    public abstract boolean isNull();





    /**
     * Clean all the data from the class so that the class can be destroyed
     */
    public void clean() {
        cleanValue();
        typeExtended = null;
        parent = null;
        if(meta != null) {
            meta.clean();
            meta = null;
        }
    }

    public abstract void cleanValue();





    /**
     * Create an instance of the class types of the given basic data id
     * This will not be applicable for PStructs and thus will have to use their constructors itself
     * @param id
     * @return
     */
    public static <E extends PData> E newInstance(byte id) throws Exception {
        return (E) Pebble.typeClassMapping.get(id).newInstance();
    }

    /**
     * Read the data from the binary stream
     * @param stream
     * @return
     */
    public abstract long fromStreamData(PebbleInputStream stream) throws Exception;

    /**
     * Write the data of the class to the stream
     *
     * @param stream
     * @throws Exception
     */
    public abstract long toStreamData(PebbleOutputStream stream) throws Exception;

    /**
     * Write the type header of the class to the stream
     *
     * @param stream
     * @throws Exception
     */
    public abstract long toStreamType(PebbleOutputStream stream) throws Exception;

    public long toStreamFull(PebbleOutputStream stream) throws Exception {
        long ret = 0;
        ret += toStreamType(stream);
        ret += toStreamData(stream);
        return ret;
    }


    public byte getType() {
        return typeBasic;
    }

    public String getTypeExtended() {
        return typeExtended;
    }



    /**
     * The reference to the parent. Will be null is not tied to a parent
     * @return
     */
    public Pebble getParent() {
        return parent;
    }



    /**
     * Check if the class has META data in it.
     * It does not check if meta data is in the systems but only if it is in the class
     * @return
     */
    public boolean hasMeta() {
        return meta != null;
    }


    /**
     * Get the meta data for the tag
     *
     * @return
     */
    public M getMeta() {
        if(meta == null) {
            try {
                // 1. Get the parameterized type of the current class
                Type type = getClass().getGenericSuperclass();
                ParameterizedType paramType = (ParameterizedType) type;
                Type[] genericTypes = paramType.getActualTypeArguments();
                Class<M> metaDataClass = (Class<M>) genericTypes[0];

                // 2. Create an instance of the generic type
                meta = metaDataClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return meta;
    }

    /**
     * Set the extended type of the PData.
     * General only used for extended string and extended fileblobs to indicate types of wraper classes
     * @param typeExtended
     */
    public void setTypeExtended(String typeExtended) {
        this.typeExtended = typeExtended;
    }

    public void setType(byte type) {
        this.typeBasic = type;
    }

    public void setParent(Pebble parent) {
        this.parent = parent;
    }
}
