/*
 * Holds the SD card status code plus total and free capacity, both zero until assigned.
 */
package tortenia.com.viidure.model;

public class CameraSDInfoModel {
    public int status;//sd状态，0未插入；1插入；2占用中；3录像异常；4超快充模式；5快充模式
    public long total;
    public long free;
    public CameraSDInfoModel(int status){
         this.status = status;
    }
}
