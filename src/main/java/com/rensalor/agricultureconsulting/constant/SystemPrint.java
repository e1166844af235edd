/*
 * Gives debug print helpers that currently print nothing: println and logErrOut have empty bodies,
 * and the e, v and i overloads return at once while Constant.isTest is false.
 */
package com.rensalor.agricultureconsulting.constant;

/**
 * 
 * 类描述：调试信息打印
 */
public class SystemPrint {
    // 标识
    private static final String NO_TAG = "debug";

    public static final void println(String tag, String infoStr) {

    }

    public static final void logErrOut(String tag, String infoStr) {

    }

    public static void e(String msg) {
        // Even when isTest is true, nothing follows this guard, so the call has no effect.
        if (!Constant.isTest) {
            return;
        }

    }

    public static void v(String msg) {
        if (!Constant.isTest) {
            return;
        }

    }

    public static void i(String msg) {
        if (!Constant.isTest) {
            return;
        }

    }

    public static void e(String tag, String msg) {
        if (!Constant.isTest) {
            return;
        }

    }

    public static void i(String tag, String msg) {
        if (!Constant.isTest) {
            return;
        }

    }

    public static void v(String tag, String msg) {
        if (!Constant.isTest) {
            return;
        }
    }

}
