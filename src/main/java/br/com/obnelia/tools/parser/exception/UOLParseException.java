package br.com.obnelia.tools.parser.exception;

/**
 * Exceção lançada ao ocorrer um problema durante o parse(JSON).
 */
public class UOLParseException extends Exception
{
    /**
     * UID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Construtor default.
     */
    public UOLParseException()
    {
        // construtor padrao
    }

    /**
     * Construtor com parametros para detalhes da mensagem.
     *
     * @param detailMessage detalhes da mensagem
     * @param throwable     {@link Throwable}
     */
    public UOLParseException(final String detailMessage,
                             final Throwable throwable)
    {
        // UOLParser uses this form to wrap an IOException or UOLValidationException, keeping it as
        // the cause.
        super(detailMessage, throwable);
    }

    /**
     * Construtor com parametros para detalhes da mensagem.
     *
     * @param detailMessage detalhes da mensagem
     */
    public UOLParseException(final String detailMessage)
    {
        super(detailMessage);
    }

    /**
     * Construtor com parametros para Thowable de erros.
     *
     * @param throwable {@link Throwable}
     */
    public UOLParseException(final Throwable throwable)
    {
        // When only a cause is given, the message becomes the cause's toString, or null if the
        // cause is null.
        super(throwable);
    }

}
