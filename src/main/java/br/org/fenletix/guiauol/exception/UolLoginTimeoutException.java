package br.org.fenletix.guiauol.exception;

/**
 * Timeout Exception that occurred during UOL login operations.
 */
public class UolLoginTimeoutException extends UolLoginException {

    /**
     * Separate serial version from the parent's, kept fixed for serialization compatibility.
     */
    private static final long serialVersionUID = 2985156961147563208L;

}
