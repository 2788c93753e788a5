/*
 * Holds one targeting key with its list of values, built by chaining withKey and addValue on a
 * Builder and then calling build.
 */
package com.fentavik.carbon.seamless.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom keyword class to add key-value pairs in targeting
 */
public class CustomKeyword {

    private final String key;
    private final List<String> values;

    public CustomKeyword(Builder builder) {
        key = builder.key;
        // The builder's list is shared, not copied, so values added to the builder after build
        // also show up in the keyword.
        values = builder.values;
    }

    public String getKey() {
        return key;
    }

    public List<String> getValues() {
        return values;
    }

    public static final class Builder {

        private String key;
        private List<String> values = new ArrayList<>();

        /**
         * Calling withKey again replaces the key, while addValue keeps both duplicates and
         * insertion order.
         */
        public final Builder withKey(String key) {
            this.key = key;
            return this;
        }

        public final Builder addValue(String value) {
            values.add(value);
            return this;
        }

        public CustomKeyword build() {
            return new CustomKeyword(this);
        }

    }

}
