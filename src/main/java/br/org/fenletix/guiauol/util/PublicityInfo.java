package br.org.fenletix.guiauol.util;

import java.util.Stack;

/**
 * The navigation path (breadcrumb) the ads are targeted by: the labels of the menu entry and
 * categories the user went through, oldest first. A copy of the path can be saved before going
 * deeper and restored when coming back.
 */
public final class PublicityInfo {

	/**
	 * Joins the labels in {@link #getBreadCrumbString()}; the ads path also separates the city
	 * from the breadcrumb with it.
	 */
	private static final String SEPARATOR = ";";

	private static PublicityInfo sInstance = null;

	private final Stack<String> mBreadCrumb = new Stack<String>();
	private final Stack<String> mSavedBreadCrumb = new Stack<String>();

	private PublicityInfo() {
	}

	/**
	 * @return the shared instance
	 */
	public static synchronized PublicityInfo getInstance() {
		if (sInstance == null) {
			sInstance = new PublicityInfo();
		}
		return sInstance;
	}

	/**
	 * Appends a label to the end of the path. Null or blank labels are ignored.
	 * 
	 * @param path - the label
	 */
	public synchronized void addPathToBreadCrumb(String path) {
		if (path != null && path.trim().length() > 0) {
			mBreadCrumb.push(path);
		}
	}

	/**
	 * Removes the last label, if any.
	 */
	public synchronized void popBreadCrumb() {
		if (!mBreadCrumb.isEmpty()) {
			mBreadCrumb.pop();
		}
	}

	/**
	 * Empties the path. A saved copy is kept.
	 */
	public synchronized void clearBreadCrumb() {
		mBreadCrumb.clear();
	}

	/**
	 * @return a copy of the path; changing it does not change the path
	 */
	public synchronized Stack<String> getBreadCrumb() {
		Stack<String> copy = new Stack<String>();
		copy.addAll(mBreadCrumb);
		return copy;
	}

	/**
	 * Keeps a copy of a path (usually one got from {@link #getBreadCrumb()}) for
	 * {@link #restoreBreadCrumb()}.
	 * 
	 * @param breadCrumb - the path to keep; null keeps an empty path
	 */
	public synchronized void saveBreadCrumb(Stack<String> breadCrumb) {
		mSavedBreadCrumb.clear();
		if (breadCrumb != null) {
			mSavedBreadCrumb.addAll(breadCrumb);
		}
	}

	/**
	 * Replaces the path with the last saved copy (empty when none was saved).
	 */
	public synchronized void restoreBreadCrumb() {
		mBreadCrumb.clear();
		mBreadCrumb.addAll(mSavedBreadCrumb);
	}

	/**
	 * @return the number of labels in the path
	 */
	public synchronized int size() {
		return mBreadCrumb.size();
	}

	/**
	 * @return the labels joined with ";", oldest first, e.g. "Bares;Por bairro"; "" for an empty
	 *         path
	 */
	public synchronized String getBreadCrumbString() {
		StringBuilder path = new StringBuilder();
		for (String label : mBreadCrumb) {
			if (path.length() > 0) {
				path.append(SEPARATOR);
			}
			path.append(label);
		}
		return path.toString();
	}
}
