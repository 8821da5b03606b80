/*
 * Configures Glide for the whole app: source loads run on one thread named glide-source, disk
 * cache work uses Glide's default executor, and manifest-declared modules are not parsed.
 */
package tortenia.com.geek.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.executor.GlideExecutor;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide 模块
 */
@GlideModule
public class CustomGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        // A thread count of one makes source fetches run one at a time.
        builder.setSourceExecutor(GlideExecutor.newSourceBuilder()
                .setThreadCount(1).setName("glide-source").build());
        builder.setDiskCacheExecutor(GlideExecutor.newDiskCacheExecutor());
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
