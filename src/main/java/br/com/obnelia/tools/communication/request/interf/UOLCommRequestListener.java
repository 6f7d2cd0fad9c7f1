package br.com.obnelia.tools.communication.request.interf;

import br.com.obnelia.tools.request.model.business.BORequestListener;
import br.com.obnelia.tools.request.model.business.UIRequestListener;

/**
 * Listener de uma requisicao do UOLComm.
 * <p>
 * Junta o processamento em segundo plano ({@link BORequestListener#doBackgroundProcessing}), que roda na thread
 * da rede, com os retornos para a interface ({@link UIRequestListener}), que rodam na thread principal.
 */
public interface UOLCommRequestListener<T> extends BORequestListener<T>, UIRequestListener<T> {
}
