/*
 * init replaces the rows with those EntityUtility parses from the JSON and stores the total;
 * addAll and clear let a caller append later pages or start over. addAll does not touch the total,
 * so after appending it still holds the value from the last init.
 */
package com.valrotra.lib.model;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** One page of a paged server list ("data" rows, "iTotalRecords" in all), or rows gathered over pages. */
public class PageEntityList<T> {
    private List<T> data = new ArrayList<T>();
    private int iTotalRecords;

    /**
     * json must not be null; a missing iTotalRecords reads as 0, and a null parse result becomes
     * an empty list, so data is never null after init.
     */
    public void init(JSONObject json, Class<T> cls) {
        List<T> rows = EntityUtility.init(json, cls);
        data = rows == null ? new ArrayList<T>() : rows;
        iTotalRecords = json.getIntValue("iTotalRecords");
    }

    public List<T> getData() {
        return data;
    }

    public int getiTotalRecords() {
        return iTotalRecords;
    }

    public int getDataSize() {
        return data.size();
    }

    public T getElement(int index) {
        // An index outside 0 to getDataSize()-1 throws IndexOutOfBoundsException.
        return data.get(index);
    }

    public void addAll(List<T> rows) {
        data.addAll(rows);
    }

    public void clear() {
        data.clear();
    }
}
