package com.norronix.api;

import android.util.Log;

import com.norronix.components.Movie;
import com.norronix.utils.GlobalVariables;
import com.norronix.utils.StorageUtils;
import com.norronix.utils.Utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;

/*
 * Use this class to perform all actions about your favorites, watchlist and watched list
 */
public class Favorites {
	
	/**
	 * These paths are reassigned by most methods. They hold the last path used, not a fixed file.
	 */
	private String mDirFavorites;
	private String mDirWatchlist;
	private String mDirWatched;
	private String mFileOffline;
	private static Favorites mFavorites = null;
	private static final ExecutorService mSaveExecutor = Executors.newSingleThreadExecutor();
	
	/**
	 * Created on first call; every later call returns the same instance.
	 */
	public static Favorites getInstance() {
		if (mFavorites==null)
			mFavorites = new Favorites();
		return mFavorites;
	}
	
	private Favorites() {
		StorageUtils.getInstance();
		// Starts with the signed-out file names. The traktTV_ names are chosen per call when a
		// login exists.
		mDirFavorites = StorageUtils.getInstance().getFilesDirectory() + "favorites.txt";
		StorageUtils.getInstance();
		mDirWatchlist = StorageUtils.getInstance().getFilesDirectory() + "toseelist.txt";
		StorageUtils.getInstance();
		mDirWatched = StorageUtils.getInstance().getFilesDirectory() + "watchedlist.txt";
	}
	
	/**
	 * Remove the local favorites file
	 * @return true for sucess
	 */
	public boolean deleteLocalFavorites() {
		// Always points back at the signed-out file before deleting. Returns false when the file
		// is absent or cannot be removed.
		StorageUtils.getInstance();
		mDirFavorites = StorageUtils.getInstance().getFilesDirectory() + "favorites.txt";
		File f = new File(mDirFavorites);
		return f.delete();
	}
	
	/**
	 * Remove the local watchlist file
	 * @return true for sucess
	 */
	public boolean deleteLocalWatchlist() {
		StorageUtils.getInstance();
		mDirWatchlist = StorageUtils.getInstance().getFilesDirectory() + "toseelist.txt";
		File f = new File(mDirWatchlist);
		return f.delete();
	}
	
	/**
	 * Remove the local watched list file
	 * @return true for sucess
	 */
	public boolean deleteLocalWatchedList() {
		StorageUtils.getInstance();
		mDirWatched = StorageUtils.getInstance().getFilesDirectory() + "watchedlist.txt";
		File f = new File(mDirWatched);
		return f.delete();
	}
	
	/**
	 * Save favorites list to storage
	 * @param favorites list to be saved
	 */
	public void saveFavorites(ArrayList<Movie> favorites) {
		// Signed-in users get a separate traktTV_ file. The signed-out copy is then deleted, so
		// only one version of the list remains. The write gets the path as a parameter, so
		// resetting mDirFavorites in the delete does not change where it writes.
		if(Utils.hasLogin(GlobalVariables.user)) {
			StorageUtils.getInstance();
			mDirFavorites = StorageUtils.getInstance().getFilesDirectory() + "traktTV_favorites.txt";
			saveMovieList(favorites, mDirFavorites);
			deleteLocalFavorites(); // Delete local favorites
		}else {
			StorageUtils.getInstance();
			mDirFavorites = StorageUtils.getInstance().getFilesDirectory() + "favorites.txt";
			saveMovieList(favorites, mDirFavorites);
		}
	}

	/***
	 * Will save the watchlist file
	 */
	public void saveWatchlist(ArrayList<Movie> watchlistVect) {
		if(Utils.hasLogin(GlobalVariables.user)) {
			StorageUtils.getInstance();
			mDirWatchlist = StorageUtils.getInstance().getFilesDirectory() + "traktTV_watchlist.txt";
			saveMovieList(watchlistVect, mDirWatchlist);
			deleteLocalWatchlist(); // Delete local watchlist
		}else {
			mDirWatchlist = StorageUtils.getInstance().getFilesDirectory() + "toseelist.txt";
			saveMovieList(watchlistVect, mDirWatchlist);
		}
	}

	/***
	 * Will save the watched list file
	 */
	public void saveWatchedList(ArrayList<Movie> watchedVect) {
		if(Utils.hasLogin(GlobalVariables.user)) {
			mDirWatched = StorageUtils.getInstance().getFilesDirectory() + "traktTV_watchedlist.txt";
			saveMovieList(watchedVect, mDirWatched);
			deleteLocalWatchedList();
		}else {
			mDirWatched = StorageUtils.getInstance().getFilesDirectory() + "watchedlist.txt";
			saveMovieList(watchedVect, mDirWatched);
		}
	}
	
	/**
	 * Save generic movie list to storage
	 * @param movies to be saved
	 * @param directory where it will be saved
	 */
	public void saveMovieList(ArrayList<Movie> movies, final String directory) {
		// The list is copied before the write is queued. The caller can keep changing its list while
		// the write runs in the background.
		final CopyOnWriteArrayList<Movie> moviesList = new CopyOnWriteArrayList<Movie>(movies);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
        		JSONArray arrayMovie = new JSONArray();
        		for (Movie movie : moviesList) { 
        			arrayMovie.put(movie.toJsonObject());
        		}	    
        		
        		BufferedWriter  writer  =  null;
        		try   {
			    	// The whole file is replaced with one JSON array. An IOException is only
			    	// logged, and the caller is never told.
			    	writer  =  new BufferedWriter(new FileWriter(directory));
			    	writer.write(arrayMovie.toString());
			    	writer.flush();
			    	writer.close();	      
			   	} catch  (IOException e) {
			    	Log.e("Error: ","Error saving movies" + e.getMessage());
			      	e.getStackTrace();
			   	} finally {
			   		if (writer != null) {
			   			try { writer.close(); } catch (IOException e) { }
			   		}
			   	}
            }
        });
        mSaveExecutor.execute(thread);
	}
	
	/**
	 * Save a string with all properties about a movie for offline usage
	 * @param idMovie ID of the movie to be saved
	 * @param movie to be saved
	 */
	public void saveMovieOffline(final int idMovie, final String movie) {
		final String fileOffline = StorageUtils.getInstance().getOfflineFilesDirectory() + idMovie + ".txt";
		new Thread() {
		      @Override
		      public void run() {
			    	// Only content containing "critics_score" is written. Anything else is dropped
			    	// without a message.
			    	if(movie.contains("critics_score")) {
			    		 try   {
					    	   PrintWriter  bw  =  new  PrintWriter( fileOffline);
					    	   bw.println(movie);
					    	   bw.flush();
					    	   bw.close();
					    	      
					       }  catch  (IOException e) {
					         System.err.println("Error: "  +  e.getMessage());
					      }  
			    	}
			
		      }
	   }.start();
	}
	
	/**
	 * Save a string with all properties about a box for offline usage
	 * @param tab name of the box file
	 * @param movie content to be saved
	 */
	public void saveBoxOffline(final String tab, final String movie) {
		final String fileOffline = StorageUtils.getInstance().getOfflineFilesDirectory() + tab + ".txt";
		new Thread() {
		      @Override
		      public void run() {
			    	if(movie.contains("critics_score")) {
			    		 try   {
					    	   PrintWriter  bw  =  new  PrintWriter( fileOffline);
					    	   bw.println(movie);
					    	   bw.flush();
					    	   bw.close();
					    	      
					       }  catch  (IOException e) {
					         System.err.println("Error: "  +  e.getMessage());
					      }  
			    	}
			
		      }
	   }.start();
	}
	
	/**
	 * Get a specific movie in rotten tomatoes json format for offline viewing
	 * @param idMovie to be found
	 * @return movie in json string
	 */
	public String getRottenTomatoesJsonMovieOffline (final String idMovie) {
		// Returns an empty string when the file is missing or reading fails. Lines are joined with
		// a newline, and the result is trimmed.
		String movie = "";
		String fileOffline = StorageUtils.getInstance().getOfflineFilesDirectory() + idMovie + ".txt";
		File movieFile = new File(fileOffline);
		if(movieFile.exists()) {
			try {
				  FileInputStream fstream = new FileInputStream(fileOffline);
				  // Get the object of DataInputStream
				  DataInputStream in = new DataInputStream(fstream);
				  BufferedReader br = new BufferedReader(new InputStreamReader(in));
				  String strLine;
				  //Read File Line By Line
				  while ((strLine = br.readLine()) != null)   {
				  	  movie = movie + strLine + "\n";
				  }
				  in.close();
			}catch(Exception e){}
			movie = movie.trim();
		}
		return movie;
	}
	
	/**
	 * Remove a movie offline file
	 * @param idMovie ID of the movie to be removed
	 */
	public void removeMovieOffline(final int idMovie) {
	    Thread thread = new Thread(new Runnable() {
	        @Override
	        public void run() {
	    		String fileOffline = StorageUtils.getInstance().getOfflineFilesDirectory() + idMovie + ".txt";
	    		File ff = new File(fileOffline);
	    		// Logs whether the delete succeeded; the result is not returned.
	    		Log.v("A apagar", ""+ff.delete());
	        }
	    });
	    thread.start();
	}
	
	public boolean offlineMovieExists(int idMovie) {
		boolean exist = false;
		String fileOffline = StorageUtils.getInstance().getOfflineFilesDirectory() + idMovie + ".txt";
		File ff = new File(fileOffline);
		exist = ff.exists();	
		return exist;
	}
	
	/**
	 * Load the favorites list
	 * @return arrayList of movies
	 */
	public ArrayList<Movie> getFavorites() {
		// getMoviesList never returns null, so the loop is always safe. Every loaded movie is
		// flagged as a favorite.
		ArrayList<Movie> movies = null;
		if(Utils.hasLogin(GlobalVariables.user)) {
			mDirFavorites = StorageUtils.getInstance().getFilesDirectory() + "traktTV_favorites.txt";
		}else {
			mDirFavorites = StorageUtils.getInstance().getFilesDirectory() + "favorites.txt";
		}
		movies = getMoviesList(mDirFavorites);
		for (Movie movie : movies) {
			movie.setIsInFavorites(true);
		}	
		return movies;
	}

	/***
	 * Load the watchList 
	 * @return ArrayList with the movies of the watch list
	 */
	public ArrayList<Movie> getWatchlist() {
		ArrayList<Movie> movies = null;		
		if(Utils.hasLogin(GlobalVariables.user)) {
			mDirWatchlist = StorageUtils.getInstance().getFilesDirectory() + "traktTV_watchlist.txt";
		}else {
			mDirWatchlist = StorageUtils.getInstance().getFilesDirectory() + "toseelist.txt";
		}
		movies = getMoviesList(mDirWatchlist);
		for (Movie movie : movies) {
			movie.setIsInWatchlist(true);
		}	
		return movies;
	}

	/***
	 * Load the watched list
	 * @return ArrayList with the movies of the watched list
	 */
	public ArrayList<Movie> getWatchedList() {
		ArrayList<Movie> movies = null;		
		if(Utils.hasLogin(GlobalVariables.user)) {
			mDirWatched = StorageUtils.getInstance().getFilesDirectory() + "traktTV_watchedlist.txt";
		}else {
			mDirWatched = StorageUtils.getInstance().getFilesDirectory() + "watchedlist.txt";
		}
		movies = getMoviesList(mDirWatched);	
		for (Movie movie : movies) {
			movie.setIsInWatchedlist(true);
		}	
		return movies;
	}

	/**
	 * Get a movie list stored in local storage
	 * @param directory where the movies are stored
	 * @return movies loaded from directory
	 */
	public ArrayList<Movie> getMoviesList(String directory) {
		// Never returns null. A missing file gives an empty list. The JSON array format is tried
		// first, and any other failure falls back to the older line format.
		ArrayList<Movie> result = new ArrayList<Movie>();
		// Reads the new format with JSONArray
		try {
			BufferedReader br = new BufferedReader(new FileReader(directory));
		    StringBuilder sb = new StringBuilder();
		    String line = br.readLine();
		    while (line != null) {
		        sb.append(line);
		        sb.append("\n");
		        line = br.readLine();
		    }
		    br.close();
		    String json = sb.toString();
		    JSONArray movies = new JSONArray(json);
			for (int i = 0; i < movies.length(); i++) {
				// Each array element is passed to jsonToMovie as its JSON text.
				String jsonMovie = movies.getString(i).toString();
				Movie movie = new Movie();
				movie.jsonToMovie(jsonMovie);
				result.add(movie);
		    }		
		} catch (FileNotFoundException e) {
			Log.d("FileNotFound", "This list doesn't exist"); 
		}catch (Exception e) {
			Log.e("Error reading movies", "Error reading movies (new format)"); 
			FileInputStream fstream = null;
			try {
				// Tries to read movies in old format to merge lists
				result.clear();
				fstream = new FileInputStream(directory);
				// Get the object of DataInputStream
				DataInputStream in = new DataInputStream(fstream);
				BufferedReader br = new BufferedReader(new InputStreamReader(in));
				String strLine;
				// Read movies
				while ((strLine = br.readLine()) != null)   {
					Movie movie = new Movie();
					// Old format: one movie per line with fields split by "///", in the order id,
					// title, poster, year, theater date. For example,
					// "12///Title///p.jpg///2004///d" gives id 12 and year 2004.
					String[] mov = strLine.split("///");
					movie.setIdRottenTomatoes(Integer.parseInt(mov[0]));		
					movie.setTitle(mov[1]);
					movie.setPosterProfile(mov[2]);
					try {
						movie.setYear(Integer.parseInt(mov[3]));
					} catch(Exception ex) {
						// An unparseable year becomes 0, and the movie is still kept.
						movie.setYear(0);
					}
					movie.setTheaterDate(mov[4]);
					result.add(movie);
				}
				in.close();
			}catch (FileNotFoundException ex) {
				Log.d("FileNotFound", "This list doesn't exist"); 
			} catch (Exception ex) {
				// Any other failure stops reading, but movies already added in this format are
				// still returned.
				Log.e("Error reading movies", "Error reading movies (old format)"); 
			} finally {
				try { if (fstream != null) fstream.close(); } catch (IOException ex) { }
			}
		}
		return result;
	}
	
	/**
	 * Checks if a movie exists in favorites list
	 * @param movie to be checked
	 * @return true if the movie is in favorites list
	 */
	public boolean existMovieFavorites(Movie movie) {
		return existMovieInList(GlobalVariables.favourites, movie);
	}

	/***
	 * Checks if a movie exists in the watchlist
	 * @param movie to be checked
	 * @return true if the movie is in the watchlist
	 */
	public boolean existMovieWatchlist(Movie movie) {
		return existMovieInList(GlobalVariables.watchList, movie);
	}

	/***
	 * Checks if a movie exists in the watched list
	 * @param movie to be checked
	 * @return true if the movie is in the watched list
	 */
	public boolean existMovieWatchedList(Movie movie) {
		return existMovieInList(GlobalVariables.watchedList, movie);
	}
	
	/***
	 * Checks if a movie exists in the collection
	 * @param movie to be checked
	 * @return true if the movie is in the collection list
	 */
	public Boolean existMovieCollection(Movie movie) {
		return existMovieInList(GlobalVariables.collection, movie);
	}
	
	/***
	 * Checks if a movie exists in a specific list
	 * @param list to check the movie
	 * @param movie to compare
	 * @return true if the movie is in the list
	 */
	private boolean existMovieInList(ArrayList<Movie> list, Movie movie) {
		// A match is decided by Movie.equals, so what counts as the same movie is defined by
		// Movie.
		boolean exist = false;
		for(int i=0;i<list.size();i++) {
			if(movie.equals(list.get(i))) {
				exist = true;
				break;
			}
		}
    	return exist;
 	}

	/**
	 * Gets a movie rating from the favorites list
	 * @param movie to be found and get the rating
	 * @return rating between 0 and 10
	 */
	public int getRatingFromFavorites(Movie movie) {
		return getRatingFromList(GlobalVariables.favourites, movie);
	}

	/***
	 * Gets a movie rating from the watchlist
	 * @param movie to be found and get the rating
	 * @return rating between 0 and 10
	 */
	public int getRatingFromWatchlist(Movie movie) {
		return getRatingFromList(GlobalVariables.watchList, movie);
	}

	/***
	 * Gets a movie rating from the watched list
	 * @param movie to be found and get the rating
	 * @return rating between 0 and 10
	 */
	public int getRatingFromWatchedList(Movie movie) {
		return getRatingFromList(GlobalVariables.watchedList, movie);
	}
	
	/***
	 * Gets the rating from a specific list
	 * @param list to check the movie
	 * @param movie to have the rating returned
	 * @return rating between 0 and 10
	 */
	private int getRatingFromList(ArrayList<Movie> list, Movie movie) {
		// Returns 0 when the movie is not in the list.
		int rating = 0;
		for(int i=0;i<list.size();i++) {
    		if(movie.equals(list.get(i))) {
    			rating = list.get(i).getRatingAdvanced();
    			break;
    		}
		}
		return rating;
	}

	/***
	 * Removes a movie from favorites list, trakt account and datefile
	 * @param movie to be removed
	 */
	public void removeFavorite(final Movie movie) {
		// The rating and flag are cleared on the passed movie first. The Trakt call runs on its
		// own thread and only when signed in. The local lists and the file are updated
		// immediately, without waiting for it.
		movie.setRatingAdvanced(0);
		movie.setIsInFavorites(false);
		Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
        		// Remove movie from favorites
        		if(Utils.hasLogin(GlobalVariables.user)) {
        			TraktAPI.getInstance().removeFavoriteFromTrakt(GlobalVariables.user, movie);
        		} 
            }
        });
        thread.start();
		// Removal from any list also removes the movie from the historic list.
		removeMovieFromHistoric(movie);
		removeMovieFromList(GlobalVariables.favourites, movie);
    	saveFavorites(GlobalVariables.favourites);
	}
	
	/***
	 * Removes a movie from watchlist, trakt account and datefile
	 * @param movie to be removed
	 */
	public void removeWatchlist(final Movie movie) {
		movie.setIsInWatchlist(false);
		Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
        		if(Utils.hasLogin(GlobalVariables.user)) {
        			TraktAPI.getInstance().removeWatchlistMovieFromTrakt(GlobalVariables.user, movie);
        		} 
            }
        });
        thread.start();
		removeMovieFromHistoric(movie);
		removeMovieFromList(GlobalVariables.watchList, movie);
    	saveWatchlist(GlobalVariables.watchList);
	}

	/***
	 * Removes a movie from watched list, trakt account and datefile
	 * @param movie to be removed
	 */
	public void removeWatchedList(final Movie movie) {
		movie.setIsInWatchedlist(false);
		Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
        		if(Utils.hasLogin(GlobalVariables.user)) {
        			TraktAPI.getInstance().removeWatchedMovieFromTrakt(GlobalVariables.user, movie);
        		} 
            }
        });
        thread.start();
		removeMovieFromHistoric(movie);
		removeMovieFromList(GlobalVariables.watchedList, movie);
    	saveWatchedList(GlobalVariables.watchedList);
	}
	
	/***
	 * Removes a movie from collection and trakt account
	 * @param movie to be removed
	 */
	public void removeCollection(final Movie movie) {
		movie.setIsInCollection(false);
		Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
        		if(Utils.hasLogin(GlobalVariables.user)) {
        			TraktAPI.getInstance().removeMovieFromTraktCollection(GlobalVariables.user, movie);
        		} 
            }
        });
        thread.start();
		removeMovieFromHistoric(movie);
		removeMovieFromList(GlobalVariables.collection, movie);
	}
	
	/***
	 * Removes a movie from a specific list
	 * @param list to remove
	 * @param movie to be removed
	 */
	private void removeMovieFromList(ArrayList<Movie> list, Movie movie) {
		// Stepping back after a removal rechecks the element that shifted into slot i. Without it,
		// an adjacent duplicate would be skipped; with it, every equal entry is removed.
		for(int i=0;i<list.size();i++) {
    		if(movie.equals(list.get(i))) {
    			list.remove(i);
    			i--;
    		}
		}
	}
	
	/***
	 * Removes a movie from the historic list
	 * @param movie to be removed
	 */
	public void removeMovieFromHistoric(Movie movie) {
		removeMovieFromList(GlobalVariables.historic, movie);
	}

	/***
	 * Adds a movie to favorites
	 * @param movie to be added
	 */
	public void addFavorite(final Movie movie, final int rating) {
		// Only a rating above 0 adds or updates the favorite. A rating of 0 or less removes the
		// movie instead. Trakt is called only for a positive rating while signed in.
		movie.setIsInFavorites(true);
	    Thread thread = new Thread(new Runnable() {
	        @Override
	        public void run() {
	    		if(Utils.hasLogin(GlobalVariables.user) && rating > 0) {
	    			movie.setRatingAdvanced(rating);
	    			TraktAPI.getInstance().addFavoriteToTraktTV(GlobalVariables.user, movie, rating);
	    		}
	        }
	    });
	    thread.start();
	   
	    if(rating > 0) {
	    		// add movie to favorites
			movie.setRatingAdvanced(rating);
			// An empty in-memory list is filled from storage first. Otherwise saving would
			// overwrite the stored file with just this movie.
			if(GlobalVariables.favourites.isEmpty()) GlobalVariables.favourites = getFavorites();
			if(!existMovieFavorites(movie)) {		
				GlobalVariables.favourites.add(movie);	
			}else {
				// Update movie rating
				for (Movie m : GlobalVariables.favourites) {
					if (m.equals(movie))
						m.setRatingAdvanced(rating);
				}
			}
		}else {
			// remove movie from favorites
			removeFavorite(movie);
		}
	    // In the removal branch, removeFavorite has already saved, so the file is written twice.
	    saveFavorites(GlobalVariables.favourites);
	}

	/***
	 * Adds a movie to watchlist
	 * @param movie to be added
	 */
	public void addWatchlist(final Movie movie) {
		movie.setIsInWatchlist(true);
	    Thread thread = new Thread(new Runnable() {
	        @Override
	        public void run() {
	    		if(Utils.hasLogin(GlobalVariables.user)) {
		    		TraktAPI.getInstance().addWatchlistMovieToTraktTV(GlobalVariables.user, movie);
		    	}		
	        }
	    });
	    thread.start();
		// add movie to the watchlist
		if(GlobalVariables.watchList.isEmpty()) GlobalVariables.watchList = getWatchlist();
		if(!existMovieWatchlist(movie)) GlobalVariables.watchList.add(movie);
    	saveWatchlist(GlobalVariables.watchList);
	}

	/***
	 * Adds a movie to watched list
	 * @param movie to be added
	 */
	public void addWatched(final Movie movie) {
		movie.setIsInWatchedlist(true);
	    Thread thread = new Thread(new Runnable() {
	        @Override
	        public void run() {
	    		if(Utils.hasLogin(GlobalVariables.user)) {
		    		TraktAPI.getInstance().addWatchedMovieToTraktTV(GlobalVariables.user, movie);
		    	}
	        }
	    });
	    thread.start();
		// add movie to the watched list
		if(GlobalVariables.watchedList.isEmpty()) GlobalVariables.watchedList = getWatchedList();
		if(!existMovieWatchedList(movie)) GlobalVariables.watchedList.add(movie);
    	saveWatchedList(GlobalVariables.watchedList);
	}

	/***
	 * Adds a movie to collection
	 * @param movie to be added
	 */
	public void addCollection(final Movie movie) {
		movie.setIsInCollection(true);
	    Thread thread = new Thread(new Runnable() {
	        @Override
	        public void run() {
	    		if(Utils.hasLogin(GlobalVariables.user)) {
		    		TraktAPI.getInstance().addMovieToTraktTVCollection(GlobalVariables.user, movie);
		    	}
	        }
	    });
	    thread.start();
		// The collection is kept only in memory and on Trakt; no file is written here.
		if(!existMovieCollection(movie)) GlobalVariables.collection.add(movie);
	}
	
	/**
	 * Method for importing old lists
	 */
	public boolean importOldLists() {
		// Current lists are loaded first, then old entries from both packages are appended.
		// Entries already present are skipped, so the first copy found is kept. Always returns
		// true.
		boolean result = false;
		ArrayList<Movie> oldFavorites = getOldFavorites("com.moviemate");
		ArrayList<Movie> oldWatchlist = getOldWatchlist("com.moviemate");
		ArrayList<Movie> oldWatchedList = getOldWatchedList("com.moviemate");
		ArrayList<Movie> oldFavoritesLite = getOldFavorites("com.dortavan");
		ArrayList<Movie> oldWatchlistLite = getOldWatchlist("com.dortavan");
		ArrayList<Movie> oldWatchedListLite = getOldWatchedList("com.dortavan");
				
		// Get movies stored on new format 
		GlobalVariables.favourites = getFavorites();
		GlobalVariables.watchList = getWatchlist();
		GlobalVariables.watchedList = getWatchedList();
		
		int c=0,m=0;
		
		// Add oldFavorites movies to global variables
		for(c=0;c<oldFavorites.size();c++) {
			if(!existMovieFavorites(oldFavorites.get(c))) {
				GlobalVariables.favourites.add(oldFavorites.get(c));
			}
		}
		for(m=0;m<oldWatchlist.size();m++) {
			if(!existMovieWatchlist(oldWatchlist.get(m))) {
				GlobalVariables.watchList.add(oldWatchlist.get(m));
			}
		}
		for(m=0;m<oldWatchedList.size();m++) {
			if(!existMovieWatchedList(oldWatchedList.get(m))) {
				GlobalVariables.watchedList.add(oldWatchedList.get(m));
			}
		}
		for(c=0;c<oldFavoritesLite.size();c++) {
			if(!existMovieFavorites(oldFavoritesLite.get(c))) {
				GlobalVariables.favourites.add(oldFavoritesLite.get(c));
			}
		}
		for(m=0;m<oldWatchlistLite.size();m++) {
			if(!existMovieWatchlist(oldWatchlistLite.get(m))) {
				GlobalVariables.watchList.add(oldWatchlistLite.get(m));
			}
		}
		for(m=0;m<oldWatchedListLite.size();m++) {
			if(!existMovieWatchedList(oldWatchedListLite.get(m))) {
				GlobalVariables.watchedList.add(oldWatchedListLite.get(m));
			}
		}
		
		Log.v("Final",GlobalVariables.favourites.size() + " movies in favorites");
		Log.v("Final",GlobalVariables.watchList.size() + " movies in watchlist");
		Log.v("Final",GlobalVariables.watchedList.size() + " movies in watchedlist");
		
		saveFavorites(GlobalVariables.favourites);
		saveWatchlist(GlobalVariables.watchList);
		saveWatchedList(GlobalVariables.watchedList);
		result = true;
		
		return result;
	}
	
	/**
	 * Method for get Old Favorites of an old app package
	 */
	public ArrayList<Movie> getOldFavorites(final String packageName) {
		// Reads the signed-out favorites file under the given package's directory. The file may be
		// in either format.
		String dirOld = StorageUtils.getInstance().getOldFilesDirectory(packageName) + "favorites.txt";
		return getMoviesList(dirOld);
	}
	 
	/**
	 * Method for get Old Watchlist of an old app package
	 */
	public ArrayList<Movie> getOldWatchlist(final String packageName) {
		String dirOld = StorageUtils.getInstance().getOldFilesDirectory(packageName) + "toseelist.txt";
		return getMoviesList(dirOld);
	}
	
	/**
	 * Method for get Old Watched list of an old app package
	 */
	public ArrayList<Movie> getOldWatchedList(final String packageName) {
		String dirOld = StorageUtils.getInstance().getOldFilesDirectory(packageName) + "watchedlist.txt";
		return getMoviesList(dirOld);
	}
}
