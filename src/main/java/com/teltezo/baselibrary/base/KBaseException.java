/*
 * An unchecked exception that carries an error type and an error code along with its message.
 * Constructors without a type argument set the type to 2, and the code-only constructor uses an
 * empty message.
 */
package com.teltezo.baselibrary.base;

/**
 * 请求异常，包含错误类型和错误码
 */

public class KBaseException extends RuntimeException{

    private int mErrCode = 0;

    private int mErrType = 2;

    public KBaseException(int errCode) {
        super("");
        this.mErrType = 2;
        this.mErrCode = errCode;
    }

    public KBaseException(int errorType, int errCode, String errMsg) {
        super(errMsg);
        this.mErrType = errorType;
        this.mErrCode = errCode;
    }

    public KBaseException(int errCode, String errMsg) {
        super(errMsg);
        this.mErrType = 2;
        this.mErrCode = errCode;
    }

    public int getCode() {
        return this.mErrCode;
    }

    public int getType() {
        return this.mErrType;
    }
}
