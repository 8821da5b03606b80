/*
 * Declares no fields, so an instance can signal only by its type.
 */
package cn.com.syretix.gotrack.eventbus.events;

public final class BrowserSelectedEvent {
}
