/*
 * Holds a status code and message; the instance initializer runs after the field initializers, so
 * code starts at 0, not -1.
 */
package com.teltezo.baselibrary.base;

/**
 * 成果描述类
 */

public class ResultStatus {
    public int code = -1;//错误code
    public String message = "";//提示

    {
        code = 0;
        message = "";
    }
}
