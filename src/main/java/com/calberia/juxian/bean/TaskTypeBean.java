/*
 * Pairs a task type code with its label and a checked flag, all settable. Nothing here parses
 * JSON, so instances can be built field by field.
 */
package com.calberia.juxian.bean;

/**
 * 任务类型
 */
public class TaskTypeBean {
    private int code;
    private String type;
    private boolean checked;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
