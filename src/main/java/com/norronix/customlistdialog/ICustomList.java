package com.norronix.customlistdialog;

/**************************************************************************************************************/
/*
 * Interface for communicating the remove, edit and create events with the activity
 */
/*
 * Interface para comunicar os eventos de remover, editar e criar com a activity
 */
public interface ICustomList {
	// Interface methods
	// Métodos da interface
	public void onEdit(boolean sucess, String error);
	/**
	 * Like onEdit, each callback gets a result flag plus an error string from the create or remove
	 * request.
	 */
	public void onCreate(boolean sucess, String error);
	public void onRemove(boolean removed, String error);
}
