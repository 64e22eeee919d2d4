/*
 * Holds a device's version, platform, OS and its version, brand, model, device id and coordinates
 * as mutable strings for sending.
 */
package com.garbetix.lkapp.model.user

/**
 * 生成 设备信息 实体类用于传送
 */
class DeviceInfo(var version: String, var platform: String, var os: String, var osV: String, var brand: String, var device: String, var deviceId: String, var lgt: String, var lat: String)
{
    /**
     * 转成String 类型
     */
    override fun toString(): String
    {
        // Prints all nine properties in constructor order, each value in single quotes.
        return "DeviceInfo(version='$version', platform='$platform', os='$os', osV='$osV', brand='$brand', device='$device', deviceId='$deviceId', lgt='$lgt', lat='$lat')"
    }
}
