/*
 * Plain record of one account binding: a row ID, the user, the login name and the binding kind,
 * each stored as set with no checks.
 */
package com.syviria.dreambook.model;

/**
 * 绑定手机时记录的账号绑定信息。
 */
public class BindInformation {
    private int dbId;
    private int userId;
    private String loginName;
    /**
     * The binding kind is a free-form string compared by value, not an enum.
     */
    private String bindType;

    public int getDbId() {
        return dbId;
    }

    public void setDbId(int dbId) {
        this.dbId = dbId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getBindType() {
        return bindType;
    }

    public void setBindType(String bindType) {
        this.bindType = bindType;
    }
}
