package com.garbetix.lkapp.app.utils

import android.content.Context
import android.provider.MediaStore
import com.garbetix.lkapp.find.mvp.entity.FolderSelect
import com.garbetix.lkapp.find.mvp.entity.ImageSelect
import java.io.File

/**
 * The phone's pictures (MediaStore), newest first: all of them, those of one folder, or by folder.
 */
object MediaUtils {

    /** Paths of all pictures. */
    fun queryAlbum(context: Context): ArrayList<String> {
        val paths = ArrayList<String>()
        context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media.DATA),
            null, null, MediaStore.Images.Media.DATE_ADDED + " DESC"
        )?.use { cursor ->
            val column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            while (cursor.moveToNext()) {
                cursor.getString(column)?.let { paths.add(it) }
            }
        }
        return paths
    }

    /** The pictures of folderPath, or all pictures when it is null; none selected. */
    fun queryAllAlbum(context: Context, folderPath: String?): ArrayList<ImageSelect> {
        val images = ArrayList<ImageSelect>()
        for (path in queryAlbum(context)) {
            if (folderPath == null || File(path).parent == folderPath) {
                images.add(ImageSelect(path, false))
            }
        }
        return images
    }

    /** The folders that hold pictures, each with its pictures and its newest one. */
    fun queryFolderAlbum(context: Context): ArrayList<FolderSelect> {
        val folders = LinkedHashMap<String, FolderSelect>()
        for (path in queryAlbum(context)) {
            val dir = File(path).parentFile ?: continue
            val folder = folders.getOrPut(dir.path) { FolderSelect(dir.name, dir.path, path) }
            folder.imageList.add(ImageSelect(path, false))
        }
        return ArrayList(folders.values)
    }
}
