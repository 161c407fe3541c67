/*
 * Completes the sign-in redirect. When the activity starts with a VIEW intent, exchangeCode reads
 * the code query parameter from the intent's URI and asks TraktApi for an access token. The
 * callback stores the tokens and posts an AccountChangedEvent with the outcome. It then shows a
 * toast and closes the activity. Until the answer arrives, the screen shows only the one-second
 * title, with the details hidden.
 */
package com.norronix.profile;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norronix.BaseActivity;
import com.norronix.MovieMateApp;
import com.norronix.R;
import com.norronix.api.TraktUpdatedManager;
import com.norronix.events.AppEvents;
import com.norronix.utils.ThemeUtils;
import com.dordabex.apihelper.api.trakt.TraktApi;
import com.dordabex.apihelper.api.trakt.TraktPreferences;
import com.dordabex.apihelper.api.trakt.entities.Token;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class LoginActivity extends BaseActivity {

    private TextView titleView;
    private TextView detailsView;
    private RelativeLayout headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_activity);

        titleView = (TextView) findViewById(R.id.login_page_title);
        detailsView = (TextView) findViewById(R.id.login_page_details);
        headerView = (RelativeLayout) findViewById(R.id.login_page_header);

        headerView.setBackgroundColor(ThemeUtils.getThemeColor((Context) activity));

        detailsView.setVisibility(View.GONE);
        titleView.setText(getString(R.string.connect_trakt_one_sec));

        // Handle the OAuth redirect carrying the authorization code
        Intent intent = getIntent();
        // Only a VIEW intent leads to a token request. Any other start leaves the waiting screen
        // up and sends nothing.
        if (intent != null
                && intent.getAction() != null
                && intent.getAction().equals(Intent.ACTION_VIEW)) {
            exchangeCode(getIntent().getData());
        }
    }

    /**
     * A null URI makes getQueryParameter throw. That exception lands in the catch block and is
     * reported as a failed sign-in.
     */
    private void exchangeCode(Uri data) {
        try {
            String code = data.getQueryParameter("code");
            TraktApi.getInstance().getAccessToken(code, false, new TraktApi.ApiResultCallback() {
                @Override
                public void onResult(Response response, boolean success, Object result) {
                    handleTokenResponse(response, success, (Token) result);
                }

                // Every branch here calls finish, so the activity closes whatever the exchange
                // returns.
                public void handleTokenResponse(Response response, boolean success, Token token) {
                    if (success && token != null) {
                        // A successful response with an empty access token is reported as a
                        // failed sign-in and the activity is closed.
                        if (TextUtils.isEmpty(token.getAccessToken())) {
                            EventBus.getDefault().post(new AppEvents.AccountChangedEvent(false));
                            Toast.makeText(MovieMateApp.getAppContext(), getString(R.string.error), Toast.LENGTH_LONG).show();
                            finish();
                            return;
                        }
                        // The tokens are saved before the success event is posted. A subscriber
                        // that reads the stored token when the event arrives therefore finds it.
                        TraktPreferences.saveAccessTokenToPreferences(MovieMateApp.getAppContext(), token.getAccessToken(), token.getRefreshToken());
                        EventBus.getDefault().post(new AppEvents.AccountChangedEvent(true));

                        // TraktUpdatedManager is resumed and asked to load last activities only
                        // after the new token has been stored.
                        TraktUpdatedManager.getInstance().onResume();
                        TraktUpdatedManager.getInstance().forceLoadLastActivities();

                        Toast.makeText(MovieMateApp.getAppContext(), getString(R.string.sucess), Toast.LENGTH_LONG).show();
                    } else {
                        EventBus.getDefault().post(new AppEvents.AccountChangedEvent(false));
                        Toast.makeText(MovieMateApp.getAppContext(), getString(R.string.error), Toast.LENGTH_LONG).show();
                    }
                    finish();
                }
            });
        } catch (Exception e) {
            EventBus.getDefault().post(new AppEvents.AccountChangedEvent(false));
            Toast.makeText(MovieMateApp.getAppContext(), getString(R.string.error), Toast.LENGTH_LONG).show();
            finish();
        }
    }
}
