/*
 * Holds live stream details: RTSP URLs, transport, port, page and the rectime value.
 */
package tortenia.com.viidure.model;

public class CameraMediaInfoModel {
    public String rtsp;
    public String[] rtsps;
    public int page = 0;// 0-30
    public String transport;
    public int port;//端口号
    public int rectime = 0;//0下一次录像时长(0表示循环录像,视频模式下,单位分钟); 1表示延时摄影间隔ms

}
