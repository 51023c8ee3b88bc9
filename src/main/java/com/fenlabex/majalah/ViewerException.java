package com.fenlabex.majalah;

/**
 * Exceptions reported by the Folio Viewer. Every ViewerException also has a
 * Viewer error code, which is also included by getMessage().
 */
public abstract class ViewerException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Public and mutable, and false unless a constructor taking the flag sets it. Code that
	 * catches the exception can read it or change it afterwards.
	 */
	public boolean temporary = false;
	
	private final ViewerExceptionCode _errorCode;

	public ViewerException(final ViewerExceptionCode code, final String message) {
		// The code is appended through the enum's toString(). The enum shown does not override
		// toString(), so this inserts the constant name, not the number. For example, "Timeout"
		// becomes "Timeout (Code NETWORK_UNAVAILABLE)".
		super(message + " (Code " + code + ")");
		_errorCode = code;
	}

	public ViewerException(final ViewerExceptionCode code, final String message, final Throwable cause) {
		super(message + " (Code " + code + ")", cause);
		_errorCode = code;
	}
	
	public ViewerException(final ViewerExceptionCode code, final String message, final Throwable cause, final boolean temporary) {
		super(message + " (Code " + code + ")", cause);
		_errorCode = code;
		this.temporary = temporary;
	}
	
	public ViewerException(final ViewerExceptionCode code, final String message, final boolean temporary) {
		super(message + " (Code " + code + ")");
		_errorCode = code;
		this.temporary = temporary;
	}
	
	/**
	 * Gets the error code for this exception.
	 */
	public ViewerExceptionCode getErrorCode() {
		return _errorCode;
	}
	
	/**
	 * Gets the user-facing error message. Can be overridden by subclasses to
	 * provide further detail.
	 */
	public String getUserFacingErrorMessage() {
		// The base class has no user-facing text. Callers must handle null unless a subclass
		// overrides this method.
		return null;
	}
}
