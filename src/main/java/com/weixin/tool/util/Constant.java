/*
 * Static mutable fields shared app-wide; the tests check powder and flagstart right after
 * detection starts.
 */
package com.weixin.tool.util;

public class Constant {
    public static int powder;
    public static int flagstart;
    public static String sendingtext;
}
