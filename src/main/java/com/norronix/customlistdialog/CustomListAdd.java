/*
 * Shows a dialog with name and description fields for a custom list, pre-filled from the given
 * TraktList. On Save it sends the fields to TraktAPI.addUserList on a worker thread. The API's
 * result callbacks post toasts and analytics events back through the name field, then reopen
 * CustomListDialog for the same movie, and Cancel also returns there. The input views are held in
 * static fields, so the worker thread and callbacks read the views of the dialog most recently
 * shown.
 */
package com.norronix.customlistdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.norronix.R;
import com.norronix.api.TraktAPI;
import com.norronix.components.Movie;
import com.norronix.components.TraktList;
import com.norronix.utils.GlobalVariables;
import com.norronix.utils.Utils;

/**
 * Create or edit a custom list dialog.
 */
public class CustomListAdd {

	/**
	 * Fetched anew on each showDialog call and used by all the listeners.
	 */
	private static EasyTracker easyTracker = null;

	/**
	 * The name input text.
	 */
	private static EditText name = null;

	/**
	 * The description input text.
	 */
	private static EditText description = null;

	/**
	 * Shows the create or edit custom list dialog.
	 * 
	 * @param context
	 *            Current activity context.
	 * @param movie
	 *            The actual movie.
	 * @param list
	 *            The custom list.
	 * @param editMode
	 *            {@code true} if this is in edit mode and {@code false}
	 *            otherwise (create mode).
	 */
	public static void showDialog(final Context context, final Movie movie, TraktList list, boolean editMode) {

		// GA tracker.
		easyTracker = EasyTracker.getInstance(context);

		final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final AlertDialog.Builder builder = new AlertDialog.Builder(context);

		// Sets the title.
		if (!editMode) {
			builder.setTitle(context.getString(R.string.add_custom_list));
		} else {
			builder.setTitle(context.getString(R.string.edit_custom_list));
		}

		// Set the dialog view.
		builder.setView(layoutInflater.inflate(R.layout.add_custom_list, null));

		// Set positive button.
		builder.setPositiveButton(R.string.save, null);

		builder.setNegativeButton(R.string.cancel, null);

		// Creates the dialog.
		builder.create();

		// Show the dialog.
		final AlertDialog dialogDetails = builder.show();

		// Replacing the button's click listener after show keeps the dialog open on Save. It
		// closes only from a success callback and stays open after a failure.
		dialogDetails.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The network call runs off the main thread, and both text fields are read on this
				// worker thread.
				new Thread(new Runnable() {

					@Override
					public void run() {

						// The privacy value passed is "public" in both create and edit mode.
						TraktAPI.getInstance().addUserList(GlobalVariables.user, name.getText().toString(), description.getText().toString(), "public", new ICustomList() {

							@Override
							public void onRemove(boolean success, String result) {
								// On success the dialog closes and the list dialog reopens; on
								// failure nothing visible happens.
								if (success) {
									dialogDetails.dismiss();
									// Show the user list.
									CustomListDialog.showDialog(context, movie);
								}
							}

							@Override
							public void onEdit(boolean success, String result) {
								if (success) {
									// Posting through the name view runs the toast and dialog work
									// on that view's UI thread, as the callback may arrive on the
									// worker thread.
									name.post(new Runnable() {

										@Override
										public void run() {
											//GA
											easyTracker.send(MapBuilder
													.createEvent("Edit custom list", "User: "+GlobalVariables.user.username +"; list: "+ name.getText().toString(), "edit custom list", null)
													.build()
													);
											// The API's result text is appended after the
											// localized message.
											Toast.makeText(context, context.getString(R.string.custom_list_edit_success) + " " + result, Toast.LENGTH_SHORT).show();
											// Show the user list.
											CustomListDialog.showDialog(context, movie);
											// Reopening the list dialog reloads the user's lists
											// from the API, so the edited list is shown with its
											// new details.
											dialogDetails.dismiss();
										}
									});

								} else {
									name.post(new Runnable() {

										@Override
										public void run() {
											//GA
											easyTracker.send(MapBuilder
													.createEvent("Edit custom list failed", "User: "+GlobalVariables.user.username +"; reason: "+result, "edit custom list", null)
													.build()
													);
											// On failure the dialog stays open with the entered
											// text, so the user can retry or cancel.
											Toast.makeText(context, context.getString(R.string.custom_list_edit_failed) + " " + result, Toast.LENGTH_SHORT).show();
										}
									});

								}
							}

							@Override
							public void onCreate(boolean success, String result) {
								if (success) {
									name.post(new Runnable() {

										@Override
										public void run() {
											//GA
											easyTracker.send(MapBuilder
													.createEvent("Create custom list", "User: "+GlobalVariables.user.username +"; list: "+ name.getText().toString(), "create custom list", null)
													.build()
													);
											// The toast, the reload of the list dialog and the
											// dismiss all run together on the UI thread.
											Toast.makeText(context, context.getString(R.string.custom_list_create_success) + " " + result, Toast.LENGTH_SHORT).show();
											// Show the user list.
											CustomListDialog.showDialog(context, movie);
											dialogDetails.dismiss();
										}
									});

								} else {
									name.post(new Runnable() {

										@Override
										public void run() {
											
											//GA
											easyTracker.send(MapBuilder
													.createEvent("Create custom list failed", "User: "+GlobalVariables.user.username +"; reason: "+result, "create custom list", null)
													.build()
													);
											
											// The dialog is left open after a failed create,
											// keeping what the user typed.
											Toast.makeText(context, context.getString(R.string.custom_list_create_failed) + " " + result, Toast.LENGTH_SHORT).show();
										}
									});
								}
							}
						});

					}
				}).start();

			}
		});

		// Cancel is overridden the same way, logging an analytics event before closing and
		// returning to the list dialog.
		dialogDetails.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//GA
				easyTracker.send(MapBuilder
						.createEvent("Add custom list", "Cancel", "dialog cancel", null)
						.build()
						);
				dialogDetails.dismiss();
				// Show the user list.
				CustomListDialog.showDialog(context, movie);
			}
		});

		// Views are looked up only after show, on the displayed dialog that holds the inflated
		// layout, and are stored statically for the listeners above.
		name = (EditText) dialogDetails.findViewById(R.id.name);
		description = (EditText) dialogDetails.findViewById(R.id.description);

		// Below API level 11 both labels are set to white explicitly.
		if (!Utils.hasMinimunSDK(11)) {

			TextView tvName = (TextView) dialogDetails.findViewById(R.id.txt_name);
			TextView tvDescription = (TextView) dialogDetails.findViewById(R.id.txt_description);

			tvName.setTextColor(context.getResources().getColor(R.color.white));
			tvDescription.setTextColor(context.getResources().getColor(R.color.white));

		}
		// TextUtils.isEmpty covers null too, so a list with no title or description leaves the
		// field as inflated.
		if (!TextUtils.isEmpty(list.getTitle())) {
			name.setText(list.getTitle());
		}

		if (!TextUtils.isEmpty(list.getDescription())) {
			description.setText(list.getDescription());
		}

	}
}
