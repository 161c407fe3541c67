/*
 * Shows a form with name, description and two checkboxes that fills in a CustomList and sends it
 * to Trakt, creating a new list or updating the given one depending on editing. show() builds and
 * shows the dialog first, then attaches the button handlers, and last stores the inflated views in
 * static fields and copies the list's current values into them. The Save handler copies the views
 * back into the list, logs an analytics event and calls the API. On success the dialog closes and
 * custom lists are reloaded, and after a create the lists dialog is shown again.
 */
package com.norronix.lists;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.norronix.MovieMateApp;
import com.norronix.R;
import com.norronix.api.TraktUpdatedManager;
import com.norronix.utils.ThreadUtils;
import com.dordabex.apihelper.api.trakt.TraktApi;
import com.dordabex.apihelper.api.trakt.entities.CustomList;
import com.dordabex.apihelper.api.trakt.entities.Movie;

import io.realm.Realm;

import retrofit2.Response;

public class CustomListDialog {
    /**
     * Shared by every call: each show() overwrites them and the Save handler reads them at click
     * time, so they refer to the views of the most recently shown form.
     */
    private static EditText nameField, descriptionField;
    private static CheckBox displayNumbersBox, publicBox;

    public static void show(final Realm owner, final Activity activity, final Movie movie, final CustomList list, final boolean editing) {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (!editing) {
            builder.setTitle(activity.getString(R.string.add_custom_list));
        } else {
            builder.setTitle(activity.getString(R.string.edit_custom_list));
        }

        View v = inflater.inflate(R.layout.add_custom_list, null);
        builder.setView(v);
        builder.setPositiveButton(R.string.save, null);//null listener only creates the button; its click listener is set after show()
        builder.setNegativeButton(R.string.cancel, null);

        builder.create();
        final AlertDialog dialog = builder.show();
        final Tracker t = ((MovieMateApp) activity.getApplication()).getTracker();

        // Setting this listener on the button after show() means a click no longer closes the
        // dialog by itself; it closes only on a successful API result, so a failed save keeps the
        // typed values for another try.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.setName(nameField.getText().toString());
                list.setDescription(descriptionField.getText().toString());
                list.setDisplayNumbers(displayNumbersBox.isChecked());
                // Checked stores "public" and unchecked stores "private", the same word the
                // checkbox is filled from when the form opens.
                list.setPrivacy(publicBox.isChecked() ? "public" : "private");
                if (!editing) {
                    t.send(new HitBuilders.EventBuilder().setCategory("Custom list").setAction("add").build());
                    TraktApi.getInstance().createCustomList(list, new TraktApi.ApiResultCallback<CustomList>() {
                        @Override
                        public void onResult(Response response, boolean success, CustomList result) {
                            // Failure leaves the form open; the toast is posted to the main thread
                            // through ThreadUtils and skipped when activity is null.
                            if (success) {
                                dialog.dismiss();
                                TraktUpdatedManager.getInstance().loadCustomLists();
                                // The lists dialog dismisses itself before opening this form, so
                                // it is reopened after a create to show the new list; an edit does
                                // not reopen it.
                                ListsDialog.getInstance().show(owner, activity, movie);
                            } else {
                                ThreadUtils.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (activity != null)
                                            Toast.makeText(activity, activity.getString(R.string.error), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    });
                } else {
                    t.send(new HitBuilders.EventBuilder().setCategory("Custom list").setAction("update").build());
                    TraktApi.getInstance().updateCustomList(list, new TraktApi.ApiResultCallback<CustomList>() {
                        @Override
                        public void onResult(Response response, boolean success, CustomList result) {
                            if (success) {
                                dialog.dismiss();
                                TraktUpdatedManager.getInstance().loadCustomLists();
                            } else {
                                ThreadUtils.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (activity != null)
                                            Toast.makeText(activity, activity.getString(R.string.error), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    }); //save changes
                }
            }
        });
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Cancel returns to the lists dialog only when adding, matching the path taken
                // after a successful create.
                if (!editing) {
                    ListsDialog.getInstance().show(owner, activity, movie);
                }
            }
        });

        // These lookups run before any click can reach the handlers above, so the Save handler
        // finds the fields filled.
        nameField = (EditText) dialog.findViewById(R.id.name);
        descriptionField = (EditText) dialog.findViewById(R.id.description);
        displayNumbersBox = (CheckBox) dialog.findViewById(R.id.cb_list_display_numbers);
        publicBox = (CheckBox) dialog.findViewById(R.id.cb_list_public);
        // Null or empty name and description are left untouched, so a fresh CustomList opens with
        // blank fields.
        if (!TextUtils.isEmpty(list.getName())) {
            nameField.setText(list.getName());
        }
        if (!TextUtils.isEmpty(list.getDescription())) {
            descriptionField.setText(list.getDescription());
        }
        displayNumbersBox.setChecked(list.isDisplayNumbers());
        // The comparison is case-insensitive and null-tolerant: "PUBLIC" checks the box, while
        // null, as on a new CustomList, or any other value leaves it unchecked.
        publicBox.setChecked("public".equalsIgnoreCase(list.getPrivacy()));
    }
}
