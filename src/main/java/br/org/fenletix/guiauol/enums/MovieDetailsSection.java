/*
 * Names the four sections of a movie's details: record, review, photos, trailer.
 */
package br.org.fenletix.guiauol.enums;

import java.io.Serializable;

public enum MovieDetailsSection implements Serializable {
	RECORD,
	REVIEW,
	PHOTO_GALLERY,
	TRAILER
}
