/*
 * Wraps each given Movie in a new BaseMovie, in input order, inside a list annotated with the name
 * movies.
 */
package com.norronix.api.trakt.entities;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

import java.util.ArrayList;
import java.util.List;

public class Movies {

	@a_2
    @c_2(a = "movies")
    private List<BaseMovie> movies = new ArrayList<>();

	public Movies(List<Movie> movies){
		for(Movie movie:movies) {
			
			this.movies.add(new BaseMovie(movie));
		}
	
	}

}
