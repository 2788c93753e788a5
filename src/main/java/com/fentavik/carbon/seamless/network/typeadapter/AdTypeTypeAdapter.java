/*
 * Writes an ad type as its identifier string and reads it back through AdType.from. JSON null
 * becomes a null ad type, and a null ad type is written as JSON null.
 */
package com.fentavik.carbon.seamless.network.typeadapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.fentavik.carbon.seamless.network.model.AdType;

import java.io.IOException;

/**
 * GSON {@link TypeAdapter} for {@link AdType}.
 * @see com.google.gson.TypeAdapter
 */
public class AdTypeTypeAdapter extends TypeAdapter<AdType> {

    @Override public void write(JsonWriter out, AdType value) throws IOException {
        if (value == null) out.nullValue();
        else out.value(value.getIdentifier());
    }

    @Override public AdType read(JsonReader in) throws IOException {
        switch (in.peek()) {
            case NULL:
                in.nextNull();
                return null;
            // Any non-null token is read with nextString, so the value may be a JSON string or a
            // number.
            default: return AdType.from(in.nextString());
        }
    }

}
