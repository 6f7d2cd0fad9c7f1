/*
 * Detail screen for one place, spoken and shown as a scrollable message with a 60-second timeout.
 * Each stackTop rebuilds the button list: CALL appears only if a phone is set and MAP only if a
 * geo string is set, and both are also added as commands. The message joins the genre, the address
 * of the local whose "latitude,longitude" text equals mGeo, and the description. Any response to
 * the scrollable message removes the step, and the CALL and MAP buttons push confirmation steps
 * that use the stored phone or geo.
 */
package br.org.fenletix.guiauol.applink.step;

import android.util.Log;

import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.applink.AppLinkEnum;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsLocalBean;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsPlaceBean;
import br.org.fenletix.guiauol.util.UtilString;

import com.ford.syncV4.exception.SyncException;
import com.ford.syncV4.proxy.rpc.ScrollableMessageResponse;

import java.util.ArrayList;
import java.util.List;

public class InfoItemAppLinkScreenStep extends AppLinkScreenStep {

    private static final String COMMA = ",";
    private static final String EMPTY_STRING = " ";
    private static final String DOUBLE_DOT = ":";

    /**
     * Serves both as the soft buttons of the message and as the commands to add and delete.
     */
    private List<AppLinkEnum> mAppLinkEnums = new ArrayList<AppLinkEnum>();

    private String mPhone;
    private AttractionDetailsPlaceBean mResultPlaceBean;
    private String mGeo;

    public InfoItemAppLinkScreenStep(AttractionDetailsPlaceBean resultPlaceBean, String attractionPhone, String attractionGeo) {
        mResultPlaceBean = resultPlaceBean;
        mPhone = attractionPhone;
        mGeo = attractionGeo;
    }

    @Override
    public void stackAdd() {

    }

    @Override
    public void stackTop() {
        try {
            // Built anew each time the step comes back to the top, so each button shows once.
            mAppLinkEnums.clear();
            if (UtilString.isStringNotEmpty(mPhone)) {
                mAppLinkEnums.add(AppLinkEnum.CALL);
            }

            if (UtilString.isStringNotEmpty(mGeo)) {
                mAppLinkEnums.add(AppLinkEnum.MAP);
            }

            // Commands are added only for the real buttons. With none, three EMPTY entries fill
            // the soft-button slots and no command is added.
            if (mAppLinkEnums.size() > 0) {
                addCommand(getArrayAppLinkEnums());
            } else {
                mAppLinkEnums.add(AppLinkEnum.EMPTY);
                mAppLinkEnums.add(AppLinkEnum.EMPTY);
                mAppLinkEnums.add(AppLinkEnum.EMPTY);
            }

            StringBuilder message = new StringBuilder();

            String genre = mResultPlaceBean.getGenre();
            String description = mResultPlaceBean.getDescription();
            // Genre and description must be non-null, since isEmpty is called on them directly.
            // Each part is added only when it is non-empty.
            if (!genre.isEmpty()) {
                message.append(getString(R.string.applink_category_label));
                message.append(DOUBLE_DOT);
                message.append(EMPTY_STRING);
                message.append(genre);
                message.append(EMPTY_STRING);
            }
            List<AttractionDetailsLocalBean> locals = mResultPlaceBean.getLocals();
            for (AttractionDetailsLocalBean local : locals) {

                // Builds the coordinate text, e.g. latitude -23.5 and longitude -46.6 give
                // "-23.5,-46.6". The match with mGeo is textual, so the formatting must agree
                // exactly. Only the first matching local is used, and if none match, no address is
                // added.
                String coord = new StringBuilder().append(local.getAddress().getLatitude()).append(COMMA).append(local.getAddress().getLongitude()).toString();
                if (!coord.equals(mGeo)) {
                    continue;
                }

                message.append(getString(R.string.applink_address_label));
                message.append(DOUBLE_DOT);
                message.append(EMPTY_STRING);
                message.append(local.getAddress().getStreet());
                message.append(COMMA);
                message.append(EMPTY_STRING);
                message.append(local.getAddress().getNeighborhood());
                message.append(EMPTY_STRING);
                break;
            }
            if (!description.isEmpty()) {
                message.append(getString(R.string.applink_description_label));
                message.append(DOUBLE_DOT);
                message.append(EMPTY_STRING);
                message.append(description);
            }

            // The same text is displayed and spoken. The 60-second timeout is converted to
            // milliseconds by the base class.
            displayScrollableMessageAndSpeak(message.toString(), 60, getArrayAppLinkEnums());

        } catch (SyncException e) {
            e.printStackTrace();
        }
    }

    /**
     * Snapshot of the list in its current order, sized exactly to it.
     */
    private AppLinkEnum[] getArrayAppLinkEnums() {
        return mAppLinkEnums.toArray(new AppLinkEnum[mAppLinkEnums.size()]);
    }

    @Override
    public void stackPop() {
        try {
            if (mAppLinkEnums.size() > 0) {
                deleteCommand(getArrayAppLinkEnums());
            }
        } catch (SyncException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScrollableMessageResponse(ScrollableMessageResponse response) {
        Log.d(TAG, "onScrollableMessageResponse " + response.toString());
        removeStep();
    }

    @Override
    protected void nextStepByEnumCommandAndSoftButton(AppLinkEnum appLinkSoftButtonEnum) {
        // MAP and CALL push a confirmation step that carries the stored geo or phone; EMPTY and
        // other enums do nothing.
        switch (appLinkSoftButtonEnum) {
            case MAP:
                addStep(new MapDecisionInterationChoiceScreenStep(mGeo));
                break;
            case CALL:
                addStep(new PhoneDecisionInterationChoiceScreenStep(mPhone));
                break;
            default:
                break;
        }
    }
}
