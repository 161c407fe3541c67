/*
 * Shows four movie lists in a swipeable pager with a title indicator, in either a poster grid or a
 * rated list. The lists live in static fields shared across the app. When the device is online and
 * the top box list is already filled, those fields are shown as they are. Otherwise the four lists
 * are reloaded from saved JSON through fav and cliente, and the activity is marked offline. The
 * grid/list choice is a static flag that is read once from the default shared preferences and
 * toggled from the action bar, which forces every page to be rebuilt. Tapping a movie opens
 * Movieprofile with its id and title, plus an offline key when no network data was used.
 */
package com.norronix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.viewpagerindicator.TitlePageIndicator;
import com.viewpagerindicator.TitleProvider;

import functions.Client;
import functions.Favorites;
import functions.Movie;

import imageLoader.DrawableManager;

import java.util.ArrayList;

/**
 * Activity principal que tem um viewpager(com 4 tabs) e um menu
 * Mostra os filmes em exibicao ("em cartaz", "em breve" e "disponivel no dvd") e outros que acabaram de ser lançados
 *
 * cliente, objecto client que faz os varios pedidos
 * fav, objecto Favorites que trata de ler ficheiros guardados
 * openings, comingSoon, dvd_releases, topbox, ArrayLists com cada lista do viewpager
 *
 */

public class Main extends SherlockActivity {
  
  public static ArrayList<Movie> favoritos = new ArrayList<Movie>(), toSee = new ArrayList<Movie>();
  public static ArrayList<Movie> openings = new ArrayList<Movie>(), topbox = new ArrayList<Movie>(), comingSoon = new ArrayList<Movie>(), dvd_releases = new ArrayList<Movie>(), historico = new ArrayList<Movie>();
  public static Client cliente = new Client(); public static Favorites fav = new Favorites(); public static DrawableManager draw = new DrawableManager();
  /**
   * Stays null until drawUI first sets it. It is unboxed in onCreateOptionsMenu,
   * onOptionsItemSelected and instantiateItem, so drawUI must have run before any of those.
   */
  public static Boolean grid_mode;
  /**
   * online starts true for each new activity instance, and drawUI only ever switches it to false.
   * The adapters read it to decide whether to fetch posters and ratings and whether to add the
   * offline extra.
   */
  private ViewPager pager; public AlertDialog.Builder about; private AlertDialog.Builder infoNet; private Boolean online = true;
  
  /**
   * Methodo onCreate que desenha a UI principal, 4 separadores na parte superior
   * Desenha a informação dos filmes nos separadores
   * */
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTheme(R.style.Theme_Sherlock_Light);
    // The window flags are set before setContentView so the layout is created in fullscreen.
    if(Client.fullscreen) getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                               WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.viewpager);
    drawUI();
  }
  
  public boolean onCreateOptionsMenu(Menu menu) {
    
    // The icon shows the mode the user would switch to: the list icon appears while in grid mode
    // and the grid icon while in list mode. The literal title must match the check in
    // onOptionsItemSelected.
    menu.add("List <-> Grid").setIcon((grid_mode ? R.drawable.ic_list : R.drawable.ic_grid)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    menu.add(getString(R.string.search)).setIcon(R.drawable.ic_menu_search).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    
    // The submenu entries carry no ids and are recognised only by their localized titles in
    // onOptionsItemSelected.
    SubMenu navigation = menu.addSubMenu("Navigation");
    navigation.add(getString(R.string.favorites));
    navigation.add(getString(R.string.to_see_list));
    navigation.add(getString(R.string.options));
    MenuItem subMenuItem = navigation.getItem();
    subMenuItem.setIcon(R.drawable.ic_action_overflow);
    subMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    
    return super.onCreateOptionsMenu(menu);
  }
  
  public boolean onOptionsItemSelected(MenuItem item) {
    // Every action is dispatched by comparing the item title text, so each title here must match
    // the string used when the item was added.
    if(item.getTitle().equals(getString(R.string.favorites))) {
      //Metodo que abre uma nova activity caso o utilizador queira ver os favoritos
      Intent i = new Intent(Main.this, Favorites_ToSee.class);
      startActivity(i);
    }
    
    if(item.getTitle().equals(getString(R.string.to_see_list))) {
      //Abre a mesma activity no separador dos filmes para ver
      Intent i = new Intent(Main.this, Favorites_ToSee.class);
      // Passing tab 1 opens Favorites_ToSee on its to-see tab; without the extra, the favorites
      // case above just starts the activity.
      i.putExtra("tab", 1);
      startActivity(i);
    }
    
    if(item.getTitle().equals(getString(R.string.options))) {
      //Abre a activity das opcoes
      Intent i = new Intent(Main.this, Preferences.class);
      startActivity(i);
    }
    
    if(item.getTitle().equals(getString(R.string.search))) {
      //Requisita a query de procura, ao utilizador
      onSearchRequested();
    }
    
    if(item.getTitle().equals("List <-> Grid")) {
      // Flips the mode and then sets the icon to match, mirroring the rule in onCreateOptionsMenu.
      if(grid_mode) grid_mode = false; else grid_mode = true;
      if(grid_mode) item.setIcon(R.drawable.ic_list);
      else item.setIcon(R.drawable.ic_grid);
      
      //Save preference
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
      SharedPreferences.Editor editor = prefs.edit();
      editor.putBoolean("grid_mode", grid_mode);
      // The new mode is written under the same "grid_mode" key that drawUI reads. This lets the
      // choice survive a fresh process.
      editor.commit();
      // Because getItemPosition returns POSITION_NONE, this call destroys and re-instantiates
      // every page in the new layout.
      pager.getAdapter().notifyDataSetChanged();
    }
    
    return true;
  }
  
  private void drawUI(){
    
    // Preferences are read only while the static flag is null, normally once per process. After
    // that, in-memory toggles take priority. The default is grid mode.
    if(grid_mode == null) {
      // Restore preferences
      SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
      grid_mode = settings.getBoolean("grid_mode", true);
    }
    
    // Both network access and an already filled top box list are needed to use the live data. For
    // example, if the network is up but topbox is empty, the offline branch runs and online
    // becomes false.
    if(Client.isOnline(this) && topbox.size() != 0){
      populatePager();
    }else {
      //OFFLINE ----------------
      online = false;
      
      // All four loads share a single try block. If one file fails, the lists after it keep their
      // previous contents while the ones before it are already replaced.
      try{
        //Carrega as ultimas listas guardadas em ficheiros
        String json = fav.getMovieOffline("topbox");
        topbox = cliente.parse_openigResults(json);
        json = fav.getMovieOffline("opening");
        openings = cliente.parse_openigResults(json);
        json = fav.getMovieOffline("comingsoon");
        comingSoon = cliente.parse_openigResults(json);
        json = fav.getMovieOffline("dvdreleases");
        dvd_releases = cliente.parse_openigResults(json);
      }catch(Exception e){
        Log.v("ERRO", "Ficheiro inválido");
      }
      
      // Only the top box list decides whether the pager is shown, even if the other three lists
      // are empty.
      if(topbox.size() != 0){
        populatePager();
      }else {
        // With no saved data, the only way out of the dialog sends the user to the favorites
        // screen and finishes this activity.
        infoNet = new AlertDialog.Builder(this);
        infoNet.setTitle(R.string.error);
        infoNet.setMessage(R.string.error_msg1);
        infoNet.setPositiveButton(R.string.goFavorites, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
            Intent i = new Intent(Main.this, Favorites_ToSee.class);
            startActivity(i);
            finish();
          }
        });
        
        infoNet.show();
      }
    }
  }
  
  /**
   * Each call builds a new adapter and rebinds the indicator to the pager. It is safe to call
   * again after the lists have been replaced.
   */
  private void populatePager(){
    ViewPagerAdapter adapter = new ViewPagerAdapter(this);
    pager = (ViewPager) findViewById(R.id.viewpager);
    TitlePageIndicator indicator = (TitlePageIndicator)findViewById(R.id.indicator);
    pager.setAdapter(adapter);
    indicator.setViewPager(pager);
  }
  
  @Override
  public void onResume(){
    super.onResume();
    
    //Caso o topbox nao esta preenchido, carregam-se os ficheiros guardados e actualiza-se a UI
    if(topbox.size() == 0){
      try{
        String json = fav.getMovieOffline("topbox");
        topbox = cliente.parse_openigResults(json);
        json = fav.getMovieOffline("opening");
        openings = cliente.parse_openigResults(json);
        json = fav.getMovieOffline("comingsoon");
        comingSoon = cliente.parse_openigResults(json);
        json = fav.getMovieOffline("dvdreleases");
        dvd_releases = cliente.parse_openigResults(json);
      }catch(Exception e){
        Log.v("ERRO", "Ficheiro inválido");
      }
      
      populatePager();
      pager.getAdapter().notifyDataSetChanged();
    }
  }
  
  /**
   * Adapter que cria as 4 "tabs" e coloca a informação
   */
  
  public class ViewPagerAdapter extends PagerAdapter implements TitleProvider {
    /**
     * The tab titles are resolved once, when the adapter is created. They shadow the outer list
     * fields of the same names, which is why the lists are reached through Main.
     */
    private String topbox = getString(R.string.topbox), opening = getString(R.string.this_week),
    comingSoon = getString(R.string.coming_soon), dvds = getString(R.string.dvd_releases);
    
    /**
     * Overwritten on every instantiateItem call, so by the time a row is clicked it may point to
     * another page's list.
     */
    private ArrayList<Movie> movies = new ArrayList<Movie>();
    LayoutInflater layoutInflater;
    private final Context context;
    
    public ViewPagerAdapter(Context ctx) {
      context = ctx;
    }
    
    //Obriga a recriar todas as paginas em cada notifyDataSetChanged
    public int getItemPosition(Object object)
    {
      // Reporting every page as gone makes notifyDataSetChanged rebuild all of them, which is
      // needed to switch between the grid and list layouts.
      return POSITION_NONE;
    }
    
    /**
     * Positions outside 0 to 3 get an empty title.
     */
    public String getTitle(int pos) {
      String title = "";
      switch(pos) {
        case 0: title = topbox;break;
        case 1: title = opening; break;
        case 2: title = comingSoon; break;
        case 3: title = dvds; break;
      }
      return title;
    }
    
    public int getCount() {
      return 4;
    }
    
    /**
     * The list is chosen from the current static fields each time a page is built, so any lists
     * reloaded since then appear on the next rebuild.
     */
    public Object instantiateItem(View view, final int position) {
      
      switch(position){
        case 0: movies = Main.topbox; break;
        case 1: movies = Main.openings; break;
        case 2: movies = Main.comingSoon; break;
        case 3: movies = Main.dvd_releases; break;
      }
      
      layoutInflater = getLayoutInflater();
      View aux = null;
      if (grid_mode) {
        aux = layoutInflater.inflate(R.layout.opening, null);
        GridView grid = (GridView) aux.findViewById(R.id.GridView);
        // The page position is passed on as the tab, so grid clicks can build the same offline key
        // as list clicks.
        grid.setAdapter(new ImageAdapter(context, movies, position));
      } else {
        aux = layoutInflater.inflate(R.layout.opening_list, null);
        ListView list_main = (ListView) aux.findViewById(android.R.id.list);
        list_main.setTextFilterEnabled(true);
        list_main.setAdapter(new MovieAdapter(context, R.layout.list_movie, movies));
        list_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          
          @Override
          public void onItemClick(AdapterView<?> parent, View clickedView, final int pos, long id) {
            Intent i = new Intent(Main.this, Movieprofile.class);
            
            
            // The list is resolved again from the captured page position, because the shared
            // movies field may have been reassigned by another page in the meantime.
            switch(position){
              case 0: movies = Main.topbox; break;
              case 1: movies = Main.openings; break;
              case 2: movies = Main.comingSoon; break;
              case 3: movies = Main.dvd_releases; break;
            }
            
            i.putExtra("movie", movies.get(pos).getId());
            i.putExtra("title", movies.get(pos).getTitle());
            // The offline key is "<list name>///<row>". For example, row 5 on page 2 gives
            // "comingsoon///5", and page 0 uses the name "boxoffice".
            if(!online)switch(position){
              case 0: i.putExtra("offline", "boxoffice///" + pos); break;
              case 1: i.putExtra("offline", "opening///" + pos); break;
              case 2: i.putExtra("offline", "comingsoon///" + pos); break;
              case 3: i.putExtra("offline", "dvdreleases///" + pos); break;
            }
            startActivity(i);
          }
          
        });
      }
      ((ViewPager) view).addView(aux, 0);
      return aux;
    }
    
    public void destroyItem(View pager, int position, Object view) {
      ((ViewPager) pager).removeView((View) view);
    }
    
    public boolean isViewFromObject(View view, Object object){
      return view.equals(object);
    }
    
    public void finishUpdate(View view) { }
    public void restoreState(Parcelable p, ClassLoader c) { }
    /**
     * No pager state is saved or restored. The pages are always rebuilt from the static lists.
     */
    public Parcelable saveState() { return null; }
    
    public void startUpdate(View view) { }
  }
  
  /**
   * Builds list rows with title, audience, critics and IMDb ratings, a critics badge and a poster.
   */
  public class MovieAdapter extends ArrayAdapter<Movie> {
    private LayoutInflater inflater;
    private int resourceId = 0;
    private Movie mov;
    private Context context;
    
    public MovieAdapter(Context context, int resourceId, ArrayList<Movie> mediaItems) {
      // A resource of 0 is passed to super because getView inflates resourceId itself.
      super(context, 0, mediaItems);
      this.resourceId = resourceId;
      inflater = (LayoutInflater) context
      .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      this.context = context;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
      // A fresh row is inflated on every call and convertView is ignored, so no old content can
      // carry over.
      View v = inflater.inflate(resourceId, parent, false);
      mov = getItem(position);
      
      if (mov != null) {
        TextView title = (TextView) v.findViewById(R.id.txt_nome_movie);
        TextView audience = (TextView) v.findViewById(R.id.txt_rating_audience);
        TextView critics = (TextView) v.findViewById(R.id.txt_rating_critics);
        TextView imdb = (TextView) v.findViewById(R.id.txt_rating_imdb);
        ImageView img = (ImageView) v.findViewById(R.id.img_movie);
        ImageView detail_img = (ImageView) v.findViewById(R.id.img_critics);
        img.setImageResource(R.drawable.load_img);
        
        
        String info = "", titulo = "";
        titulo = mov.getTitle();
        title.setText(titulo);
        // A negative critics score is shown as dashes. For example, -1 shows "——" and 87 shows
        // "87%".
        if (mov.getCritics_score() < 0)
          info =  "——";
        else
          info = mov.getCritics_score() + "%";
        
        audience.setText(mov.getAudience_score() + "%");
        critics.setText(info);
        
        // The badge starts as fresh. "Rotten" then overrides it, and "Certified Fresh" is checked
        // last, so it wins if both texts are present.
        detail_img.setImageResource(R.drawable.fresh);
        if(mov.getCritics_rating().contains("Rotten")) detail_img.setImageResource(R.drawable.rotten);
        if(mov.getCritics_rating().contains("Certified Fresh")) detail_img.setImageResource(R.drawable.superfresh);
        
        // Offline rows keep the loading placeholder and get no IMDb rating.
        if(online){
          
          Client.getIMDBinThread(mov.getIMDB(), imdb);
          // The image size setting picks the poster variant. Any value other than Medium, High or
          // Low leaves the placeholder in place.
          if(Client.ImageSize.equals("Medium")) Main.this.draw.fetchDrawableOnThread(mov.getPoster_profile(), img);
          else if(Client.ImageSize.equals("High")) Main.this.draw.fetchDrawableOnThread(mov.getPoster_detailed(), img);
          else if(Client.ImageSize.equals("Low")) Main.this.draw.fetchDrawableOnThread(mov.getPoster_thumbnail(), img);
        }
        
      }
      
      return v;
    }
    
  }
  
  
  /**
   * Grid cells handle their own clicks on the title and the image. getItem and getItemId return
   * fixed values and are not used for navigation.
   */
  public class ImageAdapter extends BaseAdapter{
    ArrayList<Movie> movies = new ArrayList<Movie>();
    Context mContext; int tab = 0;
    
    public ImageAdapter(Context context, ArrayList<Movie> movies, int pos) {
      mContext = context;
      this.movies = movies;
      tab = pos;
    }
    
    public int getCount() {
      return movies.size();
    }
    
    public Object getItem(int position) {
      return null;
    }
    
    public long getItemId(int position) {
      return 0;
    }
    
    // Cria a capa (imagem e titulo) de cada filme da grelha
    public View getView(final int position, View convertView, ViewGroup parent) {
      View v;
      
      // Cells are recycled, unlike the list rows, so every field below must be reset for the new
      // position.
      if (convertView == null) {
        v = getLayoutInflater().inflate(R.layout.aux_capa_movie, null);
      }
      else v = convertView;
      
      // Any exception while filling a cell is swallowed, and the cell is returned as it is,
      // possibly still showing an earlier movie.
      try{
        TextView tv = (TextView)v.findViewById(R.id.movieNewName);
        tv.setText(movies.get(position).getTitle());
        tv.setShadowLayer(1, 0, 0, Color.BLACK);
        
        tv.setOnClickListener(new View.OnClickListener() {
          
          @Override
          public void onClick(View v) {
            // Only movies with a positive id open the profile. Other taps do nothing.
            if(movies.get(position).getId() > 0){
              Intent i = new Intent(Main.this, Movieprofile.class);
              i.putExtra("movie", movies.get(position).getId());
              i.putExtra("title", movies.get(position).getTitle());
              if(!online)switch(tab){
                case 0: i.putExtra("offline", "boxoffice///" + position); break;
                case 1: i.putExtra("offline", "opening///" + position); break;
                case 2: i.putExtra("offline", "comingsoon///" + position); break;
                case 3: i.putExtra("offline", "dvdreleases///" + position); break;
              }
              startActivity(i);
            }
          }
        });
        
        ImageView iv = (ImageView) v.findViewById(R.id.movieNew);
        // Resetting to the placeholder stops a recycled cell from briefly showing the previous
        // movie's poster while the new one loads.
        iv.setImageResource(R.drawable.load_img);
        
        iv.setOnClickListener(new View.OnClickListener() {
          
          @Override
          public void onClick(View v) {
            if(movies.get(position).getId() > 0){
              Intent i = new Intent(Main.this, Movieprofile.class);
              i.putExtra("movie", movies.get(position).getId());
              i.putExtra("title", movies.get(position).getTitle());
              if(!online)switch(tab){
                case 0: i.putExtra("offline", "boxoffice///" + position); break;
                case 1: i.putExtra("offline", "opening///" + position); break;
                case 2: i.putExtra("offline", "comingsoon///" + position); break;
                case 3: i.putExtra("offline", "dvdreleases///" + position); break;
              }
              startActivity(i);
            }
          }
        });
        
        // As in the list, posters are fetched only when online, using the variant that matches the
        // image size setting.
        if(online){
          
          if(Client.ImageSize.equals("Medium")) Main.this.draw.fetchDrawableOnThread(movies.get(position).getPoster_profile(), iv);
          else if(Client.ImageSize.equals("High")) Main.this.draw.fetchDrawableOnThread(movies.get(position).getPoster_detailed(), iv);
          else if(Client.ImageSize.equals("Low")) Main.this.draw.fetchDrawableOnThread(movies.get(position).getPoster_thumbnail(), iv);
        }
      }catch (Exception e){}
      
      return v;
    }
    
  }
}
