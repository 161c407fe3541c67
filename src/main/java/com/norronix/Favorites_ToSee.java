/*
 * Shows two swipeable pages, favorites and the to-see list, each as a paged, sorted list of movies
 * taken from the shared lists Main.favoritos and Main.toSee. Page numbers and sort flags are
 * static fields, one set per tab. Each action-bar item changes one of these fields and then calls
 * notifyDataSetChanged on the pager. Because the adapter reports every page as changed, each page
 * is rebuilt: drawUI re-sorts, slices out the current page and asks for the menu to be rebuilt, so
 * the menu icons reflect the new state. Ticking a row's check box asks for confirmation and then
 * removes that movie from the list of the page being shown.
 */
package com.norronix;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.viewpagerindicator.TitlePageIndicator;
import com.viewpagerindicator.TitleProvider;

import functions.Client;
import functions.DateCompare;
import functions.Movie;
import functions.NameCompare;

import java.util.ArrayList;
import java.util.Collections;

public class Favorites_ToSee extends SherlockActivity {
	
	/**
	 * Current page of each tab, counted from 1. These are static, so the values outlive this
	 * activity instance. Choosing an ordering resets them to 1, back and next step them, and
	 * drawUI clamps them to the last page.
	 */
	private static int pag_actual_fav = 1;
	private static int pag_actual_wat = 1;
	
	/**
	 * A value of 1 sorts by date and 0 sorts by name. The menu uses it to choose which order
	 * button is drawn as selected and disabled.
	 */
	private static int order_date_flag_fav = 1;
	private static int order_date_flag_wat = 1;
	
	private DateCompare dateCompare = new DateCompare();
	private NameCompare nameCompare = new NameCompare();
	
	/**
	 * Set to false in onCreate when Client.isOnline reports no connection. When false, posters are
	 * never fetched.
	 */
	private Boolean online = true;
	/**
	 * Index of the page to open with, taken from the "tab" extra: 0 is favorites and 1 is the
	 * to-see list.
	 */
	private int tab = 0;
	
	/**
	 * Both tabs' items are added to the same menu. refreshIcons hides whichever set belongs to the
	 * page not on screen.
	 */
	private MenuItem search_item = null;
	private MenuItem back_item_fav = null;
	private MenuItem next_item_fav = null;
	private MenuItem order_date_fav = null;
	private MenuItem order_name_fav = null;
	
	private MenuItem back_item_wat = null;
	private MenuItem next_item_wat = null;
	private MenuItem order_date_wat = null;
	private MenuItem order_name_wat = null;

	ViewPager pager;
	/**
	 * The movies on the page currently shown for each tab. Row clicks and the removal dialog look
	 * rows up here by their position in the list.
	 */
	private ArrayList<Movie> tmp_movies_fav ; 
	private ArrayList<Movie> tmp_movies_wat ; 
		
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
		// Split action bar mode is requested through ActionBarSherlock before super.onCreate and
		// setContentView.
		getSherlock().setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW); 

    	 super.onCreate(savedInstanceState);
    	 setTheme(R.style.Theme_Sherlock_Light); 
    	 
    	 getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    	 
         SearchManager searches = (SearchManager) getSystemService(Context.SEARCH_SERVICE);  
         // Lets the search item, hidden when a search starts, reappear once the search dialog
         // closes.
         searches.setOnDismissListener(searchDismiss); 
       			
    	 if(Client.fullscreen){
       	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
    				    WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	 }
    	 
    	 //flag tab
    	 Bundle extras = getIntent().getExtras(); 
      	 if (extras != null) {
      		 // getInt returns 0 when the key is absent, so the activity opens on favorites by
      		 // default.
      		 tab =  extras.getInt("tab");
      	 }    
      	 
      	 if(!Client.isOnline(this)) online = false;
    	 
    	 setContentView(R.layout.tab_favorites);

    	// Get the view pager
    	ViewPagerAdapter adapter = new ViewPagerAdapter(this);
    	pager = (ViewPager) findViewById(R.id.viewpager);
    	
    	// indicador trocar titulo
    	TitlePageIndicator indicator = (TitlePageIndicator)findViewById(R.id.indicator);
    			
    	// Bind the adapter
    	pager.setAdapter(adapter);
    	indicator.setViewPager(pager);
    	pager.setCurrentItem(tab);
    	// ViewPagerIndicator's TitlePageIndicator takes over the pager's own page listener, so
    	// page-change callbacks must be registered on the indicator.
    	indicator.setOnPageChangeListener(new MyPageChangeListener());
    	
    	
    
    }


	@Override
	public void onResume(){
	    // Reloads a shared list from Main.fav only when it is null or empty. A non-empty list
	    // already in memory is kept as is. Both pages are then redrawn.
	    super.onResume();
	    
		if(Main.favoritos!=null){
	   	 if(Main.favoritos.size()== 0){
	   		 Main.favoritos = Main.fav.getFavorites();
	   	 }
	    }else{
	   	 Main.favoritos = Main.fav.getFavorites();
	    }
	   
	   if(Main.toSee!=null){
	   	 if(Main.toSee.size()== 0){
	   		 Main.toSee = Main.fav.getToSee();
	   	 }
	    }else{
	   	 Main.toSee = Main.fav.getToSee();
	    }
	   
		// Needed so pages built before the lists were reloaded are rebuilt with the current data.
		pager.getAdapter().notifyDataSetChanged();   
	   
	}
    
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
		
	  	 search_item = menu.add(getString(R.string.search));
	  	 search_item.setIcon(R.drawable.ic_menu_search).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	  	 
	  	order_date_fav = menu.add(getString(R.string.orderDate)); 
	  	// The active ordering is shown as selected and disabled, so only the other ordering can be
	  	// tapped.
	  	order_date_fav.setIcon((order_date_flag_fav==1)?R.drawable.order_date_selected:R.drawable.order_date).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	  	order_date_fav.setEnabled(order_date_flag_fav!=1);
	  	
	  	 order_name_fav = menu.add(R.string.orderName); 
	  	 order_name_fav.setIcon((order_date_flag_fav==1)?R.drawable.order_name:R.drawable.order_name_selected).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	  	 order_name_fav.setEnabled(order_date_flag_fav==1);
	  	 
	  	 
	  	 //to see
	  	order_date_wat = menu.add(getString(R.string.orderDate)); 
	  	order_date_wat.setIcon((order_date_flag_wat==1)?R.drawable.order_date_selected:R.drawable.order_date).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	  	order_date_wat.setEnabled(order_date_flag_wat!=1);
	  	
	  	 order_name_wat = menu.add(R.string.orderName); 
	  	 order_name_wat.setIcon((order_date_flag_wat==1)?R.drawable.order_name:R.drawable.order_name_selected).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	  	 order_name_wat.setEnabled(order_date_flag_wat==1); 	
	  	 

	  	 back_item_fav = menu.add(getString(R.string.back));
	  	 back_item_fav.setIcon((pag_actual_fav>1)?R.drawable.icon_paginate_left:R.drawable.icon_paginate_left_gone).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS|MenuItem.SHOW_AS_ACTION_WITH_TEXT);
	  	 back_item_fav.setEnabled(pag_actual_fav>1);
	  	 
	  	 next_item_fav = menu.add(R.string.next);
	  	 next_item_fav.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS|MenuItem.SHOW_AS_ACTION_WITH_TEXT); 
	  	 // Next is enabled while items remain after the current page. For example, with page_limit
	  	 // 10 and 25 favorites, page 2 passes because 25/10 == 2 and the remainder is 5, while
	  	 // page 3 fails both tests. With exactly 20 items, page 2 also fails because the remainder
	  	 // is 0.
	  	 next_item_fav.setIcon(((Main.favoritos.size()/Client.page_limit == pag_actual_fav && Main.favoritos.size()%Client.page_limit != 0) || Main.favoritos.size()/Client.page_limit > pag_actual_fav)?R.drawable.icon_paginate_right:R.drawable.icon_paginate_right_gone);
	  	 next_item_fav.setEnabled(((Main.favoritos.size()/Client.page_limit == pag_actual_fav && Main.favoritos.size()%Client.page_limit != 0) || Main.favoritos.size()/Client.page_limit > pag_actual_fav));
	  	 
	  	back_item_wat = menu.add(getString(R.string.back));
		back_item_wat.setIcon((pag_actual_wat>1)?R.drawable.icon_paginate_left:R.drawable.icon_paginate_left_gone).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS|MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		back_item_wat.setEnabled(pag_actual_wat>1);
		 
		next_item_wat = menu.add(R.string.next);
		next_item_wat.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS|MenuItem.SHOW_AS_ACTION_WITH_TEXT); 
		next_item_wat.setIcon(((Main.toSee.size()/Client.page_limit == pag_actual_wat && Main.toSee.size()%Client.page_limit != 0) || Main.toSee.size()/Client.page_limit > pag_actual_wat)?R.drawable.icon_paginate_right:R.drawable.icon_paginate_right_gone);
		next_item_wat.setEnabled(((Main.toSee.size()/Client.page_limit == pag_actual_wat && Main.toSee.size()%Client.page_limit != 0) || Main.toSee.size()/Client.page_limit > pag_actual_wat));
		
		// Hides the other tab's items right after they are created, so only one set is visible.
		refreshIcons(pager.getCurrentItem());
        
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	    	
    	// Items are told apart only by title. Both tabs share the same titles, so the pager's
    	// current page decides which tab's state changes.
    	if(item.getTitle().equals(getString(R.string.orderDate))){
    		
    		switch (pager.getCurrentItem()) {
			case 0:
				 // Changing the order returns to page 1, because drawUI only sorts when it draws
				 // page 1.
				 order_date_flag_fav = 1;		    		  
		         pag_actual_fav = 1;		    		         
		         
				break;

			case 1:
				 order_date_flag_wat = 1;		    		  
		         pag_actual_wat = 1;		    		         
		         
				break;
				
				default:
				
				
				break;
			}    		
    		
    		 pager.getAdapter().notifyDataSetChanged();  
    		
    	}
    	
    	if(item.getTitle().equals(getString(R.string.orderName))){
    		
    		switch (pager.getCurrentItem()) {
			case 0:
	    		 order_date_flag_fav = 0;		    		  
	    		 pag_actual_fav = 1;		    		         
			break;
			
			case 1:
	    		 order_date_flag_wat = 0;		    		  
	    		 pag_actual_wat = 1;		    		         
			break;
				
				default:
				
			break;
			}    		
    		
    		pager.getAdapter().notifyDataSetChanged();     	
         
    	}
         
       // The menu disables back on page 1, so the page number does not normally drop below 1.
       if(item.getTitle().equals(getString(R.string.back))){
       	
    	   switch (pager.getCurrentItem()) {
		case 0:
				 pag_actual_fav--;        	       	       	
			break;
			
		case 1:
			 pag_actual_wat--;        	       	       	
			break;
			default:
			
			break;
		}    		  
       	
       	pager.getAdapter().notifyDataSetChanged(); 
       	
       }
    	
    	// Next is enabled only while a further page exists. drawUI also clamps the page to the
    	// last one.
    	if (item.getTitle().equals(getString(R.string.next))){
    		switch (pager.getCurrentItem()) {
    		
			case 0:

		         pag_actual_fav++;     
			break;

			case 1:		         
		         pag_actual_wat++;
		         
			break;
				
				default:
				
				
				break;
			}     
         
            
            pager.getAdapter().notifyDataSetChanged(); 
    	} 
    	
    	
    	
    	
        // The item stays hidden and disabled until searchDismiss restores it.
        if(item.getTitle().equals(getString(R.string.search))){
	       	onSearchRequested(); 	
			item.setVisible(false);  
			item.setEnabled(false);	
       }        
                
        // An item titled with the app name opens Main and ends this activity.
        if(item.getTitle().equals(getString(R.string.app_name))){
          Intent i = new Intent(this, Main.class);
          startActivity(i);
          finish();
        }
       
        // Returns true for every item, handled or not.
        return true;
         
    } 
    
    // shows the search item again once the search dialog is closed
    SearchManager.OnDismissListener searchDismiss = new SearchManager.OnDismissListener() {
	    @Override
	    public void onDismiss() {
	        search_item.setVisible(true); 
	        search_item.setEnabled(true); 
	    }
	}; 
	    	
     private class MyPageChangeListener extends ViewPager.SimpleOnPageChangeListener{
    	 @Override
    	 public void onPageSelected(int position) {
    		 
    		 refreshIcons(position);
    	 }
     }

     
     /**
      * Each item is null-checked because the page listener can fire before onCreateOptionsMenu has
      * created the items.
      */
     private void refreshIcons(int position){
    	 
    		switch (position) {
			case 0:
				if(back_item_wat != null )back_item_wat.setVisible(false);   
				if(next_item_wat != null )next_item_wat.setVisible(false);   
				if(order_date_wat != null )order_date_wat.setVisible(false);   
				if(order_name_wat != null )order_name_wat.setVisible(false);   
			       
				if(back_item_fav != null )back_item_fav.setVisible(true);   
				if(next_item_fav != null )next_item_fav.setVisible(true);   
				if(order_date_fav != null )order_date_fav.setVisible(true);   
				if(order_name_fav != null )order_name_fav.setVisible(true);   
			       			       
			break;
			case 1:
				
				if(back_item_fav != null )back_item_fav.setVisible(false);   
				if(next_item_fav != null )next_item_fav.setVisible(false);   
				if(order_date_fav != null )order_date_fav.setVisible(false);   
				if(order_name_fav != null )order_name_fav.setVisible(false);   
			       
				if(back_item_wat != null )back_item_wat.setVisible(true);   
				if(next_item_wat != null )next_item_wat.setVisible(true);   
				if(order_date_wat != null )order_date_wat.setVisible(true);   
				if(order_name_wat != null )order_name_wat.setVisible(true);   
			       			       	
			break;
						
			default:
			  
			break;
			}    		 
     }
     
	/**
	 * Supplies the two pages and their titles to the pager and indicator. root holds the view most
	 * recently inflated so drawUI can fill it.
	 */
	public class ViewPagerAdapter extends PagerAdapter implements TitleProvider{
			LayoutInflater layoutInflater;
			private String fav =  getString(R.string.favorites);
			private String wat =  getString(R.string.to_see_list);
			
			private ArrayList<Movie> movies = new ArrayList<Movie>();
			private final Context context;
			
			private View root = null;
			
						 
			
			public ViewPagerAdapter(Context context)
		    {
		        this.context = context;
		    }
			
			@Override
			public String getTitle(int position) {
				String title;
				switch (position) {
				case 0:
					title = fav;
					break;
				case 1:
					title = wat;
					break;
				default:
					title = "";
					break;
				}
				return title;
			}
						
			@Override
			public void destroyItem(View pager, int position, Object view) {
				((ViewPager) pager).removeView((View) view);
				
			}

			@Override
			public void finishUpdate(View view) {
				
			}

			@Override
			public int getCount() {						
				return 2;
			}
			
			@Override
		    public int getItemPosition (Object object){
		        // POSITION_NONE makes the pager destroy and re-instantiate every page on
		        // notifyDataSetChanged. Each sort, paging and removal step relies on this to
		        // redraw.
		        return PagerAdapter.POSITION_NONE;
		    }
			
			@Override
			public Object instantiateItem(View container, int position) {
				
				// A new list view is inflated on every call. drawUI then fills the view through
				// the root field, so root must be set before drawUI runs.
				layoutInflater = getLayoutInflater();
				root = layoutInflater.inflate(R.layout.list_favorites, null);
								  			
				 switch (position) {
		         case 0:
		        	 
		        	 movies = Main.favoritos;
		     
					break;
				
				 case 1:
					 
					 movies = Main.toSee;
				
					break;
					
				default:
				break;
		        	  
		         }
				 
				 //desenhar layout
				  drawUI(position);
				
				((ViewPager) container).addView(root,0);
				
				// The root view doubles as the page's key object, which isViewFromObject compares
				// against.
				return root;				
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				 return view.equals(object);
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
			
			/**
			 * Sorts the tab's shared list in place, works out the page bounds, copies that slice
			 * into the tmp list and binds it to the page's list view with a click handler that
			 * opens the movie's profile. Client.page_limit must be positive, because the code
			 * divides by it.
			 */
			private void drawUI(int page){
								
				ListView lista = ((ListView)root.findViewById(android.R.id.list));
				
				 // Rebuilds the options menu so the back, next and order icons match the newly
				 // drawn page.
				 invalidateOptionsMenu();
			        
				switch (page) {
				 
	            case 0:

			         // Sorting only on page 1 keeps the order fixed while paging forward, since
			         // every change of ordering lands on page 1 first.
			         if(order_date_flag_fav == 1){
			    		 if(pag_actual_fav==1){
			    			 Collections.sort(Main.favoritos,dateCompare);   
			    		 }
			    	 }else{
			    		 if(pag_actual_fav==1){
			    			Collections.sort(Main.favoritos,nameCompare);   
			    		 }
			        }

			        int j=0;
	  		        int i=0; 
	  		        
	  		        // The last page is the ceiling of size / page_limit, never less than 1. With
	  		        // 25 items and a limit of 10, (25+9)/10 gives 3. An empty list gives 1, so the
	  		        // clamp below holds the page at 1.
	  		        int last_pag_fav = Math.max(1, (Main.favoritos.size()+Client.page_limit-1)/Client.page_limit);
	  		        if(pag_actual_fav>last_pag_fav) pag_actual_fav = last_pag_fav;
	  		        // A full page is shown when at least pag_actual_fav whole pages exist.
	  		        // Otherwise only the remainder is shown: for 25 items on page 3, 25/10 = 2 <
	  		        // 3, so j is 5. An empty list gives j = 0 and no rows.
	  		        if((Main.favoritos.size()/Client.page_limit)>=pag_actual_fav){
	  		            j=Client.page_limit;       
	  		        }else{
	  		          j = (Main.favoritos.size()%Client.page_limit); 
	  		        }
	  		        
	  		       // Index of the first item on the page: page 3 with a limit of 10 starts at 20,
	  		       // so items 20 to 24 are copied.
	  		       i = (Client.page_limit*(pag_actual_fav-1));
			        
	  		        tmp_movies_fav  =   new ArrayList<Movie>();  
	   		        for(int k=0;k<j;k++){
	   		        	tmp_movies_fav.add(Main.favoritos.get((i+k)));
	   		        }
	  		      		       
			        lista.setTextFilterEnabled(true);
					lista.setAdapter(new MovieAdapter(context,R.layout.favorites,tmp_movies_fav));
					
					// The tapped position indexes the page slice, not the whole list, so the slice
					// is what the listener reads.
					lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				      public void onItemClick(AdapterView<?> parent, View view,
				          int position, long id) {
				        Intent i = new Intent(Favorites_ToSee.this, Movieprofile.class);
				        i.putExtra("movie",  tmp_movies_fav.get(position).getId());
				        i.putExtra("title",  tmp_movies_fav.get(position).getTitle());
				        startActivity(i);			
				      }
				    });
			        
				break;
				
	            case 1:
	            	
			         if(order_date_flag_wat == 1){
			    		 if(pag_actual_wat==1){
			    			 Collections.sort(Main.toSee,dateCompare);   
			    		 }
			    	 }else{
			    		 if(pag_actual_wat==1){
			    			Collections.sort(Main.toSee,nameCompare);   
			    		 }
			        }

			        int j2=0;
	  		        int i2=0; 
	  		        
	  		        // Same page arithmetic as the favorites page, applied to the to-see list.
	  		        int last_pag_wat = Math.max(1, (Main.toSee.size()+Client.page_limit-1)/Client.page_limit);
	  		        if(pag_actual_wat>last_pag_wat) pag_actual_wat = last_pag_wat;
	  		        if((Main.toSee.size()/Client.page_limit)>=pag_actual_wat){
	  		            j2=Client.page_limit;       
	  		        }else{
	  		          j2 = (Main.toSee.size()%Client.page_limit); 
	  		        }
	  		        
	  		      i2 = (Client.page_limit*(pag_actual_wat-1));
			        
	  		       tmp_movies_wat  =   new ArrayList<Movie>();  
	   		        for(int k2=0;k2<j2;k2++){
	   		        	tmp_movies_wat.add(Main.toSee.get((i2+k2)));
	   		        }
	            	
			         lista.setTextFilterEnabled(true);
							lista.setAdapter(new MovieAdapter(context,R.layout.favorites,tmp_movies_wat));
							
								lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							      public void onItemClick(AdapterView<?> parent, View view,
							          int position, long id) {
							        Intent i = new Intent(Favorites_ToSee.this, Movieprofile.class);
							        i.putExtra("movie",  tmp_movies_wat.get(position).getId());
							        i.putExtra("title",  tmp_movies_wat.get(position).getTitle());
							        startActivity(i);			
							      }
							    });
	            	
				break;	
	            default:
		        	break;
				}
				
			}
			
			/**
			 * Builds one row per movie: a title with its year, a poster loaded in the background,
			 * and a check box that asks before removing the movie.
			 */
			public class MovieAdapter extends ArrayAdapter<Movie> {

				    private LayoutInflater inflater;
				    private Context context;
				    private int idResource;

				    public MovieAdapter(Context context, int resourceId, ArrayList<Movie> mediaItems) {
				        super(context,0, mediaItems);
				        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				        this.context=context;
				        idResource = resourceId; 
				    }

				    @Override
				    public View getView(int position, View convertView, ViewGroup parent){

				        // A fresh row is inflated on every call and convertView is not reused.
				        View v = inflater.inflate(idResource, parent, false );
				       
				        final Movie mov = getItem(position);
				        
				        if ( mov != null ){
				          TextView title = (TextView) v.findViewById(R.id.txt_nome_movie);
				          ImageView img = (ImageView) v.findViewById(R.id.img_movie);
				          
				          final CheckBox checkBox = (CheckBox) v.findViewById(R.id.checkBox);
				          
				          img.setImageResource(R.drawable.load_img);
				          
				          
				            String titulo = mov.getTitle();
				                // The year is appended in parentheses, so "Title" from year 2001
				                // shows as "Title (2001)".
				                titulo += " ("+mov.getYear()+")";
				         				         
				          title.setText(titulo);
				          				          			          
				          String poster = mov.getPoster_profile();
				          					          
				          // When ImageSize is "Low", each "pro" in the poster URL becomes "mob",
				          // and any other setting swaps the reverse way. String.replace changes
				          // every occurrence, not only the first.
				          if(Client.ImageSize.equals("Low")){
				        	 if(poster.contains("pro")){
				        		 poster=poster.replace("pro", "mob");
				        	 }
				          }else{
				        	 if(poster.contains("mob")){
				        		 poster=poster.replace("mob", "pro");
				        	 }
				          }
				         
				          // No fetch is made offline or when the poster is the literal text
				          // "null". Such rows keep the placeholder image.
				          if(online && !poster.equals("null")) Main.draw.fetchDrawableOnThread(poster , img );
				       
				          // The row position within the current page slice. It is copied to a
				          // final local so the dialog callback can use it.
				          final int indice = position;
				          
				          checkBox.setOnClickListener(new View.OnClickListener() {
				        	  public void onClick(View v) {
				        		
				        		  AlertDialog.Builder dialog = new AlertDialog.Builder(context);
				                  dialog.setTitle(R.string.warning);
				                  // Not cancelable, so the dialog closes only through one of its
				                  // two buttons.
				                  dialog.setCancelable(false);
				          	        
				          	      dialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
				          	            
				          	        	public void onClick(DialogInterface dialog,int whichButton) {
				          	        		
				          	        		// The list to edit is chosen by the page shown when
				          	        		// yes is pressed, and the movie is read from that
				          	        		// tab's slice at the row index.
				          	        		switch (pager.getCurrentItem()) {
											case 0:
												//remover dos favoritos
												Main.fav.removeFavorite(tmp_movies_fav.get(indice).getId()); 
												Main.fav.saveFavorite(Main.favoritos);
												// Offline data for the movie is dropped only when
												// the other list no longer holds it either.
												if(!Main.fav.existMovieToSee(tmp_movies_fav.get(indice).getId())){
													Main.fav.removeMovieOffline(tmp_movies_fav.get(indice).getId());
												}
											   
												break;

											case 1:
												//remover da lista para ver
												Main.fav.removeToSee(tmp_movies_wat.get(indice).getId()); 
												Main.fav.saveToSee(Main.toSee);
												
												if(!Main.fav.existMovieFavorites(tmp_movies_wat.get(indice).getId())){
													Main.fav.removeMovieOffline(tmp_movies_wat.get(indice).getId());
												}
												
												break;
											default:
												break;
											}
				          	        	
				          	        	 // Redraws both pages, so the removed movie disappears and
				          	        	 // the page is clamped if it became empty.
				          	        	 pager.getAdapter().notifyDataSetChanged(); 			          	        	
				          	       	}
				          	      });		      	        	        	          	        	        
				          	      dialog.setNeutralButton(R.string.no, new DialogInterface.OnClickListener() {
				          	          public void onClick(DialogInterface dialog, int whichButton) {
				          	        	  // Clicking the box has toggled it, so declining sets it
				          	        	  // back to checked.
				          	        	  checkBox.setChecked(true);
				          	          }
				          	      });
				          	        
				          	      // The message is filled with the movie title and the name of the
				          	      // list it would be removed from.
				          	      dialog.setMessage(getString(R.string.removeMovie,mov.getTitle(),(pager.getCurrentItem()==0)?getString(R.string.favorites):getString(R.string.to_see_list)));
				          	        
				          	      dialog.show();
				        	  }
				          });
				        }
				                  
				        return v;
				    }
				}
     }	
}
