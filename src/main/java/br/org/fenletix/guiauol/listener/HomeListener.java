/*
 * Declares the home callbacks shared by the phone and tablet listeners, covering login, location,
 * city, weather, tips, evaluations and categories; coordinates travel as strings.
 */
package br.org.fenletix.guiauol.listener;

import br.org.fenletix.guiauol.constants.Constants;
import br.org.fenletix.guiauol.enums.EvaluateType;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsAddressBean;
import br.org.fenletix.guiauol.maps.bean.Point;

public interface HomeListener {

    public void onLoginSelected(final Constants.LoginMode loginMode);
    /**
     * Overload that adds the facebookSession flag; implementers must define both forms.
     */
    public void onLoginSelected(final Constants.LoginMode loginMode, final boolean facebookSession);

    /**
     * Near-here search takes a radius, whereas the GPS callback below takes a zoom value instead.
     */
    public void onNearHereSelected(final String latitude, final String longitude, final int radius, final String cityName);
    public void onGPSEnabled(final String latitude, final String longitude, int zoom, final String cityName);
    public void onAddressSelected(final Point point, final String attractionTitle, final AttractionDetailsAddressBean attractionDetailsAddressBean, final String latitude, final String longitude);
    public void onEnableLocationPermission();
    public void onEnableLocation();
    public void onCityChanged(String cityName, boolean defaultCity);
    public void onCloseExtendedWeather();
    public void onTipsAndHelp(boolean showTips);
    /**
     * The attraction id is a long while the city id stays a string; the evaluation score is also a
     * long.
     */
    public void onEvaluationSelected(final String cityId, final long attractionId, final long evaluation, final EvaluateType evaluateType, final String comment);
    public void onCategorySelected(final String category);

    public void onChangeCitySelected();
}
