/*
 * Converts Date values to and from JSON strings of the pattern day-month-year hour:minute:second,
 * using a fixed locale from LocaleUtils. One SimpleDateFormat is shared by every adapter instance,
 * so each read and write locks on it.
 */
package com.alrolia.android.network;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.fentavik.carbon.utils.LocaleUtils;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Serializes and deserializes dates in the format used by the backend service.
 */

public final class AlroliaDateTypeAdapter extends TypeAdapter<Date> {

    private static final SimpleDateFormat ALROLIA_SERVICE_DATE_FORMAT = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", LocaleUtils.TR);

    @Override
    public void write(JsonWriter out, Date value) throws IOException {
        // A null Date writes nothing here, not even a JSON null.
        if (value != null) {
            // The formatter is shared and not thread-safe, so each use holds its lock.
            synchronized (ALROLIA_SERVICE_DATE_FORMAT) {
                out.value(ALROLIA_SERVICE_DATE_FORMAT.format(value));
            }
        }
    }

    @Override
    public Date read(JsonReader in) throws IOException {
        Date date = null;
        // A JSON null is consumed and read as null.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
        } else {
            try {
                synchronized (ALROLIA_SERVICE_DATE_FORMAT) {
                    // The day comes first, then the month, then the four-digit year. The parse
                    // uses the JVM's default time zone.
                    date = ALROLIA_SERVICE_DATE_FORMAT.parse(in.nextString());
                }
            } catch (ParseException e) {
                // Text that does not match the pattern is only logged, and read returns null
                // instead of throwing.
                e.printStackTrace();
            }
        }
        return date;
    }
}
