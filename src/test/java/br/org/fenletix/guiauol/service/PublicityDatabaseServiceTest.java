/*
 * Drives PublicityDatabaseService as the splash does: a banner PublicityBean goes in an Intent and
 * handleIntent runs synchronously. The test then reads the cached portrait template to see whether
 * it was fetched again. Overwriting that file with "kept" between calls marks whether a download
 * happened. The banner_template_date stored in PublicityDatabaseManager is what each new date is
 * compared with.
 */
package br.org.fenletix.guiauol.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.org.fenletix.guiauol.AppRun;
import br.org.fenletix.guiauol.database.PublicityDatabaseManager;
import br.org.fenletix.guiauol.enums.PublicityType;
import br.org.fenletix.guiauol.manager.CacheManager;
import br.org.fenletix.guiauol.manager.PublicityManager;
import br.org.fenletix.guiauol.manager.bean.PublicityBean;

/** The template date rule: a cached template is downloaded again only for a newer (or unreadable) date. */
@RunWith(RobolectricTestRunner.class)
public class PublicityDatabaseServiceTest {

	private static final String CACHE = PublicityManager.CACHE_TEMPLATE_FILE_NAME_BANNER_PORTRAIT;

	private Context mApp;

	@Before
	public void setUp() {
		// Resets singletons so a template date stored by another test cannot carry over and block
		// the first download.
		AppRun.forgetSingletons();
		mApp = RuntimeEnvironment.getApplication();
	}

	@Test
	public void cachedTemplateIsRefreshedOnlyForANewerOrUnreadableDate() {
		// First save: nothing is stored yet, so the template is downloaded and contains its
		// placeholder.
		save("20240101000000");
		assertTrue(template().contains("[URL_DART]"));

		// With "kept" in the cache, the same date and then an older one both leave the file
		// untouched, so only a strictly newer date refreshes.
		CacheManager.saveCacheFile(CACHE, "kept", mApp);
		save("20240101000000");
		assertEquals("kept", template().trim());
		save("20231231235959");
		assertEquals("kept", template().trim());

		// 20240102000000 is newer than 20240101000000, so the template is downloaded again and
		// that date becomes the stored one.
		save("20240102000000");
		assertTrue(template().contains("[URL_DART]"));
		assertEquals("20240102000000", PublicityDatabaseManager.getInstance(mApp).retrievePublicity("banner_template_date"));

		CacheManager.saveCacheFile(CACHE, "kept", mApp);
		// A stored date that cannot be parsed, here "ontem", also forces a download.
		PublicityDatabaseManager.getInstance(mApp).updatePublicity("banner_template_date", "ontem");
		save("20240102000000");
		assertTrue(template().contains("[URL_DART]"));
	}

	/** Hands the service a banner with this template date, as the splash does. */
	private void save(String templateDate) {
		String base = AppRun.server().baseUrl();
		PublicityBean bean = new PublicityBean();
		bean.savePublictyData(PublicityType.BANNER, templateDate, base + "/ads/tpl/banner-portrait.html", "",
				base + "/ads/creative/banner?o=portrait", "");
		Intent intent = new Intent(mApp, PublicityDatabaseService.class).putExtra("publicity", bean);
		// buildIntentService followed by handleIntent runs the work on the test thread, so the
		// cache file is written before save returns.
		Robolectric.buildIntentService(PublicityDatabaseService.class, intent).create().handleIntent();
	}

	private String template() {
		return CacheManager.readFileContent(CACHE, mApp);
	}
}
