package com.garbetix.lkapp

import com.bumptech.glide.Glide
import com.garbetix.lkapp.stubs.server.StandInServer
import org.junit.runners.model.FrameworkMethod
import org.robolectric.DefaultTestLifecycle
import org.robolectric.RobolectricTestRunner
import org.robolectric.TestLifecycle
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import java.lang.reflect.Method

/**
 * Robolectric for both programs, with the stand-in servers loaded outside the sandboxes: one server
 * on the port the app's BuildConfig names serves every test class of the run.
 */
class LiankaTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    init {
        startServers()
    }

    override fun createClassLoaderConfig(method: FrameworkMethod?): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquirePackage("com.garbetix.lkapp.stubs.server")
            .build()

    override fun getTestLifecycleClass(): Class<out TestLifecycle> = OnePhoneEachTest::class.java

    /**
     * Each test is a new Application, as a phone that starts the app afresh; Glide's singleton keeps the
     * Application it was first built with, so it is torn down after each test.
     */
    class OnePhoneEachTest : DefaultTestLifecycle() {
        override fun afterTest(method: Method?) {
            Glide.tearDown()
            super.afterTest(method)
        }
    }

    companion object {
        @Synchronized
        fun startServers() {
            if (System.getProperty("kim.rest.url") != null) return
            val server = StandInServer.start(StandInServer.configuredPort())
            System.setProperty("kim.rest.url", server.baseUrl() + "/kim/")
            System.setProperty("kimui.rest.url", server.baseUrl() + "/kimui/")
            System.setProperty("kimui.upload.host", server.baseUrl().removePrefix("http://") + "/qiniu")
        }
    }
}
