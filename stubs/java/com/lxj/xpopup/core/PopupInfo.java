// Stand-in for com.lxj.xpopup.core.PopupInfo (XPopup library): the options an XPopup.Builder gives a popup.
package com.lxj.xpopup.core;

import android.view.View;

public class PopupInfo {

    public boolean isDismissOnBackPressed = true;
    public boolean isDismissOnTouchOutside = true;
    public int maxHeight;
    public View atView;
}
