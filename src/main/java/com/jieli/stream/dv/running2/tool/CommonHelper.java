/*
 * Sends a take-photo command to the connected device and turns the reply into a FileInfo for the
 * caller, through a lazily built singleton. A send result other than 1, or a device error code,
 * goes to onFailure. On success the new photo is put at the head of the file list held by
 * JSonManager, the list is written back through convertJson, and then onResult is called.
 */
package com.jieli.stream.dv.running2.tool;

import com.jieli.lib.dv.control.command.CommandCallback;
import com.jieli.lib.dv.control.command.cmd.TakePhotoCmd;
import com.jieli.lib.dv.control.json.bean.NotifyInfo;
import com.jieli.stream.dv.running2.bean.FileInfo;
import com.jieli.stream.dv.running2.callback.ResultCallback;
import com.jieli.stream.dv.running2.util.Dbug;
import com.jieli.stream.dv.running2.util.json.JSonManager;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 常用方法帮助类
 */
public class CommonHelper {
    private final String tag = getClass().getSimpleName();

    /**
     * Holder class: the JVM initializes sInstance on the first call to getInstance(), which gives
     * one lazily created instance without explicit locking.
     */
    private static final class Singleton {
        private static final CommonHelper sInstance = new CommonHelper();
    }

    public static CommonHelper getInstance() {
        return CommonHelper.Singleton.sInstance;
    }

    /**
     * 发送拍照命令
     */
    public void sendCmdTakePhoto(ResultCallback<FileInfo> callback) {
        ClientManager.getClient().send(new TakePhotoCmd(), new CommandCallback() {
            @Override
            public void onResponse(Integer fun) {
                // Any response code other than 1 counts as a failed send.
                if ((int)fun != 1) {
                    Dbug.e(tag, "Send failed");
                    if(callback!= null) {
                        callback.onFailure("Send failed");
                    }
                } else {
                    // The photo's file info is delivered through onDeviceRespond(NotifyInfo).
                    Dbug.i(tag, "Send OK: PHOTO_CTRL");
                }
            }

            @Override
            public void onDeviceRespond(NotifyInfo notifyInfo) {
                Dbug.i(tag, "on Device Respond: " + notifyInfo);
                // The notification for this command is cast to TakePhotoCmd to read its error and
                // photo fields.
                TakePhotoCmd notifyNode = ((TakePhotoCmd) notifyInfo);
                if (notifyNode.getErrorType() != 0) {
                    Dbug.e(tag, "Device Respond=" + notifyNode.getErrorMsg());
                    // A device-side error is reported to the caller through onFailure.
                    if(callback != null) {
                        callback.onFailure(notifyNode.getErrorMsg());
                    }
                    return;
                }
                FileInfo photoInfo = JSonManager.convertToFileInfo(notifyNode.getPhotoInfo(), false);
                // A null cached list starts a new one. Inserting at index 0 keeps the newest photo
                // first, and convertJson stores the updated list.
                List<FileInfo> newPhotoList = JSonManager.getInstance().getInfoList();
                if(newPhotoList == null){
                    newPhotoList = new ArrayList<>();
                }
                newPhotoList.add(0, photoInfo);
                JSonManager.getInstance().convertJson(newPhotoList);
                if(callback != null){
                    callback.onResult(photoInfo);
                }
            }
        });
    }
}
