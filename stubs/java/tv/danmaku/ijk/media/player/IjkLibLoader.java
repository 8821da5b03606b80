// Stand-in for tv.danmaku.ijk.media.player.IjkLibLoader (bilibili ijkplayer): loads the native libraries (none here).
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {

    void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;
}
