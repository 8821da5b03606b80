/*
 * Selectable list entry with a description, a short description and a check flag.
 */
package com.galnovan.ipc.bean;

public class SelectDetailBean {
    private String des;
    private String des_small;
    /**
     * isCheck is public and also reachable through isCheck() and setIsCheck, so both paths change
     * the same state.
     */
    public boolean isCheck;

    public boolean isCheck() {
        return isCheck;
    }
    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getDes() {
        return des;
    }

    public String getDes_small() {
        return des_small;
    }

    public void setDes_small(String des_small) {
        this.des_small = des_small;
    }
}
