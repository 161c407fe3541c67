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
				name1 = Utils.getFilteredTitle( MainActivity.getContext(), name1 );

				String name2 = ((Movie) obj2).getTitle();
				name2 = Utils.getFilteredTitle( MainActivity.getContext(), name2 );

				result = name1.compareTo( name2 );
			}
			catch( Exception e ) {
			}
			return result;
		}

	}

	public static class DateCompare implements Comparator

	{
		DateFormat df = new SimpleDateFormat( "yyyy-MM-dd" );

		@Override
		public int compare( Object obj1, Object obj2 )
		{
			int result = 0;
			try {
				Date data1 = df.parse( ((Movie) obj1).getTheaterDate() );
				result = df.parse( ((Movie) obj2).getTheaterDate() ).compareTo( data1 );
			}
			catch( Exception e ) {
			}
			return result;
		}
	}
}
