/*
 * Displays one image, given by the "link_img" extra, in a title-less window that is also full
 * screen when Client.fullscreen is set; tapping the image closes it.
 */
package com.norronix;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import functions.Client;

public class FullScreenIMG extends Activity {
	
	private String link_img;
	private ImageView img;
	private Boolean online = true;
	

    @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            if(Client.fullscreen){
              getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
           		    WindowManager.LayoutParams.FLAG_FULLSCREEN);
           }

            Bundle extras = getIntent().getExtras(); 
            if (extras != null) {
        		// Without extras link_img stays null, and that null is what reaches the image
        		// fetch below.
        		link_img =  extras.getString("link_img");
            }
            
            setContentView(R.layout.fullscreen_img);
            
            // Offline, the image is never fetched and the view keeps whatever the layout shows.
            if(!Client.isOnline(this)) online = false;
           
            img = (ImageView)findViewById(R.id.full_img);
            // Tapping the image is the close control for this screen.
            img.setOnClickListener(close);
            
            if(online) Main.draw.fetchDrawableOnThread(link_img,img);
            
                       
        }

    
    View.OnClickListener close = new View.OnClickListener() {
		    
			@Override
		       public void onClick(View v) {
				finish();
		        
		       }
		};
		    
    
}
