/*
 * Checks that PublicityManager.getPublicityParameters builds its query fragment from two sources:
 * the selected-city setting in DatabaseManager and the breadcrumb held by the PublicityInfo
 * singleton. The test stores a city, pushes two labels and compares the whole string. It then
 * empties the city and rebuilds the breadcrumb to show the location part dropping out.
 */
package br.org.fenletix.guiauol.manager;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.org.fenletix.guiauol.AppRun;
import br.org.fenletix.guiauol.database.DatabaseManager;
import br.org.fenletix.guiauol.util.PublicityInfo;

/** The ads parameters: city and breadcrumb normalised into "locto", then the location. */
@RunWith(RobolectricTestRunner.class)
public class PublicityManagerTest {

	@Test
	public void pathIsLowercasedWithoutAccentsAndSpaces() {
		// Clears shared singletons so a setting or breadcrumb left by another test cannot leak
		// into the expected string.
		AppRun.forgetSingletons();
		Context app = RuntimeEnvironment.getApplication();
		DatabaseManager.getInstance(app).updateSetting("selected_city", "sao_paulo");
		PublicityInfo.getInstance().addPathToBreadCrumb("Bares");
		PublicityInfo.getInstance().addPathToBreadCrumb("Com Música ao Vivo");

		// "Com Música ao Vivo" becomes "com_musica_ao_vivo": lowercased, accents stripped, spaces
		// turned to underscores. With sao_paulo selected, the São Paulo coordinates and dist=100.0
		// follow.
		assertEquals("&locto=sao_paulo;bares;com_musica_ao_vivo&lat=-23.542628&lon=-46.639164&dist=100.0",
				PublicityManager.getPublicityParameters(app));

		// With an empty city, "&locto=" is followed by an empty city part before the ";" and no
		// lat, lon or dist. "Ç" folds to "c".
		DatabaseManager.getInstance(app).updateSetting("selected_city", "");
		PublicityInfo.getInstance().clearBreadCrumb();
		PublicityInfo.getInstance().addPathToBreadCrumb("Exposições Ç");
		assertEquals("&locto=;exposicoes_c", PublicityManager.getPublicityParameters(app));
	}
}
