/*
 * Shows the sign-up form and registers the account through TraktAPI.signUp on a background thread,
 * but only if username, password and email are all filled in and the device is online. Before the
 * call, the worker writes the username and password hash into the shared GlobalVariables.user. If
 * signUp returns an empty error, the worker posts message 1 to handlerLogin, which runs on the
 * main thread, checks the login, saves the user to preferences and finishes with RESULT_OK. A
 * non-empty error is shown as a long toast through runOnUiThread.
 */
package com.norronix.userprofile;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.norronix.BaseActivity;
import com.norronix.R;
import com.norronix.api.TraktAPI;
import com.norronix.components.User;
import com.norronix.utils.GlobalVariables;
import com.norronix.utils.PreferencesUtils;
import com.norronix.utils.ThemesManager;
import com.norronix.utils.Utils;

public class SignupActivity extends BaseActivity {

	private ProgressBar progressBar = null;
	private String passwordSha1 = new String();
	private TextView mUsername = null;
	private TextView mEmail = null;
	private TextView mPassword = null;

	private TraktAPI mTraktTV = null;
	private EasyTracker easyTracker = null;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		// setStatusBarColor exists only from Lollipop on, so older devices skip the tint.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ){
			getWindow().setStatusBarColor(ThemesManager.getStatusBarColorWithOpacity(mActivity, 0));
		}

		setContentView( R.layout.signup_trakt_activity );
		if( getSupportActionBar() != null){
			getSupportActionBar().hide();
		}

		// Below Honeycomb, the three input fields are forced to left gravity.
		if( !Utils.hasMinimunSDK( android.os.Build.VERSION_CODES.HONEYCOMB ) ) {
			((EditText) findViewById( R.id.username )).setGravity( Gravity.LEFT );
			((EditText) findViewById( R.id.password )).setGravity( Gravity.LEFT );
			((EditText) findViewById( R.id.email )).setGravity( Gravity.LEFT );
		}

		easyTracker = EasyTracker.getInstance( this );

		// One API object is created per activity, and every sign-up attempt on this screen reuses
		// it.
		mTraktTV = new TraktAPI();
	}

	/**
	 * The handler is created on the activity's thread, so it may touch views. Only what == 1 is
	 * handled; any other code just goes to the superclass.
	 */
	private final Handler handlerLogin = new Handler(){

		@Override
		public void handleMessage( Message msg )
		{
			switch( msg.what ) {
				case 1:
					progressBar.setVisibility( View.INVISIBLE );
					// Success is judged from the global user through Utils.hasLogin, not from
					// anything carried in the message.
					if( !Utils.hasLogin( GlobalVariables.user ) ) {
						easyTracker.send( MapBuilder.createEvent( "Failed failed", "Failed failed", "signup failed", null ).build() );
						Toast.makeText( SignupActivity.this, R.string.error_signin, Toast.LENGTH_SHORT ).show();
					}
					else {
						easyTracker.send( MapBuilder.createEvent( "Signup sucess", "Signup sucess", "user: " + GlobalVariables.user.username, null ).build() );
						// The user is saved before finish(), so a caller that receives RESULT_OK
						// finds the login already stored.
						PreferencesUtils.saveUserToPreferences(SignupActivity.this, GlobalVariables.user );
						setResult( RESULT_OK );
						finish();
					}
					break;
			}
			super.handleMessage( msg );
		}
	};

	/**
	 * Takes a View, so it can be bound as a click handler. The views are looked up again on each
	 * click. progressBar is only assigned here, so the handler and runnables depend on this method
	 * having run first.
	 */
	public void signup( View v )
	{
		mUsername = (TextView) findViewById( R.id.username );
		mPassword = (TextView) findViewById( R.id.password );
		mEmail = (TextView) findViewById( R.id.email );

		progressBar = (ProgressBar) findViewById( R.id.progressBar );
		// The hash is computed before the empty-field check, but it is used only when all three
		// fields pass.
		passwordSha1 = Utils.sha1( mPassword.getText().toString() );

		if( !TextUtils.isEmpty( mUsername.getText().toString() ) &&
			!TextUtils.isEmpty( mPassword.getText().toString() ) &&
			!TextUtils.isEmpty( mEmail.getText().toString() ) ) {

			if( Utils.isOnline( SignupActivity.this ) ) {

				progressBar.setVisibility( View.VISIBLE );

				new Thread(){

					@Override
					public void run()
					{
						// If the global user is null, a new one is created so the field writes
						// below have an object to write to.
						if( GlobalVariables.user == null ) {
							GlobalVariables.user = new User();
						}

						GlobalVariables.user.username = mUsername.getText().toString();
						GlobalVariables.user.sha = passwordSha1;

						// This is a blocking network call, which is why it runs on a worker
						// thread. A null or empty error string means success.
						final String error = mTraktTV.signUp( SignupActivity.this, GlobalVariables.user, mEmail.getText().toString() );
						if( TextUtils.isEmpty( error ) ) {
							Message msg = handlerLogin.obtainMessage();
							msg.what = 1;
							handlerLogin.sendMessage( msg );
						}
						else {
							// Toasts and view changes must happen on the main thread, so the error
							// path goes through runOnUiThread instead of touching views from the
							// worker.
							runOnUiThread( new Runnable(){

								@Override
								public void run()
								{
									progressBar.setVisibility( View.GONE );
									Toast.makeText( SignupActivity.this, error, Toast.LENGTH_LONG ).show();
								}

							} );
						}
					}

				}.start();
			}
			else {
				// When offline, nothing is sent and the progress bar stays hidden.
				Toast.makeText( SignupActivity.this, getString( R.string.youOffline ), Toast.LENGTH_LONG ).show();
			}
		}
		else {
			// Any blank field, in any combination, gives this same sign-in error.
			Toast.makeText( SignupActivity.this, getString( R.string.error_signin), Toast.LENGTH_SHORT ).show();
		}
	}

    @Override
	public void finish() {
		super.finish();
	}
}
