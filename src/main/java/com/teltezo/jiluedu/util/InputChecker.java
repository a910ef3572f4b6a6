/*
 * Validates form input (verification code, phone number and password), returning false and showing
 * a short Toast when the input is rejected. In checkPhone and checkPassword no Toast is shown if
 * the toast text is null or empty.
 */
package com.teltezo.jiluedu.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputChecker {

    public static boolean checkVerifyCode(Context context,String verifyCode) {
        if(TextUtils.isEmpty(verifyCode)){
            Toast.makeText(context, "请填写验证码", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }



    public static boolean checkPhone(Context context, String phoneNum,String toast) {
        // The length test runs first, so a null phoneNum throws NullPointerException instead of
        // returning false.
        if(phoneNum.length() != 11){
            if(!TextUtils.isEmpty(toast)) {
                Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
            }
            return false;
        }else{
            // The input must be 11 digits, starting with 1 and a second digit from 3 to 9.
            // "13912345678" passes; "12912345678" has the right length but fails here.
            String str = "^(1[3-9])\\d{9}$";
            Pattern p = Pattern.compile(str);
            Matcher m = p.matcher(phoneNum);
            if (!m.matches()) {
                if(!TextUtils.isEmpty(toast)) {
                    Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }
        return true;
    }


    /**
     * 密码验证  (密码须同时包含数字和字母，6-20位)
     */
    public static boolean checkPassword(Context context,String password,String toast){
        // The two lookaheads reject all-digit and all-letter strings. So "abc123" passes, while
        // "123456", "abcdef", anything with a symbol, and anything outside 6 to 20 characters
        // fail.
        Pattern p = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$");
        Matcher m = p.matcher(password);
        if (!m.matches()) {
            if(!TextUtils.isEmpty(toast)) {
                Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        return true;

    }
}
