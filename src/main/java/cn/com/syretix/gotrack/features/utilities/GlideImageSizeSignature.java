/*
 * Glide cache key that tells cached images apart by a single long size value. Two signatures are
 * equal exactly when their sizes are equal, and only the size is written into the disk cache
 * digest.
 */
package cn.com.syretix.gotrack.features.utilities;

import com.bumptech.glide.load.Key;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class GlideImageSizeSignature implements Key {

    private long imageSize;

    public GlideImageSizeSignature(long imageSize) {
        this.imageSize = imageSize;
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof GlideImageSizeSignature) {
            GlideImageSizeSignature argument = (GlideImageSizeSignature) object;
            return this.imageSize == argument.imageSize;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Keeps only the low 32 bits of the size. Equal sizes still always give equal hashes, as
        // equals requires.
        return (int) this.imageSize;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The long is written at the start of the buffer in big-endian order, and the whole array
        // goes into the digest. Changing the size therefore changes the disk cache key.
        messageDigest.update(ByteBuffer.allocate(64).putLong(this.imageSize).array());
    }
}
