// Stand-in for ShareSDK (MobSDK, not served): a share platform, by name.
package cn.sharesdk.framework;

public class Platform {
    /** The action code of a share, as reported to a PlatformActionListener. */
    public static final int ACTION_SHARE = 9;

    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
