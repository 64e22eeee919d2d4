package com.garbetix.lkapp.utils.faceutils;

/**
 * Settings of the Baidu face SDK and of its REST token (placeholders, as the app's other SDK keys).
 */
public class Config {
    public static String licenseID = "lianka-face-android";
    public static String licenseFileName = "idl-license.face-android";
    public static String groupID = "lianka";
    public static String apiKey = "YOUR_BAIDU_API_KEY";
    public static String secretKey = "YOUR_BAIDU_SECRET_KEY";
}
