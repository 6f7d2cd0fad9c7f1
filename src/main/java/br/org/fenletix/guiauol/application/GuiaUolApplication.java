package br.org.fenletix.guiauol.application;

import android.app.Application;

import br.com.obnelia.tools.parser.UOLParser;

/**
 * The application object. It keeps the running instance, so code without a Context of its own
 * (AppLink steps, services, static helpers) can reach the application context.
 */
public class GuiaUolApplication extends Application {

	/**
	 * Set in onCreate, before any activity, service or receiver is created.
	 */
	private static GuiaUolApplication sInstance = null;

	/**
	 * Gets the running application.
	 * 
	 * @return the application, or null before onCreate has run
	 */
	public static GuiaUolApplication getInstance() {
		return sInstance;
	}

	/**
	 * Keeps the instance and hands the application context to the parser, which passes it on to
	 * the schema applier. The appliers and schemas are read from the assets through that context,
	 * so this must happen before any config is processed.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
		UOLParser.getInstance().initialize(this);
	}
}
