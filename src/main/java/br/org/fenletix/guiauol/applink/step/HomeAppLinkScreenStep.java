/*
 * Root step offering cinema, restaurants and bars, both as soft buttons and as voice commands.
 * stackAdd checks that a city is saved; if none is, it speaks and shows a prompt to choose one,
 * and otherwise it arms the welcome message. Each stackTop re-reads the city, speaks the prompt
 * (with a welcome or advertising lead-in only the first time), shows the city line and adds the
 * commands. stackPop deletes those commands, and a selection pushes the matching step.
 */
package br.org.fenletix.guiauol.applink.step;

import android.util.Log;

import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.application.GuiaUolApplication;
import br.org.fenletix.guiauol.applink.AppLinkEnum;
import br.org.fenletix.guiauol.util.CityUtil;
import br.org.fenletix.guiauol.util.UtilString;

import com.ford.syncV4.exception.SyncException;
import com.ford.syncV4.proxy.rpc.enums.TextAlignment;
import com.ford.syncV4.util.DebugTool;

public class HomeAppLinkScreenStep extends AppLinkScreenStep {

    /**
     * The three soft buttons in display order, also registered as commands; stackPop deletes this
     * same list.
     */
    private AppLinkEnum[] mAppLinkEnums = {AppLinkEnum.CINEMA, AppLinkEnum.REST, AppLinkEnum.BARES};
    private String mCity;
    /**
     * Set by stackAdd only when a city exists and cleared after the first greeting, so the lead-in
     * is spoken once per add.
     */
    private boolean mWelcomeMessage = false;
    private String mHomeAdvertisingSpeak;

    public HomeAppLinkScreenStep(String advertisingMessage) {
        mHomeAdvertisingSpeak = advertisingMessage;
    }

    @Override
    public void stackAdd() {
        String city = CityUtil.retrieveSelectedCity(GuiaUolApplication.getInstance());
        // With no city, the step speaks a fixed prompt and shows two lines with three empty
        // buttons; mWelcomeMessage stays false.
        if (!UtilString.isStringNotEmpty(city)) {
            speak("Cidade não selecionada, por favor escolha uma cidade no aplicativo e reinicie!");
            try {
                show("Escolha uma cidade", "e reinicie", TextAlignment.CENTERED, AppLinkEnum.EMPTY, AppLinkEnum.EMPTY, AppLinkEnum.EMPTY);
            } catch (SyncException e) {
                e.printStackTrace();
            }
        } else {
            mWelcomeMessage = true;
        }
    }

    @Override
    public void stackTop() {
        try {
            mCity = CityUtil.retrieveSelectedCity(GuiaUolApplication.getInstance());
            // If no city is saved, nothing is spoken, shown or added here.
            if (UtilString.isStringNotEmpty(mCity)) {
                String speak = getString(R.string.applink_home_welcome_speak2);
                if (mWelcomeMessage) {
                    String firstSpeak;
                    // A null or whitespace-only advertising text falls back to the default
                    // welcome. For example, advertising "A" with base prompt "B" is spoken as "A
                    // B".
                    if (mHomeAdvertisingSpeak != null && mHomeAdvertisingSpeak.trim().length() > 0) {
                        firstSpeak = mHomeAdvertisingSpeak;
                    } else {
                        firstSpeak = getString(R.string.applink_home_welcome_speak);
                    }
                    speak = String.format("%s %s", firstSpeak, speak);
                    mWelcomeMessage = false;
                }
                speak(speak);

                String mainText1 = getString(R.string.applink_home_welcome_ln1);
                String mainText2 = getString(R.string.applink_home_welcome_ln2);
                // The second line gets the app-link form of the city appended after a space.
                mainText2 = String.format("%s %s", mainText2, CityUtil.getAppLinkName(mCity));
                show(mainText1, mainText2, TextAlignment.CENTERED, mAppLinkEnums);
                addCommand(mAppLinkEnums);
            }
        } catch (SyncException e) {
            DebugTool.logError("Failed to send Show", e);
        }
    }

    @Override
    public void stackPop() {
        try {
            deleteCommand(mAppLinkEnums);
        } catch (SyncException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void nextStepByEnumCommandAndSoftButton(AppLinkEnum appLinkSoftButtonEnum) {
        Log.d(TAG, "next command " + appLinkSoftButtonEnum);

        switch (appLinkSoftButtonEnum) {
            case CINEMA:
                addStep(new MovieAppLinkScreenStep());
                break;
            case REST:
                addStep(new RestaurantAppLinkScreenStep());
                break;
            case BARES:
                addStep(new BarAppLinkScreenStep());
                break;
            // Any other enum, such as EMPTY, adds no step.
            default:
                break;
        }
    }

}
