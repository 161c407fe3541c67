/*
 * Shows a list of movies similar to one movie whose id and title arrive as intent extras. onCreate
 * reads the extras and sets the heading. It then either shows a retry dialog when the device is
 * offline or starts the Loading task. Loading clears and refills the shared results list on a
 * background thread, then on the UI thread either reveals the no-results text or binds a
 * MovieAdapter over that list, and a tapped row opens Movieprofile. MovieAdapter builds each row
 * from a Movie, showing scores, a rating icon and, when online, the IMDB rating and a poster
 * chosen by the image-size setting.
 */
package com.norronix;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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

public class Similar_Movies extends SherlockActivity {

	private AlertDialog.Builder about;
	private ProgressDialog dialog;
	/**
	 * Belongs to this activity instance; onPreExecute clears it before each load and the
	 * adapter and click handler read from it.
	 */
	private ArrayList<Movie> results = new ArrayList<Movie>(); 
    /**
     * Set to false only when the connectivity check in onCreate fails; MovieAdapter reads it to
     * decide whether to start network fetches for the IMDB rating and the poster.
     */
    private Boolean online = true;
    
    /**
     * Filled from the "movie" and "title" extras; without extras they keep their defaults of 0 and
     * null, and the retry dialog passes them unchanged to the relaunched activity.
     */
    private int idMovie;
	private String title;	
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the layout is inflated with it.
        setTheme(R.style.Theme_Sherlock_Light);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
    	// Client.fullscreen is a shared static setting that Splash.getPrefs loads from the
    	// "fullscreen" preference.
    	if(Client.fullscreen)
        	getWindow().setFlags(
        			WindowManager.LayoutParams.FLAG_FULLSCREEN,
        			WindowManager.LayoutParams.FLAG_FULLSCREEN
        			);
        
        Bundle extras = getIntent().getExtras();
		
		if(extras != null){
			idMovie = extras.getInt("movie");
			title = extras.getString("title");
		}
        
        setContentView(R.layout.similar_movies);
         
        TextView t = (TextView)findViewById(R.id.like);
        
        // The heading is the movieslike string, a space, then the title from the extras.
        t.setText(getString(R.string.movieslike)+" "+title);
        
        /*
         * Verifica se existe conectividade
         */
     	if(Client.isOnline(this) == false)
    	{
     		// When offline no Loading task starts; the dialog's button starts a new instance of
     		// this activity with the same id and title and finishes this one, so the connectivity
     		// check runs again.
     		online = false;
     		about = new AlertDialog.Builder(this);
            about.setTitle(R.string.error);
            about.setMessage(R.string.error_msg1);
            
            about.setPositiveButton(R.string.tryAgain, new DialogInterface.OnClickListener() {

                       public void onClick(DialogInterface dialog, int whichButton)
                       {
                    	   Intent i = new Intent(Similar_Movies.this, Similar_Movies.class);
                		   i.putExtra("movie",idMovie);
                		   i.putExtra("title",title);
                		   startActivity(i);
           				   finish();
                       }
            });
            about.show();
    	}
        else
        	new Loading(this).execute();

    }
    
    /**
     * Componentes da ActionBar
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        // The title given here is the key that onOptionsItemSelected matches on.
        menu.add(getString(R.string.search))
        	.setIcon(R.drawable.ic_menu_search)
        	.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }
    
    /**
     * Mapeia os cliques feitos na actionbar
     */
    public boolean onOptionsItemSelected(MenuItem item) 
    {
    	// Items are matched by their title text rather than by id; an item titled with app_name
    	// returns to Main and finishes this screen. The method returns true for every item.
    	if(item.getTitle().equals(getString(R.string.search)))
          	onSearchRequested();
    	
    	if(item.getTitle().equals(getString(R.string.app_name)))
    	{
    		Intent i = new Intent(Similar_Movies.this, Main.class);
    		startActivity(i);
    		finish();
    	}
    	
        return true;  
    }  
    
    
    /**
     * Runs the similar-movies request off the UI thread; it reads idMovie and writes the enclosing
     * activity's results and dialog fields.
     */
    class Loading extends AsyncTask<String, Integer, String>
    {
    	private Context ctx;
    	
    	/**
    	 * Construtor da classe
    	 * @param context Usamos este contexto para realizar operações de UI
    	 */
    	public Loading(Context context)
    	{
    		// ctx is only used to build the ProgressDialog on the UI thread.
    		ctx = context;
    	}
        
        @Override
        protected void onPreExecute() 
        {
        	dialog = new ProgressDialog(ctx);
        	dialog.setMessage(getString(R.string.retrieving_data));
        	// Clearing results here makes the retry loop in doInBackground start from an empty
        	// list.
        	results.clear();
        	dialog.show();
        }
        
        @Override
        protected String doInBackground(String... params) {
        	
        	/*
        	 * Pede os filmes semelhantes
        	 * Se o número de resultados retornar 0 tenta mais uma vez
        	 */
        	int num_tentativas = 0;
        	
        	// At most two requests are made: the loop stops once a parse yields a non-empty list
        	// or after the second attempt. For example, 0 movies on the first try and 4 on the
        	// second leaves results with 4 and num_tentativas at 2.
        	while((results.size() == 0) && (num_tentativas < 2))
        	{
        		String json= Main.cliente.getSimilarMovies(idMovie);
                // The list object is replaced rather than appended to, so the adapter later
                // receives whatever list the last parse produced.
                results = Main.cliente.parse_openigResults(json);
                num_tentativas++;
        	}
            
			// Code 0 is the single finished signal; the UI work happens in onProgressUpdate
			// because it runs on the UI thread, and the returned value is not used.
			publishProgress(0);    
        	return null;
        }
        
		@Override
        protected void onProgressUpdate(Integer... values) 
		{
            if(values[0] == 0)
            {
            	dialog.dismiss();
            	
	        	// An empty list after both attempts shows the no-results text and leaves the list
	        	// view without an adapter.
	        	if (results.size() == 0) 
	        	{
	        		TextView no = (TextView)findViewById(R.id.noresults);
	        		no.setVisibility(View.VISIBLE);
	        	}
	        	else
	        	{
		            ListView listView = (ListView)findViewById(android.R.id.list);
			       	listView.setTextFilterEnabled(true);
			    	listView.setAdapter(new MovieAdapter(Similar_Movies.this,R.layout.list_movie, results));
			    	
			    	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			    	{
			          @Override
			            public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			        	  {
			            		Intent i = new Intent(Similar_Movies.this, Movieprofile.class);
			            		// position indexes results directly, the same list handed to the
			            		// adapter, so the tapped row and the movie whose id and title are
			            		// sent line up.
			            		i.putExtra("movie",results.get(position).getId());
			            		i.putExtra("title",results.get(position).getTitle());
			            		startActivity(i);

			        	 }
			        });
	        	}
            }      
        }
    }
    
    /**
     * Classe que Cria a lista de filmes semelhantes
     */
    public class MovieAdapter extends ArrayAdapter<Movie> {

        private LayoutInflater inflater;
        private Context context;
        private int resourceId = 0;

        public MovieAdapter(Context context, int resourceId,
                ArrayList<Movie> mediaItems) {
            // The ArrayAdapter resource is 0 because getView inflates resourceId itself instead of
            // relying on the default text-view binding.
            super(context, 0, mediaItems);
            this.resourceId = resourceId;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

        	
            // Each call inflates its own row from resourceId, using parent only for layout
            // parameters without attaching to it.
            View v = inflater.inflate(resourceId, parent, false);

            Movie mov = getItem(position);

            if (mov != null) {
                TextView title, audience, critics, imdb;
                ImageView img, detail_img;

                title = (TextView) v.findViewById(R.id.txt_nome_movie);
                audience = (TextView) v.findViewById(R.id.txt_rating_audience);
                critics = (TextView) v.findViewById(R.id.txt_rating_critics);
                img = (ImageView) v.findViewById(R.id.img_movie);
                detail_img = (ImageView) v.findViewById(R.id.img_critics);
                imdb = (TextView) v.findViewById(R.id.txt_rating_imdb);

                /*
                 * Mostra a imagem de loading
                 */
                img.setImageResource(R.drawable.load_img);
                
                /*
                 * Colocar o ano do Filme ao lado do Titulo
                 */
                String titulo = mov.getTitle();
            		// The year is appended in brackets, so a movie "Up" from 2009 shows as "Up
            		// (2009)".
            		titulo +=  " ("+mov.getYear()+")";
                title.setText(titulo);
                
                String info;
                // A negative critics score means no score and is shown as a dash pair; a score of
                // 87 shows as "87%". The audience score is always printed with a percent sign.
                if (mov.getCritics_score() < 0) {
                    info = "——";
                } else {
                    info = mov.getCritics_score() + "%";
                }
                audience.setText(mov.getAudience_score() + "%");
                critics.setText(info);

                /*
                 * Coloca a imagem de fresco no critics rating
                 */
                detail_img.setImageResource(R.drawable.fresh);

                // Fresh is the default icon; "Rotten" and then "Certified Fresh" are checked in
                // that order, so the later check decides when both words are present.
                if (mov.getCritics_rating().contains("Rotten")) {
                    detail_img.setImageResource(R.drawable.rotten);
                }

                if (mov.getCritics_rating().contains("Certified Fresh")) {
                    detail_img.setImageResource(R.drawable.superfresh);
                }
                
                // Offline rows keep the loading placeholder image and leave the IMDB field as
                // inflated.
                if(online)
				{
                	Client.getIMDBinThread(mov.getIMDB(), imdb);

                    /*
                     * Coloca o poster do filme conforme o tamanho de imagem escolhido
                     */

                    if (Client.ImageSize.equals("Medium")) {
                        // Medium picks the profile poster, High the detailed one and Low the
                        // thumbnail; any other ImageSize value fetches nothing and the placeholder
                        // stays.
                        Main.draw.fetchDrawableOnThread(mov.getPoster_profile(), img);
                    } else if (Client.ImageSize.equals("High")) {
                        Main.draw.fetchDrawableOnThread(mov.getPoster_detailed(), img);
                    } else if (Client.ImageSize.equals("Low")) {
                        Main.draw.fetchDrawableOnThread(mov.getPoster_thumbnail(), img);
                    }
				}

            }
            return v;
        }
    }

}
