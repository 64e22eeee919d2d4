/*
 * Holds integer codes for custom message types; flash is 1.
 */
package com.garralin.kim.bean.message.content;

public interface CustomType {

    int CUSTOM_FLASH = 1;
}
