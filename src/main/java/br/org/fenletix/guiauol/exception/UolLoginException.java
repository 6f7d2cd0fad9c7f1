package br.org.fenletix.guiauol.exception;

/**
 * Exception that occurred during UOL login operations.
 */
public class UolLoginException extends Exception {

    /**
     * Fixed so that serialized instances stay compatible when the class changes.
     */
    private static final long serialVersionUID = 3977502894288164736L;
    
}
