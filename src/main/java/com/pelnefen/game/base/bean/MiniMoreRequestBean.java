/*
 * Set-only paging request. type, type_id, page and offset are ints that stay 0 unless set. page
 * and offset are separate fields, and nothing here derives one from the other.
 */
package com.pelnefen.game.base.bean;

public class MiniMoreRequestBean {
    private int type;
    private String user_token;
    private int type_id;
    private int page;
    private int offset;

    public void setType(int type) {
        this.type = type;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
