package com.garbetix.lkapp.model.moment

/** A home/moment tab (GET m/mine/selectSection). */
data class MTab(
    val categoryId: String,
    val name: String?
)
