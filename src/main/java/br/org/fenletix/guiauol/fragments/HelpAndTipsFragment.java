/*
 * Shows help and tips content from a configured URL in a WebView, chooses between two layouts, and
 * sends a metrics track each time the fragment starts.
 */
package br.org.fenletix.guiauol.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.model.business.metrics.track.HelpAndTipsMetricsTrack;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilsConfig;

public class HelpAndTipsFragment extends Fragment {

	private static final String LOG_TAG = HelpAndTipsFragment.class.getSimpleName();

	/**
	 * False selects the details layout instead of the tips layout; the framework recreates
	 * fragments through the no-argument constructor, which always picks tips.
	 */
	public HelpAndTipsFragment(boolean mInflateTips) {
		this.mInflateTips = mInflateTips;
	}

	private final boolean mInflateTips;

	public HelpAndTipsFragment() {
		this.mInflateTips = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(LOG_TAG, "onCreateView");
		View viewRoot = null;
		if (mInflateTips) {
			viewRoot = inflater.inflate(R.layout.fragment_help_tips_screen, null);
		} else {
			viewRoot = inflater.inflate(R.layout.view_details_screen, null);
		}

		WebView webView = (WebView) viewRoot
				.findViewById(R.id.web_view_help_and_tips);
		// Only a layout that contains web_view_help_and_tips loads content; the URL comes from the
		// config key tips-and-help.
		if (webView != null) {
			webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
			webView.loadUrl(UtilsConfig.getConfigURL("tips-and-help"));
			webView.setWebViewClient(new WebClient());
			
		}

		setRetainInstance(true);

		return viewRoot;
	}

	@Override
	public void onStart() {
		super.onStart();
		// sendTrack
		UOLMetricsTrackerManager.getInstance().sendTrack(new HelpAndTipsMetricsTrack());
	}

	/**
	 * On a load error the page is replaced by an empty HTML document, so the WebView does not show
	 * its own error page.
	 */
	private static class WebClient extends WebViewClient {

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			if (view != null) {
				view.loadData("", "text/html", "UTF-8");
			}
		}
	}
}
