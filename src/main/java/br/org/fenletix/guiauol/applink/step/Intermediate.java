/*
 * Base for choice steps that fill their list from data. With no preloaded T, stackAdd calls
 * getExecuteTask to load it; with T already given, it builds the choices at once. createChoices
 * resets the list and lets the subclass add entries. In paged mode it then appends More and Back
 * choices and builds a spoken prompt that lists every title, and the More choice pushes whatever
 * step getMoreStep returns.
 */
package br.org.fenletix.guiauol.applink.step;

import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.adapter.AttractionItem;

import java.util.ArrayList;

public abstract class Intermediate<T> extends InteractionChoiceAppLinkScreenStep {

    protected int mApplinkRestaurantItemFormatSpeak;
    protected AttractionItem mAttractionItem;
    protected int mStart;
    protected int mRows;
    protected boolean mPaged;
    protected T mT;

    public Intermediate(final AttractionItem attractionItem, boolean choicesEnumerated, final boolean paged) {
        // Default paging starts at offset 0 with 3 rows and no preloaded data, so stackAdd takes
        // the load path.
        this(choicesEnumerated, attractionItem, null, 0, 3, paged);
    }

    public Intermediate(boolean choicesEnumerated, final AttractionItem attractionItem, T t, final int start, final int rows, final boolean paged) {
        // The item's main title becomes the top label of the interaction.
        super(attractionItem.getMainTitle(), choicesEnumerated);
        this.mAttractionItem = attractionItem;
        this.mStart = start;
        this.mRows = rows;
        this.mPaged = paged;
        this.mT = t;
    }

    @Override
    public void stackAdd() {
        super.stackAdd();
        if (this.mT == null) {
            getExecuteTask();
        } else {
            createChoices();
        }
    }

    protected AppLinkChoice getMoreAppLinkChoice() {

        OnChoiceSelected onChoiceSelected = new OnChoiceSelected() {

            @Override
            public void onChoiceSelected() {
                addStep(getMoreStep());
            }
        };
        AppLinkChoice appLinkChoice = new AppLinkChoice(getString(R.string.applink_interaction_choice_more), onChoiceSelected);

        return appLinkChoice;

    }

    protected abstract void getExecuteTask();

    protected abstract AppLinkScreenStep getMoreStep();

    protected void createChoices() {
        // A new list on each call, so a rebuild never keeps choices from an earlier pass.
        mAppLinkChoices = new ArrayList<AppLinkChoice>();

        addChoices();

        // pesist to more options with pagination options
        if (mPaged) {
            StringBuilder msg = new StringBuilder();

            // Titles are read before More and Back are appended, so only the subclass's own
            // entries are read out, each followed by ", ".
            for (AppLinkChoice movieWrapper : mAppLinkChoices) {
                msg.append(movieWrapper.getTitle() + ", ");
            }

            // The default isEOF returns true, so More is added only when a subclass overrides it;
            // needShowMoreOption can still suppress it.
            if (!isEOF()&&needShowMoreOption()) {
                msg.append(getString(R.string.applink_interaction_choice_more_speak));
                mAppLinkChoices.add(getMoreAppLinkChoice());

            }

            msg.append(getString(R.string.applink_interaction_choice_back_speak));

            mAppLinkChoices.add(getBackAppLinkChoice());

            // The joined titles fill the format string whose resource id is held in
            // mApplinkRestaurantItemFormatSpeak.
            mSpeak = String.format(getString(mApplinkRestaurantItemFormatSpeak), msg.toString());

        } else {
            // Unpaged steps speak the resource as it is and get no Back choice here.
            mSpeak = getString(mApplinkRestaurantItemFormatSpeak);
        }

    }
    
    protected boolean needShowMoreOption(){
    	return true;
    }

    protected abstract void addChoices();

    /**
     * Override if need to show more options.
     * @return true - means there are no more options 
     */
    protected boolean isEOF() {
        return true;
    }

}
