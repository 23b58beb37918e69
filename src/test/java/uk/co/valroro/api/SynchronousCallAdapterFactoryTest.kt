/*
 * Tests SynchronousCallAdapterFactory against a MockWebServer. A method with a plain return type
 * sends its request at once and returns the converted body, or null on an unsuccessful status. A
 * method declared as Call is left to Retrofit and sends nothing until executed. A failed
 * connection surfaces as an unchecked exception. JUnit builds a new instance for each test, so
 * each test gets its own started server, shut down in @After.
 */
package uk.co.valroro.api

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET

class SynchronousCallAdapterFactoryTest {

    /**
     * A data class, so assertEquals compares greetings by their text.
     */
    data class Greeting(val text: String)

    interface GreetingService {
        @GET("greeting")
        fun greeting(): Greeting?

        @GET("greeting")
        fun greetingCall(): Call<Greeting>
    }

    /**
     * Started at construction, so the Retrofit builder below can read the server's URL.
     */
    private val server = MockWebServer().apply { start() }

    private val service = Retrofit.Builder()
        .baseUrl(server.url("/"))
        .addCallAdapterFactory(SynchronousCallAdapterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(GreetingService::class.java)

    @After
    fun stop() = server.shutdown()

    @Test
    fun plainMethodsBlockAndReturnTheBody() {
        server.enqueue(MockResponse().setBody("""{"text":"hello"}"""))
        assertEquals(Greeting("hello"), service.greeting())
        // The path is relative to the base URL "/", so the request went to the declared endpoint.
        assertEquals("/greeting", server.takeRequest().path)

        // An unsuccessful response has no body.
        server.enqueue(MockResponse().setResponseCode(404))
        assertNull(service.greeting())
    }

    @Test
    fun callMethodsAreLeftToRetrofit() {
        val call = service.greetingCall()
        // Zero requests show that creating the Call sent nothing.
        assertEquals(0, server.requestCount)

        server.enqueue(MockResponse().setBody("""{"text":"later"}"""))
        assertEquals(Greeting("later"), call.execute().body())
    }

    @Test(expected = RuntimeException::class)
    fun aFailedConnectionIsThrownUnchecked() {
        // With the server down, the call can't connect.
        server.shutdown()
        service.greeting()
    }
}
