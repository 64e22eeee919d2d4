// Stand-in for MVPArms 2.5 (com.jess.arms, not served): the injected image loader; the code loads its images
// through its own ImageLoader, so this one has no members.
package com.jess.arms.http.imageloader;

public final class ImageLoader {
}
