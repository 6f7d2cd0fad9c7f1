package br.org.fenletix.guiauol.enums;

/**
 * Type of the listed attraction
 */
public enum AttractionType {
    /**
     * The numbers in the comments are the ordinals, so keep them in step with the order.
     */
    EVENT, /* 0 */
    PLACE, /* 1 */
    MOVIE, /* 2 */
    MOVIE_THEATER /* 3 */
};
