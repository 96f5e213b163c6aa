/*
 * Packs a hash, an optional type, an optional shard and an optional timestamp into one "@"-joined
 * string with every "." replaced by "-DOT-", and splits such a string back into its fields.
 * Equality and hashing use only the packed token string, so instances compare by that string
 * whichever constructor built them.
 */
package minenix.app_lib.flowcom_token;

import java.util.Objects;

public class FlowcomToken {
    /**
     * Parts are joined in the fixed order hash, type, shard, timestamp; a part that itself
     * contains "@" would split into extra fields when parsed.
     */
    public  final static String SEPARATOR = "@";

    //Individual token parts
    public String hash = "";
    public String type = "";
    public String shard= "";
    public String token = "";
    public String dateTime = "";

    public FlowcomToken(String dbValue){
        fromToken(dbValue);
    }

    public FlowcomToken(String hash, String type,String shard){
        this(hash,type,shard,null);
    }

    public FlowcomToken(String hash, String type,String shard, String dtString){
        this.hash = hash;
        this.type = type;
        this.shard = shard;
        this.dateTime = dtString;
        this.token = FlowcomToken.tokenBuild(hash,type,shard,dtString);

    }

    /**
     * Keeps the escaped form as token and splits the unescaped form; fields past the split count
     * keep their empty defaults. Position alone decides the field, so "h@s", built with no type,
     * reads back with type "s".
     */
    public void fromToken(String dbValue){
        this.token = FlowcomToken.tokenEscape(dbValue);
        String cleanDBValue = tokenUnescape(dbValue);
        String parts[] = cleanDBValue.split(SEPARATOR);
        this.hash = parts[0];
        if(parts.length>1) this.type = parts[1];
        if(parts.length>2) this.shard = parts[2];
        // The fourth part needs at least 14 characters, or substring throws.
        if(parts.length>3) this.dateTime = unParseDateTimeStamp(parts[3]);

    }

    /**
     * A null or empty type, shard or timestamp is skipped, not left as an empty slot; for example,
     * hash "a.b" and type "x" give "a-DOT-b@x".
     */
    public static String tokenBuild(String hash, String type, String shard, String dtString){
        String token = "";
        if(hash==null||hash.equals("")) hash = "";
        token+=hash;
        if(type!=null&&!type.equals("")) token+=SEPARATOR+type;
        if(shard!=null&&!shard.equals("")) token+=SEPARATOR+shard;
        if(dtString!=null&&!dtString.equals("")) token+=SEPARATOR+parseDateTime(dtString);
        return tokenEscape(token);
    }

    /**
     * yyyy-MM-dd HH:mm:ss to yyyyMMddHHmmss
     */
    public static String parseDateTime(String ts){
        return ts.replace("-","").replace(" ","").replace(":","");
    }

    /**
     * yyyyMMddHHmmss to yyyy-MM-dd HH:mm:ss
     */
    public String unParseDateTimeStamp(String ts){
        return ts!=null?ts.substring(0,4) + "-" + ts.substring(4,6) + "-" + ts.substring(6,8) + " " + ts.substring(8,10) + ":" + ts.substring(10,12) + ":" + ts.substring(12,14):null;
    }

    public static String tokenEscape(String token){
        if(token!=null){
            return token.replace(".","-DOT-");
        }
        return null;
    }

    public static String tokenUnescape(String token){
        if(token!=null){
            return token.replace("-DOT-",".");
        }
        return null;
    }

    @Override
    public String toString() {
        return "FlowcomToken{" +
                "hash=" + hash +
                ", type=" + type+
                ", shard=" + shard +
                ", dateTime=" + dateTime +
                ", token=" + token +
                '}';
    }

    @Override
    public int hashCode() {
        // Seed 203 plus the token's hash, which matches equals because equals also compares only
        // token.
        int hash = 203;
        hash += token!=null?token.hashCode():0;
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final FlowcomToken other = (FlowcomToken) obj;
        return Objects.equals(this.token, other.token);
    }


}
