/*
 * Builds the shared Retrofit client for URLS.SERVER once, on first use. An OkHttp interceptor
 * copies RequestHelper's headers onto every request. EnvelopeConverterFactory wraps the bodies:
 * String request bodies are encrypted and Base64 encoded. Each response envelope is checked for a
 * server error code, and its Body is decrypted, then returned as text or handed on to Gson.
 * Envelope errors come out as ServerException, which BaseObserver turns into toasts.
 */
package com.syviria.network;

import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.server.RequestHelper;
import com.syviria.network.utils.retrofitUtils.Base64;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Retrofit instance of the server at URLS.SERVER. It speaks the same protocol as MxrRequest:
 * every request carries the mxr-key headers of RequestHelper, a String body goes out encrypted and
 * Base64 encoded, and an answer {"Header":{"ErrCode","ErrMsg"},"Body":"..."} is unwrapped: a
 * non-zero ErrCode becomes a ServerException, the decrypted Body is the result (as text for a
 * String result, through Gson otherwise).
 */
public class RetrofitClient {

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static Retrofit sRetrofit;

    /**
     * Synchronized so that two threads calling it first at the same time cannot both build a
     * client; every later call returns the same instance.
     */
    public static synchronized Retrofit get() {
        if (sRetrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public okhttp3.Response intercept(Chain chain) throws IOException {
                            Request.Builder builder = chain.request().newBuilder();
                            // The headers are read on each request rather than once at build time,
                            // so values that change later are still sent; header() replaces any
                            // same-named header already on the request.
                            for (Map.Entry<String, String> header : RequestHelper.getHeader().entrySet()) {
                                builder.header(header.getKey(), header.getValue());
                            }
                            return chain.proceed(builder.build());
                        }
                    })
                    .build();
            // EnvelopeConverterFactory is added before Gson, so Retrofit asks it first. It claims
            // String request bodies and every response type. Gson gets the other request bodies,
            // and receives the decrypted responses through nextResponseBodyConverter.
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(URLS.SERVER + "/")
                    .client(client)
                    .addConverterFactory(new EnvelopeConverterFactory())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return sRetrofit;
    }

    private static class EnvelopeConverterFactory extends Converter.Factory {

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                              Annotation[] methodAnnotations, Retrofit retrofit) {
            // Returning null makes Retrofit fall through to the Gson converter for non-String
            // request bodies.
            if (type != String.class) {
                return null;
            }
            return new Converter<String, RequestBody>() {
                @Override
                public RequestBody convert(String value) {
                    String body = Base64.encode(com.syviria.network.utils.retrofitUtils.Cryption.encryption(value, true));
                    return RequestBody.create(JSON_TYPE, body.replace("\r", "").replace("\n", ""));
                }
            };
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            final Converter<ResponseBody, ?> delegate =
                    type == String.class ? null : retrofit.nextResponseBodyConverter(this, type, annotations);
            return new Converter<ResponseBody, Object>() {
                @Override
                public Object convert(ResponseBody value) throws IOException {
                    String plain;
                    try {
                        JSONObject json = new JSONObject(value.string());
                        JSONObject header = json.optJSONObject("Header");
                        // A missing Header, or an ErrCode of 0, counts as success; for example,
                        // {"Header":{"ErrCode":3,"ErrMsg":"x"}} throws ServerException(3, "x").
                        if (header != null && header.optInt("ErrCode") != 0) {
                            throw new ServerException(header.optInt("ErrCode"), header.optString("ErrMsg"));
                        }
                        plain = Cryption.decryption(json.optString("Body"));
                    } catch (JSONException e) {
                        // Unparseable JSON becomes code -1, which BaseObserver shows as the
                        // network message.
                        throw new ServerException(-1, e.getMessage());
                    } finally {
                        // Closes the body whether parsing succeeded or threw.
                        value.close();
                    }
                    if (delegate == null) {
                        return plain;
                    }
                    // The decrypted text is wrapped back into a body so that the Gson converter
                    // can read it as JSON.
                    return delegate.convert(ResponseBody.create(JSON_TYPE, plain));
                }
            };
        }
    }
}
