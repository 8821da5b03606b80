/*
 * Holds one row of the settings list: a parameter code, display texts, a parallel pair of display
 * names and raw values, the position of the current value within them, and a row type from the
 * TYPE_ constants. The second constructor builds a row from a camera setting and its current raw
 * value. It takes the title, subtitle and type from CameraManager's config for that name, or falls
 * back to the name, an empty subtitle and TYPE_OPTIONS.
 */
package tortenia.com.viidure.adapter;

import tortenia.com.viidure.camera.AbstractCamera;
import tortenia.com.viidure.camera.CameraManager;
import tortenia.com.viidure.model.CameraSettingModel;

public class SettingItemModel {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_SWITCH = 1;
    public static final int TYPE_OPTIONS = 2;
    public static final int TYPE_ACTION = 3;
    public static final int TYPE_INFO = 4;

    public String code;
    public String title;
    public String subTitle;
    public String[] items;
    /**
     * Raw values parallel to items, so index[i] is the value behind the display name items[i].
     */
    public int[] index;
    /**
     * Position into both items and index; the adapter reads both arrays at this position, so it
     * has to stay in range.
     */
    public int selectIndex;
    public int type;


    public SettingItemModel(String code, String title, String subTitle, String[] items, int[] index, int selectIndex, int type) {
        this.code = code;
        this.title = title;
        this.subTitle = subTitle;
        this.items = items;
        this.index = index;
        this.selectIndex = selectIndex;
        this.type = type;
    }

    public SettingItemModel(CameraSettingModel model, int curValue) {

        // 获取配置
        AbstractCamera.CameraSettingConfig settingConfig = CameraManager.getCameraSettingConfig(model.name);

        code = model.name;
        title = (settingConfig != null ? settingConfig.title : model.name);
        type = (settingConfig != null ? settingConfig.type : SettingItemModel.TYPE_OPTIONS);
        subTitle = (settingConfig != null ? settingConfig.subTitle : "");
        items = model.items;
        index = model.index;

        if (model.index == null) {
            // Without raw values, selectIndex keeps its default of 0.
            return;
        }

        // The first match wins, and when curValue is absent selectIndex stays 0; e.g. with index
        // {0, 2, 5}, curValue 5 gives 2 while curValue 7 gives 0.
        for (int i = 0; i < model.index.length; i++) {
            if (model.index[i] == curValue) {
                selectIndex = i;
                break;
            }
        }
    }

    /**
     * Single-element arrays keep items[selectIndex] and index[selectIndex] valid at position 0 for
     * header rows.
     */
    public static SettingItemModel createHeader(String headerTitle) {
        return new SettingItemModel("group_header", headerTitle, "",
                new String[]{""},
                new int[]{0},
                0,
                SettingItemModel.TYPE_HEADER
        );
    }

    public boolean isHeader() {
        return type == TYPE_HEADER;
    }

}
