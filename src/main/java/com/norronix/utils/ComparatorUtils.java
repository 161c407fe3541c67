/*
 * Holds the comparators used to sort Movie lists. NameCompare sorts alphabetically by filtered
 * title, and DateCompare sorts by theater date with the newest first. Both cast their arguments to
 * Movie and return 0 when anything throws, so a bad element counts as equal to anything.
 */
package com.norronix.utils;

import com.norronix.components.Movie;
import com.norronix.main.MainActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

@SuppressWarnings( "rawtypes" )
public class ComparatorUtils {

	public static class NameCompare implements Comparator

	{

		@Override
		public int compare( Object obj1, Object obj2 )
		{
			int result = 0;
			try {
				String name1 = ((Movie) obj1).getTitle();
				name1 = filterTitle( name1 );

				String name2 = ((Movie) obj2).getTitle();
				name2 = filterTitle( name2 );

				// A null title sorts before any non-null title, and two nulls are equal.
				if( name1 == null || name2 == null )
					result = name1 == null ? (name2 == null ? 0 : -1) : 1;
				else
					result = name1.compareTo( name2 );
			}
			catch( Exception e ) {
			}
			return result;
		}

		private static String filterTitle( String title )
		{
			if( title == null )
				return null;
			try {
				// Filtering needs MainActivity's context; if getFilteredTitle throws, the raw
				// title is compared instead.
				return Utils.getFilteredTitle( MainActivity.getContext(), title );
			}
			catch( Exception e ) {
				return title;
			}
		}

	}

	public static class DateCompare implements Comparator

	{
		/**
		 * Parses dates written as year-month-day with dashes; any other format yields null through
		 * parseDate.
		 */
		DateFormat df = new SimpleDateFormat( "yyyy-MM-dd" );

		@Override
		public int compare( Object obj1, Object obj2 )
		{
			int result = 0;
			try {
				Date data1 = parseDate( ((Movie) obj1).getTheaterDate() );
				Date data2 = parseDate( ((Movie) obj2).getTheaterDate() );
				// Missing or unparseable dates sort after dated movies. Otherwise data2 is
				// compared with data1, which reverses the natural order so later dates come first.
				if( data1 == null || data2 == null )
					result = data1 == null ? (data2 == null ? 0 : 1) : -1;
				else
					result = data2.compareTo( data1 );
			}
			catch( Exception e ) {
			}
			return result;
		}

		private Date parseDate( String date )
		{
			try {
				// A null string throws inside parse and is caught here, so it also yields null.
				return df.parse( date );
			}
			catch( Exception e ) {
				return null;
			}
		}
	}
}
