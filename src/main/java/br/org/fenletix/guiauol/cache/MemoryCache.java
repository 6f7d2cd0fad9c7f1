package br.org.fenletix.guiauol.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * In-memory cache of bitmaps keyed by URL. It holds at most an eighth of the heap the VM may
 * use, measured in bitmap bytes; when full, the least recently used bitmaps are dropped.
 * It is safe to use from several threads.
 */
public class MemoryCache {

	private final LruCache<String, Bitmap> mCache;

	public MemoryCache() {
		int maxSize = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8);
		mCache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return Math.max(1, value.getByteCount());
			}
		};
	}

	/**
	 * @param key - the URL of the bitmap
	 * @return the cached bitmap, or null when the key is null or not cached
	 */
	public Bitmap get(String key) {
		if (key == null) {
			return null;
		}
		return mCache.get(key);
	}

	/**
	 * Caches a bitmap. Null keys or bitmaps are ignored.
	 * 
	 * @param key - the URL of the bitmap
	 * @param bitmap - the bitmap
	 */
	public void put(String key, Bitmap bitmap) {
		if (key != null && bitmap != null) {
			mCache.put(key, bitmap);
		}
	}

	/**
	 * Drops every cached bitmap.
	 */
	public void clear() {
		mCache.evictAll();
	}
}
