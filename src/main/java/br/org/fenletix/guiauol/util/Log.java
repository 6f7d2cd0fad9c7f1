package br.org.fenletix.guiauol.util;

/**
 * Thin facade over {@link android.util.Log}, so the app logs through one place. Each method has
 * the same signature and meaning as its android.util.Log counterpart.
 */
public final class Log {

	/**
	 * Only static methods; the class is not instantiable.
	 */
	private Log() {
	}

	/**
	 * Sends a DEBUG message.
	 * 
	 * @param tag - identifies the source of the message
	 * @param msg - the message
	 */
	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}

	/**
	 * Sends a DEBUG message and logs the throwable.
	 * 
	 * @param tag - identifies the source of the message
	 * @param msg - the message
	 * @param tr - the throwable to log
	 */
	public static void d(String tag, String msg, Throwable tr) {
		android.util.Log.d(tag, msg, tr);
	}

	/**
	 * Sends an INFO message.
	 * 
	 * @param tag - identifies the source of the message
	 * @param msg - the message
	 */
	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}

	/**
	 * Sends a WARN message.
	 * 
	 * @param tag - identifies the source of the message
	 * @param msg - the message
	 */
	public static void w(String tag, String msg) {
		android.util.Log.w(tag, msg);
	}

	/**
	 * Sends a WARN message and logs the throwable.
	 * 
	 * @param tag - identifies the source of the message
	 * @param msg - the message
	 * @param tr - the throwable to log
	 */
	public static void w(String tag, String msg, Throwable tr) {
		android.util.Log.w(tag, msg, tr);
	}

	/**
	 * Sends an ERROR message.
	 * 
	 * @param tag - identifies the source of the message
	 * @param msg - the message
	 */
	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}

	/**
	 * Sends an ERROR message and logs the throwable.
	 * 
	 * @param tag - identifies the source of the message
	 * @param msg - the message
	 * @param tr - the throwable to log
	 */
	public static void e(String tag, String msg, Throwable tr) {
		android.util.Log.e(tag, msg, tr);
	}
}
