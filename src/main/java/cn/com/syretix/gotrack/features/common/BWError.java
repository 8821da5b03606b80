/*
 * Carries a failure description, exposed only through toString with a "BWError: " prefix.
 */
package cn.com.syretix.gotrack.features.common;

/**
 * Describes why an operation failed.
 */
public class BWError {

    private final String description;

    public BWError(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return "BWError: " + description;
    }
}
