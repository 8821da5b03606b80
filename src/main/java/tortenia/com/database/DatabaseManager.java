/*
 * Runs each download-data database operation on a new background thread and reports the outcome
 * through a DatabaseCallback. Each method gets the AppDatabase instance from the application
 * object and calls one DownloadDataDao method. It then calls succeed with the result list, or with
 * null after a write, or calls failed if anything throws. Separate calls start separate threads,
 * so their order is not guaranteed, and callbacks run on those worker threads.
 */
package tortenia.com.database;

import tortenia.com.CamApplication;
import tortenia.com.database.entity.DownloadDataEntityModel;

import java.util.List;

public class DatabaseManager {
   /**
    * Insertion goes through insertAll's REPLACE strategy, so a row with a conflicting key is
    * overwritten rather than reported as a failure.
    */
   public static void insert(DownloadDataEntityModel model , DatabaseCallback callback) {
       new Thread(() -> {
           try {
               AppDatabase.getInstance(CamApplication.getInstance()).downloadDataDao().insertAll(model);
               callback.succeed(null);
           } catch (Exception e) {
               // The exception is discarded, so failed() gives the caller no cause.
               callback.failed();
           }
       }).start();
   }

    /**
     * The name is passed as a LIKE pattern, so '%' and '_' act as wildcards and ASCII case is
     * ignored. A query with no matches still calls succeed, with an empty list.
     */
    public static void getDataBySimpleName(String simpleName ,DatabaseCallback callback) {
        new Thread(() -> {
            try {
                List<DownloadDataEntityModel> all = AppDatabase.getInstance(CamApplication.getInstance()).downloadDataDao().searchBySimpleName(simpleName);
                callback.succeed(all);
            } catch (Exception e) {
                callback.failed();
            }
        }).start();

    }

    public static void deleteDataBySimpleName(String simpleName ,DatabaseCallback callback) {
        new Thread(() -> {
            try {
                AppDatabase.getInstance(CamApplication.getInstance()).downloadDataDao().deleteBySimpleName(simpleName);
                callback.succeed(null);
            } catch (Exception e) {
                callback.failed();
            }
        }).start();
    }

    public static void getDataByFullName(String fullName ,DatabaseCallback callback) {
        new Thread(() -> {
            try {
                List<DownloadDataEntityModel> all = AppDatabase.getInstance(CamApplication.getInstance()).downloadDataDao().searchByFullName(fullName);
                callback.succeed(all);
            } catch (Exception e) {
                callback.failed();
            }
        }).start();

    }

    public static void deleteDataByFullName(String fullName ,DatabaseCallback callback) {
        new Thread(() -> {
            try {
                AppDatabase.getInstance(CamApplication.getInstance()).downloadDataDao().deleteByFullName(fullName);
                callback.succeed(null);
            } catch (Exception e) {
                callback.failed();
            }
        }).start();
    }

    public static void getAllData(DatabaseCallback callback) {
        new Thread(() -> {
            try {
                List<DownloadDataEntityModel> all = AppDatabase.getInstance(CamApplication.getInstance()).downloadDataDao().getAll();
                callback.succeed(all);
            } catch (Exception e) {
                callback.failed();
            }
        }).start();

    }

    /**
     * Reads pass a list to succeed and writes pass null, so implementations must handle both.
     */
    public interface DatabaseCallback {
        public void succeed(List<DownloadDataEntityModel> data);

        public void failed();
    }
}
