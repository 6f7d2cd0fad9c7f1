package br.org.fenletix.guiauol.views;

/**
 * Notified when a banner view finished loading a page.
 */
public interface BannerViewListener {

	/**
	 * Called on the UI thread once the page finished and the view is visible.
	 */
	public void onBannerFinished(final BannerView bannerView, final String url);
}
