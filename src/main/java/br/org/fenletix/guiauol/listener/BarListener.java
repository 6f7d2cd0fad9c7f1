/*
 * Declares callbacks for bar actions; only the weather one receives the clicked view.
 */
package br.org.fenletix.guiauol.listener;

import android.view.View;

import br.org.fenletix.guiauol.adapter.AttractionItem;

import java.util.ArrayList;

public interface BarListener {

    public void onHomeClick();
    public void onRouteClick();
    /**
     * Hands over a ready attraction list with its category and title.
     */
    public void onFixedHomeSearch(ArrayList<AttractionItem> attractions, String category, boolean shakeBox, String title);
    public void onShareClick();
    public void onConfigClick();
    public void onWeatherClick(View v);
}
