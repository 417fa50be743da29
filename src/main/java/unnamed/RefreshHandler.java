package unnamed;

import android.view.View;

import com.chanven.commonpulltorefresh.PtrFrameLayout;
import com.chanven.commonpulltorefresh.PtrHandler;

/** Pull handler that allows a refresh whenever the content is scrolled to its top; a() starts it. */
public abstract class RefreshHandler implements PtrHandler {

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return content == null || !content.canScrollVertically(-1);
    }
}
