/*
 * Names a setting together with an items array and an index array.
 */
package tortenia.com.viidure.model;

public class CameraSettingModel {
    public String name;
    public String [] items;
    public int [] index;
}
