/*
 * Immutable holder pairing a device id with a file path and its last-modified time, set once in
 * the constructor.
 */
package tortenia.com.geek.p2p.ipc;

public class IPCSnapshotSavedEvent {

    public final String did;
    public final String path;
    public final long lastModified;

    public IPCSnapshotSavedEvent(String did, String path, long lastModified) {
        this.did = did;
        this.path = path;
        this.lastModified = lastModified;
    }
}
