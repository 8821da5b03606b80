/*
 * Generic envelope pairing a message id with a typed info payload.
 */
package tortenia.com.viidure.model;

public class TCPInfoMsg<T> {
    public String msgid;
    public T info;
}
