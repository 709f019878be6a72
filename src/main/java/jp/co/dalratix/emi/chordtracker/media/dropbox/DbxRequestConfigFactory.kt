/*
 * Builds one shared Dropbox request configuration whose HTTP calls run through OkHttp with the
 * SDK's default timeouts and its SSL socket factory and trust manager. An interceptor sees every
 * request: calls to the API or content host may be sent to a host and port taken from system
 * properties, while other requests go through untouched. The configuration is built once when the
 * companion object initialises, but the properties are read on each request.
 */
package jp.co.dalratix.emi.chordtracker.media.dropbox

import com.dropbox.core.DbxRequestConfig
import com.dropbox.core.http.HttpRequestor
import com.dropbox.core.http.OkHttp3Requestor
import com.dropbox.core.http.SSLConfig
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

class DbxRequestConfigFactory {

    companion object {

        /**
         * Client identifier handed to the Dropbox SDK for every request made with this
         * configuration.
         */
        private const val clientIdentifier = "chordtracker"

        val config: DbxRequestConfig =
            DbxRequestConfig.newBuilder(clientIdentifier).withHttpRequestor(
                OkHttp3Requestor(
                    OkHttpClient.Builder()
                        .connectTimeout(HttpRequestor.DEFAULT_CONNECT_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                        .readTimeout(HttpRequestor.DEFAULT_READ_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                        .writeTimeout(HttpRequestor.DEFAULT_READ_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                        .sslSocketFactory(
                            SSLConfig.getSSLSocketFactory(),
                            SSLConfig.getTrustManager()
                        )
                        .addInterceptor { chain ->
                            // The Dropbox hosts are a setting: a stand-in server may take their place.
                            val request = chain.request()
                            // Only these two hosts can be redirected; an unset property gives
                            // null, which leaves the request as it was.
                            val host = when (request.url.host) {
                                "api.dropboxapi.com" -> System.getProperty("chordtracker.dropboxApiHost")
                                "content.dropboxapi.com" -> System.getProperty("chordtracker.dropboxContentHost")
                                else -> null
                            }
                            if (host == null) {
                                chain.proceed(request)
                            } else {
                                // The property must read host:port, e.g. "localhost:8080" gives
                                // host localhost, port 8080, over plain http; text with no colon
                                // reaches toInt whole and throws NumberFormatException.
                                val url = request.url.newBuilder().scheme("http")
                                    .host(host.substringBeforeLast(':')).port(host.substringAfterLast(':').toInt()).build()
                                chain.proceed(request.newBuilder().url(url).build())
                            }
                        }
                        .build()
                )
            ).build()
    }
}
