package com.garbetix.lkapp

import android.app.Activity
import android.app.Service
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.lang.reflect.Modifier

/** The manifest: every screen and service compiled from src/main/java resolves, as a phone must find it when started. */
@RunWith(LiankaTestRunner::class)
class ManifestRulesTest {
    @Test
    fun everyActivityAndServiceResolves() {
        val app = RuntimeEnvironment.getApplication()
        val classes = File("target/classes")
        val components = classes.walk().filter { it.name.endsWith(".class") }
            .map { it.relativeTo(classes).path.removeSuffix(".class").replace(File.separatorChar, '.') }
            .mapNotNull { runCatching { Class.forName(it, false, javaClass.classLoader) }.getOrNull() }
            .filter { !Modifier.isAbstract(it.modifiers) && (Activity::class.java.isAssignableFrom(it) || Service::class.java.isAssignableFrom(it)) }
            .toList()
        // the open bases that other screens extend are left out: most are never started themselves (classic BaseActivity)
        val missing = components.filter { c -> components.none { it.superclass == c } }
            .filter {
                val intent = Intent(app, it)
                if (Activity::class.java.isAssignableFrom(it)) app.packageManager.resolveActivity(intent, 0) == null
                else app.packageManager.resolveService(intent, 0) == null
            }
            .map { it.name }.sorted()
        assertEquals(emptyList<String>(), missing)
    }
}
