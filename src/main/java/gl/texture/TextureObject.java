/*
 * Owns one external OES texture name. create generates and configures it once, getTextureId
 * exposes it and release deletes it; textureUnit is always zero.
 */
package gl.texture;

import android.opengl.GLES11Ext;
import android.opengl.GLES30;

import gesture.GlUtils;

public class TextureObject {
    public final int textureUnit;
    private int textureId;
    private boolean created;

    public TextureObject() {
        this.textureUnit = 0;
        this.textureId = 0;
        this.created = false;
    }

    public void release() {
        int[] textures = new int[]{this.textureId};
        GLES30.glDeleteTextures(1, textures, 0);
    }

    public int getTextureId() {
        return this.textureId;
    }

    /**
     * Like the other GL calls here, this needs a current GL context on the calling thread. The
     * created flag makes repeat calls do nothing.
     */
    public void create() {
        if (this.created) {
            return;
        }
        int[] textures = new int[1];
        GLES30.glGenTextures(1, textures, 0);
        this.textureId = textures[0];
        GLES30.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.textureId);
        GlUtils.checkGlError("glBindTexture mTextureID");
        // These parameters apply to the texture bound just above, so the bind must come first.
        GLES30.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 10241, 9729.0f);
        GLES30.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 10240, 9729.0f);
        GLES30.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 10242, 10497.0f);
        GLES30.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 10243, 33071.0f);
        this.created = true;
    }
}
