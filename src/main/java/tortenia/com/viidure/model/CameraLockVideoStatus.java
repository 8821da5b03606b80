/*
 * Wraps a single integer lock-video status set at construction.
 */
package tortenia.com.viidure.model;

public class CameraLockVideoStatus {
    public int status;
    public CameraLockVideoStatus(int status){
        this.status = status;
    }
}
