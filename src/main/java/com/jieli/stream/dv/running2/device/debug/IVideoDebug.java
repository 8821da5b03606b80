/*
 * Contract for a video debug overlay: shown or hidden on a view, bound to a video view and a
 * stream client, then started, stopped and destroyed.
 */
package com.jieli.stream.dv.running2.device.debug;

import android.view.View;

import com.jieli.lib.dv.control.base.IClient;
import com.jieli.stream.dv.running2.ui.widget.media.IjkVideoView;

public interface IVideoDebug {
    void show(View view);

    void hide(View view);

    boolean isDebugging();

    void setIjkVideoView(IjkVideoView ijkVideoView);

    void setStream(IClient stream);

    void start();

    void stop();

    void destroy();
}
