/*
 * Single-method listener that hands one result of type T to its caller.
 */
package tortenia.com.geek.constant;

public interface Callback<T> {
    void onResult(T result);
}
