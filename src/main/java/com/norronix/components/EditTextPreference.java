/*
 * Lets code outside the preference open its edit dialog through openDialog, which calls the
 * protected showDialog with no saved state.
 */
package com.norronix.components;

import android.content.Context;
import android.util.AttributeSet;

public class EditTextPreference extends android.preference.EditTextPreference {

    public void openDialog() {
        showDialog(null);
    }

    protected EditTextPreference() {
        super(null);
    }

    public EditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
