/*
 * Stand-in for the Baidu face liveness sample module's Config: the face service's key pair, set from the
 * office server's assistant settings. No face service is reached here.
 */
package com.baidu.aip.fl;

public class Config {
    public static String apiKey = "";
    public static String secretKey = "";
}
