/*
 * Answers feature-flag and message queries from the AppConfigBean held by the config manager
 * singleton, looking the bean up again on each call. The feature checks return true when no bean
 * is loaded. With a bean, the check-in, comments, bookmarks and bookmark-button checks are each
 * true only when their own flag and the social API flag are both set. The timeout and alert
 * getters read the login social section of the same bean.
 */
package br.org.fenletix.guiauol.manager;

import br.com.obnelia.tools.config.UOLConfigManager;
import br.org.fenletix.guiauol.model.bean.config.app.ApiSocialConfigBean;
import br.org.fenletix.guiauol.model.bean.config.app.AppConfigBean;

public final class ConfigSocialManager {

    private ConfigSocialManager() {
        super();
    }

    /**
     * Master switch: true when no AppConfigBean is available, otherwise the bean's social API flag
     * as it stands.
     */
    public static boolean isApiSocialEnabled() {
        final UOLConfigManager configManager = UOLConfigManager.getInstance();

        boolean isApiSocialEnabled = true;

        final AppConfigBean appConfigBean = (AppConfigBean) configManager
                .getBean(AppConfigBean.class);

        if (appConfigBean != null) {
            isApiSocialEnabled = appConfigBean.getApiSocialConfigBean().isApiSocialEnabled();
        }

        return isApiSocialEnabled;
    }

    /**
     * Returns true when there is no bean. With a bean, both the check-in flag and the master
     * social API flag must be set, so turning the API off hides check-in even when its own flag is
     * on.
     */
    public static boolean isCheckInEnabled() {
        final UOLConfigManager configManager = UOLConfigManager.getInstance();

        boolean isCheckInEnabled = true;

        final AppConfigBean appConfigBean = (AppConfigBean) configManager
                .getBean(AppConfigBean.class);

        if (appConfigBean != null) {
            final ApiSocialConfigBean apiSocialConfigBean =
                    appConfigBean.getApiSocialConfigBean();

            if (apiSocialConfigBean.isCheckInEnabled()
                    && apiSocialConfigBean.isApiSocialEnabled()) {

                isCheckInEnabled = true;
            } else {
                isCheckInEnabled = false;
            }
        }

        return isCheckInEnabled;
    }

    /**
     * Same rule as isCheckInEnabled, applied to the comments flag.
     */
    public static boolean areCommentsEnabled() {
        final UOLConfigManager configManager = UOLConfigManager.getInstance();

        boolean areCommentsEnabled = true;

        final AppConfigBean appConfigBean = (AppConfigBean) configManager
                .getBean(AppConfigBean.class);

        if (appConfigBean != null) {
            final ApiSocialConfigBean apiSocialConfigBean =
                    appConfigBean.getApiSocialConfigBean();

            if (apiSocialConfigBean.areCommentsEnabled()
                    && apiSocialConfigBean.isApiSocialEnabled()) {

                areCommentsEnabled = true;
            } else {
                areCommentsEnabled = false;
            }
        }

        return areCommentsEnabled;
    }

    /**
     * Same rule as isCheckInEnabled, applied to the bookmarks flag.
     */
    public static boolean areBookmarksEnabled() {
        final UOLConfigManager configManager = UOLConfigManager.getInstance();

        boolean areBookmarksEnabled = true;

        final AppConfigBean appConfigBean = (AppConfigBean) configManager
                .getBean(AppConfigBean.class);

        if (appConfigBean != null) {
            final ApiSocialConfigBean apiSocialConfigBean =
                    appConfigBean.getApiSocialConfigBean();

            if (apiSocialConfigBean.areBookmarksEnabled()
                    && apiSocialConfigBean.isApiSocialEnabled()) {

                areBookmarksEnabled = true;
            } else {
                areBookmarksEnabled = false;
            }
        }

        return areBookmarksEnabled;
    }

    /**
     * Same rule as isCheckInEnabled, applied to the bookmark button flag, which is separate from
     * the bookmarks flag checked by areBookmarksEnabled.
     */
    public static boolean isBookmarkBtnEnabled() {
        final UOLConfigManager configManager = UOLConfigManager.getInstance();

        boolean isBookmarkBtnEnabled = true;

        final AppConfigBean appConfigBean = (AppConfigBean) configManager
                .getBean(AppConfigBean.class);

        if (appConfigBean != null) {

            final ApiSocialConfigBean apiSocialConfigBean =
                    appConfigBean.getApiSocialConfigBean();

            if (apiSocialConfigBean.isBookmarkBtnEnabled()
                    && apiSocialConfigBean.isApiSocialEnabled()) {
                isBookmarkBtnEnabled = true;
            } else {
                isBookmarkBtnEnabled = false;
            }
        }

        return isBookmarkBtnEnabled;
    }

    /**
     * Reads the request timeout from the login social section of the config bean. The four getters
     * below read that section's alert titles and messages in the same way.
     */
    public static int getRequestTimeout() {
        final AppConfigBean appConfigBean = (AppConfigBean) UOLConfigManager.getInstance().getBean(
                AppConfigBean.class);

        return appConfigBean.getLoginSocialConfigBean().getRequestTimeout();
    }

    public static String getTimeoutAlertTitle() {
        final AppConfigBean appConfigBean = (AppConfigBean) UOLConfigManager.getInstance().getBean(
                AppConfigBean.class);

        return appConfigBean.getLoginSocialConfigBean().getTimeoutAlertTitle();
    }

    public static String getTimeoutAlertMessage() {
        final AppConfigBean appConfigBean = (AppConfigBean) UOLConfigManager.getInstance().getBean(
                AppConfigBean.class);

        return appConfigBean.getLoginSocialConfigBean().getTimeoutAlertMessage();
    }

    public static String getErrorAlertTitle() {
        final AppConfigBean appConfigBean = (AppConfigBean) UOLConfigManager.getInstance().getBean(
                AppConfigBean.class);

        return appConfigBean.getLoginSocialConfigBean().getErrorAlertTitle();
    }

    public static String getErrorAlertMessage() {
        final AppConfigBean appConfigBean = (AppConfigBean) UOLConfigManager.getInstance().getBean(
                AppConfigBean.class);

        return appConfigBean.getLoginSocialConfigBean().getErrorAlertMessage();
    }
}
