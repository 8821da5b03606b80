/*
 * Room database with one entity table, the download records, reached through its DAO. Callers
 * share one lazily built instance.
 */
package tortenia.com.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import tortenia.com.database.dao.DownloadDataDao;
import tortenia.com.database.entity.DownloadDataEntityModel;

/**
 * The app's Room database: the record of files downloaded from the cameras.
 */
@Database(entities = {DownloadDataEntityModel.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    private static final String DB_NAME = "app_database.db";
    private static volatile AppDatabase sInstance;

    public abstract DownloadDataDao downloadDataDao();

    // Double-checked locking. The volatile field lets the unlocked first check see a fully built
    // instance, and the second check inside the lock stops two threads from each building one. The
    // application context is passed, so the singleton does not hold the caller's activity.
    public static AppDatabase getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AppDatabase.class) {
                if (sInstance == null) {
                    sInstance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DB_NAME).build();
                }
            }
        }
        return sInstance;
    }
}
