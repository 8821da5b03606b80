/*
 * Groups the files of one named folder with a count that is stored separately from files.size();
 * the constructor starts with an empty list.
 */
package tortenia.com.viidure.model;

import java.util.ArrayList;
import java.util.List;

public class CameraFolderModel {
    public String folder;
    public int count;
    public List<CameraFileModel> files;

    public CameraFolderModel(String folder) {
        this.folder = folder;
        this.files = new ArrayList<>();
    }

    /**
     * 根据文件的创建时间字符串进行倒序排序（最新的在前）
     * 只对 files 列表进行排序，不进行去重
     */
    public void sortByTimeDesc() {
        if (files == null || files.isEmpty()) {
            return;
        }

        // 按创建时间字符串字典序倒序排序（最新的在前）
        // yyyyMMddHHmmss格式可以直接按字典序比较，效果等同于时间戳比较
        files.sort((f1, f2) -> {
            String time1 = f1.getCreateTimeStr();
            String time2 = f2.getCreateTimeStr();

            // 处理空值，空值排在最后
            if (time1 == null) time1 = "";
            if (time2 == null) time2 = "";

            // 字符串字典序比较，倒序：时间大的排在前面
            return time2.compareTo(time1);
        });
    }
}
