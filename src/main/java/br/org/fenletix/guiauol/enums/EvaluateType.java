/*
 * Distinguishes two evaluation kinds, a rating and a reply.
 */
package br.org.fenletix.guiauol.enums;

public enum EvaluateType {

	RATING_TYPE, REPLY_TYPE
	
}
