/*
 * Carries an SD status code with accompanying time and value fields.
 */
package tortenia.com.viidure.model;

public class TCPSdInfoModel {
    public int status;//sd状态，0未插入；1已插入；2占用中；3录像异常
    public long time;
    public int value;
}
