/*
 * Stand-in for ClearQuest's API, which no registry serves: the checked exception its calls throw.
 */
package com.rational.clearquest.cqjni;

public class CQException extends Exception {

	private static final long serialVersionUID = 1L;

	public CQException(String message) {
		super(message);
	}
}
