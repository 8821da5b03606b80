/*
 * Room entity for the download_data table, one row per saved file, keyed by an auto-incremented
 * uid, with a unique index over uid and simpleName.
 */
package tortenia.com.database.entity;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(tableName = "download_data", indices = {@Index(value = {"uid", "simpleName"}, unique = true)})
public class DownloadDataEntityModel {
    @PrimaryKey(autoGenerate = true)
    public int uid;//主键id自增长
    public String fullName; //设备内文件名称
    public String simpleName; //简化可视文件名称
    public String saveTime;  //保存时间
    public String savePath;  //保存路径
}
