/*
 * TextWatcher with empty before and on-change callbacks; after each edit it converts the text to a
 * string and checks it for emptiness, storing nothing and acting on nothing.
 */
package app.home.sms;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

public final class EmptyTextWatcher implements TextWatcher {
    @Override
    public final void afterTextChanged(Editable editable) {
        TextUtils.isEmpty(editable.toString());
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
