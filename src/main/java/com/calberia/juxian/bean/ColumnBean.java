/*
 * Pairs a column code with its display name and a checked flag. All three are settable, and
 * nothing here parses JSON, so an instance can be built field by field.
 */
package com.calberia.juxian.bean;

/**
 * 栏目
 */
public class ColumnBean {
    private int columnCode;
    private String columnName;
    /**
     * Selection state held only on this object, starting false.
     */
    private boolean checked;

    public int getColumnCode() {
        return columnCode;
    }

    public void setColumnCode(int columnCode) {
        this.columnCode = columnCode;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
