package com.garbetix.lkapp.app.web

/**
 * The app's own H5 pages (background, avatar and nickname settings from the assistant's notices).
 */
class APPWebUrlActivity : WebActivity()
