package com.norronix.colorpickerdialog;

/**
 * Callback used by dialog to notify user selection.
 */
public interface IColorPickerDialog {

	/**
	 * Called when user select a color.
	 * 
	 * @param color
	 *            Color selected by user.
	 */
	public void onColorSelected(String color);

	/**
	 * Called when user select a theme background color.
	 * 
	 * @param whiteTheme
	 *            {@code true} if is white background and {@code false} otherwise.
	 */
	public void onBackgroundColorSelected(boolean whiteTheme);

	/**
	 * Called when dialog is dismissed. It doesn't mean user selected the background color or the color theme.
	 */
	public void onDialogDismiss();

}
