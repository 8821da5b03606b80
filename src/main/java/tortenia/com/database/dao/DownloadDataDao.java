/*
 * Declares the Room queries over the download_data table: reads by id list or name pattern,
 * replacing inserts, updates, and deletes by entity or name pattern. Room generates the
 * implementation from these annotations.
 */
package tortenia.com.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import tortenia.com.database.entity.DownloadDataEntityModel;

import java.util.List;

@Dao
public interface DownloadDataDao {
    @Query("SELECT * FROM download_data")
    List<DownloadDataEntityModel> getAll();

    @Query("SELECT * FROM download_data WHERE uid IN (:userIds)")
    List<DownloadDataEntityModel> loadAllByIds(int[] userIds);

    /**
     * With no wildcard in the argument this works as an equality test that ignores ASCII case. A
     * '%' or '_' in the argument widens the match.
     */
    @Query("SELECT * FROM download_data WHERE simpleName LIKE :simpleName")
    List<DownloadDataEntityModel> searchBySimpleName(String simpleName);

    /**
     * The argument is wrapped in '%', so "cam" matches "mycam" and "Camera".
     */
    @Query("SELECT * FROM download_data WHERE simpleName LIKE '%' || :simpleName ||'%'")
    List<DownloadDataEntityModel> searchBySimpleNameContains(String simpleName);

    @Query("SELECT * FROM download_data WHERE fullName LIKE :fullName")
    List<DownloadDataEntityModel> searchByFullName(String fullName);

    @Query("SELECT * FROM download_data WHERE fullName LIKE '%' || :fullName ||'%'")
    List<DownloadDataEntityModel> searchByFullNameContains(String fullName);

    /**
     * A row with the same key is removed and the new one inserted instead of the insert failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(DownloadDataEntityModel... DownloadDataEntity);

    @Update
    void update(DownloadDataEntityModel DownloadDataEntity);

    @Delete
    void delete(DownloadDataEntityModel DownloadDataEntity);

    /**
     * Because LIKE is used, one call can delete several rows, for example names differing only in
     * case.
     */
    @Query("DELETE FROM download_data WHERE simpleName LIKE :simpleName")
    void deleteBySimpleName(String simpleName);

    @Query("DELETE FROM download_data WHERE fullName LIKE :fullName")
    void deleteByFullName(String fullName);
}
