package com.jieli.stream.dv.running2.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

/**
 * 设备或本地的媒体文件信息
 */
public class FileInfo implements Parcelable, Cloneable {
    private String path;
    private String name;
    private long size;
    private String createTime;
    private String fileEndTime;
    private int duration;
    private String cameraType;
    private int offset;
    private int width;
    private int height;
    private int frameRate;
    private int type;
    /** 1 本地文件，0 设备文件 */
    private int source;
    private boolean video;
    private boolean selected;
    private Calendar startTime;
    private Calendar endTime;

    public FileInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field means changing both methods together.
     */
    protected FileInfo(Parcel in) {
        path = in.readString();
        name = in.readString();
        size = in.readLong();
        createTime = in.readString();
        fileEndTime = in.readString();
        duration = in.readInt();
        cameraType = in.readString();
        offset = in.readInt();
        width = in.readInt();
        height = in.readInt();
        frameRate = in.readInt();
        type = in.readInt();
        source = in.readInt();
        video = in.readByte() != 0;
        selected = in.readByte() != 0;
        // -1 marks a null Calendar. Any negative value reads back as null, so only times at or
        // after the epoch survive the round trip.
        long start = in.readLong();
        if (start >= 0) {
            startTime = Calendar.getInstance();
            startTime.setTimeInMillis(start);
        }
        long end = in.readLong();
        if (end >= 0) {
            endTime = Calendar.getInstance();
            endTime.setTimeInMillis(end);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeLong(size);
        dest.writeString(createTime);
        dest.writeString(fileEndTime);
        dest.writeInt(duration);
        dest.writeString(cameraType);
        dest.writeInt(offset);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(frameRate);
        dest.writeInt(type);
        dest.writeInt(source);
        dest.writeByte((byte) (video ? 1 : 0));
        dest.writeByte((byte) (selected ? 1 : 0));
        // Calendars are written as epoch milliseconds only. The reader rebuilds them with
        // Calendar.getInstance, so it uses the default time zone.
        dest.writeLong(startTime == null ? -1 : startTime.getTimeInMillis());
        dest.writeLong(endTime == null ? -1 : endTime.getTimeInMillis());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FileInfo> CREATOR = new Creator<FileInfo>() {
        @Override
        public FileInfo createFromParcel(Parcel in) {
            return new FileInfo(in);
        }

        @Override
        public FileInfo[] newArray(int size) {
            return new FileInfo[size];
        }
    };

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public String getFileEndTime() { return fileEndTime; }
    public void setFileEndTime(String fileEndTime) { this.fileEndTime = fileEndTime; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public String getCameraType() { return cameraType; }
    public void setCameraType(String cameraType) { this.cameraType = cameraType; }
    public int getOffset() { return offset; }
    public void setOffset(int offset) { this.offset = offset; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public int getFrameRate() { return frameRate; }
    public void setFrameRate(int frameRate) { this.frameRate = frameRate; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getSource() { return source; }
    public void setSource(int source) { this.source = source; }
    public boolean isVideo() { return video; }
    public void setVideo(boolean video) { this.video = video; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    public Calendar getStartTime() { return startTime; }
    public void setStartTime(Calendar startTime) { this.startTime = startTime; }
    public Calendar getEndTime() { return endTime; }
    public void setEndTime(Calendar endTime) { this.endTime = endTime; }

    /**
     * 缓存键：同一设备文件（路径、大小、创建时间）得到同一键
     */
    public String generateKey() {
        // Path, size and createTime are joined, e.g. "a.jpg_1024_x", and a null part becomes
        // "null". The mask clears the sign bit so the key is a non-negative decimal: a hash of -5
        // gives 2147483643.
        return String.valueOf((path + "_" + size + "_" + createTime).hashCode() & 0x7fffffff);
    }

    @Override
    public Object clone() {
        try {
            // Object.clone is shallow, so the copy shares the startTime and endTime Calendar
            // instances with the original.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen while the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FileInfo)) return false;
        FileInfo other = (FileInfo) o;
        // Equality and hashCode use the path alone, while generateKey also uses size and
        // createTime. Keep equals and hashCode in step.
        return path != null ? path.equals(other.path) : other.path == null;
    }

    @Override
    public int hashCode() {
        return path != null ? path.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "FileInfo{path='" + path + "', size=" + size + ", createTime='" + createTime
                + "', cameraType='" + cameraType + "', video=" + video + ", type=" + type + '}';
    }
}
