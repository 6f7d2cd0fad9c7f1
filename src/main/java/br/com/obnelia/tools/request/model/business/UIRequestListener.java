package br.com.obnelia.tools.request.model.business;

import br.com.obnelia.tools.communication.request.exception.UOLCommRequestException;

import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;

/**
 * Interface de retorno para a camada de interface.
 * <p>
 * Os metodos sao chamados na thread principal, depois do processamento em segundo plano.
 */
public interface UIRequestListener<T> {

	/**
	 * Chamado quando a requisicao terminou com sucesso.
	 *
	 * @param response o objeto devolvido pelo processamento em segundo plano (pode ser null).
	 * @param cookies os cookies da resposta (null para arquivos do assets).
	 * @param headers os headers da resposta (null para arquivos do assets).
	 */
	public void onSuccess(T response, List<Cookie> cookies, Map<String, String> headers);

	/**
	 * Chamado quando a requisicao falhou.
	 *
	 * @param responseCode o codigo HTTP da resposta, -1 sem resposta ou 0 para arquivos do assets.
	 * @param exception a excecao com a causa do erro (pode ser null).
	 */
	public void onError(int responseCode, UOLCommRequestException exception);

	/**
	 * Chamado quando a requisicao excedeu o tempo limite.
	 */
	public void onTimeout();
}
