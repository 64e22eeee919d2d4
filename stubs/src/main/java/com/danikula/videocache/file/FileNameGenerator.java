// Stand-in for VideoCache (com.danikula.videocache, not served): names the cache file of a URL.
package com.danikula.videocache.file;

public interface FileNameGenerator {
    String generate(String url);
}
