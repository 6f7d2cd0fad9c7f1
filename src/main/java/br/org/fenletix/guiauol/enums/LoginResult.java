/*
 * Outcome of a login: success, wrong credentials, unknown error or timeout.
 */
package br.org.fenletix.guiauol.enums;

public enum LoginResult {
	SUCCESS,
	ERROR_WRONG_EMAIL_PASSWORD,
	ERROR_UNKNOWN,
	ERROR_TIMEOUT
}
