package com.garbetix.lkapp.View

import android.net.Uri
import com.danikula.videocache.file.FileNameGenerator

/**
 * Names a cached video after the last path segment of its URL (query strings dropped), so one video
 * keeps one cache file whatever signed query it is fetched with.
 */
class MyFileNameGenerator : FileNameGenerator {
    override fun generate(url: String): String {
        val segment = Uri.parse(url).lastPathSegment
        return if (segment.isNullOrEmpty()) url.hashCode().toString() else segment
    }
}
