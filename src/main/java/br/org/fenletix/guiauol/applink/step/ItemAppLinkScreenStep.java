/*
 * Shows one place's details on the head unit. stackAdd shows loading and starts a fetch for the
 * item; when the bean arrives, the name and genre are shown with an info soft button, plus call
 * and map buttons when the data has a phone or coordinates. The first phone and the first non-zero
 * coordinates found across the place's locals are kept in fields and handed to the info, call and
 * map steps. Category commands and a home command are registered on display and deleted in
 * stackPop, and presses are routed to new steps, the category ones replacing everything but home.
 */
package br.org.fenletix.guiauol.applink.step;

import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.adapter.AttractionItem;
import br.org.fenletix.guiauol.applink.AppLinkEnum;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsAddressBean;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsLocalBean;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsPlaceBean;
import br.org.fenletix.guiauol.task.PlaceItemAsyncTask;
import br.org.fenletix.guiauol.util.UtilString;

import com.ford.syncV4.exception.SyncException;
import com.ford.syncV4.proxy.rpc.enums.TextAlignment;

import java.util.concurrent.atomic.AtomicBoolean;

public class ItemAppLinkScreenStep extends AppLinkScreenStep {

    /**
     * A single space placed between the place name and the options prompt.
     */
    private static final String EMPTY = " ";
    /**
     * Category commands that restart browsing in another category from this step.
     */
    private static AppLinkEnum[] sCommands = new AppLinkEnum[]{AppLinkEnum.CINEMA, AppLinkEnum.REST, AppLinkEnum.BARES};
    private static AppLinkEnum[] sHomeCommand = new AppLinkEnum[]{AppLinkEnum.HOME};

    private AttractionItem mCategoryItem;
    private String mType;
    private AttractionDetailsPlaceBean mResultPlaceBean = null;
    private String mPhone;
    private AppLinkEnum[] mSoftButtons;
    /**
     * Starts true and is cleared after the first greeting is spoken, so later redraws through
     * stackTop stay silent.
     */
    private AtomicBoolean mSpeakGreetingsMessage = new AtomicBoolean(true);
    private String mGeo;

    public ItemAppLinkScreenStep(AttractionItem item, final String type) {
        super();

        this.mCategoryItem = item;
        this.mType = type;

    }

    @Override
    public void stackAdd() {
        showLoading();
        ItemPlaceItemAsyncTask itemPlaceItemAsyncTask = new ItemPlaceItemAsyncTask();
        itemPlaceItemAsyncTask.execute();
    }

    @Override
    public void stackTop() {
        // Until the fetch finishes the bean is null and this does nothing; the result callback
        // shows the details itself.
        showDetails();
    }

    @Override
    public void stackPop() {
        try {
            deleteCommand(sCommands);
            deleteCommand(sHomeCommand);
            // Null when details were never shown, so only buttons that were registered are
            // deleted.
            if (mSoftButtons != null) {
                deleteCommand(mSoftButtons);
            }

        } catch (SyncException e) {
            e.printStackTrace();
        }
    }

    class ItemPlaceItemAsyncTask extends PlaceItemAsyncTask {

        public ItemPlaceItemAsyncTask() {
            // The item id is sent as a string, together with the current city and the type given
            // to this step.
            super(getCurrentCity(), String.valueOf(mCategoryItem.getItemId()), mType);
        }

        @Override
        protected void updateResultOnUI(AttractionDetailsPlaceBean resultPlaceBean) {
            if (resultPlaceBean != null) {
                mResultPlaceBean = resultPlaceBean;
                showDetails();
            } else {
                // A null result leaves nothing to show, so the step is removed.
                removeStep();
            }
        }

    }

    protected void showDetails() {
        if (mResultPlaceBean != null) {
            try {
            	
                addCommand(sCommands);

                int i = 0;
                // INFO always comes first, and CALL and MAP follow in that order when present, so
                // a place with only coordinates gets INFO, MAP and an empty third slot.
                mSoftButtons = new AppLinkEnum[3];
                mSoftButtons[i++] = AppLinkEnum.INFO;

                mPhone = getPhone();

                if (UtilString.isStringNotEmpty(mPhone)) {
                    mSoftButtons[i++] = AppLinkEnum.CALL;
                }

                mGeo = getGeo();
                if (UtilString.isStringNotEmpty(mGeo)) {
                    mSoftButtons[i++] = AppLinkEnum.MAP;
                }

                show(mResultPlaceBean.getName(), mResultPlaceBean.getGenre(), TextAlignment.CENTERED, mSoftButtons);
                addCommand(mSoftButtons);
                addCommand(sHomeCommand);

                if (mSpeakGreetingsMessage.get()) {
                    speak(mResultPlaceBean.getName() + EMPTY + getString(R.string.applink_place_options_speak));
                    mSpeakGreetingsMessage.set(false);
                }
            } catch (SyncException e) {
                e.printStackTrace();
            }
        }
    }

    private String getGeo() {
        String geo = null;

        for (AttractionDetailsLocalBean local : mResultPlaceBean.getLocals()) {
            AttractionDetailsAddressBean address = local.getAddress();
            // A local counts only when both latitude and longitude are non-zero; the first such
            // local wins, giving for example "-23.5,-46.6".
            if (address != null && address.getLatitude() != 0.0d && address.getLongitude() != 0.0d) {
                geo = String.valueOf(address.getLatitude()) + "," + String.valueOf(address.getLongitude());
                break;
            }
        }

        return geo;
    }

    private String getPhone() {
        String phone = null;

        for (AttractionDetailsLocalBean local : mResultPlaceBean.getLocals()) {
            // The first local with a non-empty telephone supplies the number; if none has one, the
            // result is null and no CALL button is shown.
            if (UtilString.isStringNotEmpty(local.getTelephone())) {
                phone = local.getTelephone();
                break;
            }
        }

        return phone;
    }

    @Override
    protected void nextStepByEnumCommandAndSoftButton(AppLinkEnum appLinkSoftButtonEnum) {

        switch (appLinkSoftButtonEnum) {

            case HOME: {
                setHomeStep();
                break;
            }
            case INFO: {
                // Phone and geo can be null here when the place has neither.
                InfoItemAppLinkScreenStep itemDetailsScreenStep = new InfoItemAppLinkScreenStep(mResultPlaceBean, mPhone, mGeo);
                addStep(itemDetailsScreenStep);

                break;
            }
            case CALL: {
                PhoneDecisionInterationChoiceScreenStep phoneDecisionInterationChoiceScreenStep = new PhoneDecisionInterationChoiceScreenStep(mPhone);
                addStep(phoneDecisionInterationChoiceScreenStep);
                break;
            }
            case REST: {
                RestaurantAppLinkScreenStep itemScreenStep = new RestaurantAppLinkScreenStep();
                // Category switches clear the stack except the home step, then push the new list.
                removeAllButNotRemoveHomeAndAddStep(itemScreenStep);
                break;
            }
            case MAP: {
                MapDecisionInterationChoiceScreenStep mapDecisionInterationChoiceScreenStep = new MapDecisionInterationChoiceScreenStep(mGeo);
                addStep(mapDecisionInterationChoiceScreenStep);
                break;
            }
            case BARES: {
                BarAppLinkScreenStep itemScreenStep = new BarAppLinkScreenStep();
                removeAllButNotRemoveHomeAndAddStep(itemScreenStep);
                break;
            }
            case CINEMA: {
                MovieAppLinkScreenStep itemScreenStep = new MovieAppLinkScreenStep();
                removeAllButNotRemoveHomeAndAddStep(itemScreenStep);
                break;
            }

        }
    }
}
