/*
 * Reports a parse error in the background. sendLog deflates the response text, Base64-encodes it,
 * writes it to Logger in pieces, and then logs the message as a LogException. The work runs on the
 * IO dispatcher in GlobalScope, so sendLog returns at once.
 */
package com.ixvonex.extractor.dex.request.log

import android.util.Base64
import com.ixvonex.extractor.dex.request.headers.Logger
import java.io.ByteArrayOutputStream
import java.util.zip.Deflater
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LogUploader {

    fun sendLog(response: String, msg:String) {
        GlobalScope.launch(Dispatchers.IO) {
            val deflate = deflate(response)

            // log the compressed response in chunks of 3000 characters
            for (i in deflate.indices step 3000) {
                // The last piece is cut at the end of the string. For example, 7000 characters
                // give pieces of 3000, 3000 and 1000.
                val index = if (i + 3000 > deflate.length) deflate.length else i + 3000
                Logger.info("%s", deflate.substring(i, index))
            }
            Logger.error(LogException(msg))
        }
    }

    private fun deflate(string: String): String {
        var stream: ByteArrayOutputStream? = null
        var result = ""
        try {
            val cur = System.currentTimeMillis()
            val compresser = Deflater(Deflater.BEST_COMPRESSION)
            compresser.reset()
            compresser.setInput(string.toByteArray())
            compresser.finish()
            val buf = ByteArray(1024)
            stream = ByteArrayOutputStream(1024)
            while (!compresser.finished()) {
                val i = compresser.deflate(buf)
                stream.write(buf, 0, i)
            }
            compresser.end()
            result = Base64.encodeToString(stream.toByteArray(), Base64.NO_PADDING)
            Logger.info("compress time: ${System.currentTimeMillis() - cur}")
        } catch (e: Exception) {
            Logger.info("compress error")
        } finally {
            stream?.close()
        }
        // If any exception occurs the result stays empty, so sendLog logs no pieces but still logs
        // the error.
        return result
    }
}
