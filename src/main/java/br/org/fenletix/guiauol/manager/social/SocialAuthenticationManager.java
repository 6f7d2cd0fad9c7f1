package br.org.fenletix.guiauol.manager.social;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import br.org.fenletix.guiauol.constants.Constants;
import br.org.fenletix.guiauol.listener.HomeListener;
import br.org.fenletix.guiauol.listener.SocialAuthenticationListener;
import br.org.fenletix.guiauol.listener.SocialAuthenticationListener.AuthResult;
import br.org.fenletix.guiauol.util.Log;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Classe para fazer gerenciar a autenticacao do Social.
 */
public class SocialAuthenticationManager {

	/** The Constant LOG_TAG. */
	private static final String LOG_TAG = SocialAuthenticationManager.class.getSimpleName();

	/** Tela Home. */
	private HomeListener mHomeListener;

	/** The context da aplicacao. */
	private WeakReference<Context> mContext;

	/** The auth listeners. */
	private CopyOnWriteArraySet<SocialAuthenticationListener> mAuthListeners;

	/** The auth broadcast receiver. */
	private BroadcastReceiver mAuthBroadcastReceiver;

	/**
	 * Instantiates a new social authentication manager.
	 *
	 * @param context the context
	 * @param homeListener Tela Home.
	 */
	public SocialAuthenticationManager(Context context, HomeListener homeListener) {
		mHomeListener = homeListener;
		mContext = new WeakReference<Context>(context);
		mAuthListeners = new CopyOnWriteArraySet<SocialAuthenticationListener>();
		mAuthBroadcastReceiver = new AuthBroadcastReceiver();
		mContext.get().registerReceiver(mAuthBroadcastReceiver, new IntentFilter("org.eldorado.guiauol.SN_AUTH_COMPLETE"));
	}

	/**
	 * Authentication process.
	 */
	public void authenticate() {
		Log.d(LOG_TAG, "Authenticating in social networks...");

		SocialAuthenticationStatus status = SocialAuthenticationStatus.getInstance();
		if (status.isSocialAuthenticated() && status.getSocialAuthenticated().size() > 0) {
			notifyAuthListeners(AuthResult.AUTH_SUCCESS);
		} else {
			try {
				mHomeListener.onLoginSelected(Constants.LoginMode.ALL);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Notify all auth listeners with the auth result.
	 *
	 * @param result - authentication result
	 * @see AuthResult
	 */
	private void notifyAuthListeners(AuthResult result) {
		for (SocialAuthenticationListener listener : mAuthListeners) {
			switch (result) {
			case AUTH_SUCCESS:
				listener.onAuthenticationCompleted();
				break;
			case AUTH_CANCELLED:
				listener.onAuthenticationCancelled();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Adds the authentication listener.
	 *
	 * @param listener - auth listener
	 * @see SocialAuthenticationListener
	 */
	public void addAuthenticationListener(SocialAuthenticationListener listener) {
		if (listener != null) {
			mAuthListeners.add(listener);
		}
	}

	/**
	 * Removes the authentication listener.
	 *
	 * @param listener - auth listener
	 * @see SocialAuthenticationListener
	 */
	public void removeAuthenticationListener(SocialAuthenticationListener listener) {
		if (listener != null) {
			mAuthListeners.remove(listener);
		}
	}

	/**
	 * Finaliza variaveis ao destruir a instancia.
	 */
	public void dispose() {
		mAuthListeners.clear();
		try {
			mContext.get().unregisterReceiver(mAuthBroadcastReceiver);
		} catch (IllegalArgumentException e) {
			// Já chamado
		}
	}

	/**
	 * Auth broadcast receiver.
	 */
	private class AuthBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle extras = intent.getExtras();

			boolean wasCancelled = extras.getBoolean("snAuthCancelled");
			if (wasCancelled) {
				notifyAuthListeners(AuthResult.AUTH_CANCELLED);
			} else {
				boolean wasSuccessful = extras.getBoolean("snAuthSuccessful");
				AuthResult authResult = null;
				if (wasSuccessful) {
					authResult = AuthResult.AUTH_SUCCESS;
				} else {
					authResult = AuthResult.AUTH_FAILURE;
				}

				if (authResult != null) {
					notifyAuthListeners(authResult);
				}
			}
		}
	}
}
