/*
 * Holds one public boolean set by the constructor, which a receiver reads directly as a selected
 * flag.
 */
package cn.com.syretix.gotrack.eventbus.events;

public final class PreviewSelectedEvent {
    public boolean selected;

    public PreviewSelectedEvent(boolean selected) {
        this.selected = selected;
    }
}
