package com.dordefen.ganttchart.common;

/**
 * Class for text exceptions. Such exceptions must set
 * text messages. These messages can help user to resolve reasons of errors.
 */
public class TextException extends Throwable {
	
	private static final long serialVersionUID = 1L;
	/**
	 * The message is kept here rather than passed to the Throwable constructor, so getMessage is
	 * overridden to return it.
	 */
	private String message = null;
	
	/**
	 * Constructor of exception
	 * @param message	Text message of exception
	 */
	public TextException(String message) {
		this.message = message;
	}

	/* (non-Javadoc)
	 * @see java.lang.Throwable#getMessage()
	 */
	public String getMessage() {
		return this.message;
	}
	
}
