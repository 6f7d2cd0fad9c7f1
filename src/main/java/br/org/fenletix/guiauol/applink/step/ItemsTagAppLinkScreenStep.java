/*
 * Lists the places for one tag as a choice interaction. stackAdd shows loading, decides the sort
 * order and starts a tag search for the selected city at this step's offset and page size. The
 * result callback turns each place into a choice that opens the next step for the place's type,
 * adds More and Back choices, sets the spoken prompt and sends the choice set. Paging works by
 * pushing a new step of this class with the offset advanced by one page, and errors or empty
 * results speak a not-found message and remove the step.
 */
package br.org.fenletix.guiauol.applink.step;

import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.adapter.AttractionItem;
import br.org.fenletix.guiauol.application.GuiaUolApplication;
import br.org.fenletix.guiauol.enums.OrderType;
import br.org.fenletix.guiauol.maps.bean.Point;
import br.org.fenletix.guiauol.task.TagPlaceAsyncTask;
import br.org.fenletix.guiauol.util.CityUtil;
import br.org.fenletix.guiauol.util.UtilLocation;

import java.util.ArrayList;

public class ItemsTagAppLinkScreenStep extends InteractionChoiceAppLinkScreenStep {

    private boolean mPaged;
    private int mApplinkRestaurantItemFormatSpeak;
    private String mTagName;
    private int mStart;
    private int mRows;
    private OrderType mOrderType;

    public ItemsTagAppLinkScreenStep(final String appLinkInteractionChoiceTopLabel,
    		final boolean choicesEnumerated,
    		final boolean pages,
    		final int speak,
    		final String tagName,
    		final OrderType orderType){
    	// The first page starts at offset 0 with 3 rows.
    	this(appLinkInteractionChoiceTopLabel, choicesEnumerated, pages, speak, tagName, orderType, 0, 3);
    }
	
    protected ItemsTagAppLinkScreenStep(final String appLinkInteractionChoiceTopLabel,
    		final boolean choicesEnumerated, final boolean pages, final int speak,
    		final String tagName, final OrderType orderType, final int start, final int rows) {
        super(appLinkInteractionChoiceTopLabel, choicesEnumerated);

        this.mPaged = pages;
        this.mApplinkRestaurantItemFormatSpeak = speak;
        this.mTagName = tagName;
        this.mOrderType = orderType;
        this.mStart = start;
        this.mRows = rows;

    }

    @Override
    public void stackAdd() {

        super.stackAdd();

		Point currentLocation = UtilLocation.retrieveLocation(GuiaUolApplication.getInstance());
		
        // With no location fix, or a distance above 100.0 from the selected city's location, the
        // requested order is replaced with AZ.
        if (currentLocation == null || UtilLocation.calcDistance(currentLocation,
        		UtilLocation.retrieveCurrentCityLocation(GuiaUolApplication.getInstance())) > 100.0d) {
        	// This overwrites the field, so a More step created later inherits AZ.
        	mOrderType = OrderType.AZ;
        }
        
		PlaceAsyncTask placeAsyncTask = new PlaceAsyncTask(CityUtil.retrieveSelectedCity(GuiaUolApplication.getInstance()), 
				mTagName, 
				mStart, 
				mRows, 
				mOrderType, 
				currentLocation);
        placeAsyncTask.execute();

    }

    private AppLinkChoice getMoreAppLinkChoice() {

        OnChoiceSelected onChoiceSelected = new OnChoiceSelected() {

            @Override
            public void onChoiceSelected() {
                // The next page always uses enumerated, paged choices and starts one page further
                // on: offset 0 with 3 rows leads to offset 3, then 6.
                addStep(new ItemsTagAppLinkScreenStep(mAppLinkInteractionChoiceTopLabel,
				        				true,
				        				true,
				        				mApplinkRestaurantItemFormatSpeak,
				        				mTagName,
				        				mOrderType,
                                        mStart + mRows,
                                        mRows));
            }
        };
        AppLinkChoice appLinkChoice = new AppLinkChoice(getString(R.string.applink_interaction_choice_more), onChoiceSelected);

        return appLinkChoice;

    }

    private class PlaceAsyncTask extends TagPlaceAsyncTask {

        public PlaceAsyncTask(String city, String tag, int pageOffset, int pageSize, OrderType orderType, Point currentLocation) {
            super(city, tag, pageOffset, pageSize, orderType, currentLocation);
        }

        @Override
        protected void onPostExecute(ArrayList<AttractionItem> result) {
            super.onPostExecute(result);

            // On error the step speaks a not-found message and removes itself, after the base
            // post-execute handling has run.
            if (isError()) {
                speak(getString(R.string.applink_results_not_found));
                removeStep();
            }
        }

        @Override
        protected void updateResultOnUI(ArrayList<AttractionItem> array) {

            // An error or an empty list takes the same not-found path as onPostExecute.
            if (!isError() && array.size() > 0) {

                mAppLinkChoices = new ArrayList<AppLinkChoice>();

                StringBuilder msg = new StringBuilder();

                for (final AttractionItem categoryItem : array) {

                    final String title = categoryItem.getMainTitle();
                    msg.append(title + ", ");
                    
                    OnChoiceSelected onChoiceSelected = new OnChoiceSelected() {
                        @Override
                        public void onChoiceSelected() {
                            // The type is read only when the choice is picked: a "movie" type
                            // opens the movie theater step, "movie_theater" opens the movie step,
                            // and any other type opens the item details step.
                            String type = getNextType();
                            addStep(getNextStepByType(categoryItem, type));
                        }

                        protected AppLinkScreenStep getNextStepByType(final AttractionItem categoryItem, final String type) {
                            if ("movie".equals(type)) {
                                return new MovieTheaterInteractionChoiceAppLinkScreenStep(categoryItem);
                            } else if ("movie_theater".equals(type)) {
                                return new MovieInteractionChoiceAppLinkScreenStep(categoryItem);
                            }
                            return new ItemAppLinkScreenStep(categoryItem, type);
                        }
                    };

                    AppLinkChoice appLinkChoice = new AppLinkChoice(title, onChoiceSelected);
                    mAppLinkChoices.add(appLinkChoice);

                }

                // pesist to more options with pagination options
                if (mPaged) {

                    // More is offered only when isEOF is false.
                    if (!isEOF()) {
                        msg.append(getString(R.string.applink_interaction_choice_more_speak));
                        mAppLinkChoices.add(getMoreAppLinkChoice());
                    }
                    msg.append(getString(R.string.applink_interaction_choice_back_speak));

                    // Paged prompts fill the format resource with the titles, each followed by ",
                    // ", and then the more and back phrases.
                    mSpeak = String.format(getString(mApplinkRestaurantItemFormatSpeak), msg.toString());

                } else {
                    mSpeak = getString(mApplinkRestaurantItemFormatSpeak);
                }

                // Unlike in Intermediate, Back is added in both paged and unpaged modes, always as
                // the last choice.
                mAppLinkChoices.add(getBackAppLinkChoice());

                // The list was empty until now, so this call sends the choice set that starts the
                // interaction.
                createInteractionChoice();

            } else {
                speak(getString(R.string.applink_results_not_found));
                removeStep();
            }

        }

    }

}
