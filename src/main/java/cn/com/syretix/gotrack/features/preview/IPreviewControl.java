package cn.com.syretix.gotrack.features.preview;

/**
 * Implemented by the Activity that hosts PreviewerFragment; the stretch buttons call it.
 */
public interface IPreviewControl {
    /**
     * Called on a stretch button press; the host decides what stretching does.
     */
    void stretchVideo();
}
