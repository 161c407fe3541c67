/*
 * Shows one movie's details across four swipeable pages: a summary with ratings and credits, the
 * synopsis, critic reviews and recent tweets. When the device is online, the inner Loading task
 * fetches the movie, its reviews, tweets and IMDb rating on several threads. Its progress codes
 * fill the pager and store the movie in the shared history list. When offline, the movie comes
 * from JSON saved for favorites or from a list entry named by the "offline" extra. Menu actions
 * toggle the favorites and to-see lists kept in Main, share a hashtagged message, or open the
 * trailer, IMDb or Rotten Tomatoes pages.
 */
package com.norronix;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.viewpagerindicator.TitlePageIndicator;
import com.viewpagerindicator.TitleProvider;

import functions.Client;
import functions.Movie;
import functions.Review;
import functions.Tweet;

import java.util.ArrayList;

public class Movieprofile extends SherlockActivity {

	/**
	 * Menu items stay null until onCreateOptionsMenu runs, which may happen after the pager page
	 * that updates their icons.
	 */
	private MenuItem search_item = null;
	private MenuItem see_item = null;
	private MenuItem fav_item = null;
	/**
	 * Starts as an empty Movie. Later code compares its id with idMovie to tell whether the real
	 * movie has been loaded yet.
	 */
	private Movie movie = new Movie();
	private String movie_name;
	/**
	 * Movie id taken from the "movie" extra; every lookup, fetch and list check is keyed by it.
	 */
	private int idMovie;
	private ViewPager pager;
	private EditText input;
	/**
	 * Set on each page inflation and also read by the static getEmptyScreen, so that method needs
	 * instantiateItem to have run first.
	 */
	private static LayoutInflater m_Inflater;
	/**
	 * Static lists, so they are shared by every instance of this activity. The offline path clears
	 * them so no earlier movie's tweets or reviews are shown.
	 */
	private static ArrayList<Tweet> tweets = new ArrayList<Tweet>();
	private static ArrayList<Review> reviews = new ArrayList<Review>();
	private RatingBar imbd_bar;
	private TextView imdb_text;
	private TextView imdb_votes;
	/**
	 * Either empty or "<tab>///<index>", naming a movie held in one of Main's lists.
	 */
	private String offline_box = "";
	/**
	 * JSON of the movie saved for offline use, or empty when none is stored.
	 */
	private String offline = "";
	/**
	 * True once the movie came from the history cache or from offline data. This lets Loading skip
	 * the network fetch.
	 */
	private boolean exist = false;
	private ProgressDialog dialog;
	private AlertDialog.Builder about;
	/**
	 * Raw JSON from the last successful fetch. It is written to offline storage when the movie is
	 * added to a list.
	 */
	private String movie_json = "";
	/**
	 * Text sizes of the label rows and of the critics consensus on the summary page.
	 */
	private int tamanho_letra = 15;
	private int tamanho_letra2 = 16;
	/**
	 * Becomes false only on the offline path. Page building, tweet avatars and the trailer action
	 * check it before touching the network.
	 */
	private Boolean online = true;
	private int text_color;
	private int text_color2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getSherlock().setUiOptions(
				ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);
		super.onCreate(savedInstanceState);
		setTheme(R.style.Theme_Sherlock);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		SearchManager searches = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		searches.setOnDismissListener(searchDismiss);
		BitmapDrawable bg = (BitmapDrawable) getResources().getDrawable(
				R.drawable.black);

		getSupportActionBar().setBackgroundDrawable(bg);
		if (Client.fullscreen) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		setContentView(R.layout.movieprofile);
		// Without extras, idMovie stays 0 and movie_name stays null.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			idMovie = extras.getInt("movie");
			movie_name = extras.getString("title");
			offline_box = extras.getString("offline");
		}
		if (offline_box == null)
			offline_box = "";
		text_color = getResources().getColor(R.color.white);
		text_color2 = getResources().getColor(R.color.blue);
		// Takes the offline path only when there is no connection and the current movie is not
		// already the requested one. Otherwise the Loading task handles everything.
		if (!Client.isOnline(this) && movie.getId() != idMovie) {
			online = false;
			reviews.clear();
			tweets.clear();
			offline = Main.fav.getMovieOffline(Integer.toString(idMovie));
			// With neither saved JSON nor a list reference there is nothing to show. The dialog's
			// retry restarts this activity with the same id and title.
			if (offline.equals("") && offline_box.equals("")) {
				about = new AlertDialog.Builder(this);
				about.setTitle(R.string.error);
				about.setMessage(R.string.error_msg1);
				about.setPositiveButton(R.string.tryAgain,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								Intent i = new Intent(Movieprofile.this,
										Movieprofile.class);
								i.putExtra("movie", idMovie);
								i.putExtra("title", movie_name);
								startActivity(i);
								finish();
							}
						});
				about.show();

			} else {
				if (!offline.equals("")) {
					movie = Main.cliente.parse_movieResults(offline);
				} else {
					// offline_box has the form "<tab>///<index in that tab's list>"
					String[] box = offline_box.split("///");
					String tab = box[0];
					// For example "boxoffice///3" takes element 3 of Main.topbox. A tab matching
					// none of the four names leaves movie as it was.
					int movie_index = Integer.parseInt(box[1]);
					if (tab.equals("boxoffice"))
						movie = Main.topbox.get(movie_index);
					if (tab.equals("comingsoon"))
						movie = Main.comingSoon.get(movie_index);
					if (tab.equals("opening"))
						movie = Main.openings.get(movie_index);
					if (tab.equals("dvdreleases"))
						movie = Main.dvd_releases.get(movie_index);
				}
				exist = true;
				getSupportActionBar().setTitle(movie.getTitle());
				// Reloads both lists from storage when either one is null or empty, so the menu
				// toggles below work on populated lists.
				if (Main.favoritos != null && Main.toSee != null) {
					if (Main.favoritos.size() == 0 || Main.toSee.size() == 0) {
						Main.favoritos = Main.fav.getFavorites();
						Main.toSee = Main.fav.getToSee();
					}
				} else {
					Main.favoritos = Main.fav.getFavorites();
					Main.toSee = Main.fav.getToSee();
				}
				populatePager();
			}
		} else {
			new Loading(this).execute();

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Each icon reflects whether idMovie is already stored in that list. The page builder
		// updates them again once the movie is loaded.
		fav_item = menu.add(getString(R.string.favorites));

		fav_item.setIcon(
				Main.fav.existMovieFavorites(idMovie) ? R.drawable.ic_menu_star_selected
						: R.drawable.ic_menu_star).setShowAsAction(
				MenuItem.SHOW_AS_ACTION_ALWAYS);

		see_item = menu.add(getString(R.string.to_see_list));
		see_item.setIcon(
				Main.fav.existMovieToSee(idMovie) ? R.drawable.ic_menu_agenda_selected
						: R.drawable.ic_menu_agenda).setShowAsAction(
				MenuItem.SHOW_AS_ACTION_ALWAYS);

		menu.add(getString(R.string.trailer)).setIcon(R.drawable.youtube)
				.setShowAsAction(
						MenuItem.SHOW_AS_ACTION_ALWAYS
								| MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		menu.add(getString(R.string.share)).setIcon(R.drawable.share)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		search_item = menu.add(getString(R.string.search));
		search_item.setIcon(R.drawable.ic_menu_search_dark).setShowAsAction(
				MenuItem.SHOW_AS_ACTION_IF_ROOM);

		menu.add(getString(R.string.viewRottenTomatoes)).setShowAsAction(
				MenuItem.SHOW_AS_ACTION_NEVER);

		menu.add(getString(R.string.viewIMDB)).setShowAsAction(
				MenuItem.SHOW_AS_ACTION_NEVER);

		menu.add(getString(R.string.similar2)).setShowAsAction(
				MenuItem.SHOW_AS_ACTION_NEVER);

		return super.onCreateOptionsMenu(menu);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Items are told apart by comparing their title with the localized strings, so two items
		// must never share a title.
		if (item.getTitle().equals(getString(R.string.favorites))) {
			// Toggle: adding stores the movie in the list and keeps its JSON offline. Removing
			// deletes the offline JSON only when the other list no longer holds the movie. This
			// keeps the offline copy for as long as either list refers to it.
			if (!Main.fav.existMovieFavorites(movie.getId())) {
				fav_item.setIcon(R.drawable.ic_menu_star_selected);
				Main.favoritos.add(movie);
				Main.fav.saveFavorite(Main.favoritos);
				Main.fav.saveMovieOffline(movie.getId(), movie_json);
			} else if (Main.fav.existMovieFavorites(movie.getId())) {
				Main.fav.removeFavorite(movie.getId());
				Main.fav.saveFavorite(Main.favoritos);
				fav_item.setIcon(R.drawable.ic_menu_star);

				if (!Main.fav.existMovieToSee(movie.getId()))
					Main.fav.removeMovieOffline(movie.getId());
			}
		}

		if (item.getTitle().equals(getString(R.string.to_see_list))) {
			if (!Main.fav.existMovieToSee(movie.getId())) {
				see_item.setIcon(R.drawable.ic_menu_agenda_selected);
				Main.toSee.add(movie);
				Main.fav.saveToSee(Main.toSee);
				Main.fav.saveMovieOffline(movie.getId(), movie_json);
			} else if (Main.fav.existMovieToSee(movie.getId())) {
				Main.fav.removeToSee(movie.getId());
				Main.fav.saveToSee(Main.toSee);
				see_item.setIcon(R.drawable.ic_menu_agenda);

				if (!Main.fav.existMovieFavorites(movie.getId()))
					Main.fav.removeMovieOffline(movie.getId());
			}
		}

		if (item.getTitle().equals(getString(R.string.trailer))) {
			// The trailer link needs a network lookup, so offline it only shows a toast.
			if (online) {
				String link = getLinkYoutube(movie.getId());

				if (!link.equals("")) {
					// The catch covers a device with no app able to open the link. An empty link
					// gives the same warning.
					try {
						Intent myIntent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(link));
						startActivity(myIntent);

					} catch (Exception e) {
						about = new AlertDialog.Builder(this);
						about.setTitle(R.string.warning);
						about.setMessage(R.string.error_trailer);
						about.setNeutralButton(R.string.close, null);
						about.show();
					}
				} else {
					about = new AlertDialog.Builder(this);
					about.setTitle(R.string.warning);
					about.setMessage(R.string.error_trailer);
					about.setNeutralButton(R.string.close, null);
					about.show();
				}
			} else
				Toast.makeText(Movieprofile.this, R.string.youOffline,
						Toast.LENGTH_LONG).show();
		}

		if (item.getTitle().equals(getString(R.string.search))) {
			// Hides the search item while the search UI is open. searchDismiss shows it again.
			onSearchRequested();
			item.setVisible(false);
			item.setEnabled(false);
		}

		if (item.getTitle().equals(getString(R.string.share))) {
			// The dialog is rebuilt on every share so the input field starts fresh, and alert
			// holds the built dialog.
			create_share();
			alert.show();
		}

		if (item.getTitle().equals(movie.getTitle())) {
			Intent i = new Intent(this, Main.class);
			startActivity(i);
			finish();
		}

		if (item.getTitle().equals(getString(R.string.app_name))) {
			Intent i = new Intent(this, Main.class);
			startActivity(i);
			finish();
		}

		if (item.getTitle().equals(getString(R.string.viewIMDB))) {
			openIMDB();
		}

		if (item.getTitle().equals(getString(R.string.viewRottenTomatoes))) {
			openRottenTomatoes();
		}

		// Opens the similar-movies screen with the same id and title extras this activity reads.
		if (item.getTitle().equals(getString(R.string.similar2))) {
			Intent i = new Intent(Movieprofile.this, Similar_Movies.class);
			i.putExtra("movie", this.idMovie);
			i.putExtra("title", this.movie.getTitle());
			startActivity(i);
		}

		return true;
	}

	/**
	 * Restores the search item that onOptionsItemSelected hid when search started.
	 */
	SearchManager.OnDismissListener searchDismiss = new SearchManager.OnDismissListener() {

		@Override
		public void onDismiss() {

			search_item.setVisible(true);
			search_item.setEnabled(true);
		}
	};

	/**
	 * A new adapter rebuilds all four pages from the current movie, reviews and tweets. It is
	 * called once the movie is ready, either directly offline or on progress code 1.
	 */
	private void populatePager() {
		ViewPagerAdapter adapter = new ViewPagerAdapter(this);

		// Bind the adapter to the ViewPager
		pager = (ViewPager) findViewById(R.id.viewpager);
		TitlePageIndicator indicator = (TitlePageIndicator) findViewById(R.id.indicator);
		pager.setAdapter(adapter);
		indicator.setViewPager(pager);

	}

	private AlertDialog alert;

	private void create_share() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		input = new EditText(this);
		input.setMinEms(50);
		input.setHint(R.string.comment);
		builder.setView(input);

		builder.setPositiveButton(R.string.share, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// Builds "<comment> [short link] #<hashtag> @handle". The length limit of 140 is
				// checked before the handle is appended.
				tweet = input.getText().toString().trim();
				input.setText("");

				try {

					// The hashtag is the title with spaces and punctuation removed, so
					// "Spider-Man: Far (2)" becomes "SpiderManFar2".
					String id = movie.getTitle().replace(" ", "")
							.replace("-", "").replace(".", "").replace(":", "")
							.replace("(", "").replace(")", "")
							.replace("&", "").replace(",", "").replace("'", "");

					// Client.incTwitterLink decides whether a shortened link to the movie page
					// goes into the text.
					if (Client.incTwitterLink)
						tweet += " " + Main.cliente.getShortenUrl(movie.getLink_original());
					tweet += " #" + id;
					if (tweet.length() < 140) {
						// The share chooser is started from a separate thread. Any failure there
						// is swallowed, so the user simply sees nothing.
						Thread thread = new Thread() {

							@Override
							public void run() {

								try {
									tweet += " @FilmBuddyApp";
									final Intent intent = new Intent(
											android.content.Intent.ACTION_SEND);
									intent.setType("text/plain");
									intent.putExtra(Intent.EXTRA_SUBJECT, tweet);
									intent.putExtra(Intent.EXTRA_TEXT, tweet);
									startActivity(Intent.createChooser(intent,
											"Share"));
								} catch (Exception e) {
								}
							}
						};

						thread.start();
					} else
						Toast.makeText(getApplicationContext(),
								R.string.tooLong, Toast.LENGTH_LONG).show();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		alert = builder.create();

	}

	private String tweet = "";

	// Progress codes: 73 = loading failed, 23 = reviews or movie finished,
	// 33 = IMDB rating ready, 1 = movie ready to show
	class Loading extends AsyncTask<String, Integer, String> {

		/**
		 * Counts the two loads that must finish before the movie is saved to history: the review
		 * fetch and the movie fetch in doInBackground. Each one increments it and publishes 23.
		 */
		int flag = 0;
		private Context ctx;
		/**
		 * Reviews parsed by the review thread. They are attached to the movie when both loads are
		 * done.
		 */
		ArrayList<Review> temp = new ArrayList<Review>();

		public Loading(Context context) {
			this.ctx = context;
		}

		@Override
		protected void onPreExecute() {

			// Tweets are searched with the title extra as a hashtag, made the same way as in
			// sharing, and the shared static list is replaced. The pager reads whatever list is
			// present when the tweets page is built.
			Thread thtweets = new Thread() {

				@Override
				public void run() {

					try {

						String id = movie_name.replace(" ", "")
								.replace("-", "").replace(".", "")
								.replace(":", "").replace("(", "")
								.replace(")", "").replace("&", "")
								.replace(",", "").replace("'", "");
						String json = Main.cliente.getTweets(id);
						tweets = Main.cliente.parse_tweetResults(json);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};

			thtweets.start();

			// Looks for the movie in the history cache. On a hit, the cached movie and its reviews
			// are used and no network fetch happens.
			for (int i = 0; i < Main.historico.size(); i++) {
				if (Main.historico.get(i).getId() == idMovie) {
					movie = Main.historico.get(i);
					reviews = movie.getReviews();
					exist = true;
				}
			}

			dialog = new ProgressDialog(ctx);
			dialog.setMessage(getString(R.string.retrieving_data));
			// The progress dialog appears only when the cache had no match, because a cached movie
			// can be shown at once.
			if (movie.getId() != idMovie)
				dialog.show();


			Thread th = new Thread() {
				public void run() {

					if (Main.favoritos != null && Main.toSee != null) {
						if (Main.favoritos.size() == 0 || Main.toSee.size() == 0) {
							Main.favoritos = Main.fav.getFavorites();
							Main.toSee = Main.fav.getToSee();
						}
					} else {
						Main.favoritos = Main.fav.getFavorites();
						Main.toSee = Main.fav.getToSee();
					}

				}
			};
			th.start();

			// Reviews are fetched only when the movie is not cached or has none. Without this
			// thread flag never reaches 2 and the movie is not added to history again.
			if (!exist || movie.getReviews().size() == 0)
				new Thread() {

					public void run() {

						try {

							reviews.clear();
							String reviews_json = Main.cliente.get_Reviews(idMovie);
							temp = Main.cliente.parse_Reviews(reviews_json);
							reviews = temp;
							flag++;
							publishProgress(23);
						} catch (Exception t) {
						}
					}
				}.start();
		}

		@Override
		protected String doInBackground(String... params) {

			int z = 0;
			if (!exist) {
				// Retries the fetch up to three times until the parsed id matches the requested
				// one.
				while (movie.getId() != idMovie && z < 3) {
					String json = Main.cliente.get_Movie(idMovie);
					movie = Main.cliente.parse_movieResults(json);
					movie_json = json.trim();
					z++;

					// Each attempt saves the JSON offline when the movie is already in favorites
					// or the to-see list and has no offline copy yet. This refreshes offline data
					// for listed movies.
					Thread th = new Thread() {
						public void run() {
							if (Main.fav.existMovieFavorites(idMovie)
									|| Main.fav.existMovieToSee(idMovie)) {
								if (!Main.fav.offlineMovieExist(idMovie)) {
									Main.fav.saveMovieOffline(idMovie,
											json.trim());
								}
							}
						}
					};

					th.start();
				}

				// After three failed attempts the dialog is closed and code 73 offers the retry
				// dialog.
				if (movie != null && movie.getId() != idMovie) {
					if (dialog.isShowing())
						dialog.dismiss();
					publishProgress(73);
				}
			}

			// This is the movie side of the two loads. With the review thread done first, flag is
			// now 2 and this 23 stores the movie in history.
			flag++;
			publishProgress(23);
			String json;
			if (movie != null) {
				if (movie.getTitle() != null) {
					// An empty title counts as a failed load. Otherwise code 1 builds the pages
					// before the slower IMDb request.
					if (movie.getTitle().equals("")) {
						publishProgress(73);
					} else {
						publishProgress(1);
						// The IMDb rating is fetched only once per movie. A parse failure stores
						// "N/A" and empty votes, so the summary page shows "not available".
						if (movie.getIMDB_rating() == null) {
							json = Client.getIMDB(movie.getIMDB());
							try {
								movie.setIMDB_rating(Main.cliente
										.getIMDB_Rating(json));
								movie.setIMDB_votes(Main.cliente
										.getIMDB_Votes(json));
							} catch (Exception e) {
								movie.setIMDB_rating("N/A");
								movie.setIMDB_votes("");
							}
							// Swaps the cached history entry for the updated movie so the rating
							// is not fetched again for this movie.
							for (int i = 0; i < Main.historico.size(); i++) {
								if (Main.historico.get(i).getId() == idMovie) {
									Main.historico.remove(i);
									Main.historico.add(movie);
								}
							}
						}

						// Code 33 copies the rating into the summary page widgets if that page was
						// built already.
						publishProgress(33);
					}
				}
			} else {
				publishProgress(73);
			}
			
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... v) {
			// Runs on the UI thread, so dialogs and views are changed only here and never from the
			// worker threads.
			if (v[0] == 73) {

				if (dialog.isShowing())
					dialog.dismiss();

				about = new AlertDialog.Builder(Movieprofile.this);
				about.setTitle(R.string.error);
				about.setMessage(R.string.error_msg1);
				about.setPositiveButton(R.string.tryAgain,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								Intent i = new Intent(Movieprofile.this,
										Movieprofile.class);
								i.putExtra("movie", idMovie);
								i.putExtra("title", movie_name);
								startActivity(i);
								finish();
							}
						});
				about.show();

			}

			// both the reviews and the movie are loaded
			if (v[0] == 23 && flag == 2) {

				movie.setReviews(temp);
				Main.historico.add(movie);

				// Keeps the history under 20 entries: with 19 entries, adding one makes 20 and the
				// oldest, at index 0, is dropped, leaving 19.
				if (Main.historico.size() >= 20)
					Main.historico.remove(0);
				flag = 0;
			}

			if (v[0] == 33) {

				// imdb_text is null until the summary page has been inflated. In that case page 0
				// reads the rating itself when it is built.
				if (imdb_text != null) {
					if (!movie.getIMDB_rating().contains("N/A")
							&& !movie.getIMDB_rating().equals("")) {
						try {

							// A rating such as "7.4" gives 7.4 on the bar and "7.4/10". Text that
							// is not a number falls to the catch and shows "not available".
							imbd_bar.setRating(Float.parseFloat(movie
									.getIMDB_rating()));
							imdb_text
									.setText(movie.getIMDB_rating() + "/10");
							imdb_votes.setText(" (" + movie.getIMDB_votes()+" "
									+ getString(R.string.votes) + ")");
						} catch (Exception e) {
							imdb_text.setText(R.string.notAvailable);
						}
					} else
						imdb_text.setText(R.string.notAvailable);

				}

			}

			// Code 1 means the movie is ready: the pages are built, the progress dialog closes and
			// the title becomes the movie title.
			if (v[0] == 1) {

				populatePager();

				if (dialog.isShowing())
					dialog.dismiss();
				getSupportActionBar().setTitle(movie.getTitle());

			}

		}
	}

	private String getLinkYoutube(int id) {

		String link;
		// Three fixed ids map to fixed video links. Any other movie is searched on YouTube as
		// "<title>+trailer", with spaces turned into plus signs and punctuation removed.
		switch (id) {
		case 770687943:
			link = "http://www.youtube.com/watch?v=I_kDb-pRCds";
			break;
		case 770672991:
			link = "http://www.youtube.com/watch?v=_EC2tmFVNNE";
			break;
		case 771190618:
			link = "http://www.youtube.com/watch?v=qoUT7q2iTbQ";
			break;
		default:
			String tmp = movie.getTitle();
			tmp = tmp.replace(" ", "+").replace("-", "").replace(".", "")
					.replace(":", "").replace("(", "").replace(")", "")
					.replace("&", "").replace(",", "").replace("'", "");
			tmp = tmp + "+trailer";

			link = Main.cliente.getYoutubeTrailer(tmp);
		}
		return link;

	}

	@Override
	protected void onResume() {
		// Because getItemPosition returns POSITION_NONE, this rebuilds every page on resume,
		// picking up list or data changes made elsewhere.
		if (pager != null)
			pager.getAdapter().notifyDataSetChanged();
		super.onResume();
	}

	private void openIMDB() {
		try {
			if (movie.getIMDB() != null) {
				// IMDb ids are stored without the "tt" prefix, so it is added here.
				String link = "http://www.imdb.com/title/tt"
						+ movie.getIMDB();
				try {
					Intent myIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(link));
					startActivity(myIntent);
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), R.string.notAvailable, Toast.LENGTH_SHORT)
					.show();
				}
			}

		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), R.string.notAvailable, Toast.LENGTH_SHORT)
			.show();
		}
	}

	/**
	 * The stored original link is the Rotten Tomatoes movie page. A failure to open it shows a
	 * toast.
	 */
	private void openRottenTomatoes() {

		String link = movie.getLink_original();

		try {
			Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
			startActivity(myIntent);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), R.string.notAvailable, Toast.LENGTH_SHORT)
			.show();
		}
	}

	/**
	 * Click handler named in the layout, so the IMDb label opens the same page as the menu item.
	 */
	public void l_imdb(View v) {
		openIMDB();
	}

	public void l_rottenTomatoes(View v) {
		openRottenTomatoes();
	}

	/**
	 * Rows read the list the adapter was built with, by position, so a later swap of the static
	 * tweets list does not reach them.
	 */
	public class TweetsAdapter extends ArrayAdapter<Tweet> {

		public TweetsAdapter(Context context, int textViewResourceId,
				ArrayList<Tweet> tweets) {
			super(context, textViewResourceId, tweets);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.tweet_list, null);
			}
			Tweet tweet = getItem(position);
			if (tweet != null) {

				TextView from_user = (TextView) v.findViewById(R.id.from_user);
				TextView txt_tweet = (TextView) v.findViewById(R.id.tweet);

				ImageView imageView = (ImageView) v
						.findViewById(R.id.profile_img);
				imageView.setImageResource(R.drawable.twitter_avatar);

				SpannableString s = new SpannableString(
						tweet.getTweet());
				Linkify.addLinks(s, Linkify.WEB_URLS);
				txt_tweet.setText(s);
				txt_tweet.setMovementMethod(LinkMovementMethod.getInstance());
				from_user.setText(tweet.getFrom_user());

				if (online)
					try {
						Main.draw.fetchDrawableOnThread(tweet.getProfile_image_url(),
								imageView);
					} catch (Exception t) {
						imageView
								.setImageResource(R.drawable.twitter_avatar);
					}

			}
			return v;
		}
	}

	public class ReviewsAdapter extends ArrayAdapter<Review> {

		/**
		 * Keeps its own reference to the list passed in. Rows and their fields are read from it by
		 * position.
		 */
		private ArrayList<Review> reviews;

		public ReviewsAdapter(Context context, int textViewResourceId,
				ArrayList<Review> reviews) {
			super(context, textViewResourceId, reviews);
			this.reviews = reviews;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.reviews_list, null);
			}
			Review review = reviews.get(position);
			if (review != null) {

				TextView critic = (TextView) v.findViewById(R.id.critic);
				TextView quote = (TextView) v.findViewById(R.id.quote);
				TextView date = (TextView) v.findViewById(R.id.date);
				ImageView imageView = (ImageView) v.findViewById(R.id.icon);

				// An empty critic name shows "---". A freshness value containing "fresh" picks the
				// fresh icon, and any other value picks the rotten one.
				if (!reviews.get(position).getCritic().equals(""))
					critic.setText(reviews.get(position).getCritic());
				else
					critic.setText("---");
				quote.setText(reviews.get(position).getQuote());
				date.setText(reviews.get(position).getDate());
				if (reviews.get(position).getFreshness().contains("fresh"))
					imageView.setImageResource(R.drawable.fresh);
				else
					imageView.setImageResource(R.drawable.rotten);

			}

			return v;
		}

	}

	/**
	 * Builds the four pages by position: 0 summary, 1 synopsis, 2 reviews, 3 tweets. getTitle
	 * gives the indicator a title for each position, and any other position gets an empty title.
	 */
	public class ViewPagerAdapter extends PagerAdapter implements
			TitleProvider {

		@Override
		public String getTitle(int position) {
			String ret = "";
			switch (position) {
			case 0:
				ret = getString(R.string.overview);
				break;
			case 1:
				ret = getString(R.string.synopsis);
				break;
			case 2:
				ret = getString(R.string.review_top);
				break;
			case 3:
				ret = getString(R.string.tweets);
				break;
			}

			return ret;

		}

		private final Context context;

		public ViewPagerAdapter(Context context) {
			super();
			this.context = context;
		}

		/**
		 * POSITION_NONE makes every notifyDataSetChanged destroy and re-instantiate all pages
		 * instead of keeping the old views.
		 */
		@Override
		public int getItemPosition(Object object) {

			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			return 4;

		}

		@Override
		public Object instantiateItem(View container, int position) {

			View root = null;
			// Refreshed here because getEmptyScreen, called below, reads the static inflater.
			m_Inflater = getLayoutInflater();
			ListView lstReviews, lstTweets;

			switch (position) {

			case 0:
				root = m_Inflater.inflate(R.layout.movie, null);

				// These views are kept in fields so progress code 33 can update the rating after
				// the page exists.
				imbd_bar = (RatingBar) root.findViewById(R.id.ratingIMDB);
				imdb_text = (TextView) root.findViewById(R.id.rating_imdb_text);
				imdb_votes = (TextView) root
						.findViewById(R.id.rating_imdb_votes);

				// A null rating means the IMDb request has not finished. Online, the layout
				// default stays until code 33 arrives; offline, it says the device is offline.
				if (movie.getIMDB_rating() != null) {
					if (!movie.getIMDB_rating().contains("N/A")
							&& !movie.getIMDB_rating().equals("")) {
						try {

							imbd_bar.setRating(Float.parseFloat(movie
									.getIMDB_rating()));
							imdb_text
									.setText(movie.getIMDB_rating() + "/10");
							imdb_votes.setText(" (" + movie.getIMDB_votes() +" "
									+ getString(R.string.votes) + ")");
						} catch (Exception e) {

						}
					} else
						imdb_text.setText(R.string.notAvailable);
				} else if (!online)
					imdb_text.setText(R.string.youOffline);

				LinearLayout principal = (LinearLayout) root
						.findViewById(R.id.movie_info);
				ImageView image = (ImageView) root.findViewById(R.id.profile);

				TextView r1 = (TextView) root.findViewById(R.id.rating_critics);
				TextView r2 = (TextView) root
						.findViewById(R.id.rating_audience);

				// Posters load only online. Medium or Low image size uses the small profile
				// poster; any other setting uses the detailed one.
				if (online)
					if (!movie.getPoster_profile().toString().equals("null")) {

						if (Client.ImageSize.equals("Medium")
								|| Client.ImageSize.equals("Low"))
							Main.draw.fetchDrawableOnThread(movie
									.getPoster_profile(), image);
						else
							Main.draw.fetchDrawableOnThread(movie
									.getPoster_detailed(), image);
					}

				// Tapping the poster always opens the detailed image, whatever size the page
				// shows.
				image.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent i = new Intent(context, FullScreenIMG.class);
						i.putExtra("link_img", movie.getPoster_detailed());
						startActivity(i);
					}
				});

				ImageView c = (ImageView) root
						.findViewById(R.id.movie_img_critics);
				try {
					// "Rotten" and "Certified Fresh" pick their icons. Any other rating keeps the
					// layout's default image.
					if (movie.getCritics_rating().contains("Rotten"))
						c.setImageResource(R.drawable.rotten);

					if (movie.getCritics_rating().contains("Certified Fresh"))
						c.setImageResource(R.drawable.superfresh);

				} catch (Exception t) {
				}

				// A negative critics score means there is no score, and a dash is shown instead.
				if (movie.getCritics_score() < 0)
					r1.setText("—— ");
				else
					r1.setText(movie.getCritics_score() + "% ");

				r2.setText(movie.getAudience_score() + "% ");

				TextView consensus = new TextView(context);
				consensus.setTextSize(tamanho_letra2);
				consensus.setTextColor(text_color);
				try {
					if (!movie.getCritics_consensus().equals("")) {
						consensus
								.setText(movie.getCritics_consensus() + "\n");
						principal.addView(consensus);
					}

				} catch (Exception e) {
				}

				// Each detail is a pair of rows: a label in the second color and a value in the
				// first. Both use the label text size and are added to the info layout in order.
				TextView directed1 = new TextView(context);
				directed1.setText(R.string.directed_by);
				directed1.setTextSize(tamanho_letra);
				directed1.setTextColor(text_color2);
				TextView directed2 = new TextView(context);
				directed2.setTextSize(tamanho_letra);
				directed2.setTextColor(text_color);
				String d = "";
				// Names are joined with ", " and the final two characters are cut off, so ["A",
				// "B"] becomes "A, B". An empty list shows "not available".
				for (int i = 0; i < movie.getDirectors().size(); i++)
					d += movie.getDirectors().get(i) + ", ";

				if (d.length() > 0)
					directed2.setText(d.subSequence(0, d.length() - 2) + "\n");
				else
					directed2.setText(getString(R.string.notAvailable) + "\n");

				principal.addView(directed1);
				principal.addView(directed2);

				TextView cast1 = new TextView(context);
				cast1.setText(R.string.cast);
				cast1.setTextSize(tamanho_letra);
				cast1.setTextColor(text_color2);
				TextView cast2 = new TextView(context);
				cast2.setTextSize(tamanho_letra);
				cast2.setTextColor(text_color);

				String s = "";
				for (int i = 0; i < movie.getCast().size(); i++)
					s += movie.getCast().get(i) + ", ";
				if (s.length() > 0)
					cast2.setText(s.subSequence(0, s.length() - 2) + "\n");

				principal.addView(cast1);
				principal.addView(cast2);

				TextView year1 = new TextView(context);
				year1.setText(R.string.year);
				year1.setTextSize(tamanho_letra);
				year1.setTextColor(text_color2);
				TextView year2 = new TextView(context);
				year2.setTextSize(tamanho_letra);
				year2.setTextColor(text_color);

				// A year of 0 means no year, and the year rows are left out.
				if (movie.getYear() != 0) {
					year2.setText(movie.getYear() + "\n");
					principal.addView(year1);
					principal.addView(year2);
				}

				if (movie.getRuntime() > 0) {
					// Minutes split into hours and minutes: 135 gives "2 <hour> 15 <min>", and 45
					// gives just "45 <min>". A non-empty MPAA rating is appended after a comma.
					int min = movie.getRuntime() % 60;
					int hora = movie.getRuntime() / 60;
					String tempo;

					if (hora > 0)
						tempo = hora + " " + getString(R.string.hora) + " "
								+ min + " " + getString(R.string.min);
					else
						tempo = min + " " + getString(R.string.min);

					if (!movie.getMpaa_rating().equals(""))
						tempo += ", " + movie.getMpaa_rating();

					tempo += "\n";
					TextView runtime1 = new TextView(context);
					runtime1.setTextSize(tamanho_letra);
					runtime1.setTextColor(text_color2);
					runtime1.setText(R.string.runtime);
					TextView runtime2 = new TextView(context);
					runtime2.setTextSize(tamanho_letra);
					runtime2.setTextColor(text_color);
					runtime2.setText(tempo);
					principal.addView(runtime1);
					principal.addView(runtime2);
				}

				TextView genero1 = new TextView(context);
				genero1.setTextSize(tamanho_letra);
				genero1.setTextColor(text_color2);
				genero1.setText(R.string.genre);
				TextView genero2 = new TextView(context);
				genero2.setTextSize(tamanho_letra);
				genero2.setTextColor(text_color);
				String g = "";
				for (int i = 0; i < movie.getGenres().size(); i++)
					g += movie.getGenres().get(i) + ", ";
				// With no genres, g is empty and subSequence(0, -2) throws, so the catch shows
				// "not available".
				try {
					genero2.setText(g.subSequence(0, g.length() - 2) + "\n");
				} catch (Exception e) {
					genero2.setText(getString(R.string.notAvailable) + "\n");
				}

				principal.addView(genero1);
				principal.addView(genero2);

				TextView rel1 = new TextView(context);
				rel1.setTextColor(text_color2);
				rel1.setTextSize(tamanho_letra);
				rel1.setText(R.string.release);
				TextView rel2 = new TextView(context);
				rel2.setTextSize(tamanho_letra);
				rel2.setTextColor(text_color);

				try {
					// A null theater date throws, and the catch then leaves out both release rows.
					if (!movie.getTheater_date().equals(""))
						rel2.setText(movie.getTheater_date() + "\n");
					else
						rel2.setText(getString(R.string.notAvailable) + "\n");
					principal.addView(rel1);
					principal.addView(rel2);
				} catch (Exception e) {
				}

				TextView dvd1 = new TextView(context);
				dvd1.setTextColor(text_color2);
				dvd1.setTextSize(tamanho_letra);
				dvd1.setText(R.string.dvd_release);
				TextView dvd2 = new TextView(context);
				dvd2.setTextSize(tamanho_letra);
				dvd2.setTextColor(text_color);

				try {

					if (movie.getDVD_date() != null) {
						if (!movie.getDVD_date().equals(""))
							dvd2.setText(movie.getDVD_date());
						else
							dvd2.setText(getString(R.string.notAvailable));

					} else
						dvd2.setText(getString(R.string.notAvailable));
					principal.addView(dvd1);
					principal.addView(dvd2);

				} catch (Exception e) {

				}

				TextView studio1 = new TextView(context);
				studio1.setTextColor(text_color2);
				studio1.setTextSize(tamanho_letra);
				studio1.setText("\n" + getString(R.string.studio));
				TextView studio2 = new TextView(context);
				studio2.setTextSize(tamanho_letra);
				studio2.setTextColor(text_color);

				try {

					// The studio rows are added only when a non-empty studio is known. Otherwise
					// neither row appears.
					if (movie.getStudio() != null) {
						if (!movie.getStudio().equals("")) {
							studio2.setText(movie.getStudio());
							principal.addView(studio1);
							principal.addView(studio2);
						} else
							studio2.setText(getString(R.string.notAvailable));

					} else
						studio2.setText(getString(R.string.notAvailable));

				} catch (Exception e) {
				}

				TextView fim = new TextView(context);

				principal.addView(fim);

				// Brings the menu icons in line with the loaded movie's list state, because the
				// menu may have been created earlier using only idMovie.
				if (Main.fav.existMovieFavorites(movie.getId())) {
					if (fav_item != null)
						fav_item.setIcon(R.drawable.ic_menu_star_selected);
				} else {
					if (fav_item != null)
						fav_item.setIcon(R.drawable.ic_menu_star);
				}

				if (Main.fav.existMovieToSee(movie.getId())) {
					if (search_item != null)
						see_item.setIcon(R.drawable.ic_menu_agenda_selected);
				} else {
					if (search_item != null)
						see_item.setIcon(R.drawable.ic_menu_agenda);
				}

				break;

			case 1:
				root = m_Inflater.inflate(R.layout.synopsis, null);
				TextView synopsis = (TextView) root
						.findViewById(R.id.txt_synopsis);

				ImageView profile = (ImageView) root.findViewById(R.id.profile);

				if (online) {

					if (!movie.getPoster_profile().toString().equals("null")) {

						if (Client.ImageSize.equals("Medium")
								|| Client.ImageSize.equals("Low"))
							Main.draw.fetchDrawableOnThread(movie
									.getPoster_profile(), profile);
						else
							Main.draw.fetchDrawableOnThread(movie
									.getPoster_detailed(), profile);

					}
				}

				if (!movie.getSynopsis().equals(""))
					synopsis.setText(movie.getSynopsis());
				else
					synopsis.setText(R.string.error_synopsis);
				break;
			case 2:
				// The shared reviews list decides between a list and an empty screen. The empty
				// message shows whether no results came back or the device is offline.
				if (reviews.size() > 0) {
					root = m_Inflater.inflate(R.layout.reviews, null);
					lstReviews = (ListView) root.findViewById(android.R.id.list);
					lstReviews.setTextFilterEnabled(true);
					lstReviews
							.setAdapter(new ReviewsAdapter(context,
									R.layout.reviews_list, reviews));

					lstReviews
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(
										AdapterView<?> parent, View view,
										int position, long id) {
									// Fallback used when a review has no link of its own.
									String link = "http://www.filmbuddy.example";

									if (!reviews.get(position).getLink()
											.equals(""))
										link = reviews.get(position).getLink();

									Intent myIntent = new Intent(
											Intent.ACTION_VIEW, Uri.parse(link));
									startActivity(myIntent);
								}
							});
					lstReviews.setFocusable(false);
				} else if (online)
					root = getEmptyScreen(getString(R.string.noresults),
							getResources().getColor(R.color.white));
				else
					root = getEmptyScreen(getString(R.string.youOffline),
							getResources().getColor(R.color.white));
				break;

			case 3:

				// Uses whatever tweets list is set when the page is built. A tweet fetch that ends
				// later shows up only after the pages are rebuilt.
				if (tweets.size() > 0) {
					root = m_Inflater.inflate(R.layout.recent_tweets, null);

					lstTweets = (ListView) root.findViewById(android.R.id.list);
					lstTweets.setTextFilterEnabled(true);
					lstTweets.setAdapter(new TweetsAdapter(context,
							R.layout.tweet_list, tweets));
				} else if (online)
					root = getEmptyScreen(getString(R.string.noresults),
							getResources().getColor(R.color.white));
				else
					root = getEmptyScreen(getString(R.string.youOffline),
							getResources().getColor(R.color.white));

				break;
			}

			((ViewPager) container).addView(root, 0);

			return root;

		}

		@Override
		public void destroyItem(View pager, int position, Object view) {
			((ViewPager) pager).removeView((View) view);

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void finishUpdate(View view) {
		}

		@Override
		public void restoreState(Parcelable p, ClassLoader c) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View view) {
		}
	}

	/**
	 * Inflates the no-results layout with a colored message. It relies on m_Inflater having been
	 * set by instantiateItem.
	 */
	public static View getEmptyScreen(String message, int color) {
		View v = m_Inflater.inflate(R.layout.fragment_no_results, null);
		TextView tv = (TextView) v.findViewById(R.id.message);
		tv.setTextColor(color);
		tv.setText(message);

		return v;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this activity directly before the default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
