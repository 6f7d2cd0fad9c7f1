package br.com.obnelia.tools.schemaapplier.util;

import android.content.Context;
import android.util.Log;

import br.com.obnelia.tools.schemaapplier.UOLSchemaApplier;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;

public final class UtilApplier {
    private static final String LOG_TAG = UtilApplier.class.getSimpleName();
    /**
     * Held weakly so a stored Context, such as an Activity, can still be collected; once it is
     * gone the fallback below is used.
     */
    private static WeakReference<Context> mContext;

    private UtilApplier() {
        // No instance
    }

    /**
     * Set the context to be used to get assets.
     *
     * @param ctx the context to be stored.
     */
    public static void setContext(final Context ctx) {
        UtilApplier.mContext = new WeakReference<>(ctx);
    }

    /**
     * Method that returns a UTF-8 Schema as a String based on an asset name
     * pointed by the pPath parameter
     *
     * @param pPath path to asset to be read
     * @return assets content
     */
    public static String getSchemaAsset(final String pPath) {
        // Prefers the context given to setContext; if none was set or it has been collected, uses
        // the UOLSchemaApplier context.
        return getSchemaAsset((UtilApplier.mContext != null && UtilApplier.mContext.get() != null)
                        ? UtilApplier.mContext.get()
                        : UOLSchemaApplier.getInstance().getContext(),
                pPath);
    }

    /**
     * Method that returns a UTF-8 Schema as a String based on an asset name
     * pointed by the pPath parameter
     *
     * @param pContext context to be used
     * @param pPath path to asset to be read
     * @return assets content
     */
    public static String getSchemaAsset(final Context pContext, final String pPath) {
        InputStream is = null;
        BufferedReader reader = null;
        final StringBuilder schema = new StringBuilder();
        try {
            if (pContext != null && pContext.getAssets() != null) {
                is = pContext.getAssets().open(pPath);
                reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                String line;
                // readLine drops line terminators, so every line, including the last, gets a '\n'
                // back.
                while((line = reader.readLine()) != null) {
                    schema.append(line).append('\n');
                }
            }
        } catch (IOException e) {
            Log.e(UtilApplier.LOG_TAG, "Error reading schema asset", e);
        } finally {
            // Both the stream and the reader are closed separately; a close failure is logged and
            // does not hide the content already read.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {
                    Log.w(UtilApplier.LOG_TAG, "Error closing input stream while reading schema asset", ex);
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                    Log.w(UtilApplier.LOG_TAG, "Error closing buffered reader while reading schema asset", ex);
                }
            }
        }
        return schema.toString();
    }

}
