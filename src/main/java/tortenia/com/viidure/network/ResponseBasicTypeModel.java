/*
 * Generic holder with value and duration fields, both of type T.
 */
package tortenia.com.viidure.network;

public class ResponseBasicTypeModel<T> {
    public T value;
    public T duration;
}
