package com.ixvonex.extractor.host

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonSerializer
import com.ixvonex.extractor.host.common.http.SiteSettings
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.site.SiteServer
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import kotlinx.coroutines.runBlocking
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy

/**
 * The README's extractor example: what the app does to call one job of the plug-in. It starts the
 * stand-in site (or uses the one --site=URL names), sets the plug-in up through the app's host
 * classes (HotFixHost), signs in with the stand-in's account (unless --signed-out), calls the
 * named method of module 258 with the parameters given as NAME=VALUE (a JSON object for a nested
 * one) and prints the result as JSON; further calls, after a "+", run in the same session. The
 * method "analyse" calls module 265 instead: the streams of the video at url=....
 *
 * Arguments: [--site=URL] [--signed-out] METHOD [NAME=VALUE]... [+ METHOD [NAME=VALUE]...]...
 * Not a *Test, so `mvn test` skips it; it runs as a program (main), under Robolectric as the app.
 */
@RunWith(RobolectricTestRunner::class)
class ExtractorExample {
    @Test
    fun run() {
        val args = System.getProperty(ARGS, "").split("\u0001").filter { it.isNotEmpty() }
        val given = args.firstOrNull { it.startsWith("--site=") }?.substringAfter("=")
        val site = if (given == null) SiteServer.start() else null
        System.setProperty(SiteSettings.PROPERTY, given ?: site!!.url)
        val handler = HotFixHost.requestHandler
        val sign = HotFixHost.signManager // as the app does at its start: the sign function starts loading
        if ("--signed-out" !in args) {
            // signing in as the app does: the cookie, then the account it belongs to
            HotFixHost.loginCookie.setLoginCookie(site?.state?.account?.cookie ?: "SID=standin-sam")
            handler.requestAccountInfo(RequestParams.of(com.ixvonex.extractor.base.ytb.model.param.IRequestHomeParam::class.java, JsonObject(), "account") as
                com.ixvonex.extractor.base.ytb.model.param.IRequestHomeParam)
        }
        val calls = args.filter { !it.startsWith("--") }.joinToString("\u0001").split("\u0001+\u0001", "\u0001+", "+\u0001")
            .map { call -> call.split("\u0001").filter { it.isNotEmpty() } }.filter { it.isNotEmpty() }
        require(calls.isNotEmpty()) { "name a method of module 258, e.g. requestLibrary" }
        for (call in calls) {
            val values = JsonObject().apply {
                call.drop(1).forEach {
                    val value = it.substringAfter("=")
                    add(it.substringBefore("="), if (value.startsWith("{")) JsonParser.parseString(value) else com.google.gson.JsonPrimitive(value))
                }
            }
            if (call[0] == "analyse") {
                // module 265 signs ciphered streams with the sign function, once it has loaded
                repeat(100) { if (sign.signFun.isNullOrEmpty()) Thread.sleep(100) }
                println(GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create()
                    .toJson(JsonParser.parseString(HotFixHost.analysis.analyse(values.apply { addProperty("isRestrict", false) }.toString()))))
                continue
            }
            if (call[0] == "requestData") {
                // a suspend function: the app calls it in a coroutine, a nested object given as its text
                val data = asText(values)
                if (!data.has("language")) data.addProperty("language", "en")
                if (!data.has("country")) data.addProperty("country", "US")
                println(RequestParams.gson.toJson(runBlocking { handler.requestData(data) }))
                continue
            }
            val method = handler.javaClass.methods.first { it.name == call[0] && it.parameterCount == 1 }
            println(RequestParams.gson.toJson(method.invoke(handler, RequestParams.of(method.parameterTypes[0], values, call[0]))))
        }
        site?.stop()
    }

    private fun asText(values: JsonObject): JsonObject = JsonObject().apply {
        values.entrySet().forEach { (key, value) -> if (value.isJsonObject) addProperty(key, asText(value.asJsonObject).toString()) else add(key, value) }
    }

    companion object {
        private const val ARGS = "extractor.args"

        @JvmStatic
        fun main(args: Array<String>) {
            System.setProperty(ARGS, args.joinToString("\u0001"))
            val result = JUnitCore.runClasses(ExtractorExample::class.java)
            result.failures.forEach { System.err.println(it.trace) }
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }
}

/**
 * A request param of an interface type, as the host would hand one over: each property reads
 * [values] by its name (isRequestMore, url, ...), a nested interface from a JSON object; the rest
 * answer "", false, 0 or null. language, country and tabTag default to en, US and [tag].
 */
object RequestParams {
    private class Values(val json: JsonObject) : InvocationHandler {
        override fun invoke(proxy: Any, method: Method, args: Array<out Any>?): Any? {
            val name = method.name.let { if (it.startsWith("get")) it[3].lowercase() + it.substring(4) else it }
            val value: JsonElement? = json.get(name)
            val type = method.returnType
            return when {
                method.name == "toString" -> json.toString()
                method.name == "hashCode" -> System.identityHashCode(proxy)
                method.name == "equals" -> proxy === args?.get(0)
                value == null || value.isJsonNull -> when (type) {
                    String::class.java -> ""
                    java.lang.Boolean.TYPE -> false
                    Integer.TYPE -> 0
                    java.lang.Long.TYPE -> 0L
                    else -> null
                }
                type == String::class.java -> if (value.isJsonPrimitive) value.asString else value.toString()
                type == java.lang.Boolean.TYPE -> value.asBoolean
                type == Integer.TYPE -> value.asInt
                type == java.lang.Long.TYPE -> value.asLong
                type.isInterface && value.isJsonObject -> of(type, value.asJsonObject, null)
                else -> value.toString()
            }
        }
    }

    fun of(type: Class<*>, values: JsonObject, tag: String?): Any {
        val json = if (tag == null) values else JsonObject().apply {
            addProperty("language", "en")
            addProperty("country", "US")
            addProperty("tabTag", tag)
            values.entrySet().forEach { add(it.key, it.value) }
        }
        return Proxy.newProxyInstance(type.classLoader, arrayOf(type), Values(json))
    }

    inline fun <reified T> of(vararg values: Pair<String, Any>): T = of(T::class.java, JsonObject().apply {
        values.forEach { (key, value) ->
            when (value) {
                is JsonElement -> add(key, value)
                is Boolean -> addProperty(key, value)
                is Number -> addProperty(key, value)
                else -> addProperty(key, value.toString())
            }
        }
    }, T::class.java.simpleName) as T

    /**
     * Prints results; a param handed back prints as the values it was made of, and a value declared
     * as one of the plug-in's interfaces (a list's IBaseItem) with the fields of its own class.
     */
    val gson = GsonBuilder().setPrettyPrinting().disableHtmlEscaping().registerTypeHierarchyAdapter(Proxy::class.java,
        JsonSerializer<Any> { src, _, _ -> (Proxy.getInvocationHandler(src) as Values).json }).registerTypeAdapterFactory(OwnClass).create()!!

    private object OwnClass : TypeAdapterFactory {
        override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? =
            if (!type.rawType.isInterface || !type.rawType.name.startsWith("com.ixvonex.")) null else object : TypeAdapter<T>() {
                override fun write(out: JsonWriter, value: T?) {
                    if (value == null) out.nullValue() else gson.toJson(value, value.javaClass, out)
                }

                override fun read(reader: JsonReader): T = throw UnsupportedOperationException("prints only")
            }
    }
}
