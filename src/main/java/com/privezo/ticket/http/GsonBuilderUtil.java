/*
 * Builds the Gson instance used to convert request and response bodies for the HTTP layer.
 */
package com.privezo.ticket.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.DateFormat;
import java.util.Date;

/**
 * Gson数据转换工具
 */

public final class GsonBuilderUtil {
    public static final GsonBuilderUtil INSTANCE = new GsonBuilderUtil();

    private GsonBuilderUtil() {
    }

    final public Gson create() {
        final GsonBuilder gb = new GsonBuilder();
        // @formatter:off
        gb.registerTypeAdapter(Date.class, new DateSerializer())
                .setDateFormat(DateFormat.LONG);
        gb.registerTypeAdapter(Date.class, new DateDeserializer())
                .setDateFormat(DateFormat.LONG);
        // @formatter:on
        return gb.create();
    }

}
