package br.org.fenletix.guiauol.enums;

/**
 * How the rows of an item list are grouped under headers.
 */
public enum GroupType {
	/** One group per category, headed by the category name. */
	CATEGORY
}
