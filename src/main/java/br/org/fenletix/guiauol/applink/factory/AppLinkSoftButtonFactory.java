/*
 * Turns AppLinkEnum values into SYNC soft buttons, skipping null entries and keeping argument
 * order. Each button is text-only with the default system action; its ID is the enum ordinal and
 * its label is the enum's string resource.
 */
package br.org.fenletix.guiauol.applink.factory;

import br.org.fenletix.guiauol.application.GuiaUolApplication;
import br.org.fenletix.guiauol.applink.AppLinkEnum;

import com.ford.syncV4.proxy.rpc.SoftButton;
import com.ford.syncV4.proxy.rpc.enums.SoftButtonType;
import com.ford.syncV4.proxy.rpc.enums.SystemAction;

import java.util.Vector;

public class AppLinkSoftButtonFactory {

    /**
     * A null array argument throws NullPointerException; null elements are simply skipped.
     */
    public static Vector<SoftButton> create(AppLinkEnum... appLinkSoftButtonEnums){

        Vector<SoftButton> vector = new Vector<>(appLinkSoftButtonEnums.length);

        for(AppLinkEnum appLinkSoftButtonEnum : appLinkSoftButtonEnums) {
            if(appLinkSoftButtonEnum != null)
                vector.add(getSoftButton(appLinkSoftButtonEnum));
        }

        return vector;
    }

    private static SoftButton getSoftButton(AppLinkEnum appLinkSoftButtonEnum) {
        SoftButton softButton = new SoftButton();
        // IDs follow AppLinkEnum declaration order, so reordering its constants changes every
        // button ID.
        softButton.setSoftButtonID(appLinkSoftButtonEnum.ordinal());
        softButton.setText(GuiaUolApplication.getInstance().getString(appLinkSoftButtonEnum.getNameId()));
        softButton.setType(SoftButtonType.SBT_TEXT);
        softButton.setSystemAction(SystemAction.DEFAULT_ACTION);
        return softButton;
    }

}
