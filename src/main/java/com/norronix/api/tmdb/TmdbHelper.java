/*
 * Builds the t that TmdbApi's Gson converter is created from. It hands t two adapters for b_2: a
 * deserialize that parses json.b() with the shared DATE_FORMATER, and a serialize that wraps
 * src.toString() in an ad.
 */
package com.norronix.api.tmdb;

import com.google.a.ad;
import com.google.a.ae;
import com.google.a.af;
import com.google.a.t;
import com.google.a.w;
import com.google.a.x;
import com.google.a.y;
import com.google.a.ac;

import e.a.a.b_2;
import e.a.a.d.z;

import java.lang.reflect.Type;

public class TmdbHelper
{
	/**
	 * Created once when the class loads and shared by every deserialize call.
	 */
	static final e.a.a.d.b_2 DATE_FORMATER = z.a();

	public static t getGsonBuilder()
	{
		final t gson = new t();
		gson.a(b_2.class, new x<b_2>()
		{
			@Override
			public b_2 deserialize(y json, Type typeOfT, w context) throws ac
			{
				b_2 date = null;
				try
				{
					// Any exception from json.b() or from parsing leaves date as null instead of
					// failing the whole response.
					date = DATE_FORMATER.b(json.b());
				}
				catch (Exception e)
				{
					// unparseable dates are read as null
				}
				return date;
			}
		});
		gson.a(b_2.class, new af<b_2>()
		{
			@Override
			public y serialize(b_2 src, Type typeOfSrc, ae context)
			{
				return new ad(src.toString());
			}
		});
		return gson;
	}
}
