// Stand-in for com.roughike.bottombar.BottomBar (BottomBar library): a horizontal row; its tabs are set only by the Jieli demo MainActivity, which is out of the build.
package com.roughike.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BottomBar extends LinearLayout {

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
