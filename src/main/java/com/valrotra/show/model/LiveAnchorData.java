package com.valrotra.show.model;

import java.util.List;

/** The ranked list of live anchors. */
public class LiveAnchorData {
    /**
     * Null until setData is called; check before iterating.
     */
    private List<LiveAnchor> data;

    public List<LiveAnchor> getData() {
        return data;
    }

    public void setData(List<LiveAnchor> data) {
        this.data = data;
    }
}
