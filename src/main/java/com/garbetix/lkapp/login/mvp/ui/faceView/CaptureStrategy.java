package com.garbetix.lkapp.login.mvp.ui.faceView;

/**
 * Where the picker's captured photo goes: public or app storage, shared through the FileProvider with
 * this authority.
 */
public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
