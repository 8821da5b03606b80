// Stand-in for tv.danmaku.ijk.media.widget.IjkMpOptions (ijkplayer sample widget): options that IjkVideoView hands to its player.
package tv.danmaku.ijk.media.widget;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public final class IjkMpOptions {

    private final List<Object[]> mOptions = new ArrayList<>();

    public static IjkMpOptions defaultOptions() {
        IjkMpOptions options = new IjkMpOptions();
        options.setPlayerOption("start-on-prepared", 0);
        return options;
    }

    private IjkMpOptions set(int category, String name, Object value) {
        mOptions.add(new Object[]{category, name, value});
        return this;
    }

    public IjkMpOptions setPlayerOption(String name, long value) {
        return set(IjkMediaPlayer.OPT_CATEGORY_PLAYER, name, value);
    }

    public IjkMpOptions setPlayerOption(String name, String value) {
        return set(IjkMediaPlayer.OPT_CATEGORY_PLAYER, name, value);
    }

    public IjkMpOptions setFormatOption(String name, long value) {
        return set(IjkMediaPlayer.OPT_CATEGORY_FORMAT, name, value);
    }

    public IjkMpOptions setFormatOption(String name, String value) {
        return set(IjkMediaPlayer.OPT_CATEGORY_FORMAT, name, value);
    }

    public IjkMpOptions setCodecOption(String name, long value) {
        return set(IjkMediaPlayer.OPT_CATEGORY_CODEC, name, value);
    }

    public IjkMpOptions setCodecOption(String name, String value) {
        return set(IjkMediaPlayer.OPT_CATEGORY_CODEC, name, value);
    }

    /** Sets every option, in the order given, on the player. */
    public void applyTo(IjkMediaPlayer player) {
        for (Object[] option : mOptions) {
            if (option[2] instanceof Long) {
                player.setOption((Integer) option[0], (String) option[1], (Long) option[2]);
            } else {
                player.setOption((Integer) option[0], (String) option[1], (String) option[2]);
            }
        }
    }
}
