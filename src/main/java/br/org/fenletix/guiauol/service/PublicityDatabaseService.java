/*
 * Persists advertising data delivered to this IntentService and refreshes cached template files.
 * onHandleIntent takes the PublicityBean from the "publicity" extra, stores its background colour,
 * then hands each PublicityType in the bean's map to the per-type save. The per-type save compares
 * the template date already stored with the incoming one to decide whether cached templates must
 * be downloaded again, writes each non-empty field to the database, and then refreshes the cache
 * if needed.
 */
package br.org.fenletix.guiauol.service;

import android.app.IntentService;
import android.content.Intent;

import br.org.fenletix.guiauol.database.PublicityDatabaseManager;
import br.org.fenletix.guiauol.enums.PublicityType;
import br.org.fenletix.guiauol.manager.PublicityManager;
import br.org.fenletix.guiauol.manager.bean.Publicity;
import br.org.fenletix.guiauol.manager.bean.PublicityBean;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilDate;
import br.org.fenletix.guiauol.util.UtilString;

import java.util.Date;

/**
 * Service class used to store publicity data.
 */
public class PublicityDatabaseService extends IntentService {
	/** Log tag constant. */
	private static final String LOG_TAG = PublicityDatabaseService.class.getSimpleName();

	/**
	 * Default constructor.
	 *
	 * @param name Name parameter.
	 */
	public PublicityDatabaseService(final String name) {
		super(name);
	}

	/**
	 * Default constructor.
	 */
	public PublicityDatabaseService() {
		super(LOG_TAG);
	}

	@Override
	protected void onHandleIntent(final Intent intent) {
		// IntentService runs this on its worker thread, one intent at a time, so database writes
		// and template downloads stay off the main thread.
		Log.d(LOG_TAG, "onHandleIntent");
		PublicityBean publicityData = (PublicityBean) intent.getSerializableExtra("publicity");
		savePublicityData(publicityData);
	}

	/**
	 * Save publicity data.
	 *
	 * @param publicityData Publicity data.
	 */
	private void savePublicityData(final PublicityBean publicityData) {
		PublicityDatabaseManager databaseManager = PublicityDatabaseManager.getInstance(getApplicationContext());

		// Saved once for the whole bean, as the text of its int value, under one key shared by all
		// types.
		databaseManager
				.updatePublicity("banner_background_colour", Integer.toString(publicityData.getColorBackground()));

		for (PublicityType type : publicityData.getPublicityMap().keySet()) {
			savePublicityData(type, publicityData.getPublicityByType(type));
		}
	}

	/**
	 * Save publicity data.
	 *
	 * @param type Type parameter.
	 * @param publicity Publicity parameter.
	 */
	private void savePublicityData(final PublicityType type, final Publicity publicity) {
		Log.d(LOG_TAG, "savePublicityData");
		// A null publicity leaves every stored field and cached file for this type untouched.
		if (publicity != null) {
			// Service parameters.
			String newDate = publicity.getTemplateDate();
			String urlTemplatePortrait = publicity.getTemplateUrlPortrait();
			String urlTemplateLandscape = publicity.getTemplateUrlLandscape();
			String urlImagePortrait = publicity.getUrlImagePortrait();
			String urlImageLandscape = publicity.getUrlImageLandscape();

			// Starts true, so templates are fetched unless the date check below proves the cache
			// is current.
			boolean updateCacheTemplate = true;

			// Database parameters.
			PublicityDatabaseManager databaseManager = PublicityDatabaseManager.getInstance(getApplicationContext());
			// Read before the new date is written below, so the comparison sees the previously
			// stored value.
			String databaseDateStr = databaseManager.retrievePublicity(PublicityManager.getDbFieldTemplateDate(type));

			// check whether there is a cache template and a database entry for this publicity type
			if ((PublicityManager.cacheFileExists(PublicityManager.getTemplateCacheFileNamePortrait(type), this) || PublicityManager
					.cacheFileExists(PublicityManager.getTemplateCacheFileNameLandscape(type), this))
					&& (databaseDateStr != null && UtilString.isStringNotEmpty(databaseDateStr))) {
				// The date check runs only when a template for at least one orientation is already
				// cached and a stored date exists; otherwise the cache is rebuilt.
				try {

					Date storedDate = UtilDate.parseTemplateDate(databaseDateStr);

					// check whether it is necessary to update the cached
					// templates
					if (newDate != null && UtilString.isStringNotEmpty(newDate) && storedDate != null) {
						Date newDateDate = UtilDate.parseTemplateDate(newDate);

						// check whether is set date is not before (or equal)
						// new date
						if (newDateDate != null && !storedDate.before(newDateDate)) {
							// Example: equal dates, or a stored date later than the new one, make
							// before() false, so the cache is kept; an earlier stored date leaves
							// the flag true.
							updateCacheTemplate = false;
						}
					}
				} catch (Exception e) {
					// A parse error is only logged; the flag stays true, so the templates are
					// refreshed.
					e.printStackTrace();
					Log.d(LOG_TAG, "Error parsing tempalte date.");
				}
			}

			// A field is written only when it is non-empty, so a missing value keeps what the
			// database already holds for this type.
			if (newDate != null && UtilString.isStringNotEmpty(newDate)) {
				databaseManager.updatePublicity(PublicityManager.getDbFieldTemplateDate(type), newDate);
			}

			if (urlImagePortrait != null && UtilString.isStringNotEmpty(urlImagePortrait)) {
				databaseManager.updatePublicity(PublicityManager.getDbFieldImageUrlPortrait(type), urlImagePortrait);
			}

			if (urlImageLandscape != null && UtilString.isStringNotEmpty(urlImageLandscape)) {
				databaseManager.updatePublicity(PublicityManager.getDbFieldImageUrlLandscape(type), urlImageLandscape);
			}

			if (urlTemplateLandscape != null && UtilString.isStringNotEmpty(urlTemplateLandscape)) {
				databaseManager.updatePublicity(PublicityManager.getDbFieldTemplateUrlLandscape(type),
						urlTemplateLandscape);
			}

			if (urlTemplatePortrait != null && UtilString.isStringNotEmpty(urlTemplatePortrait)) {
				databaseManager.updatePublicity(PublicityManager.getDbFieldTemplateUrlPortrait(type),
						urlTemplatePortrait);
			}

			// Each orientation is downloaded only if its URL is non-empty.
			if (updateCacheTemplate) {
				if (urlTemplatePortrait != null && UtilString.isStringNotEmpty(urlTemplatePortrait)) {
					PublicityManager.saveTemplateFileInCache(PublicityManager.getTemplateCacheFileNamePortrait(type),
							urlTemplatePortrait, this);
				}

				if (urlTemplateLandscape != null && UtilString.isStringNotEmpty(urlTemplateLandscape)) {
					PublicityManager.saveTemplateFileInCache(PublicityManager.getTemplateCacheFileNameLandscape(type),
							urlTemplateLandscape, this);
				}
			}
		}
	}
}
