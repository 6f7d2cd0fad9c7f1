/*
 * Keeps one shared list of theme beans together with a parent theme id, reached through the lazily
 * created instance from getInstance. Callers fill the list with addThemes and find entries by
 * category or id with a linear scan that returns the first match or null.
 */
package br.org.fenletix.guiauol.manager.bean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ThemeListBean {

    /*
     * Attributes
     */
    
    private int              parentThemeId;
    
    /**
     * Keeps insertion order, and getThemes hands out this same list, so changes a caller makes to
     * it show up in later lookups.
     */
    private List<ThemeBean>  themes;

    /**
     * Stays null until the first getInstance call, which creates the only instance.
     */
    private static ThemeListBean instance = null;
    

    /**
     * Singleton
     */
    private ThemeListBean() {
        parentThemeId = 0;
        themes = new ArrayList<ThemeBean>();
    }
    
    /**
     * Returns the instance of <code>ThemeListBean</code>
     * 
     * @return the instance
     */
    synchronized public static ThemeListBean getInstance() {
        // The method is synchronized, so two threads can't both see null here and build two
        // separate instances.
        if (instance == null) {

            instance = new ThemeListBean();

        }
        return instance;
    }
    
    /*
     * Getters and Setters
     */

    /**
     * @return the parentThemeId
     */
    public int getParentThemeId() {
        return parentThemeId;
    }

    /**
     * @param parentThemeId
     *            the parentThemeId to set
     */
    public void setParentThemeId(int parentThemeId) {
        this.parentThemeId = parentThemeId;
    }

    /**
     * @return the themes
     */
    public List<ThemeBean> getThemes() {
        return themes;
    }

    /*
     * Methods
     */
    
    public ThemeBean getThemeByCategory(String category) {
        ThemeBean ret = null;
        Iterator<ThemeBean> it = themes.iterator();
        while (it.hasNext()) {
            ThemeBean bean = (ThemeBean)it.next();
            // The first bean whose category equals the argument wins; later beans with the same
            // category are never returned.
            if (bean.getThemeCat().equals(category)) {
                ret = bean;
                break;
            }
        }
        
        return ret;        
    }
    
    public ThemeBean getThemeById(String themeId) {
        ThemeBean ret = null;
        Iterator<ThemeBean> it = themes.iterator();
        while (it.hasNext()) {
            ThemeBean bean = (ThemeBean)it.next();
            // Works the same way as the category lookup: the first bean with an equal id wins, and
            // null means no bean matched.
            if (bean.getThemeId().equals(themeId)) {
                ret = bean;
                break;
            }
        }
        
        return ret;        
    }

    
    public void addThemes(ThemeBean theme) {
        // Null beans are dropped; duplicates are not checked, so the same theme can be stored
        // twice.
        if (theme != null)
            themes.add(theme);
    }

}
