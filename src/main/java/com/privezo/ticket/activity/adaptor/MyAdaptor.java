/*
 * Base for BaseAdapter lists. Subclasses set datas and context and write getView, and the count,
 * items and ids all come from datas.
 */
package com.privezo.ticket.activity.adaptor;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over datas; more pages are added with addMore.
 */
public abstract class MyAdaptor<T> extends BaseAdapter {

    /**
     * Must be set before the list asks for its count, since getCount reads its size.
     */
    protected List<T> datas;

    protected Context context;

    public List<T> getDatas() {
        return datas;
    }

    public void setDatas(List<T> datas) {
        this.datas = datas;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void clear() {
        datas.clear();
    }

    /**
     * Only changes the list; call notifyDataSetChanged afterwards to redraw it.
     */
    public void addMore(List<T> more) {
        datas.addAll(more);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes when items are inserted before it.
        return position;
    }
}
