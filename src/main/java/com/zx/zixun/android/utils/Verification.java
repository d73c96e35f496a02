/*
 * Input checks by regular expression. Each check returns false for null, except the password
 * check, which reports null as invalid.
 */
package com.zx.zixun.android.utils;

public class Verification {

    /** 1开头的11位数字 */
    public static boolean isMobile(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    public static boolean isMailBox(String mail) {
        return mail != null && mail.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /** 不是6-16位字母或数字时返回true */
    public static boolean isInvalidUserpwd(String pwd) {
        return pwd == null || !pwd.matches("[A-Za-z0-9]{6,16}");
    }
}
