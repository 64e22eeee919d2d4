package com.garbetix.lkapp

import com.garbetix.lkapp.stubs.server.StandInServer
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration

/**
 * Robolectric for both programs, with the stand-in servers loaded outside the sandboxes: one server
 * on the port the app's BuildConfig names serves every test class of the JVM.
 */
class LiankaTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    init {
        startServers()
    }

    override fun createClassLoaderConfig(method: FrameworkMethod?): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquirePackage("com.garbetix.lkapp.stubs.server")
            .build()

    companion object {
        @Synchronized
        fun startServers() {
            if (System.getProperty("kim.rest.url") != null) return
            val server = StandInServer.start(StandInServer.configuredPort())
            System.setProperty("kim.rest.url", server.baseUrl() + "/kim/")
            System.setProperty("kimui.rest.url", server.baseUrl() + "/kimui/")
            System.setProperty("kimui.upload.host", server.baseUrl().removePrefix("http://") + "/qiniu")
            System.setProperty("kimui.upload.http", "true")
            System.setProperty("tim.rest.url", server.baseUrl() + "/tim/")
        }
    }
}
