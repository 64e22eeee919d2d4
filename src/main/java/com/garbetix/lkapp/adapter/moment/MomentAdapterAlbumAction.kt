/*
 * Album result action whose onAction receives the list of chosen paths and does nothing with it.
 */
package com.garbetix.lkapp.adapter.moment

import com.yanzhenjie.album.Action
import java.util.ArrayList

object MomentAdapterAlbumAction : Action<ArrayList<String>> {
    override fun onAction(result: ArrayList<String>) {
    }
}
