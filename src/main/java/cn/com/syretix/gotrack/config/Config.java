package cn.com.syretix.gotrack.config;

/**
 * Where the JianRong (old protocol) camera is reached. SERVER_IP is set by the device detection
 * before MessageCenter starts; the ports are fields too, so a run can point everything at a
 * camera stand-in.
 */
public class Config {

    /** The camera's address on its own Wi-Fi. */
    public static String SERVER_IP = "192.168.59.1";

    /** TCP port of the camera's command channel (MessageCenter). */
    public static int SERVER_PORT = 5000;

    /** HTTP port that serves the camera's files and thumbnails. */
    public static int HTTP_PORT = 80;

    /** RTSP port of the live view. */
    public static int RTSP_PORT = 554;

    /**
     * Built on each call, so a later change of SERVER_IP or RTSP_PORT takes effect without a
     * restart.
     */
    public static String getPreviewAddress() {
        return "rtsp://" + SERVER_IP + ":" + RTSP_PORT + "/live";
    }

    public static String getVideoLivePath(String name) {
        return getHttpPath("video", name);
    }

    public static String getVideoThumbPath(String name) {
        return getHttpPath("video/thumb", name);
    }

    public static String getPhotoHttpPath(String name) {
        return getHttpPath("photo", name);
    }

    public static String getPhotoThumbPath(String name) {
        return getHttpPath("photo/thumb", name);
    }

    /**
     * A remote name may carry the camera's folder ("/DCIM/A001.mp4"); only the file name is used.
     */
    private static String getHttpPath(String folder, String name) {
        // With no '/' in the name, lastIndexOf gives -1, so the whole name is kept.
        String fileName = name.substring(name.lastIndexOf('/') + 1);
        return "http://" + SERVER_IP + ":" + HTTP_PORT + "/" + folder + "/" + fileName;
    }
}
