/*
 * Carries a server error code and message; isError treats any nonzero code as an error, so an
 * unset code of 0 counts as success.
 */
package com.teltezo.baselibrary.bean;

import java.io.Serializable;

/**
 * 请求响应信息封装
 */

public class BaseResponse implements Serializable {
    private int err_code;
    private String err_msg;

    public int getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public boolean isError() {
        return err_code != 0;
    }


}
