// Stand-in for MVPArms 2.5 (com.jess.arms, not served): the injected image loader.
package com.jess.arms.http.imageloader;

/**
 * The code loads its images through its own ImageLoader, so this one has no members.
 */
public final class ImageLoader {
}
