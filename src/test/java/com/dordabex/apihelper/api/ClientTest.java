package com.dordabex.apihelper.api;

import com.dordabex.apihelper.api.trakt.entities.Ids;
import com.dordabex.apihelper.api.trakt.entities.Movie;
import com.norronix.host.AppDriver;
import com.norronix.host.AppTest;

import org.junit.After;

import movieservices.MovieServices;

import retrofit2.Response;

/**
 * Base of the library clients' tests: the app (its Application hands APIManager the context) runs
 * against the stand-in; a client's answer arrives on the main looper, which app.settle() runs.
 */
public abstract class ClientTest extends AppTest {

    /** What a client's callback handed back; pass reply::set as the callback. */
    public static class Reply<T> {
        public Response response;
        public boolean success;
        public T value;
        public int calls;

        public void set(Response response, boolean success, T value) {
            this.response = response;
            this.success = success;
            this.value = value;
            calls++;
        }
    }

    /**
     * Runs the main looper (app.settle()) until each reply has come: a client's first request in
     * a run can take longer than the quiet spell app.settle() waits for.
     */
    protected void await(Reply<?>... replies) {
        long deadline = System.currentTimeMillis() + 15000;
        boolean all;
        do {
            app.settle();
            all = true;
            for (Reply<?> reply : replies) {
                all &= reply.calls > 0;
            }
        } while (!all && System.currentTimeMillis() < deadline);
    }

    /** The n-th movie of the stand-in's data (trakt 1000 + n) as the lists hand it on: its ids and title. */
    protected static Movie movie(int n, String slug, String title) {
        Movie movie = new Movie();
        movie.setIds(new Ids(1000 + n, slug, String.format("tt91001%02d", n), 910100 + n));
        movie.setTitle(title);
        return movie;
    }

    /** Points the clients (built after this) at a stand-in that has stopped: their requests fail. */
    protected static void servicesDown() {
        MovieServices stopped = MovieServices.start();
        String url = stopped.url();
        stopped.stop();
        System.setProperty(APIManager.PROPERTY_SERVICES_URL, url);
    }

    @After
    public void servicesBack() {
        System.setProperty(APIManager.PROPERTY_SERVICES_URL, AppDriver.services().url());
    }
}
