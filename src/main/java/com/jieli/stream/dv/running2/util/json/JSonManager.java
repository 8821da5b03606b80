/*
 * Holds the device's media list. parseJSonData parses the file_list JSON on the TaskEngine; on
 * success, convertJson stores the FileInfo list, splits it into video and picture lists and
 * re-serializes it into mJson, and the listener then gets true or false through HandlerUtil.post.
 * The getters and convertJson share the instance lock, and each conversion swaps in new lists
 * instead of clearing the old ones, so a list returned earlier keeps its contents.
 * convertToFileInfo parses a single entry and touches none of this state.
 */
package com.jieli.stream.dv.running2.util.json;

import android.text.TextUtils;

import com.jieli.stream.dv.running2.bean.FileInfo;
import com.jieli.stream.dv.running2.task.TaskEngine;
import com.jieli.stream.dv.running2.util.HandlerUtil;
import com.jieli.stream.dv.running2.util.json.listener.OnCompletedListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备媒体列表JSON：{"file_list":[{"f":路径,"t":创建时间,"e":结束时间,"y":类型,"d":时长,"s":大小,"w":宽,"h":高,"p":帧率,"c":摄像头}]}
 */
public final class JSonManager {
    /**
     * Short keys of the device format: toFileInfo reads these keys and toJson writes them back, so
     * any other keys in the input are lost on re-serialization.
     */
    private static final String FILE_LIST = "file_list";
    private static final String PATH = "f";
    private static final String CREATE_TIME = "t";
    private static final String FILE_END_TIME = "e";
    private static final String TYPE = "y";
    private static final String DURATION = "d";
    private static final String SIZE = "s";
    private static final String WIDTH = "w";
    private static final String HEIGHT = "h";
    private static final String RATE = "p";
    private static final String CAMERA_TYPE = "c";

    private List<FileInfo> mInfoList;
    private ArrayList<FileInfo> mVideoInfoList = new ArrayList<>();
    private ArrayList<FileInfo> mPictureInfoList = new ArrayList<>();
    private String mJson;

    private static class Holder {
        private static final JSonManager INSTANCE = new JSonManager();
    }

    public static JSonManager getInstance() {
        return Holder.INSTANCE;
    }

    private JSonManager() {
    }

    /**
     * 后台解析设备的媒体列表，完成后在主线程回调是否成功
     */
    public void parseJSonData(final String json, final OnCompletedListener<Boolean> listener) {
        // A failed parse leaves the stored lists and mJson untouched and reports false; an empty
        // file_list still counts as success.
        TaskEngine.INSTANCE.submit(() -> {
            List<FileInfo> list = parseFileList(json);
            boolean result = list != null;
            if (result) {
                convertJson(list);
            }
            if (listener != null) {
                HandlerUtil.post(() -> listener.onCompleted(result));
            }
        });
    }

    /**
     * 保存文件列表并生成对应的JSON
     */
    public synchronized void convertJson(List<FileInfo> list) {
        // Video or picture is decided by info.isVideo(), which parseFileList set from the path
        // extension; anything not flagged as video goes to the picture list.
        mInfoList = list;
        mVideoInfoList = new ArrayList<>();
        mPictureInfoList = new ArrayList<>();
        JSONArray array = new JSONArray();
        if (list != null) {
            for (FileInfo info : list) {
                if (info.isVideo()) {
                    mVideoInfoList.add(info);
                } else {
                    mPictureInfoList.add(info);
                }
                array.put(toJson(info));
            }
        }
        JSONObject root = new JSONObject();
        try {
            root.put(FILE_LIST, array);
        } catch (JSONException ignored) {
        }
        // A null list still rebuilds mJson, giving {"file_list":[]}.
        mJson = root.toString();
    }

    public synchronized List<FileInfo> getInfoList() {
        return mInfoList;
    }

    public synchronized List<FileInfo> getVideoInfoList() {
        return mVideoInfoList;
    }

    public synchronized List<FileInfo> getPictureInfoList() {
        return mPictureInfoList;
    }

    public synchronized String getJson() {
        return mJson;
    }

    /**
     * 解析一条文件描述（JSON对象文本），无法解析时返回null
     */
    public static FileInfo convertToFileInfo(String json, boolean isVideo) {
        // Here the caller decides the video flag instead of the path extension; empty text, bad
        // JSON or a missing "f" path all give null.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            FileInfo info = toFileInfo(new JSONObject(json));
            if (info != null) {
                info.setVideo(isVideo);
            }
            return info;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Returns null for empty text, invalid JSON or a missing file_list array; entries that are not
     * objects, or that have no path, are skipped. For example,
     * {"file_list":[{"f":"/DCIM/a.MOV"},3]} yields one video entry named a.MOV.
     */
    private static List<FileInfo> parseFileList(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONArray array = new JSONObject(json).optJSONArray(FILE_LIST);
            if (array == null) {
                return null;
            }
            List<FileInfo> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                FileInfo info = object == null ? null : toFileInfo(object);
                if (info != null) {
                    info.setVideo(isVideoPath(info.getPath()));
                    list.add(info);
                }
            }
            return list;
        } catch (JSONException e) {
            return null;
        }
    }

    private static FileInfo toFileInfo(JSONObject object) {
        String path = object.optString(PATH);
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        FileInfo info = new FileInfo();
        info.setPath(path);
        // With no slash, lastIndexOf returns -1, so the whole path becomes the name.
        info.setName(path.substring(path.lastIndexOf('/') + 1));
        // Missing fields fall back to empty strings or zero, and the camera type falls back to
        // "0".
        info.setCreateTime(object.optString(CREATE_TIME));
        info.setFileEndTime(object.optString(FILE_END_TIME));
        info.setType(object.optInt(TYPE));
        info.setDuration(object.optInt(DURATION));
        info.setSize(object.optLong(SIZE));
        info.setWidth(object.optInt(WIDTH));
        info.setHeight(object.optInt(HEIGHT));
        info.setFrameRate(object.optInt(RATE));
        info.setCameraType(object.optString(CAMERA_TYPE, "0"));
        return info;
    }

    /**
     * Mirrors the keys toFileInfo reads, so parsing this output again restores the same fields;
     * the name is recomputed from the path.
     */
    private static JSONObject toJson(FileInfo info) {
        JSONObject object = new JSONObject();
        try {
            object.put(PATH, info.getPath());
            object.put(CREATE_TIME, info.getCreateTime());
            object.put(FILE_END_TIME, info.getFileEndTime());
            object.put(TYPE, info.getType());
            object.put(DURATION, info.getDuration());
            object.put(SIZE, info.getSize());
            object.put(WIDTH, info.getWidth());
            object.put(HEIGHT, info.getHeight());
            object.put(RATE, info.getFrameRate());
            object.put(CAMERA_TYPE, info.getCameraType());
        } catch (JSONException ignored) {
        }
        return object;
    }

    /**
     * Case-insensitive, and uses the same .mov, .avi and .mp4 set as FileUtil.isVideoFile.
     */
    private static boolean isVideoPath(String path) {
        String lower = path.toLowerCase();
        return lower.endsWith(".mov") || lower.endsWith(".avi") || lower.endsWith(".mp4");
    }
}
