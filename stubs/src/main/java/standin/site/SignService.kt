/*
 * Stand-in for the app's config server (a server that can't be had here): it serves the sign
 * function the plug-in asks it for, encrypted as the plug-in's protocol reads it (AES, CBC, no
 * padding, with the key written in the plug-in's code), and the site's player script, whose
 * signature function the plug-in's parser finds. Both decipher what the stand-in site ciphers.
 * Part of the stand-in video site (see SiteServer), which answers on the same address.
 */
package standin.site

import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object SignService {
    const val PATH = "/vapi/jsserver/jsserver/get_youtube_info"
    private const val KEY = "YOUR_16_BYTE_KEY"

    /** The helpers and the function that turn a cipher back into its signature. */
    private const val HELPERS = "var Xy={ab:function(a,b){a.splice(0,b)},cd:function(a){a.reverse()}," +
        "ef:function(a,b){var c=a[0];a[0]=a[b%a.length];a[b%a.length]=c}};"
    private const val FUNCTION = "Ab=function(a){a=a.split(\"\");Xy.cd(a,0);Xy.ab(a,2);Xy.ef(a,3);return a.join(\"\")};"

    /** The real signature of a video's format. */
    fun signature(videoId: String, itag: Int) = "sig${videoId}x$itag"

    /** What the stand-in sends instead of [signature]: FUNCTION undoes each step of this. */
    fun cipher(signature: String): String {
        val a = signature.toMutableList()
        val c = a[0]; a[0] = a[3 % a.size]; a[3 % a.size] = c
        a.addAll(0, "xq".toList())
        return a.reversed().joinToString("")
    }

    fun playerScript() = "(function(){$HELPERS\n;\n$FUNCTION\nq.set(\"alr\",\"yes\");c&&(c=Ab(decodeURIComponent(c)),q.set(b,c));})();"

    /** The sign function, for the video_id asked about (any known one), encrypted. */
    fun answer(call: Call): Answer {
        if (call.method != "POST" || call.form["video_id"].isNullOrEmpty()) return Answer(400, "", "text/plain")
        val script = "$HELPERS\nfunction ${FUNCTION.replace("Ab=function", "Ab")}\nfunction decodeSignature(s){return Ab(s)}"
        val bytes = script.toByteArray().let { it.copyOf((it.size + 15) / 16 * 16) }
        val aes = Cipher.getInstance("AES/CBC/NoPadding")
        aes.init(Cipher.ENCRYPT_MODE, SecretKeySpec(KEY.toByteArray(), "AES"), IvParameterSpec(KEY.toByteArray()))
        return Answer(200, Base64.getEncoder().encodeToString(aes.doFinal(bytes)), "text/plain")
    }
}
