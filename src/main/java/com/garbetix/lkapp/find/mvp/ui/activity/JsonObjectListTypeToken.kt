/*
 * Gives Gson the full generic type ArrayList<JsonObject> for deserialization.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

internal class JsonObjectListTypeToken : TypeToken<ArrayList<JsonObject>>() {

}
