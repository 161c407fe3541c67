/*
 * Opens a dialog listing the user's custom lists and loads them with an AsyncTask. A progress bar
 * shows while TraktAPI.getUserLists runs off the main thread, then either the list or a no-results
 * message appears. Tapping a list toggles whether the movie belongs to it, updating the row at
 * once and then correcting it from the add or remove callback once the API answers. The neutral
 * button closes this dialog and opens CustomListAdd in create mode; OK just closes it.
 */
package com.norronix.customlistdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.norronix.R;
import com.norronix.api.TraktAPI;
import com.norronix.components.Movie;
import com.norronix.components.TraktList;
import com.norronix.utils.GlobalVariables;
import com.norronix.utils.Utils;

import java.util.ArrayList;

/**
 * Shows the user's custom lists.
 */
public class CustomListDialog {

	/**
	 * Shared by every dialog shown and refreshed on each showDialog call.
	 */
	private static EasyTracker easyTracker = null;

	/**
	 * Shows the dialog.
	 *
	 * @param context
	 *            Current activity context.
	 * @param movie
	 *            The actual movie.
	 */
	public static void showDialog(final Context context, final Movie movie) {

		// GA tracker.
		easyTracker = EasyTracker.getInstance(context);

		final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final AlertDialog.Builder builder = new AlertDialog.Builder(context);

		// Sets the title.
		builder.setTitle(context.getString(R.string.yourLists));

		// Set the dialog view.
		builder.setView(layoutInflater.inflate(R.layout.add_to_custom_list, null));

		// Set positive button.
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		}).setNeutralButton(R.string.add_custom_list, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				//GA
				easyTracker.send(MapBuilder
						.createEvent("Add custom list", "User: "+GlobalVariables.user.username, "add custom button", null)
						.build()
						);
				dialog.dismiss();
				// A fresh TraktList and false open the add dialog in create mode.
				CustomListAdd.showDialog(context, movie, new TraktList(), false);
			}
		});

		// Creates the dialog.
		builder.create();

		// Show the dialog.
		final AlertDialog dialogDetails = builder.show();

		// The task gets the shown dialog so it can find the views inflated into it.
		Utils.executeAsyncTask(new loadUserLists(context, dialogDetails, movie));

	}

	/**
	 * Load the user lists.
	 */
	private static class loadUserLists extends AsyncTask<Void, Void, Void> {

		/**
		 * The listview lists.
		 */
		private ListView mList;

		/**
		 * The no results available.
		 */
		private TextView mNoResults;

		/**
		 * The actual context.
		 */
		private Context mContext;

		/**
		 * The actual movie.
		 */
		private Movie mMovie;

		/**
		 * The progressbar.
		 */
		private ProgressBar mProgressBar;

		/**
		 * Lists of user.
		 */
		private ArrayList<TraktList> mLists = new ArrayList<TraktList>();

		/**
		 * With a null dialog no field is set. Every later step checks mList, so the task then does
		 * nothing.
		 */
		public loadUserLists(Context context, AlertDialog dialog, Movie movie) {

			if (dialog != null) {

				mMovie = movie;
				mContext = context;
				mList = (ListView) dialog.findViewById(R.id.listview);
				mProgressBar = (ProgressBar) dialog.findViewById(R.id.progressBar);
				mNoResults = (TextView) dialog.findViewById(R.id.noResults);

			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Only mList is checked; the progress bar and no-results view are used under the same
			// condition.
			if (mList != null) {
				mList.setVisibility(View.GONE);
				mProgressBar.setVisibility(View.VISIBLE);
				mNoResults.setVisibility(View.GONE);
			}

		}

		@Override
		protected Void doInBackground(Void... params) {

			if (mList != null) {
				// Runs on the background thread. The result replaces the initially empty list and
				// is read in onPostExecute on the main thread.
				mLists = TraktAPI.getInstance().getUserLists(GlobalVariables.user);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (mList != null) {

				mProgressBar.setVisibility(View.GONE);

				// Loaded lists.
				if (!mLists.isEmpty()) {

					mNoResults.setVisibility(View.GONE);
					mList.setVisibility(View.VISIBLE);

					// The adapter receives mLists, and the click handler changes the same
					// TraktList objects before notifying it.
					final CustomListDialogAdapter adapter = new CustomListDialogAdapter(mContext, mLists);

					mList.setAdapter(adapter);

					mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

							final TraktList list = mLists.get(position);

							// The flag is flipped before the request so the row updates at once,
							// and the callback then sets it to the real outcome. Example: a movie
							// in the list is tapped, the flag becomes false, removal fails, and
							// onRemove(false) sets it back to true.
							if (list.getContainsMovie()) {
								// So the movie is in the list.
								// It will be removed from there.
								list.setCointainsMovie(false);

								// Each tap starts its own thread, because network calls cannot run
								// on the main thread.
								new Thread(new Runnable() {

									@Override
									public void run() {

										TraktAPI.getInstance().removeMovieFromTraktList(GlobalVariables.user, list.getSlug(), mMovie, new IMovieCustomList() {

											@Override
											public void onRemove(boolean sucess) {

												// If the removal failed, the movie is still in the list.
												list.setCointainsMovie(!sucess);

												// The callback may run off the main thread, so the
												// adapter refresh is posted to the list view.
												mList.post(new Runnable() {

													@Override
													public void run() {

														adapter.notifyDataSetChanged();
													}
												});

											}

											// Only onRemove is relevant to a removal, so onAdd is
											// left empty.
											@Override
											public void onAdd(boolean success) {
											}

										});

									}
								}).start();

							} else {
								// As the movie isn't in the list.
								// Must be added.
								list.setCointainsMovie(true);

								// Mirrors the removal path: set to true now, then set to the
								// reported success once the API answers.
								new Thread(new Runnable() {

									@Override
									public void run() {

										TraktAPI.getInstance().addMovieToTraktList(GlobalVariables.user, list.getSlug(), mMovie, new IMovieCustomList() {

											@Override
											public void onAdd(boolean success) {

												// In case of failure the movie isn't in the list.
												list.setCointainsMovie(success);

												// Posted for the same reason as in the removal path,
												// keeping adapter updates on the UI thread.
												mList.post(new Runnable() {

													@Override
													public void run() {
														adapter.notifyDataSetChanged();
													}
												});
											}

											@Override
											public void onRemove(boolean sucess) {
											}
										});

									}
								}).start();

							}
							// Refreshes right away to show the flipped flag, before either thread
							// reports back.
							adapter.notifyDataSetChanged();
						}
					});

				} else {
					// An empty result shows the no-results text in place of the list.
					mNoResults.setVisibility(View.VISIBLE);
					mList.setVisibility(View.GONE);
				}

			}
		}

	}

}
