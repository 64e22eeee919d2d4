package com.garbetix.lkapp.app.base

/**
 * The regions file (assets regions.json): {"response": {"regions": [{"id", "name", "parent_id"}]}};
 * provinces have parent_id 0.
 */
data class JsonBean(val response: Response) {
    data class Response(val regions: List<Region>)

    data class Region(val id: Int, val name: String, val parent_id: Int)
}
