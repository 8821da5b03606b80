/*
 * Turns one device menu entry into a row model for a settings list. The bean constructor picks a
 * switch or an arrow row, maps the raw name to a localized string, and keeps the bean so that
 * getCurrentValueText can later find the option whose index matches currentStatusIndex. Two
 * lighter constructors build rows with no bean, for plain command rows and info rows.
 */
package tortenia.com.geek.ui.allwinner10.adapter;

import com.blankj.utilcode.util.Utils;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.net.allwinner10.Allwinner10MenuApi;

import java.util.List;

// 字段设配器：把 menuBean 转换成字符作界面显示。
public class Allwinner10SettingItem {
    //TYPE_SWITCH是指2个选项且为开/关的菜单
    public static final int TYPE_SWITCH = 1;
    //TYPE_ARROW是指其它菜单
    public static final int TYPE_ARROW = 2;

    public int cmd;
    public String name;
    public int type;

    public String infoValue; // 信息显示值

    public Allwinner10MenuApi.Bean.MenuBean menuBean;
    /**
     * Compared against each option's getIndex() value, not its position in the menu list.
     */
    public int currentStatusIndex;

    public Allwinner10SettingItem(Allwinner10MenuApi.Bean.MenuBean bean, int currentStatusIndex) {
        this.menuBean = bean;
        this.cmd = bean.getCmd();
        this.name = getI18nName(bean.getName(), bean.getCmd());
        this.currentStatusIndex = currentStatusIndex;
        
        // 判定是否为 Switch 型
        if (bean.getMenuList() != null && bean.getMenuList().size() == 2
            && isSwitchLike(bean)) {
            // A switch row needs exactly two options that carry an on marker and an off marker.
            // For example, ids "开" and "关" match both, while ids "低" and "高" match neither and
            // give an arrow row.
            this.type = TYPE_SWITCH;
        } else {
            this.type = TYPE_ARROW;
        }
    }

    /**
     * menuBean stays null here, so getCurrentValueText returns an empty string for this row.
     */
    public Allwinner10SettingItem(int cmd, String name, int type) {
        this.cmd = cmd;
        this.name = name;
        this.type = type;
    }

    // 构造纯 Info 型
    public Allwinner10SettingItem(String name, String infoValue, int type) {
        // cmd stays 0 and menuBean null, so the row only shows name and infoValue.
        this.name = name;
        this.infoValue = infoValue;
        this.type = type;
    }

    private boolean isSwitchLike(Allwinner10MenuApi.Bean.MenuBean bean) {
        if (bean.getMenuList() == null || bean.getMenuList().size() != 2) return false;
        String id1 = bean.getMenuList().get(0).getId();
        String id2 = bean.getMenuList().get(1).getId();
        if (id1 == null || id2 == null) return false;

        // The markers are checked across both ids, and English markers are lower-cased first, so
        // "ON"/"OFF" also count.
        boolean isOn = (id1.contains("开") || id1.toLowerCase().contains("on") || id2.contains("开") || id2.toLowerCase().contains("on"));
        boolean isOff = (id1.contains("关") || id1.toLowerCase().contains("off") || id2.contains("关") || id2.toLowerCase().contains("off"));
        
        return isOn && isOff;
    }

    /**
     * Does a linear scan and returns the first option whose index equals currentStatusIndex. It
     * returns an empty string when there is no bean, no options or no match.
     */
    public String getCurrentValueText() {
        if (menuBean == null || menuBean.getMenuList() == null) return "";
        for (Allwinner10MenuApi.Bean.MenuBean.MenuListBean subItem : menuBean.getMenuList()) {
            if (subItem.getIndex() == currentStatusIndex) {
                return getI18nValue(subItem.getId(), cmd);
            }
        }
        return "";
    }

    /**
     * Exact on/off and low/medium/high ids map to app strings, and minute or hour units are
     * swapped in place. For example, "5分钟" becomes "5 " plus the localized minutes text. Any other
     * id, including null, is returned unchanged.
     */
    public String getI18nValue(String rawId, int cmd) {
        if ("开".equals(rawId) || "打开".equals(rawId)) {
            return Utils.getApp().getString(R.string.on);
        } else if ("关".equals(rawId) || "关闭".equals(rawId)) {
            return Utils.getApp().getString(R.string.off);
        }
        if ("低".equals(rawId)) return Utils.getApp().getString(R.string.node_setting_name_value_low);
        if ("中".equals(rawId)) return Utils.getApp().getString(R.string.node_setting_name_value_medium);
        if ("高".equals(rawId)) return Utils.getApp().getString(R.string.node_setting_name_value_high);

        if (rawId != null) {
            if (rawId.contains("分钟")) return rawId.replace("分钟", " " + Utils.getApp().getString(R.string.Min));
            if (rawId.contains("小时")) return rawId.replace("小时", " " + Utils.getApp().getString(R.string.Hours));
        }
        return rawId;
    }

    /**
     * The checks run in order and the first substring match wins. Only the resolution,
     * sound-recording and volume names are replaced by app strings, every other name is returned
     * as given, and a null name becomes an empty string.
     */
    private String getI18nName(String rawName, int cmd) {
        if (rawName == null) return "";
        if (rawName.contains("分辨率")) return Utils.getApp().getString(R.string.record_resolution);
        if (rawName.contains("录像时长") || rawName.contains("循环录影")) return rawName;
        if (rawName.contains("碰撞侦测")) return rawName;
        if (rawName.contains("重力感应")) return rawName;
        if (rawName.contains("录音")) return Utils.getApp().getString(R.string.recording_sound);
        if (rawName.contains("音量")) return Utils.getApp().getString(R.string.speaker_volume);
        if (rawName.contains("缩时录影")) return rawName;
        if (rawName.contains("缩时帧率")) return rawName;
        
        return rawName;
    }
}
