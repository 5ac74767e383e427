/*
 * Receives the text typed into an input dialog when the dialog is confirmed.
 */
package rentebex.listeners;

public interface EditTextListener {
	void getText(String text);
}
