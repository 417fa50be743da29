/*
 * A LinearLayoutManager with default settings, vertical and not reversed, built from a context
 * alone.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/** Vertical list layout for RecyclerViews. */
public class ListLayoutManager extends LinearLayoutManager {

    public ListLayoutManager(Context context) {
        super(context);
    }
}
