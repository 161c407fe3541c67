/*
 * Wraps Retrofit calls to one REST service behind a lazily created shared instance. The Retrofit
 * object and the MetapiService proxy are each built on first use and reused afterwards.
 * getMetascore and getShowtimes enqueue their calls and report through ApiResultCallback, and both
 * return the Call so the caller can cancel it. getTopLists only builds a call, so the caller must
 * run it.
 */
package com.norronix.api.metapi;

import com.norronix.api.metapi.entities.MetapiTopLists;
import com.norronix.api.metapi.entities.Metascore;
import com.norronix.api.metapi.entities.ShowtimeResponse;
import com.norronix.api.metapi.entities.Theater;
import com.norronix.api.metapi.services.MetapiService;
import com.norronix.f.ae;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Metapi {

	/**
	 * Retrofit resolves each relative path in MetapiService against this base, which has to end
	 * with a slash.
	 */
	public static final String API_URL = "http://movies-data.example/api/";

	private static Metapi mMetapiInstance;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static Metapi getInstance() {
		if (mMetapiInstance == null) {
			mMetapiInstance = new Metapi();
		}

		return mMetapiInstance;
	}

	private MetapiService mMetaApiInterface;

	private Retrofit mRetrofit;

	private Retrofit.Builder newRestAdapterBuilder() {
		Retrofit.Builder restAdapter = new Retrofit.Builder();

		return restAdapter;
	}

	public MetapiService getMetaApiInterface() {
		if (mMetaApiInterface == null) {
			// The proxy is created once from the shared Retrofit object and then reused.
			mMetaApiInterface = getRestAdapter().create(MetapiService.class);
		}

		return mMetaApiInterface;
	}

	/**
	 * Runs asynchronously; a null callback is allowed, and in that case the result is simply
	 * dropped.
	 */
	public Call getMetascore(
			String q, final ApiResultCallback<Metascore> callback) {

		Call<Metascore> call = getMetaApiInterface().getMetascore(q);

		call.enqueue(new Callback<Metascore>() {
			public void onFailure(Call<Metascore> call, Throwable t) {
				if (callback != null) {
					// A transport failure reports a null Response, so callbacks cannot rely on the
					// response being set.
					callback.onResult(null, false, null);
				}
			}

			public void onResponse(Call<Metascore> call,
								   Response<Metascore> response) {

				if (callback == null) {
					return;
				}

				if (response.isSuccessful()) {
					// Success depends on the HTTP status alone, so the body passed on may still be
					// null.
					callback.onResult(response, true, response.body());
				}
				else {
					callback.onResult(response, false, null);
				}
			}
		});

		return call;
	}

	/**
	 * The first call sets the base URL and a Gson converter and builds the Retrofit object; later
	 * calls reuse it.
	 */
	protected Retrofit getRestAdapter() {
		if (mRetrofit == null) {
			Retrofit.Builder restAdapterBuilder = newRestAdapterBuilder();

			restAdapterBuilder.baseUrl(API_URL);

			Converter.Factory converterFactory =
					GsonConverterFactory.create();

			restAdapterBuilder.addConverterFactory(converterFactory);

			mRetrofit = restAdapterBuilder.build();
		}

		return mRetrofit;
	}

	/**
	 * Unwraps ShowtimeResponse so the callback receives just the theater list.
	 */
	public Call getShowtimes(
			String q, String limit, String skip, String sort,
			String fields, final ApiResultCallback<List<Theater>> callback) {

		Call<ShowtimeResponse> call = getMetaApiInterface().getShowtimes(
				q, limit, skip, sort, fields);

		call.enqueue(new Callback<ShowtimeResponse>() {
			public void onFailure(Call<ShowtimeResponse> call, Throwable t) {
				if (callback != null) {
					callback.onResult(null, false, null);
				}
			}

			public void onResponse(
					Call<ShowtimeResponse> call,
					Response<ShowtimeResponse> response) {

				if (callback == null) {
					return;
				}

				// Only a success status with a non-null body and non-null theaters counts as
				// success; an empty list still counts.
				if (response.isSuccessful() && response.body() != null &&
					response.body().getTheaters() != null) {

					callback.onResult(
							response, true, response.body().getTheaters());
				}
				else {
					callback.onResult(response, false, null);
				}
			}
		});

		return call;
	}

	/**
	 * Returns a call that has not been started; the first argument is an empty string and the
	 * second is the constant ae.m.
	 */
	public Call<MetapiTopLists> getTopLists() {
		return getMetaApiInterface().loadTopLists("",ae.m);
	}

	/**
	 * On a failure the result is null, and the response is null if the request never got an HTTP
	 * reply.
	 */
	public interface ApiResultCallback<T> {

		public void onResult(
				Response response, boolean successful, T searchResults);

	}

}
