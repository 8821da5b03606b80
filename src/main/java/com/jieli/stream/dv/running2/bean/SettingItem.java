/*
 * Generic holder for one settings row, read by SettingAdapter: the type picks the row layout, the
 * value is shown as text or used as the switch state, and the switch listener is called when a
 * switch row is toggled.
 */
package com.jieli.stream.dv.running2.bean;

import com.jieli.stream.dv.running2.ui.widget.SwitchButton;

/**
 * 设置列表的一行：类型 0 名称+说明，1 开关，2 名称+箭头
 */
public class SettingItem<T> {
    private String name;
    private int type;
    private T value;
    /**
     * Applied as the row's top margin only when its layout params support margins.
     */
    private int marginTop;
    private OnSwitchListener onSwitchListener;

    public interface OnSwitchListener {
        /**
         * SettingAdapter writes the new checked state into the item's value before calling this,
         * so the item already holds it.
         */
        void onSwitchListener(SwitchButton button, SettingItem<Boolean> item, boolean change);
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public T getValue() { return value; }
    public void setValue(T value) { this.value = value; }
    public int getMarginTop() { return marginTop; }
    public void setMarginTop(int marginTop) { this.marginTop = marginTop; }
    public OnSwitchListener getOnSwitchListener() { return onSwitchListener; }
    public void setOnSwitchListener(OnSwitchListener onSwitchListener) { this.onSwitchListener = onSwitchListener; }
}
