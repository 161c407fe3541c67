package com.norronix.customlistdialog;

/**************************************************************************************************************/
/*
 * Interface for communicating events of delete, add with the activity
 */
/*
 * Interface para comunicar os eventos de remover, add com a activity
 */
public interface IMovieCustomList {

	// Interface methods
	// Métodos da interface
	public void onAdd(boolean sucess);

	/**
	 * Both callbacks pass only a result flag. Unlike ICustomList, no error text is given.
	 */
	public void onRemove(boolean sucess);
}
