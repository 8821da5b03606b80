/*
 * Integer codes for a download's state: initial, downloading, stopping and completed.
 */
package tortenia.com.geek.bean;

public class DownloadStatus {
    public static final int INIT = 0;
    public static final int _Downloading = 1;
    public static final int Stopping = 2;
    public static final int Completed = 3;
}
