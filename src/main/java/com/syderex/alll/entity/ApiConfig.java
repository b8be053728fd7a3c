/*
 * Shared string constants: a server base URL and two relative API endpoint paths.
 */
package com.syderex.alll.entity;

public class ApiConfig {


    public static final String baseUrl = "http://203.0.113.10/m/";



    public final static String getPolicyInfo = "api/getPolicyInfo"; // 隐私条约协议

    public final static String queryConfigByKey = "api/queryConfigByKey";
}
