package br.org.fenletix.guiauol.manager;

import br.org.fenletix.guiauol.manager.bean.ImageBean;

/**
 * Callback notificado pela thread que faz o download das fotos, em caso de
 * sucesso ou de erro.
 * 
 */
public interface PhotoLoadedCallback
{
	/**
	 * Called with the image whose download finished.
	 */
	public void onPhotoLoaded(final ImageBean param);
	/**
	 * Called instead of onPhotoLoaded when the download of param fails.
	 */
	public void onError(final ImageBean param, final String errorMessage);
}
