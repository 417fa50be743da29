/*
 * The constructor adds the icon, the edit text and the second image in that order, reading each
 * from layout attributes through RowLayout. Each text change is forwarded to the optional
 * listener. Validation is not automatic: setTextChangedContent must be called to update inputState
 * and swap the second image's drawable and visibility. Clicking the second image clears the text
 * but leaves inputState as it was until the next validation.
 */
package com.valrotra.lib.ui.custom;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.valrotra.show.R;

import unnamed.ViewListeners;

/**
 * Input row: icon (android:src), edit text (android:hint, android:inputType) and a second image that clears a valid
 * input or marks an invalid one. setTextChangedContent checks the text against its EditType.
 */
public class ImageEdittextImage extends RowLayout {

    public enum EditType {
        /**
         * String.matches tests the whole text. For example, mobile accepts "13812345678", a 1
         * followed by ten digits, 11 characters in all. Note that \w also allows underscore, and
         * user and userandmobile share one pattern.
         */
        user("\\w{6,15}"), userandmobile("\\w{6,15}"), mobile("1\\d{10}"), password("\\S{6,15}"),
        /**
         * code takes 4 to 6 digits; invitecode takes 1 to 8 ASCII letters or digits.
         */
        code("\\d{4,6}"), invitecode("[0-9A-Za-z]{1,8}");

        private final String pattern;

        EditType(String pattern) {
            this.pattern = pattern;
        }
    }

    private final EditText editText;
    private final ImageView imageTwo;
    private boolean showImageTwo = true;
    /**
     * This is false until setTextChangedContent first runs, even if the text is already valid.
     */
    private boolean inputState;
    private ViewListeners.OnCustomEdittextChangedListener listener;

    public ImageEdittextImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        addImage("src");
        editText = addText(new EditText(context), 1);
        editText.setHint(attrText("hint"));
        // Falls back to plain text input when android:inputType is absent.
        editText.setInputType(attrInt("inputType", InputType.TYPE_CLASS_TEXT));
        imageTwo = addImage("drawableRight");
        imageTwo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires the text watcher, so the listener sees the empty text.
                editText.setText("");
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    // The listener gets the EditText itself, called from onTextChanged before
                    // afterTextChanged.
                    listener.onTextChanged(editText, s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /** Validates the current text as the given type; the result is read by getInputState. */
    public void setTextChangedContent(EditType type) {
        String text = getText();
        // Every pattern needs at least one character, so empty text always gives false.
        inputState = text.matches(type.pattern);
        // A valid input shows the clear drawable; an invalid one shows the other drawable.
        imageTwo.setImageResource(inputState ? R.drawable.login_cancel : R.drawable.cust_edittext_beyond);
        // The image is hidden when the text is empty or display is off, so a one-character invalid
        // entry already shows the second drawable.
        imageTwo.setVisibility(showImageTwo && text.length() > 0 ? VISIBLE : GONE);
    }

    public boolean getInputState() {
        return inputState;
    }

    public void setshowImagetwo(boolean show) {
        showImageTwo = show;
        // Turning display back on shows nothing until setTextChangedContent runs again.
        if (!show) {
            imageTwo.setVisibility(GONE);
        }
    }

    public void setOnCustomEdittextChangedListener(ViewListeners.OnCustomEdittextChangedListener listener) {
        this.listener = listener;
    }

    public void setEditTextType(int inputType) {
        editText.setInputType(inputType);
    }

    public EditText getEditText() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public String getEditTextString() {
        return getText();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public String getHint() {
        CharSequence hint = editText.getHint();
        // A missing hint is returned as "" so callers never get null.
        return hint == null ? "" : hint.toString();
    }
}
