package br.com.obnelia.tools.config.model.business;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import br.com.obnelia.tools.communication.UOLComm;
import br.com.obnelia.tools.communication.request.KeyValuePair;
import br.com.obnelia.tools.communication.request.RequestMethod;
import br.com.obnelia.tools.communication.request.UOLCommRequest;
import br.com.obnelia.tools.communication.request.interf.UOLCommRequestListener;
import br.com.obnelia.tools.communication.request.util.RequestUtil;
import br.com.obnelia.tools.config.IConfigurator;
import br.com.obnelia.tools.config.UOLConfigManager;
import br.com.obnelia.tools.config.exception.ConfigException;
import br.com.obnelia.tools.config.model.bean.config.RemoteConfigBean;
import br.com.obnelia.tools.config.model.business.config.RemoteConfigParserHandler;
import br.com.obnelia.tools.parser.exception.UOLValidationException;
import br.com.obnelia.tools.parser.validation.UOLValidation;
import br.com.obnelia.tools.schemaapplier.model.bean.SchemaApplierResponseBean;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/***
 * BO responsável por baixar e parsear o config remoto.
 * 
 */
public class RemoteConfigBO {
    
    private static final String LOG_TAG = RemoteConfigBO.class.getSimpleName();
    
    private static final String TIMEOUT_TAG = "timeouts";
    
    private static final String DEFAULT_TIMEOUT_TAG = "default";
    
    /**
     * Also the field under "services" that holds the remote config URL.
     */
    private static final String SERVICES_CONFIG_TAG = "config";
    
    private static final String CONFIG_TAG = "config";
    
    private static final String REQUEST_SETUP_TAG = "request-setup";
    
    private static final String SERVICE_REMOTE_CONFIG_URL_KEY = "SERVICE_REMOTE_CONFIG_URL_KEY";
    
    public static final String SERVICES_TAG = "services";
    
    private static final String CONFIG_CACHE_FILE_NAME = "RemoteConfigCache.bin";
    
    /**
     * Chooses the device-specific local config asset when the generic asset is absent.
     */
    private boolean mIsTablet = false;
    
    public RemoteConfigBO() {
    }
    
    public RemoteConfigBO(final boolean isTablet) {
        mIsTablet = isTablet;
    }
    
    /**
     * Método reponsável em cancelar a execução de uma carga remota do config remoto.
     */
    public void cancelLoadConfig() {
        // Cancels by the tag that readRemoteConfig gives its request. This works only because
        // SERVICES_CONFIG_TAG and CONFIG_TAG share the value "config".
        UOLComm.getInstance().cancelRequests(SERVICES_CONFIG_TAG);
    }
    
    /***
     * Salva o endereço remoto do config.
     * 
     * @param configUrl
     *            String contendo o endereço remoto do config, este endereço será sobreescrito na tag: services/config.
     */
    public void saveRemoteConfigUrl(final String configUrl) {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(UOLConfigManager.getInstance()
                .getContext());
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SERVICE_REMOTE_CONFIG_URL_KEY, configUrl);
        // The write is asynchronous. readRemoteConfig uses the saved URL in place of
        // services/config from the local file.
        editor.apply();
    }
    
    /***
     * Retorna o endereço remoto mantido em SharedPreferences.
     * 
     * @return String contendo o endereço remoto do config.
     */
    public String getRemoteConfigUrl() {
        String url = null;
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(UOLConfigManager.getInstance()
                .getContext());
        
        // Returns null when no URL was ever saved.
        if (sharedPreferences.contains(SERVICE_REMOTE_CONFIG_URL_KEY)) {
            url = sharedPreferences.getString(SERVICE_REMOTE_CONFIG_URL_KEY, null);
        }
        
        return url;
    }
    
    /**
     * Realiza a leitura do arquivo de config local.
     * 
     * @param schemaApplier
     *            Schema Applier a ser aplicado na validação do arquivo de config.
     * @return Retorna um {@link JsonNode} com o conteúdo validado.
     * @throws ConfigException
     *             Exceção lançada quando o arquivo de configuração é inválido, ou isto não pode ser verificado.
     */
    public JsonNode readLocalConfig(final String schemaApplier) throws ConfigException {
        Log.d(RemoteConfigBO.LOG_TAG, "Leitura do arquivo de config local.");
        final StringBuilder buffer = readLocalConfigFile();
        
        // An I/O error while reading leaves the buffer empty, so it is reported here as the
        // empty-file exception.
        if ((buffer != null) && buffer.length() > 0) {
            final String content = buffer.toString();
            Log.d(RemoteConfigBO.LOG_TAG, content);
            
            try {
                final SchemaApplierResponseBean schemaApplierResponseBean = UOLValidation.validateJson(content, schemaApplier);
                
                // A schema failure and a validator error both end in a ConfigException, so the
                // caller gets no JsonNode.
                if (schemaApplierResponseBean.isValid()) {
                    return schemaApplierResponseBean.getJson();
                } else {
                    throw new ConfigException("O arquivo de configurações local não é válido.");
                }
            } catch (final UOLValidationException ex) {
                throw new ConfigException("Ocorreu um erro ao validar o arquivo de configurações local.", ex);
            }
        } else {
            throw new ConfigException("Arquivo de configurações local está vazio!");
        }
    }
    
    /***
     * Método que realiza o download do config remoto.
     * 
     * @param localConfig
     *            Mapa com os dados do config local.
     * @param configurator
     *            Configurator com os dados da aplicação enviados na requisição.
     * @param listener
     *            Listener de retorno do bloco requisitado.
     */
    public void readRemoteConfig(final JsonNode localConfig, final IConfigurator configurator,
            final UOLCommRequestListener<String> listener) {
        Log.d(RemoteConfigBO.LOG_TAG, "Download remoto");
        
        final List<KeyValuePair> params = RequestUtil.buildKeyValuePairList(PVRParameters.ParameterPlatformKey.getValue(),
                configurator.getAppPlatform(), PVRParameters.ParameterVersionKey.getValue(), configurator.getAppVersion(),
                PVRParameters.ParameterApplicationKey.getValue(), configurator.getApplicationName());
        
        // This must run before the URL is read below, so that a saved URL overrides the one from
        // the asset file.
        injectPreferencesRemoteConfigUrl(localConfig);
        
        final String url = localConfig.get(SERVICES_TAG).get(SERVICES_CONFIG_TAG).asText();
        // The config gives seconds and the request needs milliseconds: a default of 15 becomes
        // 15000.
        final int timeout = localConfig
                .get(REQUEST_SETUP_TAG).get(TIMEOUT_TAG).get(DEFAULT_TIMEOUT_TAG).intValue() * 1000;
        
        Log.d(RemoteConfigBO.LOG_TAG, "Baixando o config remoto do endereço: " + url);
        
        final UOLCommRequest request = UOLCommRequest.createRequest(RequestMethod.GET,
                url, params, null, CONFIG_TAG, true, timeout);

        UOLComm.getInstance().makeObjectRequest(request, listener, true);
    }
    
    /***
     * Salva um cache do arquivo do config remoto.
     * 
     * @param remoteConfigContent
     *            Objetos com os dados do conteúdo a ser salvo.
     * @param context
     *            Context a ser utilizado para acessar os arquivos do cache da aplicação.
     * @return Retorna verdadeiro se o arquivo foi salvo com sucesso. Caso contrário, retorna falso.
     */
    public static boolean saveRemoteConfigCache(final Map<Class<?>, Object> remoteConfigContent, final Context context) {
        // A LinkedHashMap is required because readRemoteConfigCacheFile accepts no other type when
        // reading the cache back.
        final LinkedHashMap<Class<?>, Object> cache = new LinkedHashMap<>();
        boolean saved = false;
        
        // Every value is checked before the file is opened. A non-serializable value throws and
        // leaves the existing cache file untouched.
        for (final Map.Entry<Class<?>, Object> entry : remoteConfigContent.entrySet()) {
            if (entry.getValue() instanceof Serializable) {
                cache.put(entry.getKey(), entry.getValue());
            } else {
                throw new IllegalArgumentException(entry.getKey() + " não é serializável.");
            }
        }
        
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        
        try {
            // Opening the file truncates the old cache and resets its modification time, which
            // restarts the expiry period.
            fos = new FileOutputStream(getRemoteConfigCacheFile(context));
            oos = new ObjectOutputStream(fos);
            oos.writeObject(cache);
            oos.flush();
            fos.flush();
            // True is set only after the whole map has been written and flushed.
            saved = true;
        } catch (final IOException ex) {
            Log.e(RemoteConfigBO.LOG_TAG, "Ocorreu um erro ao salvar o cache do config remoto.", ex);
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (@SuppressWarnings("unused") final IOException ex2) {
                    // Ignorando erro ao fechar o stream
                }
            }
            
            if (fos != null) {
                try {
                    fos.close();
                } catch (@SuppressWarnings("unused") final IOException ex2) {
                    // Ignorando erro ao fechar o stream
                }
            }
        }
        
        return saved;
    }
    
    /**
     * Restaura o cache do arquivo remoto após a verificação de sua data de expiração.
     * 
     * @param context
     *            Context a ser utilizado para acessar os arquivos do cache da aplicação.
     * @return Retorna um {@link LinkedHashMap} com os objetos parseados.
     * @throws ConfigException
     *             Exceção lançada quando ocorre um erro ao verificar a validade do cache.
     */
    public static Map<Class<?>, Object> restoreRemoteConfigCache(final Context context) throws ConfigException {
        // Null when the file is missing or unreadable, or when it does not hold a LinkedHashMap.
        Map<Class<?>, Object> response = readRemoteConfigCacheFile(context);
        
        if (response != null) {
            final RemoteConfigParserHandler parseHandler = new RemoteConfigParserHandler();
            final RemoteConfigBean remoteConfigBean = (RemoteConfigBean) response.get(parseHandler.getConfigClass());
            
            // A cache without the global config bean cannot have its expiry computed, so it is
            // deleted and treated as absent.
            if (remoteConfigBean != null) {
                final long modifiedDate = getRemoteConfigCacheModifiedDate(context);
                // The 1000L keeps the arithmetic in long. An interval of 86400 expires the cache
                // one day after the last write. In int arithmetic, intervals above 2147483 seconds
                // would overflow.
                final long expiresAt = modifiedDate + (remoteConfigBean.getConfigCacheExpirationInterval() * 1000L);
                
                // An expired cache is deleted so that later calls also miss it.
                if (expiresAt < System.currentTimeMillis()) {
                    Log.i(RemoteConfigBO.LOG_TAG, "Cache do arquivo de configurações remotas está expirado.");
                    response = null;
                    removeRemoteConfigCache(context);
                }
            } else {
                response = null;
                removeRemoteConfigCache(context);
            }
        }
        
        return response;
    }
    
    /**
     * Remove o arquivo de cache do config remoto.
     * 
     * @param context
     *            Context para acessar os arquivos.
     */
    public static void removeRemoteConfigCache(final Context context) {
        final File cacheFile = getRemoteConfigCacheFile(context);
        
        if (cacheFile.exists()) {
            // A missing file is only logged. A failed delete only logs a warning.
            if (!cacheFile.delete()) {
                Log.w(RemoteConfigBO.LOG_TAG, "Não foi possível apagar o arquivo de cache do config remoto.");
            }
        } else {
            Log.i(RemoteConfigBO.LOG_TAG, "Arquivo de cache do config remoto não existente.");
        }
    }
    
    /**
     * Método responsável por mercar dois JsonNode objects.
     * 
     * <p>
     * A verificação será realizada utilizando o local como base.
     * </p>
     * 
     * @param localFields
     *            Campos que serão utilizados como base.
     * @param validRemoteFields
     *            Campos que serão buscados no localMap e criados no JSONObject se não existente.
     * @return Retorna JsonNode com o merge realizado entre os dois Maps do parâmetro.
     */
    public static JsonNode mergeMaps(final JsonNode localFields, final JsonNode validRemoteFields) {
        final ObjectMapper mapper = new ObjectMapper();
        final ObjectNode finalFields = mapper.createObjectNode();
        
        // Local field order is kept, and remote-only fields are appended after it.
        for (final Iterator<String> it = localFields.fieldNames(); it.hasNext();) {
            final String currentNodeName = it.next();
            // A field present in the remote node replaces the local one. This includes an explicit
            // JSON null, which get returns as a node rather than null.
            JsonNode currentNode = validRemoteFields.get(currentNodeName);
            
            // When a field matches, it is removed from validRemoteFields. That node must therefore
            // be an ObjectNode, and the caller's node is changed.
            if (currentNode == null) {
                currentNode = localFields.get(currentNodeName);
            } else {
                ((ObjectNode) validRemoteFields).remove(currentNodeName);
                
                // Objects are merged recursively. If the local value is not an object, it has no
                // field names, so the remote object is kept whole.
                if (currentNode.isObject()) {
                    currentNode = mergeMaps(localFields.get(currentNodeName), currentNode);
                }
            }
            
            finalFields.put(currentNodeName, currentNode);
        }
        
        // Only remote-only fields remain at this point.
        for (final Iterator<String> it = validRemoteFields.fieldNames(); it.hasNext();) {
            final String currentNodeName = it.next();
            final JsonNode currentNode = validRemoteFields.get(currentNodeName);
            finalFields.put(currentNodeName, currentNode);
        }
        
        return finalFields;
    }
    
    /**
     * Retorna a data em que o arquivo foi modificado.
     * 
     * @param context
     *            Context para acessar os arquivos.
     * @return Retorna um timestamp com a última modificação do arquivo salva pelo dispositivo.
     */
    private static long getRemoteConfigCacheModifiedDate(final Context context) {
        // Returns 0 when the file does not exist.
        long date = 0;
        final File cacheFile = getRemoteConfigCacheFile(context);
        
        if (cacheFile.exists()) {
            date = cacheFile.lastModified();
        }
        
        return date;
    }
    
    /**
     * Realiza a leitura do arquivo local.
     * 
     * @return Retorna um StringBuilder com o conteúdo do arquivo.
     */
    private StringBuilder readLocalConfigFile() {
        InputStream is = null;
        BufferedReader reader = null;
        final StringBuilder buffer = new StringBuilder();
        
        try {
            is = getLocalConfigFile();
            
            // readLine drops line breaks, so lines are joined with nothing between them.
            reader = new BufferedReader(new InputStreamReader(is, "UTF8"));
            
            String str;
            while ((str = reader.readLine()) != null) {
                buffer.append(str);
            }
        } catch (final IOException ex) {
            Log.e(RemoteConfigBO.LOG_TAG, "Erro lendo o arquivo de config local", ex);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (final IOException ex) {
                    Log.w(RemoteConfigBO.LOG_TAG, "Erro fechando o objeto de leitura do arquivo de config local", ex);
                }
            }
            
            if (reader != null) {
                try {
                    reader.close();
                } catch (final IOException ex) {
                    Log.w(RemoteConfigBO.LOG_TAG, "Erro fechando o objeto de leitura do arquivo de config local", ex);
                }
            }
        }
        
        return buffer;
    }
    
    /**
     * Realiza a leitura do cache do arquivo remoto do config.
     * 
     * @param context
     *            Context para ser utilizado na leitura do arquivo.
     * @return Retorna um {@link LinkedHashMap} com os objetos parseados.
     */
    @SuppressWarnings("unchecked")
    private static Map<Class<?>, Object> readRemoteConfigCacheFile(final Context context) {
        LinkedHashMap<Class<?>, Object> content = null;
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        final File cacheFile = getRemoteConfigCacheFile(context);
        
        // A missing file yields null rather than an empty map.
        if (cacheFile.exists()) {
            try {
                fis = new FileInputStream(cacheFile);
                ois = new ObjectInputStream(fis);
                
                final Object value = ois.readObject();
                
                // Any other stored type is ignored and null is returned.
                if (value instanceof LinkedHashMap) {
                    content = (LinkedHashMap<Class<?>, Object>) value;
                }
            } catch (final IOException ex) {
                Log.e(RemoteConfigBO.LOG_TAG, "Ocorreu um erro ao ler o cache do config remoto.", ex);
            } catch (final ClassNotFoundException ex) {
                Log.e(RemoteConfigBO.LOG_TAG, "Ocorreu um erro ao ler o conteúdo do cache do config remoto.", ex);
            } finally {
                if (ois != null) {
                    try {
                        ois.close();
                    } catch (@SuppressWarnings("unused") final IOException ex2) {
                        // Ignorando erro ao fechar o stream
                    }
                }
                
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (@SuppressWarnings("unused") final IOException ex2) {
                        // Ignorando erro ao fechar o stream
                    }
                }
            }
        } else {
            Log.i(RemoteConfigBO.LOG_TAG, "Arquivo de cache do config remoto não existente.");
        }
        
        return content;
    }
    
    /**
     * Retorna o InputStream do arquivo de config local.
     * 
     * @return Retorna o InputStream.
     * @throws IOException
     *             Lançado em caso de ocorrer um erro de I/O.
     */
    private InputStream getLocalConfigFile() throws IOException {
        InputStream is = null;
        
        // The generic asset wins when it exists. A FileNotFoundException only means it is absent.
        try {
            is = UOLConfigManager.getInstance().getContext().getAssets().open("app-config-local.json");
        } catch (@SuppressWarnings("unused") final FileNotFoundException ex) {
            // Sem arquivo genérico, usa o arquivo específico do dispositivo
        }
        
        // If the device-specific asset is missing too, the IOException reaches
        // readLocalConfigFile, which returns an empty buffer.
        if (is == null) {
            if (mIsTablet) {
                is = UOLConfigManager.getInstance().getContext().getAssets().open("app-config-local-tablet.json");
            } else {
                is = UOLConfigManager.getInstance().getContext().getAssets().open("app-config-local-smart.json");
            }
        }
        
        return is;
    }
    
    /**
     * Injeta no Mapa local a URL remota do config remoto salvo em SharedPreferences.
     * 
     * @param configMap
     *            Mapa local do config.
     */
    private void injectPreferencesRemoteConfigUrl(final JsonNode configMap) {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(UOLConfigManager.getInstance()
                .getContext());
        
        // The URL is written into the passed node itself, so the caller's config keeps the
        // override. The "services" node must be an ObjectNode.
        if (sharedPreferences.contains(SERVICE_REMOTE_CONFIG_URL_KEY)) {
            final String url = sharedPreferences.getString(SERVICE_REMOTE_CONFIG_URL_KEY, "");
            final JsonNode services = configMap.get(SERVICES_TAG);
            ((ObjectNode) services).put(SERVICES_CONFIG_TAG, url);
        }
    }
    
    private static File getRemoteConfigCacheFile(final Context context) {
        // The file lives in the app cache directory, which the system may clear;
        // restoreRemoteConfigCache then returns null.
        return new File(context.getCacheDir(), CONFIG_CACHE_FILE_NAME);
    }
    
}
