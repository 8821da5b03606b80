// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): a CTP command, topic + operation + string params.
package com.jieli.lib.dv.control.json.bean;

import androidx.collection.ArrayMap;

public class CmdInfo {
    private String topic;
    private String operation;
    private ArrayMap<String, String> params;
    private int errorType;

    public CmdInfo() {
    }

    public CmdInfo(String topic, String operation) {
        this.topic = topic;
        this.operation = operation;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public ArrayMap<String, String> getParams() {
        return params;
    }

    public void setParams(ArrayMap<String, String> params) {
        this.params = params;
    }

    public void setParams(String key, String value) {
        if (params == null) {
            params = new ArrayMap<>();
        }
        params.put(key, value);
    }

    public int getErrorType() {
        return errorType;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{topic='" + topic + "', operation='" + operation
                + "', params=" + params + ", errorType=" + errorType + '}';
    }
}
