/*
 * Holds a token's expiry time and a map of named values, and converts itself to and from JSON
 * through one shared Gson instance. Callers fill it with setExpireTime and putValue, then
 * serialize it.
 */
package common.base.tools.token;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.util.HashMap;
import java.util.Map;

/**
 * Serialized as JSON; whole numbers come back as Long and text as String, the classes that
 * TokenTools.checkToken compares.
 */
public class TokenObject {
    /**
     * LONG_OR_DOUBLE applies to values read back into the Object-typed map: 42 becomes Long 42 and
     * 1.5 becomes Double 1.5, where default Gson would give Double 42.0.
     */
    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    private long expireTime = 0;
    private Map<String, Object> values = new HashMap<>();

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public Object getValue(String key) {
        return values.get(key);
    }

    public void putValue(String key, Object value) {
        values.put(key, value);
    }

    public String serialization() {
        return GSON.toJson(this);
    }

    /**
     * The receiver is not changed; a separate instance is parsed and returned, so callers must use
     * the return value.
     */
    public TokenObject deserialization(String text) {
        return GSON.fromJson(text, TokenObject.class);
    }

    @Override
    public String toString() {
        return "TokenObject{" +
                "expireTime=" + expireTime +
                ", values=" + values +
                '}';
    }
}
