// Stand-in for the GP SDK's GPXMLParse: reads the camera's settings XML (Menu.xml) into categories, settings and values.
package tortenia.com.GPCamLib;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Layout read: Menu/Categories/Category (Name, Settings/Setting), Setting (Name, ID, Type,
 * DefaultValue, Values/Value), Value (Name, ID). IDs and types are hex text such as 0x0207.
 */
public class GPXMLParse {

    private ArrayList<GPXMLCategory> mCategories = new ArrayList<>();

    /** The categories of the file, or an empty list when it is missing or not readable. */
    public ArrayList<GPXMLCategory> GetGPXMLInfo(String path) {
        ArrayList<GPXMLCategory> categories = new ArrayList<>();
        File file = new File(path);
        if (!file.isFile() || file.length() == 0) {
            mCategories = categories;
            return categories;
        }
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
            for (Element categoryElement : children(document.getDocumentElement(), "Categories", "Category")) {
                GPXMLCategory category = new GPXMLCategory();
                category.strXMLCategoryName = text(categoryElement, "Name");
                for (Element settingElement : children(categoryElement, "Settings", "Setting")) {
                    GPXMLSetting setting = new GPXMLSetting();
                    setting.strXMLSettingName = text(settingElement, "Name");
                    setting.strXMLSettingID = text(settingElement, "ID");
                    setting.strXMLSettingType = text(settingElement, "Type");
                    setting.strXMLSettingDefaultValue = text(settingElement, "DefaultValue");
                    for (Element valueElement : children(settingElement, "Values", "Value")) {
                        GPXMLValue value = new GPXMLValue();
                        value.strXMLValueName = text(valueElement, "Name");
                        value.strXMLValueID = text(valueElement, "ID");
                        setting.aryListGPXMLValues.add(value);
                    }
                    category.aryListGPXMLSettings.add(setting);
                }
                categories.add(category);
            }
        } catch (Exception e) {
            categories.clear();
        }
        mCategories = categories;
        return categories;
    }

    /** The categories of the last file read. */
    public ArrayList<GPXMLCategory> GetCategories() {
        return mCategories;
    }

    private static ArrayList<Element> children(Element parent, String groupName, String itemName) {
        ArrayList<Element> list = new ArrayList<>();
        Element group = child(parent, groupName);
        if (group == null) {
            return list;
        }
        NodeList nodes = group.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node instanceof Element && itemName.equals(node.getNodeName())) {
                list.add((Element) node);
            }
        }
        return list;
    }

    private static Element child(Element parent, String name) {
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node instanceof Element && name.equals(node.getNodeName())) {
                return (Element) node;
            }
        }
        return null;
    }

    private static String text(Element parent, String name) {
        Element element = child(parent, name);
        return element == null ? "" : element.getTextContent().trim();
    }

    public static class GPXMLCategory {
        public String strXMLCategoryName;
        public ArrayList<GPXMLSetting> aryListGPXMLSettings = new ArrayList<>();
    }

    public static class GPXMLSetting {
        public String strXMLSettingName;
        public String strXMLSettingID;
        public String strXMLSettingType;
        public String strXMLSettingDefaultValue;
        public String strXMLSettingCurrent;
        public ArrayList<GPXMLValue> aryListGPXMLValues = new ArrayList<>();
    }

    public static class GPXMLValue {
        public String strXMLValueName;
        public String strXMLValueID;
    }
}
