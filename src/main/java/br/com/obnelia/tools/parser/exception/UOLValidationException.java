package br.com.obnelia.tools.parser.exception;

/**
 * Exceção lançada ao ocorrer um problema durante a validação(JSON Schema).
 */
public class UOLValidationException extends Exception
{
    /**
     * UID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Construtor default.
     */
    public UOLValidationException()
    {
        // construtor padrao
    }

    /**
     * Construtor com parametros para detalhes da mensagem.
     *
     * @param detailMessage detalhes da mensagem
     * @param throwable     {@link Throwable}
     */
    public UOLValidationException(final String detailMessage,
                                  final Throwable throwable)
    {
        // UOLParser catches this and rethrows it wrapped in UOLParseException, so callers of
        // parseAndValidateJson only ever see the latter.
        super(detailMessage, throwable);
    }

    /**
     * Construtor com parametros para detalhes da mensagem.
     *
     * @param detailMessage detalhes da mensagem
     */
    public UOLValidationException(final String detailMessage)
    {
        super(detailMessage);
    }

    /**
     * Construtor com parametros para Thowable de erros.
     *
     * @param throwable {@link Throwable}
     */
    public UOLValidationException(final Throwable throwable)
    {
        // When only a cause is given, the message becomes the cause's toString, or null if the
        // cause is null.
        super(throwable);
    }

}
