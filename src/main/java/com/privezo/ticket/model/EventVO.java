/*
 * Mutable event holder whose type is given at construction and may be replaced later; msg and data
 * stay null until their setters run.
 */
package com.privezo.ticket.model;

/**
*
@property type String 类型
@property msg String? 消息
@property data Any? 数据
*/
public final class EventVO {
    /**
     * Untyped payload, so readers cast it to whatever type the sender stored.
     */
    private Object data;
    private String msg;
    private String type;

    public final Object getData() {
        return this.data;
    }

    public final String getMsg() {
        return this.msg;
    }

    public final String getType() {
        return this.type;
    }

    public final void setData(Object data) {
        this.data = data;
    }

    public final void setMsg(String msg) {
        this.msg = msg;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public EventVO(String type) {
        this.type = type;
    }
}
