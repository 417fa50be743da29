/*
 * Groups five one-method callback interfaces: four report a click with the view that was tapped,
 * and one reports a text change with the edited field plus the start, before and count values in
 * the form of TextWatcher's onTextChanged.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

/** Listeners taken by the app's compound widgets in com.valrotra.lib.ui.custom. */
public final class ViewListeners {

    public interface ImageClickListener {
        void onImageClick(View view);
    }

    public interface ImageTwoClickListener {
        void onImageTwoClick(View view);
    }

    public interface OnRelativeLayoutClickListener {
        void onRelativeLayoutClick(View view);
    }

    public interface LinearClickListener {
        void onLinearLayoutClick(View view);
    }

    public interface OnCustomEdittextChangedListener {
        void onTextChanged(EditText editText, CharSequence s, int start, int before, int count);
    }
}
