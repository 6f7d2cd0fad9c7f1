package br.com.obnelia.tools.communication.request.exception;

/**
 * Excecao entregue aos listeners quando uma requisicao do UOLComm falha.
 * <p>
 * A causa e o erro original do Volley.
 */
public class UOLCommRequestException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Construtor.
	 *
	 * @param cause o erro que causou a falha da requisicao.
	 */
	public UOLCommRequestException(final Throwable cause) {
		super(cause);
	}
}
