/*
 * Checked exception for the database layer, built from nothing, a message, a message with a cause,
 * or a string resource id whose text comes from the application context.
 */
package futura.android.basedados.br.exception;

import futura.android.application.br.ApplicationContext;

public class FuturaException extends Exception {
	private static final long serialVersionUID = 1L;

	public FuturaException() { }
	public FuturaException(String message) {
        super(message);
    }
	public FuturaException(String message, Throwable cause ) {
        super( message, cause );
    }
	public FuturaException(int idMessage){
		this(ApplicationContext.get().getString(idMessage));
	}
	
}
