package com.privezo.ticket.http;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Reads a Date from epoch milliseconds, as the server and DateSerializer write it.
 */
public final class DateDeserializer implements JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // A value that cannot be read as a long makes getAsLong throw, and the whole parse fails.
        return new Date(json.getAsLong());
    }
}
