/*
 * Stand-in for the maker's licence platform (not available): the checked exception a refused
 * licence check throws.
 */
package com.lanronia.talon.core.license;

public class ETLicenceException extends Exception {
	private static final long serialVersionUID = 1L;

	public ETLicenceException(String message) {
		super(message);
	}
}
