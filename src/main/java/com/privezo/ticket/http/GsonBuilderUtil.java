package com.privezo.ticket.http;

import com.a.a.f;
import com.a.a.g;

import java.util.Date;

/**
 * Gson数据转换工具
 */

public final class GsonBuilderUtil {
    public static final GsonBuilderUtil INSTANCE = new GsonBuilderUtil();

    private GsonBuilderUtil() {
    }

    /**
     * Builds a new converter on each call, so the Date serializer and deserializer are registered
     * together every time.
     */
    final public f create() {
        final g gb = new g();
        // @formatter:off
        gb.a(Date.class, new DateSerializer())
                .a(1);
        gb.a(Date.class, new DateDeserializer())
                .a(1);
        // @formatter:on
        final f gson = gb.a();
        return gson;
    }

}
