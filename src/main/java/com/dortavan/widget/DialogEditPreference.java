package com.dortavan.widget;

import android.preference.EditTextPreference;

public class DialogEditPreference extends EditTextPreference {

    public void openDialog() {
        // Exposes the protected showDialog so the edit dialog can be opened from code. The null
        // bundle means no saved state is restored.
        showDialog(null);
    }

    protected DialogEditPreference() {
        super(null);
    }
}
