/*
 * Runs GraphQL operations as persisted queries over Retrofit and RxJava. query serializes the
 * operation's variables to JSON and hashes the query text with SHA-256. It then sends only the
 * variables and a hash extension through GraphService.queryOnly. ErrorCheckFunction inspects the
 * raw reply and, if it carries errors, calls registerQuery with the full query text instead;
 * JsonDecodeFunction then parses the remaining string into the caller's type. One shared Gson
 * instance serves every step.
 */
package com.torlanix.retrofit.graphql

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.internal.json.InputFieldJsonWriter
import com.apollographql.apollo.internal.json.JsonWriter
import com.apollographql.apollo.response.ScalarTypeAdapters
import com.google.gson.Gson
import com.torlanix.data.model.graphql.GraphExtensions
import com.torlanix.data.model.graphql.GraphPersistedQuery
import com.torlanix.data.model.graphql.GraphResponse
import com.torlanix.data.model.graphql.GraphResponseError
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.lang.reflect.Type
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import okio.Buffer

class ApolloPersistedQuery {

    companion object {
        private val gson: Gson = Gson()

        private fun sha256Hex(input: String): String {
            val bytes = input.toByteArray(StandardCharsets.UTF_8)
            val digest = MessageDigest.getInstance("SHA-256").digest(bytes)
            // Each of the 32 digest bytes becomes two lowercase hex digits; for a Byte, %x adds
            // 256 to negatives, so -1 gives "ff" and the result is 64 characters.
            return (0 until digest.size).fold("") { str, it -> str + "%02x".format(digest[it]) }
        }

        /**
         * RX GraphQL
         *
         * Sends the query as an Apollo persisted query, identified by the SHA-256 hash of the
         * query document. If the server answers with errors, the query is registered instead.
         */

        fun <T> query(
                graphService: GraphService,
                query: Operation<*, *, *>,
                type: Type): Flowable<GraphResponse<T>> {

            // The Kotlin string "\\n" is the regex \n, so only newline characters are removed; the
            // hash and the text sent on registration both use this stripped form.
            val jsonQuery = query.queryDocument().replace("\\n".toRegex(), "")
            val buffer = Buffer()
            val jsonWriter = JsonWriter.of(buffer)
            try {
                // Nulls are written out so that variables set to null still appear as keys in the
                // object.
                jsonWriter.setSerializeNulls(true)
                jsonWriter.beginObject()
                query.variables().marshaller()
                        .marshal(InputFieldJsonWriter(jsonWriter, ScalarTypeAdapters(emptyMap())))
                jsonWriter.endObject() // root
                jsonWriter.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            val json = buffer.readUtf8()

            val hex = sha256Hex(jsonQuery)
            // Version 1 plus the hex hash, turned by Gson into the extensions parameter.
            val graphExtension = GraphExtensions(GraphPersistedQuery(1, hex))
            val extensionsQuery = gson.toJson(graphExtension)
            // Because observeOn comes before the flatMaps, the error check and decoding receive
            // items on the Android main thread, while subscribeOn moves the request's subscription
            // to the io scheduler.
            return graphService.queryOnly(json, extensionsQuery)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .flatMap(ErrorCheckFunction(graphService, json, extensionsQuery, jsonQuery))
                    .flatMap(JsonDecodeFunction<T>(type))
        }

        private class ErrorCheckFunction(
            private val service: GraphService,
            private val json: String,
            private val extensions: String,
            private val queryString: String,
        ) : Function<String, Flowable<String>> {

            override fun apply(t: String): Flowable<String> {
                return handleResponse(t)
            }

            private fun handleResponse(s: String): Flowable<String> {
                // A reply that Gson cannot read as an error shape counts as having no errors and
                // passes through unchanged.
                val graphResponseError: GraphResponseError = try {
                    gson.fromJson(s, GraphResponseError::class.java)
                } catch (e: Exception) {
                    GraphResponseError(emptyList())
                }
                // The null check is needed because Gson can leave a non-null Kotlin property null
                // when the key is absent. Any non-empty errors list triggers registration, and
                // that reply replaces the original one downstream.
                if (graphResponseError.errors != null && graphResponseError.errors.isNotEmpty()) {
                    return service.registerQuery(json, extensions, queryString)
                }
                // Re-emits the reply as a one-item Flowable, skipping onNext if the subscriber has
                // already cancelled.
                return Flowable.create(
                    FlowableOnSubscribe { emitter: FlowableEmitter<String> ->
                        if (!emitter.isCancelled) {
                            emitter.onNext(s)
                        }
                        emitter.onComplete()
                    },
                    BackpressureStrategy.BUFFER)
            }
        }

        private class JsonDecodeFunction<T>(private val type: Type) :
            Function<String, Flowable<GraphResponse<T>>> {

            override fun apply(t: String): Flowable<GraphResponse<T>> {
                // Parsing happens inside apply, before subscription, so a malformed reply throws
                // here and flatMap turns it into a stream error; the type argument, not T, decides
                // the class built.
                val graphResponse = gson.fromJson<T>(t, type)
                return Flowable.create(
                    FlowableOnSubscribe { emitter: FlowableEmitter<GraphResponse<T>> ->
                        if (!emitter.isCancelled) {
                            emitter.onNext(GraphResponse(graphResponse))
                        }
                        emitter.onComplete()
                    },
                    BackpressureStrategy.BUFFER)
            }
        }
    }
}
