/*
 * Binds a list of movies to a GridView as poster tiles with badges for rating, watchlist, watched
 * list and collection, and groups them under sticky headers by release month (or "this week") or
 * by first letter of the title. Each tile's overflow button builds a menu whose choices open the
 * rating or custom-list dialog or call Favorites, and each choice is logged as an analytics event.
 * Removing a movie from a custom list drops it from the shared list at once, then asks TraktAPI on
 * a background thread. After a menu action the first visible position is saved in mTopIndex so the
 * grid can scroll back to it.
 */
package com.norronix.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupMenu.OnMenuItemClickListener;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.norronix.R;
import com.norronix.api.Favorites;
import com.norronix.api.OmdbAPI;
import com.norronix.api.TraktAPI;
import com.norronix.components.MenuOption;
import com.norronix.components.Movie;
import com.norronix.customlistdialog.CustomListDialog;
import com.norronix.customlistdialog.IMovieCustomList;
import com.norronix.ratings.IRateMovies;
import com.norronix.ratings.RateMoviesDialog;
import com.norronix.utils.FontUtils;
import com.norronix.utils.GlobalVariables;
import com.norronix.utils.GlobalVariables.ORDER_TYPE;
import com.norronix.utils.PreferencesUtils;
import com.norronix.utils.Utils;
import com.squareup.picasso.Picasso;
import com.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class StickyGridMovieAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
	/**
	 * Holds the caller's list itself, not a copy, so removals here are seen by whoever passed it
	 * in.
	 */
	private ArrayList<Movie> mMovies = new ArrayList<Movie>();
	/**
	 * Grid position to scroll back to; -1 means no pending scroll.
	 */
	private int mTopIndex = -1;
	private int mScreenWidth = 0;
	private Context mContext;
	private GridView mListView;
	private ORDER_TYPE mOrderType;
	private IRateMovies mInterfaceRate;
	private LayoutInflater inflater;
	private int mGridNumberColumns;
	private boolean mShowStickyHeader = true, mShowPopupMenu = true, mShowGenres = true ;
	private boolean mIsCustomList = false;
	/**
	 * Trakt list identifier used when removing a movie from a custom list; only meaningful while
	 * mIsCustomList is true.
	 */
	private String mSlug = "";
	private EasyTracker easyTracker = null;

	public StickyGridMovieAdapter(Context context,
			ArrayList<Movie> movies, GridView listView, ORDER_TYPE orderType, boolean showStickyHeader) {
		setArguments(context, movies, listView, orderType, showStickyHeader, true, true);
	}
	
	public StickyGridMovieAdapter(Context context,
			ArrayList<Movie> movies, GridView listView, ORDER_TYPE orderType, boolean showStickyHeader, boolean showPopupMenu, boolean showGenres) {
		setArguments(context, movies, listView, orderType, showStickyHeader, showPopupMenu, showGenres);
	}
	
	/**
	 * Column count comes from preferences by orientation, with undefined orientations falling back
	 * to the portrait value. It is pushed to the grid here because getView sizes posters from the
	 * same count and the screen width captured once at this point.
	 */
	private void setArguments(Context context, ArrayList<Movie> movies, GridView listView, ORDER_TYPE orderType, boolean showStickyHeader, boolean showPopupMenu, boolean showGenres) {
		this.mContext = context;
		mMovies = movies;
		mListView = listView;
		mInterfaceRate = createRateMoviesInterface();

		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mScreenWidth = Utils.getScreenWidth(this.mContext);
		mOrderType = orderType;
		mShowStickyHeader = showStickyHeader;
		mShowPopupMenu = showPopupMenu;
		mShowGenres = showGenres;
		easyTracker = EasyTracker.getInstance(context);
		
		Configuration config = mContext.getResources().getConfiguration();
		switch (config.orientation)
		{
		case Configuration.ORIENTATION_LANDSCAPE : 
			mGridNumberColumns = PreferencesUtils.getGridNumberColumnsLandscape(this.mContext);
			break;
		case Configuration.ORIENTATION_PORTRAIT :
			mGridNumberColumns = PreferencesUtils.getGridNumberColumns(this.mContext);
			break;
		default :
			mGridNumberColumns = PreferencesUtils.getGridNumberColumns(this.mContext);
			break;
		}
		
		this.mListView.setNumColumns(this.mGridNumberColumns);
	}
	
	/**
	 * A non-empty slug marks the grid as showing a custom list, which adds the
	 * remove-from-custom-list menu option; null or empty clears both fields.
	 */
	public void setListSlug(String slug) {
		if (!TextUtils.isEmpty(slug)) {
			mSlug = slug;
			mIsCustomList = true;
		}
		else {
			mSlug = "";
			mIsCustomList = false;
		}
	}

	@Override
	public int getCount() {
		return mMovies.size();
	}

	/**
	 * Caches child view lookups in the row's tag so recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		LinearLayout layoutBase;
		TextView title;
		TextView genres;
		ImageView imagePoster;
		ImageView popupMenuImage;
		ImageView ivRating, ivWatchlist, ivWatchedlist, ivCollection;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder; 
		
		if (convertView == null) {
			vi = inflater.inflate(R.layout.row_gridview_movie_generic, parent, false);
			holder = new ViewHolder();
			holder.layoutBase = (LinearLayout) vi.findViewById(R.id.base2);
			holder.popupMenuImage = (ImageView)vi.findViewById(R.id.menu_overflow);
			holder.title = (TextView)vi.findViewById(R.id.movieNewName);
			holder.imagePoster = (ImageView)vi.findViewById(R.id.iv_poster_profile);
			holder.genres = (TextView)vi.findViewById(R.id.genres);
			holder.ivRating = (ImageView)vi.findViewById(R.id.iv_poster_rating);		
			holder.ivWatchlist = (ImageView)vi.findViewById(R.id.iv_poster_watchlist);	
			holder.ivWatchedlist = (ImageView)vi.findViewById(R.id.iv_poster_watchedlist);
			holder.ivCollection = (ImageView)vi.findViewById(R.id.iv_poster_collection);
			// Poster height is the column width times 1.48. For example, a 1080 px screen, 3
			// columns and 5 dp converting to 15 px give (1080 - 45) / 3 = 345, then 345 * 1.48 =
			// 510.6, cast to 510.
			holder.imagePoster.getLayoutParams().height = (int) (((mScreenWidth - (mGridNumberColumns * Utils.convertDpToPixel(mContext, 5)))/mGridNumberColumns) * 1.48);
			FontUtils.getInstance().applyCustomFont(holder.genres);
			
			// Genre and menu visibility are set only on inflation; this works because both flags
			// are fixed for the adapter's lifetime.
			if (this.mShowGenres) {
				holder.genres.setVisibility(View.VISIBLE);
			}
			else {
				holder.genres.setVisibility(View.GONE);
			}
			if (this.mShowPopupMenu) {
				holder.popupMenuImage.setVisibility(View.VISIBLE);
			}
			else {
				holder.popupMenuImage.setVisibility(View.GONE);
			}
			vi.setTag(holder);
		}
		else {
			holder = (ViewHolder)vi.getTag();
		}

		try {
			// Colors are reapplied on every bind, so a recycled row picks up a theme change.
			if (PreferencesUtils.isThemeWhite(mContext)) {
				holder.layoutBase.setBackgroundResource(R.drawable.poster_custom_shape_white);
				holder.title.setTextColor(mContext.getResources().getColor(R.color.grid_title_white));
				holder.genres.setTextColor(mContext.getResources().getColor(R.color.grid_genre_white));
			}
			else {
				holder.layoutBase.setBackgroundResource(R.drawable.poster_custom_shape_black);
				holder.title.setTextColor(mContext.getResources().getColor(R.color.white));
				holder.genres.setTextColor(mContext.getResources().getColor(R.color.grid_genre_white));
			}

			Movie movie = mMovies.get(position);
			// Movies with a null or empty title are hidden rather than removed, and any exception
			// during binding also hides the tile.
			if (movie != null && !TextUtils.isEmpty(movie.getTitle())) {
				vi.setVisibility(View.VISIBLE);
				holder.title.setText(movie.getTitle());
				if (movie.getRatingAdvanced() > 0) {
					holder.ivRating.setImageResource(Utils.getBadgeRating(movie.getRatingAdvanced()));
					holder.ivRating.setVisibility(View.VISIBLE);
				}
				else {
					holder.ivRating.setVisibility(View.GONE);
				}
				// User lists
				if (movie.isInWatchlist()) {
					holder.ivWatchlist.setVisibility(View.VISIBLE);
				}
				else {
					holder.ivWatchlist.setVisibility(View.GONE);
				}
				if (movie.isInWatchedlist()) {
					holder.ivWatchedlist.setVisibility(View.VISIBLE);
				}
				else {
					holder.ivWatchedlist.setVisibility(View.GONE);
				}
				if (movie.isInCollection()) {
					holder.ivCollection.setVisibility(View.VISIBLE);
				}
				else {
					holder.ivCollection.setVisibility(View.GONE);
				}

				// Popup menu
				final ViewHolder clickHolder = holder;
				// The listener is replaced on every bind so it captures this call's position
				// rather than the one the recycled row last showed.
				holder.popupMenuImage.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						addMenuOptions(clickHolder.popupMenuImage, position);
					}
				});

				OmdbAPI.getInstance().loadGenresInBackground(movie.getIdIMDB(), holder.genres);

				// Resetting to the placeholder first keeps a recycled row from showing the
				// previous movie's poster while Picasso loads. The size setting picks the poster
				// variant; a value other than the three names leaves the placeholder.
				holder.imagePoster.setImageResource(R.drawable.poster_placeholder);
				if (GlobalVariables.mImageSize.equals("Medium")) {
					Picasso.with(mContext)
					.load(movie.getPosterProfile())
					.placeholder(R.drawable.poster_placeholder)
					.error(R.drawable.poster_placeholder)
					.into(holder.imagePoster);
				}
				else if (GlobalVariables.mImageSize.equals("High")) {
					Picasso.with(mContext)
					.load(movie.getPosterDetailed())
					.placeholder(R.drawable.poster_placeholder)
					.error(R.drawable.poster_placeholder)
					.into(holder.imagePoster);
				}
				else if (GlobalVariables.mImageSize.equals("Low")){
					Picasso.with(mContext)
					.load(movie.getPosterThumbnail())
					.placeholder(R.drawable.poster_placeholder)
					.error(R.drawable.poster_placeholder)
					.into(holder.imagePoster);
				}
			}
			else {
				vi.setVisibility(View.GONE);
			}
		}
		catch (Exception e) {
			vi.setVisibility(View.GONE);
		}


		return vi;
	}

	/**
	 * Items are not exposed through the adapter; rows and headers read mMovies directly.
	 */
	@Override
	public Object getItem(int index) {
		return null;
	}

	@Override
	public long getItemId(int index) {
		return 0;
	}

	/**
	 * Each option's position is the list size at the moment it is added, so it equals its index in
	 * options. That lets onOptionSelection index the list with either a PopupMenu item id or an
	 * AlertDialog row index. Three options are always present; collection and custom-list entries
	 * appear only when online and logged in, for up to six.
	 */
	private void addMenuOptions(ImageView popupMenuImage, final int position) {
		// Options menu        		
		final Movie movie = mMovies.get(position);
		if (movie != null) {
			final ArrayList<MenuOption> options = new ArrayList<MenuOption>();
			options.add(new MenuOption(MenuOption.MenuOptionType.ADD_FAVORITES,  mContext.getString(R.string.rate_movie), options.size()));

			if (movie.isInWatchlist()) {
				options.add(new MenuOption(MenuOption.MenuOptionType.REMOVE_WATCHLIST,  mContext.getString(R.string.remove_watchlist), options.size()));
			}
			else {
				options.add(new MenuOption(MenuOption.MenuOptionType.ADD_WATCHLIST,  mContext.getString(R.string.add_watchlist), options.size()));
			}

			if (movie.isInWatchedlist()) {
				options.add(new MenuOption(MenuOption.MenuOptionType.REMOVE_WATCHEDLIST,  mContext.getString(R.string.remove_watched), options.size()));
			}
			else {
				options.add(new MenuOption(MenuOption.MenuOptionType.ADD_WATCHEDLIST,  mContext.getString(R.string.add_watched), options.size()));
			}

			if (Utils.isOnline(mContext) && Utils.hasLogin(GlobalVariables.user)) {
				if (movie.isInCollection()) {
					options.add(new MenuOption(MenuOption.MenuOptionType.REMOVE_COLLECTION,  mContext.getString(R.string.remove_from_collection), options.size()));
				}
				else {
					options.add(new MenuOption(MenuOption.MenuOptionType.ADD_COLLECTION,  mContext.getString(R.string.add_to_collection), options.size()));
				}
				options.add(new MenuOption(MenuOption.MenuOptionType.ADD_CUSTOM_LIST,  mContext.getString(R.string.add_to_custom_list), options.size()));
				if (this.mIsCustomList) {
					options.add(new MenuOption(MenuOption.MenuOptionType.REMOVE_CUSTOM_LIST,  mContext.getString(R.string.remove_from_custom_list), options.size()));
				}
			}

			// PopupMenu needs API 11, so older devices get the same options as a plain list
			// dialog.
			if (Utils.hasMinimunSDK(11)) {
				PopupMenu popupMenu = new PopupMenu(mContext, popupMenuImage);
				for (MenuOption option : options) {
					popupMenu.getMenu().add(0, option.getOptionPosition(), 0, option.getOptionDescription());
				}
				popupMenu.show();
				popupMenu.setOnMenuItemClickListener(new OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						onOptionSelection(options, movie, item.getItemId());
						return true;
					}
				});   	
			}
			else {
				CharSequence[] items = new CharSequence[options.size()];
				for(int i = 0; i < options.size(); i++) {
					items[i] = options.get(i).getOptionDescription();
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int position) {
						onOptionSelection(options, movie, position);
					}
				});

				AlertDialog dialog = builder.create();
				dialog.show();
			}
		}
	}

	/**
	 * The first menu option, typed ADD_FAVORITES, opens the rating dialog. Every branch ends by
	 * saving the first visible position and notifying, so the badges redraw.
	 */
	private void onOptionSelection(final ArrayList<MenuOption> options, final Movie movie, int position) {   	
		switch (options.get(position).getOptionType()) {
		case ADD_FAVORITES:     			
			RateMoviesDialog.showDialog(mContext, movie, mInterfaceRate);
			break;
		case ADD_WATCHLIST:
			Favorites.getInstance().addWatchlist(movie);
			easyTracker.send(MapBuilder
					.createEvent("Add watchlist",
							"movie: " + movie.getTitle(),
							"add to watchlist",
							null)
							.build());
			break;
		case ADD_WATCHEDLIST:
			Favorites.getInstance().addWatched(movie);
			easyTracker.send(MapBuilder
					.createEvent("Add watched list",
							"movie: " + movie.getTitle(),
							"add to watched list",
							null)
							.build());
			break;
		case REMOVE_WATCHLIST:
			Favorites.getInstance().removeWatchlist(movie);
			easyTracker.send(MapBuilder
					.createEvent("Remove watchlist",
							"movie: " + movie.getTitle(),
							"remove from watchlist",
							null)
							.build());
			break;
		case REMOVE_WATCHEDLIST:
			Favorites.getInstance().removeWatchedList(movie);
			easyTracker.send(MapBuilder
					.createEvent("Remove watched list",
							"movie: " + movie.getTitle(),
							"remove from watched list",
							null)
							.build());
			break;
		case ADD_COLLECTION:
			Favorites.getInstance().addCollection(movie);
			easyTracker.send(MapBuilder
					.createEvent("Add to collection",
							"movie: " + movie.getTitle(),
							"add to collection",
							null)
							.build());
			break;
		case REMOVE_COLLECTION:
			Favorites.getInstance().removeCollection(movie);
			easyTracker.send(MapBuilder
					.createEvent("Remove from collection",
							"movie: " + movie.getTitle(),
							"remove from collection",
							null)
							.build());
			break;
		case ADD_CUSTOM_LIST:
			CustomListDialog.showDialog(mContext, movie);
			easyTracker.send(MapBuilder
					.createEvent("Add to custom list",
							"movie: " + movie.getTitle(),
							"add to custom list",
							null)
							.build());
			break;
		case REMOVE_CUSTOM_LIST:
			easyTracker.send(MapBuilder
					.createEvent("Remove from custom list",
							"movie: " + movie.getTitle(),
							"remove from custom list",
							null)
							.build());
			// The movie leaves the grid before the network call starts. The callbacks do nothing,
			// so the grid keeps the local removal whatever Trakt returns.
			mMovies.remove(movie);
			notifyDataSetChanged();
			new Thread(new Runnable() {
				@Override
				public void run() {
					TraktAPI.getInstance().removeMovieFromTraktList(GlobalVariables.user, mSlug, movie, new IMovieCustomList() {
						@Override
						public void onRemove(boolean sucess) {
						}

						@Override
						public void onAdd(boolean success) {
						}
					});
				}
			}).start();

			break;
		}
		// Records the scroll position before the redraw so the grid can be returned to it
		// afterwards.
		this.mTopIndex = this.mListView.getFirstVisiblePosition();
		notifyDataSetChanged();
	}

	/**
	 * Each registration posts one runnable that runs after the current message loop turn. If a
	 * position is pending by then, it scrolls there and clears the value.
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		this.mListView.post(new Runnable() {
			@Override
			public void run() {
				if (mTopIndex >= 0) {
					mListView.setSelection(mTopIndex);
					mTopIndex = -1;
				}
			}
		});
		super.registerDataSetObserver(observer);
	}

	/**
	 * Lets callers refresh while asking for the grid to scroll to the given position.
	 */
	public void notifyWithPosition(int topIndex) {
		this.mTopIndex = topIndex;
		notifyDataSetChanged();
	}

	/**
	 * Both rating outcomes only redraw, which refreshes the rating badge.
	 */
	private IRateMovies createRateMoviesInterface() {
		return new IRateMovies() {
			@Override
			public void onClickRate(Movie movie, int progress) {
				notifyDataSetChanged();
			}

			@Override
			public void onClickCancelRate() {
				notifyDataSetChanged();
			}
		};
	}

	/**
	 * Equal ids put adjacent tiles under one header, and 0 is returned when headers are off, the
	 * list is empty, the title or release date is missing, or anything throws. By date, movies
	 * released this week share -9999, and others hash the movie's year followed by the zero-based
	 * Calendar month. For example, year Y and a March release give the string "Y2". By name, the
	 * id is the first character's code after filtering, so 'A' gives 65.
	 */
	@Override
	public long getHeaderId(int position) {
		if (mShowStickyHeader && mMovies.size() != 0) {
			try {
				Movie movie = mMovies.get(position);
				long headerId = 0;
				if (movie != null && !TextUtils.isEmpty(movie.getTitle())) { 
					switch (mOrderType) {
					case DATE:
						String releaseDate = movie.getTheaterDate();
						if (!TextUtils.isEmpty(releaseDate)) {
							if (Utils.belongsToThisWeek(releaseDate)) {  
								headerId = -9999;
							}
							else {
								DateFormat sdf  = new SimpleDateFormat("yyyy-MM-dd");
								Date netDate = (Date)sdf.parse(releaseDate);
								Calendar cal = Calendar.getInstance();
								cal.setTime(netDate);
								String hash =  movie.getYear() + "" + cal.get(Calendar.MONTH);
								headerId = hash.hashCode();
							}
						}
						break;
					case NAME:
						String title = movie.getTitle();
						title = Utils.getFilteredTitle(mContext, title);                            	
						headerId = (long) title.substring(0, 1).charAt(0);
						break;
					}					
				}
				return headerId;
			}
			catch (Exception e) {
			}
		}
		return 0;
	}

	private class HeaderViewHolder {
		TextView dateMonth;
		TextView dateYear;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		// When headers are off, a hidden placeholder view with no tag is returned.
		HeaderViewHolder holder = null;

		if (!mShowStickyHeader) { 
			convertView = new View(mContext); 
			convertView.setVisibility(View.GONE);
		}
		else {
			// A recycled view without a holder is one of those placeholders, so it is discarded
			// and a real header is inflated.
			if (convertView != null) {
				holder = (HeaderViewHolder) convertView.getTag();
				if (holder == null) {
					convertView = null;
				}
			}

			if (convertView == null) {
				holder = new HeaderViewHolder();
				convertView = inflater.inflate(R.layout.sticky_grid_header, parent, false);
				holder.dateMonth = (TextView) convertView.findViewById(R.id.date_month);
				holder.dateYear = (TextView) convertView.findViewById(R.id.date_year);
				if (PreferencesUtils.isThemeWhite(mContext)) {
					holder.dateMonth.setTextColor(mContext.getResources().getColor(R.color.grid_title_white));
					holder.dateYear.setTextColor(mContext.getResources().getColor(R.color.grid_genre_white));
				}
				else {
					holder.dateMonth.setTextColor(mContext.getResources().getColor(R.color.white));
					holder.dateYear.setTextColor(mContext.getResources().getColor(R.color.grid_genre_white));
				}
				convertView.setTag(holder);
			}
			if (mMovies.size() != 0 && position <= mMovies.size()) {
				Movie movie = mMovies.get(position);
				if (movie != null && !TextUtils.isEmpty(movie.getTitle())) { 
					// The shown text mirrors getHeaderId: "this week" alone, month plus year, or
					// the first filtered letter of the title.
					switch (mOrderType) {
					case DATE:
						if (Utils.belongsToThisWeek(movie.getTheaterDate())) {
							holder.dateMonth.setText(mContext.getString(R.string.this_week_header));
							holder.dateYear.setVisibility(View.GONE);
						}
						else {
							String month = Utils.getMonthStringFromDate(movie.getTheaterDate());
							holder.dateMonth.setText(month);
							holder.dateYear.setVisibility(View.VISIBLE);
							holder.dateYear.setText(movie.getYear() + "");
						}
						break;
					case NAME:
						String title = movie.getTitle();
						title = Utils.getFilteredTitle(mContext, title);                            	
						holder.dateMonth.setText(title.subSequence(0, 1));
						holder.dateYear.setVisibility(View.GONE);
						break; 
					default:
						holder.dateMonth.setVisibility(View.GONE);
						holder.dateYear.setVisibility(View.GONE);
						break; 
					}

				}
				else {
					// Rows whose movie has no title get a hidden header, matching their hidden
					// tiles.
					convertView = new View(mContext);
					convertView.setVisibility(View.GONE);
				}
			}
			else {
				convertView = new View(mContext);
				convertView.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	
	/**
	 * Exposes the grid's scroll position so callers can pass it back through notifyWithPosition.
	 */
	public int getFirstVisiblePosition() {
		return mListView.getFirstVisiblePosition();
	}
}
