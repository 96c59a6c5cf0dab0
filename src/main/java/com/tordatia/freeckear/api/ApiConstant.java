/*
 * Holds the server base URL, overridable by the freeckear.server system property.
 */
package com.tordatia.freeckear.api;

public class ApiConstant {

    // 服务器地址
    public static final String BASE_SERVER_URL = System.getProperty("freeckear.server", "https://api.app.example/");
}
