// Stand-in for com.roughike.bottombar.BottomBar (BottomBar library): a row of tabs read from a <tabs><tab id icon title/></tabs> XML resource.
package com.roughike.bottombar;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BottomBar extends LinearLayout {

    private final List<TextView> mTabs = new ArrayList<>();
    private int mCurrentPosition;
    private OnTabSelectListener mOnTabSelectListener;
    private TabSelectionInterceptor mTabSelectionInterceptor;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Builds the tabs from an XML resource. */
    public void setItems(int xmlRes) {
        removeAllViews();
        mTabs.clear();
        mCurrentPosition = 0;
        try (XmlResourceParser parser = getResources().getXml(xmlRes)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "tab".equals(parser.getName())) {
                    addTab(parser);
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalArgumentException("bad tab resource", e);
        }
        updateSelection();
    }

    private void addTab(XmlResourceParser parser) {
        TextView tab = new TextView(getContext());
        tab.setId(parser.getAttributeResourceValue(null, "id", NO_ID));
        int titleRes = parser.getAttributeResourceValue(null, "title", 0);
        tab.setText(titleRes != 0 ? getResources().getText(titleRes) : parser.getAttributeValue(null, "title"));
        int iconRes = parser.getAttributeResourceValue(null, "icon", 0);
        if (iconRes != 0) {
            tab.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        }
        tab.setGravity(Gravity.CENTER);
        final int position = mTabs.size();
        tab.setOnClickListener(v -> onTabClick(position));
        mTabs.add(tab);
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    /** Sets the listener and tells it the tab selected now. */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mOnTabSelectListener = listener;
        if (listener != null && !mTabs.isEmpty()) {
            listener.onTabSelected(getCurrentTabId());
        }
    }

    public void setTabSelectionInterceptor(TabSelectionInterceptor interceptor) {
        mTabSelectionInterceptor = interceptor;
    }

    public int findPositionForTabWithId(int tabId) {
        for (int i = 0; i < mTabs.size(); i++) {
            if (mTabs.get(i).getId() == tabId) {
                return i;
            }
        }
        return -1;
    }

    public int getCurrentTabPosition() {
        return mCurrentPosition;
    }

    public int getCurrentTabId() {
        return mTabs.get(mCurrentPosition).getId();
    }

    /** A tap on a tab: the interceptor may keep the old tab. */
    private void onTabClick(int position) {
        if (mTabSelectionInterceptor != null && mTabSelectionInterceptor.shouldInterceptTabSelection(
                getCurrentTabId(), mTabs.get(position).getId())) {
            return;
        }
        selectTabAtPosition(position);
    }

    public void selectTabAtPosition(int position) {
        if (position < 0 || position >= mTabs.size()) {
            throw new IndexOutOfBoundsException("Can't select tab at position " + position);
        }
        int newTabId = mTabs.get(position).getId();
        boolean changed = position != mCurrentPosition;
        mCurrentPosition = position;
        updateSelection();
        if (changed && mOnTabSelectListener != null) {
            mOnTabSelectListener.onTabSelected(newTabId);
        }
    }

    private void updateSelection() {
        for (int i = 0; i < mTabs.size(); i++) {
            TextView tab = mTabs.get(i);
            tab.setSelected(i == mCurrentPosition);
            tab.setTextColor(i == mCurrentPosition ? Color.parseColor("#2196F3") : Color.GRAY);
        }
    }
}
