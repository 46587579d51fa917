package com.ixvonex.extractor.host

import com.ixvonex.extractor.host.common.http.SiteSettings
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.JUnitCore
import java.io.ByteArrayOutputStream
import java.io.PrintStream

/** The README's extractor example: requestData, a suspend function, prints the service's result. */
class ExtractorExampleTest {

    @Test
    fun requestDataPrintsTheResultOfItsService() {
        val printed = ByteArrayOutputStream()
        val console = System.out
        System.setProperty("extractor.args", listOf("requestData", "serviceName=search.list", "keyword=porto").joinToString("\u0001"))
        System.setOut(PrintStream(printed, true))
        val result = try {
            JUnitCore.runClasses(ExtractorExample::class.java)
        } finally {
            // Restored even if the run throws, since run() sets the site property.
            System.setOut(console)
            System.clearProperty(SiteSettings.PROPERTY)
        }
        // The failure traces become the assertion message.
        assertTrue(result.failures.joinToString { it.trace }, result.wasSuccessful())
        assertTrue(printed.toString(), printed.toString().contains("\"title\": \"A morning in Porto\""))
    }
}
