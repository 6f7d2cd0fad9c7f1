/*
 * Picks which of three lists to show: rooms, movie theaters or movies.
 */
package br.org.fenletix.guiauol.enums;

public enum ListToShow {
    ROOM, MOVIE_THEATER, MOVIE
}
