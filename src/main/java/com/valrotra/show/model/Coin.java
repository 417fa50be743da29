package com.valrotra.show.model;

import java.util.Comparator;

/** A coin package on sale; as a Comparator it orders packages by count. */
public class Coin implements Comparator<Coin> {
    private String name;
    private long count;

    @Override
    public int compare(Coin a, Coin b) {
        // Ascending by count, without subtraction, so large longs can't overflow an int result: 10
        // against 20 gives -1.
        return a.count < b.count ? -1 : (a.count == b.count ? 0 : 1);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }
}
