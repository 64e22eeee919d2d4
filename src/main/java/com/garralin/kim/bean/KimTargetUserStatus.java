/*
 * Mute flag, false by default, and nickname for another user.
 */
package com.garralin.kim.bean;

public class KimTargetUserStatus {
    public boolean mute = false;
    public String nick;
}
