package br.com.obnelia.tools.communication;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Cache de imagens em memoria do ImageLoader do UOLComm, limitado a 1/8 da memoria da VM.
 * <p>
 * O tamanho de cada entrada e contado em kilobytes.
 */
public class LruBitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    private static final int KILOBYTE = 1024;
    private static final int MEMORY_FRACTION = 8;

    /**
     * Cria o cache com o tamanho padrao.
     */
    public LruBitmapCache() {
        super((int) (Runtime.getRuntime().maxMemory() / KILOBYTE / MEMORY_FRACTION));
    }

    @Override
    protected int sizeOf(final String key, final Bitmap value) {
        return value.getByteCount() / KILOBYTE;
    }

    @Override
    public Bitmap getBitmap(final String url) {
        return get(url);
    }

    @Override
    public void putBitmap(final String url, final Bitmap bitmap) {
        put(url, bitmap);
    }
}
