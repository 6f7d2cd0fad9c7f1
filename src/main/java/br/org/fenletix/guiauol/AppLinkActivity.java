package br.org.fenletix.guiauol;

import android.support.v4.app.FragmentActivity;

/**
 * Common ancestor of the app's screens (through {@link BaseActivity} and the full-screen media
 * activities). It is a support {@link FragmentActivity}, so every screen can host support
 * fragments through getSupportFragmentManager().
 */
public class AppLinkActivity extends FragmentActivity {

}
