package br.com.obnelia.tools.parser.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;

/**
 * Utilitário para parse do conteúdo.
 */
public final class UtilParser
{
    /**
     * {@link String} representando a tag de log da classe.
     */
    private static final String LOG_TAG = UtilParser.class.getSimpleName();

    /**
     * Método privado construtor.
     */
    private UtilParser()
    {
        // Não faz nada.
    }

    /**
     * Retorna o conteúdo do asset schema.
     *
     * @param context     Contexto da aplicação
     * @param assetSchema String com o caminho dentro do asset para o schema
     * @return O conteúdo, caso tenha ocorrido erro, o conteúdo retornado pode estar incompleto
     */
    public static String getSchemaAsset(final Context context, final String assetSchema)
    {
        // This method never throws on a read failure. The error is logged and whatever was read so
        // far is returned, which is an empty string when the asset cannot be opened.
        InputStream is = null;
        BufferedReader reader = null;
        final StringBuilder schema = new StringBuilder();
        try
        {
            is = context.getAssets().open(assetSchema);
            reader = new BufferedReader(new InputStreamReader(is,"UTF-8"));
            String line;
            while ((line = reader.readLine()) != null)
            {
                // Every line, including the last, gets '\n', so the result always ends with a
                // newline and CRLF line endings become LF.
                schema.append(line).append('\n');
            }
        }
        catch (final IOException e)
        {
            Log.e(LOG_TAG, "Error reading schema asset", e);
        }
        finally
        {
            try
            {
                // Each close has its own try, so a failure closing one does not skip closing the
                // other.
                if (is != null)
                {
                    is.close();
                }
            }
            catch (final IOException e)
            {
                Log.w(LOG_TAG, "Error closing input stream while reading schema asset", e);
            }
            try
            {
                if (reader != null)
                {
                    reader.close();
                }
            }
            catch (final IOException e)
            {
                Log.w(LOG_TAG, "Error closing buffered reader while reading schema asset", e);
            }
        }
        return schema.toString();
    }

    /**
     * recupera o conteúdo do arquivo dentro do file.
     *
     * @param asset    nome do arquivo do asset
     * @param baseClass classe base para utilizar o loader de classe
     * @return conteudo do asset
     * @throws IOException caso ocorra um erro na leitura do arquivo
     */
    @NonNull
    public static String getAssetFileContent(String asset, Class baseClass) throws IOException
    {
        // carrega o arquivo pelo class loader da classe base.
        final InputStream json = baseClass.getClassLoader().getResourceAsStream(asset);
        // getResourceAsStream returns null for a missing resource, which is reported as
        // IOException.
        if (json == null)
        {
            throw new IOException("Resource not found: " + asset);
        }
        final BufferedReader reader = new BufferedReader(new InputStreamReader(json, "UTF-8"));
        final StringBuilder stringBuilder = new StringBuilder();
        String line;
        try
        {
            while ((line = reader.readLine()) != null)
            {
                stringBuilder.append(line).append('\n');
            }

        }
        finally
        {
            json.close();
            reader.close();
        }
        return stringBuilder.toString();
    }

    /**
     * Metodo responsavel por gerar o enum a partir de uma lista de strings.
     *
     * @param enums conjunto de enums
     * @return enums concatenados.
     */
    public static String generateEnumFromStringList(final List<String> enums)
    {
        // Items are inserted without escaping and must not contain quotes or backslashes. For
        // example, [a, b] gives ["a","b"] and an empty list gives [].
        final StringBuilder sB = new StringBuilder();
        sB.append("[");
        final Iterator<String> enumIterate = enums.iterator();
        while (enumIterate.hasNext())
        {
            final String item = enumIterate.next();
            sB.append("\"");
            sB.append(item);
            sB.append("\"");
            if (enumIterate.hasNext()) // nao adiciona virgula no ultimo item
            {
                sB.append(",");
            }
        }

        sB.append("]");
        return sB.toString();
    }
}
