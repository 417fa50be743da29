package com.valrotra.lib.modules;

import java.util.HashMap;

/**
 * Named values handed to a module when it loads.
 */
public class Parameter extends HashMap<String, Object> {

    /**
     * The value as text, or "" when the key is missing.
     */
    public String optString(String key) {
        Object value = get(key);
        // Any other value goes through toString, so the number 5 gives "5". A key mapped to null
        // also gives "".
        return value == null ? "" : value.toString();
    }
}
