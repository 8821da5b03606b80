/*
 * Describes one storage volume by name, index, type, total and free space.
 */
package tortenia.com.viidure.model;

public class CameraStorageInfoModel{
    public String name;
    public int index;
    public long total;
    public long free;
    public int type;
}
