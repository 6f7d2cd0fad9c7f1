package com.android.volley;

/**
 * Guarda o aplicador de headers global usado por toda requisicao do UOLComm na sua criacao.
 */
public final class VolleySingleton {

    private static VolleySingleton sInstance;

    /**
     * Null enquanto nenhum aplicador for definido; nesse caso nenhuma regra de header e aplicada.
     */
    private volatile UOLHeadersApplierInterface mHeadersApplierInterface;

    private VolleySingleton() {
    }

    /**
     * Retorna a instancia unica, criada na primeira chamada.
     *
     * @return a instancia.
     */
    public static synchronized VolleySingleton getInstance() {
        if (sInstance == null) {
            sInstance = new VolleySingleton();
        }
        return sInstance;
    }

    /**
     * @return o aplicador de headers, ou null se nenhum foi definido.
     */
    public UOLHeadersApplierInterface getHeadersApplierInterface() {
        return mHeadersApplierInterface;
    }

    /**
     * @param headersApplierInterface o aplicador de headers (null remove o atual).
     */
    public void setHeadersApplierInterface(final UOLHeadersApplierInterface headersApplierInterface) {
        mHeadersApplierInterface = headersApplierInterface;
    }
}
