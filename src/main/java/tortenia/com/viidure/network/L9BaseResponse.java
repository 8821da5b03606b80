/*
 * Reply envelope; HttpRequestUtil counts result 0 as success and delivers info.
 */
package tortenia.com.viidure.network;

public class L9BaseResponse<T> {
    public int result;
    public T info;

    public T getInfo() {
        return info;
    }

    public int getResult() {
        return result;
    }
}
