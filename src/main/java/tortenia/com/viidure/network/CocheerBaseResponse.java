/*
 * Reply envelope; HttpRequestUtil counts status 0 as success and delivers data.
 */
package tortenia.com.viidure.network;

public class CocheerBaseResponse<T> {
    public String msg;
    public int status;
    public T data;
}
