/*
 * Two-method contract for something that can be started and stopped.
 */
package com.jieli.stream.dv.running2.device.debug;

public interface IStatistics {
    void start();

    void stop();
}
