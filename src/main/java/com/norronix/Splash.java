/*
 * Loads user preferences and the startup movie lists, then opens Main. onCreate reads preferences
 * into static fields of Client and Main, applies window flags, imports saved lists once, and
 * starts Loading. Loading checks connectivity; when online it fetches openings, coming-soon and
 * DVD lists on three threads while retrying the box-office list up to three times on its own
 * worker thread. It then loads the favorites and to-see lists and starts Main after joining the
 * three threads. onProgressUpdate maps numeric codes from the background work to status text or to
 * exit dialogs for server failure, no connection and the API key limit.
 */
package com.norronix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import functions.Client;

public class Splash extends Activity
{
	private TextView loading;
	private ProgressBar progressBar;
	/**
	 * Raw page-limit text from preferences, kept as a string so getPrefs can parse it with a
	 * fallback.
	 */
	String numResuls;
	/**
	 * Counts box-office attempts; it is set to 5 to push it past the loop limit and stop the
	 * retries.
	 */
	private int num_tentativas = 0;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{	
		super.onCreate(savedInstanceState);
		
	/*
	 * Verifica se está em fullscreen
	 */
		getPrefs();
		// Android requires window features to be requested before setContentView adds the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
    	if(Client.fullscreen)
    	{
    		getWindow().setFlags(
    				WindowManager.LayoutParams.FLAG_FULLSCREEN,
    				WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	}
		setContentView(R.layout.splash);
		
		// The import runs once: afterwards "imported" is stored as true, which getPrefs reads into
		// Client.moviesImported on later launches.
		if(Client.moviesImported==false)
		{
			Main.fav.importLists();
			SharedPreferences preferencesImp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			SharedPreferences.Editor editorImp = preferencesImp.edit();
			editorImp.putBoolean("imported", true);
			editorImp.commit();
			Log.v("Movies Import:", "sucess");
		}

	/*
	 * Cria uma nova thread que incia a loading(carrega dados)
	 */
			new Loading(this).execute();

	}
	  
	/*
	 *Método para verificar se está online 
	 */
    public boolean isOnline() 
    {
        // Online means an active network exists and reports both available and connected; when
        // there is no active network info the result is false.
        ConnectivityManager conMgr =  (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                    && conMgr.getActiveNetworkInfo().isAvailable()
                    && conMgr.getActiveNetworkInfo().isConnected())
        {
            return true;
        }
        return false;
    }
	  
	/*
	 * Método para carregar os dados do menu preferences
	 */
    
	public void getPrefs() 
	{

    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
   	 
    	// The preference is stored as text; "10" sets page_limit to 10, while text that does not
    	// parse, such as "abc", falls back to 5.
    	numResuls = prefs.getString(Preferences.PAGELIMIT, "5");
    	try
    	{
    		Client.page_limit = Integer.parseInt(numResuls);	
		} 
		catch (Exception e){
			Client.page_limit = 5;
		}
    	
    	// Defaults when a key is missing: Medium images, no Twitter link, not fullscreen, grid
    	// mode on and not yet imported.
    	Client.ImageSize = prefs.getString("ImgSize", "Medium");
    	
    	Client.incTwitterLink = prefs.getBoolean("incTwitterLink", false);
    	
    	Client.fullscreen = prefs.getBoolean("fullscreen", false);
    	
    	Main.grid_mode = prefs.getBoolean("grid_mode", true);
    	
    	Client.moviesImported = prefs.getBoolean("imported", false);
    	
	}
	
	/*
	 * Carrega os dados em segundo plano
	 */
	class Loading extends AsyncTask<String, Integer, String>
	{
		private Context ctx;

		public Loading(Context context)
		{
			ctx = context;
		}

		/**
		 * Waits for a fetch thread to end; if interrupted it stops waiting and sets the interrupt
		 * flag again so the caller can still see it.
		 */
		private void joinFetch(Thread t)
		{
			try
			{
				t.join();
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
			}
		}

		/**
		 * Método auxiliar que é executado antes de iniciar uma thread.
		 */
		@Override
		protected void onPreExecute() 
		{
			// Views are looked up here on the UI thread and kept in fields for onProgressUpdate.
			progressBar = (ProgressBar) findViewById(R.id.progressBar);
			loading = (TextView) findViewById(R.id.loading);
			
			loading.setText(getString(R.string.msg12));
		}

		@Override
		protected String doInBackground(String... params) {
			
	/*
	 * Verifica se existe internet no aparelho (WIFI ou Rede Móvel)
	 */
			if (isOnline()==true)
			{
				// All four lists are emptied first, so the box-office loop below starts at size 0.
				Main.openings.clear();
				Main.topbox.clear();
				Main.comingSoon.clear();
	            Main.dvd_releases.clear();
	            
	            // These three fetches run on their own threads, which are joined before Main is
	            // started; each one replaces its Main list and saves the raw JSON
	            // under its own key.
	            Thread openingsThread = new Thread(){
					@Override
                    public void run() {
	            		String json = Main.cliente.showOpenings();
	                    Main.openings = Main.cliente.parse_openigResults(json);
	                    Main.fav.saveBoxOffline("opening", json.trim());
	            }
		        };
	            openingsThread.start();
	            
	            Thread comingSoonThread = new Thread(){
					@Override
                    public void run() {
	            		String json = Main.cliente.showComingSoon();
	                    Main.comingSoon = Main.cliente.parse_openigResults(json);
	                    Main.fav.saveBoxOffline("comingsoon", json.trim());
	            }
		        };
	            comingSoonThread.start();
	          
	            Thread dvdThread = new Thread(){
					@Override
                    public void run() {
	            		String json = Main.cliente.showDVDReleases();
	                    Main.dvd_releases = Main.cliente.parse_openigResults(json);
	                    Main.fav.saveBoxOffline("dvdreleases", json.trim());
	            }
		        };
	            dvdThread.start();

				// Code 0 sets the initial loading text while the box-office fetch runs.
				publishProgress(0);

	            // The loop runs at most three times and ends early once the counter is set to 5.
	            // For example, if the list is empty on attempts 0 and 1 and non-empty on attempt
	            // 2, Main is started and the counter becomes 5, then 6 after the increment.
	            num_tentativas=0;
				/*
	             * Se o número de resultados retornar 0
	             * Tenta mais uma vez
	             */
				while((Main.topbox.size() == 0) && (num_tentativas < 3))
				{	
					/*
					 * Pede os filmes que estão em bilheteiras e faz o parser dos resultados
					 */
	                    String json = Main.cliente.showToBoxOffice();
	                    // Each attempt replaces the list and overwrites the saved "topbox" JSON.
	                    Main.topbox = Main.cliente.parse_openigResults(json);
	                    Main.fav.saveBoxOffline("topbox", json.trim());
					
	                // After a third attempt that is still empty, code 20 shows the server error and
	                // the counter is pushed past the limit.
	                if(num_tentativas == 2 && Main.topbox.size() == 0)
					{
						publishProgress(20);
						num_tentativas = 5;
					}
									
					/*
					 * API KEY Limit
					 */
					if(Client.overLimit)
					{
						// The API-limit flag is checked after each attempt, before the non-empty
						// branch, so an over-limit state shows the error_server dialog through
						// code 22 and ends the retries.
						publishProgress(22);
						num_tentativas = 5;
					}
					else if(Main.topbox.size() > 0)
					{
						// Codes 5, 6 and 3 update the status text around loading the favorites and
						// to-see lists from Main.fav.
						publishProgress(5);

						/*
						 * Pede os filmes favoritos
						 */
		                    Main.favoritos = Main.fav.getFavorites();
		                    
                        
						publishProgress(6);
						
						/*
						 * Pede os filmes de para ver
						 */
		                    Main.toSee = Main.fav.getToSee();
		               

						publishProgress(3);
						
						// Main is started, and the splash finished, only when fewer than three
						// attempts have been counted.
						if(num_tentativas<3)
		            	{
		            		num_tentativas = 5;
		            		// Joining the three fetch threads before starting Main ensures the
		            		// openings, coming-soon and DVD lists are assigned when Main opens.
		            		joinFetch(openingsThread);
		            		joinFetch(comingSoonThread);
		            		joinFetch(dvdThread);
		            		Intent i = new Intent(ctx, Main.class);
							ctx.startActivity(i);
							((Activity)ctx).finish();
		            	}
						
					}

	                // The increment also follows the assignments of 5, so those exits leave the
	                // counter at 6.
	                num_tentativas++;
				}

			}
			else
			{
				// Code 21 offers an offline mode or exit instead of any fetch.
				publishProgress(21);
			}

			return null;
		}
		
		
		@Override
		protected void onProgressUpdate(Integer... values) 
		{        
			// Codes come from doInBackground: 0, 5, 6 and 3 change the status text, while 20, 21
			// and 22 hide the progress bar and show a non-cancelable dialog.
			if(values[0] == 0)
				loading.setText(getString(R.string.msg12));
			if(values[0] == 5)
				loading.setText(getString(R.string.msg9));
			if(values[0] == 6)
				loading.setText(getString(R.string.msg10));
			if(values[0] == 3)
				loading.setText(getString(R.string.msg11));
			
			/*
			 * Não conseguiu contactar o servidor
			 */
			if(values[0] == 20)
			{
				
				progressBar.setVisibility(View.INVISIBLE);
				
				AlertDialog.Builder infoResultado;
				// If building the dialog with ctx throws, the outer Splash activity is used
				// instead.
				try{
					infoResultado = new AlertDialog.Builder(ctx);}
				catch(Exception e)
				{
					infoResultado = new AlertDialog.Builder(Splash.this);
				}
				
				infoResultado.setTitle(R.string.warning);
				// Not cancelable, so the user must press a button; Exit finishes the splash.
				infoResultado.setCancelable(false);
				
				infoResultado.setNeutralButton(R.string.exit, new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which)
					{
						((Activity)ctx).finish();
					}
					
				});
				infoResultado.setMessage(R.string.error_msg2);
				infoResultado.show();
			}

        	/*
        	 * Menu sem ligação a internet
        	 */
			if(values[0] == 21)
			{
				progressBar.setVisibility(View.INVISIBLE);
				
				AlertDialog.Builder infoResultado;
				try{
					infoResultado = new AlertDialog.Builder(ctx);}
				catch(Exception e)
				{
					infoResultado = new AlertDialog.Builder(Splash.this);
				}
				
				infoResultado.setTitle(R.string.warning);
				infoResultado.setCancelable(false);
				infoResultado.setPositiveButton(R.string.goOffline,new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int whichButton) 
					{			        	

	                    // Offline mode loads only the favorites and to-see lists before opening
	                    // Main and finishing the splash.
	                    Main.favoritos = Main.fav.getFavorites();
	                    Main.toSee = Main.fav.getToSee();

						Intent i = new Intent(ctx, Main.class);
						startActivity(i);
						((Activity)ctx).finish();
					}
				});
				infoResultado.setNeutralButton(R.string.exit, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						((Activity)ctx).finish();
					}

				});
				infoResultado.setMessage(R.string.error_msg1);
				infoResultado.show();

			}
			
			/*
			 * API KEY Limit
			 */
			if(values[0] == 22)
			{
				progressBar.setVisibility(View.INVISIBLE);
				
				AlertDialog.Builder infoResultado;
				try{
					infoResultado = new AlertDialog.Builder(ctx);}
				catch(Exception e)
				{
					infoResultado = new AlertDialog.Builder(Splash.this);
				}
				
				infoResultado.setTitle(R.string.warning);
				infoResultado.setCancelable(false);
				
				infoResultado.setNeutralButton(R.string.exit, new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which)
					{
						((Activity)ctx).finish();
					}
					
				});
				infoResultado.setMessage(R.string.error_server);
				infoResultado.show();
			}

		}
	}
}
