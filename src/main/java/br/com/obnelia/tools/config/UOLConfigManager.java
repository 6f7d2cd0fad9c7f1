package br.com.obnelia.tools.config;

import android.content.Context;
import android.support.annotation.VisibleForTesting;
import android.util.Log;

import br.com.obnelia.tools.communication.request.exception.UOLCommRequestException;
import br.com.obnelia.tools.communication.request.interf.UOLCommRequestListener;
import br.com.obnelia.tools.config.exception.ConfigException;
import br.com.obnelia.tools.config.model.business.RemoteConfigBO;
import br.com.obnelia.tools.parser.UOLParser;
import br.com.obnelia.tools.parser.validation.UOLValidation;
import br.com.obnelia.tools.schemaapplier.UOLSchemaApplier;
import br.com.obnelia.tools.schemaapplier.model.bean.SchemaApplierResponseBean;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.github.fge.jackson.JsonLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.cookie.Cookie;

/**
 * Essa classe possui metodos para carregar os configs locais e remotos.<br>
 * Ela deve ser inicada no onCreate() da classe Application utilizando o <i>initUOLConfig()</i>.
 * 
 */
public final class UOLConfigManager {
	/**
	 * Key suffixes in the remote JSON. A scalar field with a matching suffix is renamed to its
	 * base name. "~android" applies to every device, and the other two apply by device type.
	 */
	private interface TagName {
		static final String ANDROID_FIELD = "~android";
		static final String ANDROID_SMART_FIELD = "~android-smart";	
		static final String ANDROID_TABLET_FIELD = "~android-tablet";
	}

	private static final String				LOG_TAG				= UOLConfigManager.class.getSimpleName();

	private IConfigurator					mConfigurator;
	private final List<AbstractConfigParserConfigurator> mParserConfiguratorList	= new ArrayList<AbstractConfigParserConfigurator>();

	private WeakReference<Context>			mContext;
	private static UOLConfigManager			sInstance;
	private Map<Class<?>, Object>			mBeansMap			= new LinkedHashMap<Class<?>, Object>();
	private final Object					mBeansMapLock		= new Object();
	private volatile boolean				mCancelled;

	private UOLConfigManager() {
	}

	/**
	 * Recupera a instancia unica dessa classe.
	 * 
	 * @return A instancia Singleton.
	 */
	public static UOLConfigManager getInstance() {
		// Created on first call. After destroy(), the next call builds a fresh instance that needs
		// initUOLConfig() again.
		if(UOLConfigManager.sInstance == null) {
			UOLConfigManager.sInstance = new UOLConfigManager();
		}
		return UOLConfigManager.sInstance;
	}

	/**
	 * Inicializa o UOLConfigManager. Essa metodo deve ser chamado no onCreate da classe Application.
	 * @param context
	 *            the context.
	 * @param configurator
	 *            an UOLConfigurator implementation.
	 */
	public void initUOLConfig(final Context context, IConfigurator configurator) {
		this.mContext = new WeakReference<Context>(context);
		this.mConfigurator = configurator; 
		// Clears registrations, so config handlers must be registered after this call.
		this.mParserConfiguratorList.clear();
	}

	/**
	 * Retorna o context.
	 * 
	 * @return o context.
	 */
	public Context getContext() {
		// Null once the context has been collected; initUOLConfig() must have run first.
		return this.mContext.get();
	}

	/**
	 * libera a memoria desta classe.
	 */
	public static void destroy() {
		if(sInstance != null) {
			sInstance.mParserConfiguratorList.clear();
			// Cancels before the context is cleared, so background processing already in flight
			// sees the flag and stops.
			sInstance.cancelProcessConfig();
			sInstance.mContext.clear();
			sInstance = null;
		}
	}
	
	/**
	 * Metodo chamado para registrar um config handler.
	 * @param handler
	 *            the Config handler.
	 */
	public void registerConfigHandler(AbstractConfigParserConfigurator handler) {
		this.mParserConfiguratorList.add(handler);
	}
	
	/**
	 * Devolve o objeto associado a configuracao.
	 * @param clazz
	 *            the class.
	 * @return retorna o objeto do config.
	 */
	public Object getBean(Class<?> clazz) {
		// TODO Deveriamos adicionar assercao aqui?
		synchronized(this.mBeansMapLock) {
			// Null when the class was never registered or its bean failed to parse.
			return this.mBeansMap.get(clazz);
		}
	}

	/**
	 * Adiciona um bean a lista de beans que estao no map.
	 * @param clazz
	 *            the class.
	 * @param object
	 *            the bean.
	 * \deprecated Deixar assim, nunca usar esse metodo.
	 */
	@Deprecated
	public void addBean(Class<?> clazz, Object object) {
		synchronized(this.mBeansMapLock) {
			this.mBeansMap.put(clazz, object);
		}		
	}
	
	@VisibleForTesting
	public void setMap(final Map<Class<?> , Object> map) {
		this.mBeansMap = map;
	}

	/** Cancela o processo de configs. */
	public void cancelProcessConfig() {
		// Checked by doBackgroundProcessing between its steps. A cancel skips the merge, the bean
		// swap and the cache save.
		this.mCancelled = true;
		RemoteConfigBO rcbo = new RemoteConfigBO();
		rcbo.cancelLoadConfig();
	}

	/**
	 * Carrega o config do cache de memoria primaria.
	 * 
	 * @return true se o cache existe e foi carregado, caso contrario false.
	 */
	public boolean loadCachedConfig() {
		Map<Class<?>, Object> cacheMap = null;
		Context context = this.mContext.get();
		boolean loaded = false;
		if(context != null) {
			try {
				cacheMap = RemoteConfigBO.restoreRemoteConfigCache(context);
			} catch(ConfigException e) {
				// A cache that cannot be restored is deleted so it does not fail again; the method
				// then returns false.
				RemoteConfigBO.removeRemoteConfigCache(context);
			}
			if(cacheMap != null) {
				Log.d(UOLConfigManager.LOG_TAG, "Cache do config remoto existente.");
				synchronized(this.mBeansMapLock) {
					// Clear and refill under the lock, so getBean never sees a mix of old and new
					// beans.
					this.mBeansMap.clear();
					this.mBeansMap.putAll(cacheMap);
					loaded = true;
				}
			}
		}
		return loaded;
	}

	/**
	 * Carrega o config do config local e salva no mapa interno.
	 * 
	 * @param localSchemaApplier
	 *            nome do arquivo de json schema local.
	 * @param isTablet
	 *            Informa se devo carregar o config local de tablet ou smartphone.
	 * @return true se o config local foi carregado, caso contrario false.
	 */
	public boolean loadLocalConfig(String localSchemaApplier, boolean isTablet) {
		Context context = this.mContext.get();
		boolean localConfigLoaded = false;
		if(context != null) {
			UOLSchemaApplier.getInstance().initialize(context);
			RemoteConfigBO rcbo = new RemoteConfigBO(isTablet);
			JsonNode localMap;
			try {
				localMap = rcbo.readLocalConfig(localSchemaApplier);
				synchronized(this.mBeansMapLock) {
					this.mBeansMap.clear();
					// Beans whose parsing throws are left out; the others still load.
					this.mBeansMap.putAll(createBeansMap(localMap));
					localConfigLoaded = true;
				}
			} catch(ConfigException e) {
				localConfigLoaded = false;
			}
		}
		return localConfigLoaded;
	}

	/**
	 * Baixa remotamente o config, valida ele, se necessario cacheia ele.
	 * 
	 * @param localSchemaApplier
	 *            nome do arquivo de json schema local.
	 * @param remoteSchemaApplier
	 *            nome do arquivo de json schema remoto.
	 * @param isTablet
	 *            Informa se devo carregar o config local de tablet ou smartphone.
	 * @param asyncDownload
	 *            Utilize true para fazer o download e processo do json de forma assincrona, e o processo seja executado em segundo plano.
     * @param finishListener
     *            listener de finalizacao.
	 * @throws ConfigException excecao para o config.
	 */
	public void processConfig(final String localSchemaApplier, final String remoteSchemaApplier, final boolean isTablet, final boolean asyncDownload, final FinishLoadRemoteConfigListener finishListener) throws ConfigException {
		// Resets the flag so an earlier cancel does not abort this run.
		this.mCancelled = false;
		RemoteConfigBO rcbo = new RemoteConfigBO(isTablet);
		JsonNode localMap;
		try {
			localMap = rcbo.readLocalConfig(localSchemaApplier);
		} catch(ConfigException e) {
			// Registrations are dropped on failure, so handlers must be registered again before
			// retrying.
			this.mParserConfiguratorList.clear();
			throw e;
		}
		if(asyncDownload) {
			Log.d(UOLConfigManager.LOG_TAG, "Download do config remoto será feito de forma assíncrona.");
			// In async mode, the listener is notified at once and the download never replaces the
			// live beans. Its result only reaches the cache for a later loadCachedConfig().
			rcbo.readRemoteConfig(localMap, this.mConfigurator, new RemoteConfigListenerComm(true, remoteSchemaApplier, localMap, isTablet, null));
			finishListener.onFinish();
		} else {
			Log.d(UOLConfigManager.LOG_TAG, "Cache do config remoto inexistente ou expirado. Fazendo download síncrono.");
			// In sync mode, the listener is notified from onSuccess, onError or onTimeout once
			// beans are in place.
			rcbo.readRemoteConfig(localMap, this.mConfigurator, new RemoteConfigListenerComm(false, remoteSchemaApplier, localMap, isTablet, finishListener));
		}
	}

	/**
	 * Cria um map <Class, bean>.
	 * 
	 * @param jsonMap
	 *            o json para fazer o parse.
	 * @return o map.
	 */
	private Map<Class<?>, Object> createBeansMap(JsonNode jsonMap) {
		Map<Class<?>, Object> beansMap = new HashMap<Class<?>, Object>();
		for(AbstractConfigParserConfigurator configurator : this.mParserConfiguratorList) {
			try {
                Object bean;
                // A blank tag parses the bean from the root node. Any exception is logged, and
                // only that bean is skipped.
                if (StringUtils.isNotBlank(configurator.getConfigTag())) {
					bean = UOLParser.parseJson(jsonMap.get(configurator.getConfigTag()), configurator.getConfigClass());
                } else {
                    bean = UOLParser.parseJson(jsonMap, configurator.getConfigClass());
                }
                beansMap.put(configurator.getConfigClass(), bean);
            } catch(Exception ex) {
                Log.e(UOLConfigManager.LOG_TAG, "Error ", ex);
            }
		}
		return beansMap;
	}

	private void preProcessRemoteConfig(JsonNode remoteJsonNode, boolean isTablet) {
		// Only scalar values are renamed; objects are recursed into. Jackson's fields() yields
		// nothing for an array node, so entries inside arrays stay as they are. Example: on a
		// tablet, "title~android-tablet": "X" becomes "title": "X", while "title~android-smart" is
		// left untouched.
		Iterator<Map.Entry<String, JsonNode>> it = remoteJsonNode.fields();

		Map<String, JsonNode> insertFields = new HashMap<>();
		while (it.hasNext()) {
			Map.Entry<String, JsonNode> item = it.next();
			if (item.getValue().isObject()) {
				preProcessRemoteConfig(item.getValue(), isTablet);
			} else if (item.getValue().isArray()) {
				preProcessRemoteConfig(item.getValue(), isTablet);
			} else {
				String itemName = item.getKey();

				String originalItemName = null;

				if (itemName.endsWith(TagName.ANDROID_FIELD)) {
					// indexOf cuts at the first occurrence of the suffix, so "a~android~android"
					// becomes "a".
					originalItemName = itemName.substring(0, itemName.indexOf(TagName.ANDROID_FIELD));
				} else if (!isTablet && itemName.endsWith(TagName.ANDROID_SMART_FIELD)) {
					originalItemName = itemName.substring(0, itemName.indexOf(TagName.ANDROID_SMART_FIELD));
				} else if (isTablet && itemName.endsWith(TagName.ANDROID_TABLET_FIELD)) {
					originalItemName = itemName.substring(0, itemName.indexOf(TagName.ANDROID_TABLET_FIELD));
				}

				if (originalItemName != null) {
					// Removed through the iterator and re-added after the loop, since adding
					// fields while iterating would break the iteration.
					it.remove();
					// If two suffixed keys map to the same base name, the last one iterated wins.
					// Any existing plain key with that name is overwritten below.
					insertFields.put(originalItemName, item.getValue());
				}
			}
		}

		if (!insertFields.isEmpty()) {
			for (Map.Entry<String, JsonNode> item : insertFields.entrySet()) {
				((ObjectNode)remoteJsonNode).put(item.getKey(), item.getValue());
			}
		}
	}

	/**
	 * CallBack para ser chamado quando o config for carregado.
	 * 
	 */
	public interface FinishLoadRemoteConfigListener {
		/**
		 * Metodo chamado quando o servico de config for finalizado.
		 */
		public void onFinish();

		/** Metodo chamado quando o servico de config der timeout. */
		public void onTimeout();

		/**
		 * Metodo chamado quando o servico de config der um erro.
		 * 
		 * @param responseCode
		 *            codigo de erro.
		 * @param exception
		 *            the excessao.
		 */
		public void onError(int responseCode, UOLCommRequestException exception);
	}

	/** Listener da comunicacao, para ser chamado quando tiver uma resposta do servidor com o config. */
	private class RemoteConfigListenerComm implements UOLCommRequestListener<String> {
		private final boolean									mAsyncDownload;
		private final String									mSchemaApplier;
		private final JsonNode									mLocalMap;
		private final UOLConfigManager.FinishLoadRemoteConfigListener	mFinishListener;
		private final boolean									mIsTablet;

		/**
		 * Construtor.
		 * 
		 * @param asyncDownload
		 *            informa se o download eh assincrono.
		 * @param schemaApplier
		 *            nome do template json schema.
		 * @param localMap
		 *            mapa com os valores carregados do cache ou local do config novo.
		 * @param isTablet
		 *            Informa se devo carregar o config local de tablet ou smartphone.
		 * @param finishListener
		 *            listener de termino de processo carregamento de configs.
		 */
		RemoteConfigListenerComm(boolean asyncDownload, String schemaApplier, JsonNode localMap, boolean isTablet, UOLConfigManager.FinishLoadRemoteConfigListener finishListener) {
			this.mAsyncDownload = asyncDownload;
			this.mSchemaApplier = schemaApplier;
			this.mLocalMap = localMap;
			this.mFinishListener = finishListener;
			this.mIsTablet = isTablet;
		}

		@Override
		public void onSuccess(String result, List<Cookie> responseCookies, Map<String, String> responseHeaders) {
			// Async callers were already notified in processConfig, so they are not notified again
			// here.
			if(!this.mAsyncDownload && this.mFinishListener != null) {
				this.mFinishListener.onFinish();
			}
		}

		@Override
		public void onError(int responseCode, UOLCommRequestException e) {
			Log.e(UOLConfigManager.LOG_TAG, "Erro ao baixar o config remoto: " + responseCode, e);
			if(!this.mAsyncDownload) {
				synchronized(UOLConfigManager.this.mBeansMapLock) {
					UOLConfigManager.this.mBeansMap.clear();
					// A failed sync download falls back to beans built from the local config
					// alone.
					UOLConfigManager.this.mBeansMap.putAll(createBeansMap(this.mLocalMap));
				}
				if(this.mFinishListener != null) {
					this.mFinishListener.onError(responseCode, e);
				}
			}
		}

		@Override
		public void onTimeout() {
			Log.w(UOLConfigManager.LOG_TAG, "Timeout ao baixar o config remoto.");
			if(!this.mAsyncDownload) {
				synchronized(UOLConfigManager.this.mBeansMapLock) {
					UOLConfigManager.this.mBeansMap.clear();
					// A sync timeout falls back to beans from the local config, as on error.
					UOLConfigManager.this.mBeansMap.putAll(createBeansMap(this.mLocalMap));
				}
				if(this.mFinishListener != null) {
					this.mFinishListener.onTimeout();
				}
			}
		}

		@Override
		public String doBackgroundProcessing(String remoteConfig, List<Cookie> responseCookies, Map<String, String> responseHeaders) {
			JsonNode remoteMap = null;
			boolean validRemoteConfig = false;
			if(!UOLConfigManager.this.mCancelled) {
				try {
					JsonNode remoteJsonNode = JsonLoader.fromString(remoteConfig);
					Log.d(UOLConfigManager.LOG_TAG, "Json antes preProcessRemoteConfig " + remoteJsonNode);
					preProcessRemoteConfig(remoteJsonNode, mIsTablet);
					Log.d(UOLConfigManager.LOG_TAG, "Json depois preProcessRemoteConfig " + remoteJsonNode);
					// The validated JSON, not the raw parsed node, is what gets merged.
					SchemaApplierResponseBean validationResponse = UOLValidation.validateJson(remoteJsonNode, this.mSchemaApplier);
					validRemoteConfig = validationResponse.isValid();
					if (validRemoteConfig) {
						remoteMap = validationResponse.getJson();
					}
				} catch(Exception e) {
					Log.e(UOLConfigManager.LOG_TAG, "Erro parseando e validando o config remoto", e);
					validRemoteConfig = false;
				}
			}
			JsonNode finalFields = null;
			// finalFields stays null only when cancelled, and then createBeansMap is never called
			// with it.
			if(!UOLConfigManager.this.mCancelled) {
				if(validRemoteConfig) {
					finalFields = RemoteConfigBO.mergeMaps(this.mLocalMap, remoteMap);
				} else {
					// An invalid or unparseable remote config falls back to local values, and
					// nothing is cached.
					finalFields = this.mLocalMap;
				}
			}

			if(!UOLConfigManager.this.mCancelled) {
                Map<Class<?>, Object> beansMap = createBeansMap(finalFields);
                // Async downloads leave the live map alone; their beans only go to the cache
                // below.
                if (!mAsyncDownload) {
                    synchronized(UOLConfigManager.this.mBeansMapLock) {
                        UOLConfigManager.this.mBeansMap.clear();
                        UOLConfigManager.this.mBeansMap.putAll(beansMap);
                    }
                }

				// The cache is written only for a remote config that passed validation, so
				// local-only beans are never cached.
				if (validRemoteConfig) {
					Context context = UOLConfigManager.this.mContext.get();
					if (context != null) {
						RemoteConfigBO.saveRemoteConfigCache(beansMap, context);
					}
				}
			}
			return remoteConfig;
		}
	}
}
