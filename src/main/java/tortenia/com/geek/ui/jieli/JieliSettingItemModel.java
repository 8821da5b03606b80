/*
 * Holds one row of a device settings list: its id, labels, the topic and parameter key it maps to,
 * a group, a display type, and a mutable current value and support flag. Header rows use
 * TYPE_HEADER and are built by createHeader with empty topic, key and group.
 */
package tortenia.com.geek.ui.jieli;

public class JieliSettingItemModel {
    public static final int TYPE_ACTION = 0;
    public static final int TYPE_SWITCH = 1;
    public static final int TYPE_INFO = 2;
    public static final int TYPE_HEADER = -1;

    private final String id;
    private final String title;
    private final String subTitle;
    private final String topic;
    private final String paramKey;
    private final String group;
    private final int type;
    /**
     * Untyped; what it holds depends on the row type and on the code that reads it.
     */
    private Object value;
    /**
     * Captured at construction so that resetSupported can undo any later setSupported call.
     */
    private final boolean defaultSupported;
    private boolean supported;

    public JieliSettingItemModel(String id, String title, String subTitle, String topic,
                                 String paramKey, String group, int type, Object value, boolean supported) {
        this.id = id;
        this.title = title;
        this.subTitle = subTitle;
        this.topic = topic;
        this.paramKey = paramKey;
        this.group = group;
        this.type = type;
        this.value = value;
        this.defaultSupported = supported;
        this.supported = supported;
    }

    public static JieliSettingItemModel createHeader(String title) {
        // The id is "header_" plus the title, so two headers with the same title share an id.
        // Headers always start as supported with a null value.
        return new JieliSettingItemModel("header_" + title, title, "", "", "", "", TYPE_HEADER, null, true);
    }

    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getSubTitle() { return subTitle; }
    public String getTopic() { return topic; }
    public String getParamKey() { return paramKey; }
    public String getGroup() { return group; }
    public int getType() { return type; }
    public Object getValue() { return value; }
    public void setValue(Object value) { this.value = value; }
    public boolean isHeader() { return type == TYPE_HEADER; }
    public boolean isSupported() { return supported; }
    public void setSupported(boolean supported) { this.supported = supported; }
    public void resetSupported() { this.supported = defaultSupported; }
}
