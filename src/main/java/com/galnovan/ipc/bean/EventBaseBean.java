/*
 * Holds one event entry: id, name, did, numeric event type, time string and an int flag, filled by
 * the full constructor or set piece by piece after the empty one.
 */
package com.galnovan.ipc.bean;

public class EventBaseBean{
    private long event_id;
    private String name;
    private String did;
    private int event_type;
    private String time;
    private int isCheck;
    public EventBaseBean() {
    }

    public EventBaseBean(long event_id, String name, String did, int event_type, String time, int isCheck) {
        this.event_id = event_id;
        this.time = time;
        this.did = did;
        this.name = name;
        this.event_type = event_type;
        this.isCheck = isCheck;
    }
    /**
     * Reads and writes the same isCheck field; the int is returned as stored, with no mapping to
     * true or false.
     */
    public int getIsCheckOrVisi() {
        return isCheck;
    }

    public void setIsCheckOrVisi(int isCheck) {
        this.isCheck = isCheck;
    }
    public String getTime() {
        return time;
    }

    public long getID() {
        return event_id;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDid() {
        return did;
    }

    public String getName() {
        return name;
    }

    public void setDid(String did) {
        this.did = did;
    }

    /**
     * getContent and setContent read and write event_type, the numeric type, not any text.
     */
    public int getContent() {
        return event_type;
    }

    public void setContent(int event_type) {
        this.event_type = event_type;
    }
}
