/*
 * Shows movie search results one page at a time. The query comes from an ACTION_SEARCH intent,
 * which is also saved as a recent suggestion, or from extras when the screen relaunches itself.
 * When offline it shows only a retry dialog that restarts the activity with the same page and
 * query. drawUI starts a Loading task: it fetches the whole result list only for page 1 with back
 * at 0, then on the UI thread updates the header and the paging buttons and shows this page's
 * slice. Later page changes re-slice the list already in results, and tapping a row opens
 * Movieprofile.
 */
package com.norronix;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import functions.Client;
import functions.Movie;

import java.util.ArrayList;

public class SearchableActivity extends SherlockActivity {

	private AlertDialog.Builder about;

	private ProgressDialog dialog;

	/**
	 * Holds every result from the single fetch; each page shows a slice of this list, so paging
	 * never issues a new request.
	 */
	private ArrayList<Movie> results = new ArrayList<Movie>();
	/**
	 * One-based page number; the slice for page p starts at index page_limit * (p - 1).
	 */
	private int pag_actual = 1;
	private ArrayList<Movie> tmp_movies;
	private int total_movies = 0;
	/**
	 * Any nonzero value suppresses both the fetch and the progress dialog on page 1, so returning
	 * there reuses results.
	 */
	private int back;
	private String pesquisa;
	/**
	 * These stay null until the menu is built, which is why onProgressUpdate checks them before
	 * use.
	 */
	private MenuItem search_item = null;
	private MenuItem back_item = null;
	private MenuItem next_item = null;

	public void onCreate(Bundle savedInstanceState) {
		// Asks for a split action bar on narrow screens, so the paging buttons may move to a
		// bottom bar.
		getSherlock().setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);
		super.onCreate(savedInstanceState);

		this.setTheme(R.style.Theme_Sherlock_Light);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		SearchManager searches = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		// Dismissing the search UI calls searchDismiss, which restores the search item hidden in
		// onOptionsItemSelected.
		searches.setOnDismissListener(searchDismiss);
		if (Client.fullscreen)
			SearchableActivity.this.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// if called by another activity
		Bundle extras = getIntent().getExtras();
		// getInt returns 0 for a missing key. A search intent also carries extras, so pag_actual
		// briefly becomes 0 here before being reset to 1 below, and back becomes 0.
		if (extras != null) {
			pag_actual = extras.getInt("pagina");
			pesquisa = extras.getString("pesquisa");
			back = extras.getInt("back");
		}

		Intent intent = getIntent();
		// If called by intent
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			String query = intent.getStringExtra(SearchManager.QUERY);
			SearchRecentSuggestions suggestions = new SearchRecentSuggestions(
					this, "com.norronix.MySuggestionProvider",
					1);
			// Saved under the same authority and mode that Preferences uses to clear history.
			suggestions.saveRecentQuery(query, null);

			pesquisa = query;
			pag_actual = 1;
		}

		setContentView(R.layout.search_movies);

		// When offline, drawUI is never called, so the list stays empty until the retry relaunch
		// succeeds.
		if (!Client.isOnline(SearchableActivity.this)) {
			about = new AlertDialog.Builder(SearchableActivity.this);
			about.setTitle(R.string.error);
			about.setMessage(R.string.error_msg1);
			about.setPositiveButton(R.string.tryAgain,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {

							Intent i = new Intent(SearchableActivity.this,
									SearchableActivity.class);
							// "back" is not passed, so the relaunched screen reads it as 0 and, on
							// page 1, fetches again.
							i.putExtra("pagina", pag_actual);
							i.putExtra("pesquisa", pesquisa);
							SearchableActivity.this.startActivity(i);
							SearchableActivity.this.finish();
						}
					});
			about.show();
		} else {
			drawUI();
		}

	}

	/**
	 * Default onCreateOptionsMenu
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		
		//Search Button
		search_item = menu.add(getString(R.string.search));
		search_item.setIcon(R.drawable.ic_menu_search)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		//Previous Page Button
		back_item = menu.add(getString(R.string.back));
		back_item.setIcon(R.drawable.icon_paginate_left_gone)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS|MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		
		//Next Page Button
		next_item = menu.add(R.string.next);
		next_item.setIcon(R.drawable.icon_paginate_right_gone)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS|MenuItem.SHOW_AS_ACTION_WITH_TEXT);
				
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Default onOptionsItemSelected
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		// Menu items are identified by their title text, so the search, back, next and app-name
		// strings must all differ.
		if(item.getTitle().equals(getString(R.string.search))){
			onSearchRequested();
			item.setVisible(false);
			item.setEnabled(false);
			
		}

		if (item.getTitle().equals(getString(R.string.app_name))) {
			Intent i = new Intent(SearchableActivity.this, Main.class);
			this.startActivity(i);
			SearchableActivity.this.finish();
		}

		// Go Back
		if (item.getTitle().equals(getString(R.string.back))) {
			// The page never drops below 1. Setting back to 1 stops page 1 from refetching or
			// showing the progress dialog.
			if (pag_actual > 1) {
				pag_actual--;
			}
			back = 1;
			drawUI();
		}

		// Go Next
		if (item.getTitle().equals(getString(R.string.next))) {
			// Caps paging at Client.MAX_RESULTS. For example, with a cap of 48 and a limit of 5,
			// 48/5 is 9 with remainder 3, so page 9 may advance to page 10, but page 10 may not.
			if (pag_actual < Client.MAX_RESULTS / Client.page_limit
					|| ((pag_actual == Client.MAX_RESULTS / Client.page_limit) && (Client.MAX_RESULTS
							% Client.page_limit != 0)))
				pag_actual++;
			drawUI();
		}

		return true;
	}
	
	SearchManager.OnDismissListener searchDismiss = new SearchManager.OnDismissListener()
    {
        @Override
        public void onDismiss()
        {
        	// Undoes the hiding done when search was requested, so the search button is usable
        	// again.
        	search_item.setVisible(true);
			search_item.setEnabled(true);
       }
    };

	private void drawUI() {

		// A new task is created on each call because an AsyncTask instance can be executed only
		// once.
		Loading aux = new Loading(SearchableActivity.this);
		aux.execute();

	}

	class Loading extends AsyncTask<String, Integer, String> {
		private Context ctx;

		public Loading(Context context) {
			ctx = context;

		}

		protected void onPreExecute() {
			// The dialog is shown only for the initial fetch; onProgressUpdate uses the same
			// condition to dismiss it.
			if (pag_actual == 1 && back == 0) {
				dialog = new ProgressDialog(ctx);
				dialog.setMessage(getString(R.string.retrieving_data));
				dialog.show();
			}

		}

		@Override
		protected String doInBackground(String... arg) {
			// Only the first visit to page 1 hits the network; every other draw reuses results and
			// total_movies.
			if ((pag_actual == 1) && back == 0) {
				String json = Main.cliente.Search_Movies(pesquisa, pag_actual);
				results = Main.cliente.parse_searchResults(json);
				total_movies = Main.cliente.getTotalMovie(json);
				// if no results retry 2 times
				for (int i = 0; ((results.size() == 0) && i < 2); i++) {
					json = Main.cliente.Search_Movies(pesquisa, pag_actual);
					results = Main.cliente.parse_searchResults(json);
					total_movies = Main.cliente.getTotalMovie(json);
				}
			}
			// UI work is done in onProgressUpdate, which runs on the main thread; the value 1 is
			// the signal it checks for.
			publishProgress(new Integer[] { 1 });

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... v) {
			if (v[0] == 1) {

				if ((pag_actual == 1) && back == 0) {
					dialog.dismiss();

				}
				TextView p = (TextView) findViewById(R.id.textView2);
				// The header shows the query and the total count reported by the server, e.g. "
				// matrix (23)".
				p.setText(" " + pesquisa + " (" + total_movies + ")");
				p.setMaxLines(1);

				// check if there are results
				if (results.size() != 0) {
					// check if it's possible to go back
					if (pag_actual > 1) {

						if (back_item != null) {
							back_item.setIcon(R.drawable.icon_paginate_left);
							back_item.setEnabled(true);
						}

					} else {
						if (back_item != null) {
							back_item.setIcon(R.drawable.icon_paginate_left_gone);
							back_item.setEnabled(false);
						}
					}
					// check if it's still possible to go forward
					if (((total_movies / Client.page_limit == pag_actual) && (total_movies
							% Client.page_limit != 0))
							|| (total_movies / Client.page_limit > pag_actual)) {
						if ((pag_actual < Client.MAX_RESULTS
								/ Client.page_limit)
								|| ((pag_actual == Client.MAX_RESULTS
										/ Client.page_limit) && (Client.MAX_RESULTS
										% Client.page_limit != 0))) {
							if (next_item != null) {
								next_item
										.setIcon(R.drawable.icon_paginate_right);
								next_item.setEnabled(true);
							}

						} else {
							if (next_item != null) {

								next_item
										.setIcon(R.drawable.icon_paginate_right_gone);
								next_item.setEnabled(false);

							}
						}

					} else {
						// When the reported total does not allow another page, next is still
						// enabled on the last page allowed by the cap if it is partial and results
						// holds more than pag_actual * page_limit items.
						if ((pag_actual == Client.MAX_RESULTS
										/ Client.page_limit) && (Client.MAX_RESULTS
										% Client.page_limit != 0)
								&& (results.size() > pag_actual * Client.page_limit)) {
							if (next_item != null) {
								next_item
										.setIcon(R.drawable.icon_paginate_right);
								next_item.setEnabled(true);
							}

						} else {
							if (next_item != null) {
								next_item
										.setIcon(R.drawable.icon_paginate_right_gone);
								next_item.setEnabled(false);
							}
						}

					}
					// get results
					int j;
					// Takes a full page if results reaches past it, otherwise the remainder. For
					// example, with 23 results, a limit of 5 and page 5, 23/5 is 4, which is less
					// than 5, so j is 3 and i is 20, giving items 20 to 22.
					if ((results.size() / Client.page_limit) >= pag_actual) 
						j = Client.page_limit;

					else {

						j = results.size() % Client.page_limit;
					}
					int i = Client.page_limit * (pag_actual - 1);

					// A new list on every draw; the click listener indexes the same list the
					// adapter shows, so positions match.
					tmp_movies = new ArrayList<Movie>();
					for (int k = 0; k < j; k++) {
						tmp_movies.add(results.get(i + k));
					}

					ListView listView = (ListView) findViewById(android.R.id.list);
					listView.setTextFilterEnabled(true);
					listView.setAdapter(new MovieAdapter(
							SearchableActivity.this, R.layout.list_movie,
							tmp_movies));
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							Intent i = new Intent(SearchableActivity.this,
									Movieprofile.class);
							i.putExtra("movie", tmp_movies.get(position)
									.getId());
							i.putExtra("title", tmp_movies.get(position)
									.getTitle());

							SearchableActivity.this.startActivity(i);
						}
					});
				} else {
					// With no results, the list is left as it was and only the no-results view is
					// shown.
					TextView no = (TextView) findViewById(R.id.noresults);
					no.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	public class MovieAdapter extends ArrayAdapter<Movie> {

		private int resourceId = 0;
		private LayoutInflater inflater;
		private Context context;

		public MovieAdapter(Context context, int resourceId,
				ArrayList<Movie> mediaItems) {
			// Passes 0 as the layout because getView inflates resourceId itself.
			super(context, 0, mediaItems);

			this.resourceId = resourceId;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.context = context;
		}

		/**
		 * Builds the row for a movie with its title, ratings and poster
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored, so each row gets its
			// own views for the background IMDB and poster loads.
			View v = inflater.inflate(resourceId, parent, false);
			Movie mov = (Movie) getItem(position);

			TextView title;
			TextView audience;
			TextView critics;
			TextView imdb;
			ImageView img;
			ImageView detail_img;

			if (mov != null) {
				title = (TextView) v.findViewById(R.id.txt_nome_movie);
				audience = (TextView) v.findViewById(R.id.txt_rating_audience);
				critics = (TextView) v.findViewById(R.id.txt_rating_critics);
				imdb = (TextView) v.findViewById(R.id.txt_rating_imdb);
				img = (ImageView) v.findViewById(R.id.img_movie);
				detail_img = (ImageView) v.findViewById(R.id.img_critics);
				img.setImageResource(R.drawable.load_img);
				String titulo = mov.getTitle();

				titulo = titulo + " (" + mov.getYear() + ")";

				title.setText(titulo);

				String info;
				// A negative critics score is shown as two em dashes instead of a percentage.
				if (mov.getCritics_score() < 0)
					info = "\u2014\u2014";
				else
					info = mov.getCritics_score() + "%";

				audience.setText(mov.getAudience_score() + "%");
				critics.setText(info);
				// Defaults to fresh. "Certified Fresh" is checked last, so it wins if the rating
				// string also matches "Rotten".
				detail_img.setImageResource(R.drawable.fresh);
				if (mov.getCritics_rating().contains("Rotten")) {
					detail_img.setImageResource(R.drawable.rotten);
				}
				if (mov.getCritics_rating().contains("Certified Fresh")) {
					detail_img.setImageResource(R.drawable.superfresh);
				}
				// The IMDB rating and the poster are loaded on background threads and written into
				// the given views later.
				Client.getIMDBinThread(mov.getIMDB(), imdb);
				// "Medium" picks the profile poster, "High" the detailed one and "Low" the
				// thumbnail; any other value leaves the load_img placeholder.
				if (Client.ImageSize.equals("Medium")) {
					Main.draw.fetchDrawableOnThread(mov.getPoster_profile(),
							img);
				} else {
					if (Client.ImageSize.equals("High")) {
						Main.draw.fetchDrawableOnThread(
								mov.getPoster_detailed(), img);
					} else {
						if (Client.ImageSize.equals("Low")) {
							Main.draw.fetchDrawableOnThread(
									mov.getPoster_thumbnail(), img);
						}
					}
				}

			}
			return v;
		}

	}

}
