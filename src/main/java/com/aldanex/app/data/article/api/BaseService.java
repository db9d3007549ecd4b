/*
 * Base for API services: builds Retrofit clients that return RxJava observables and parse JSON
 * with Gson. Each getAdapter call creates a new OkHttp client with 15-second connect and read
 * timeouts and a logging interceptor. It also creates a Gson instance that reads string arrays
 * into RealmList<RealmString>. Subclasses call the no-argument getAdapter to target
 * BuildConfig.API_URL.
 */
package com.aldanex.app.data.article.api;

import android.util.Log;

import com.aldanex.app.BuildConfig;
import com.aldanex.app.util.RealmString;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import io.realm.RealmList;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class BaseService {

    /**
     * Builds a Retrofit instance for the given base URL.
     */
    public Retrofit getAdapter(String endPoint) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new LoggingInterceptor())
                .build();

        // Fields that are final, transient or static are skipped both when parsing and when
        // writing, and nulls are written out on serialization.
        Gson gson = new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                .serializeNulls()
                .registerTypeAdapter(new TypeToken<RealmList<RealmString>>() {}.getType(), new RealmListConverter())
                .create();

        return new Retrofit.Builder()
                .baseUrl(endPoint)
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    public Retrofit getAdapter() {
        return getAdapter(BuildConfig.API_URL);
    }

    /**
     * Reads a JSON array of strings into Realm string wrappers. A null or any other value that is
     * not an array is skipped as an empty list; on malformed input it prints the error and returns
     * the items read so far, which may be an empty list.
     */
    class RealmListConverter extends TypeAdapter<RealmList<RealmString>> {

        @Override
        public void write(JsonWriter out, RealmList<RealmString> value)  {
            //Not Implemented
        }

        @Override
        public RealmList<RealmString> read(JsonReader jsonReader) {
            RealmList<RealmString> list = new RealmList<RealmString>();
            try {
                if (jsonReader.peek() != JsonToken.BEGIN_ARRAY) {
                    jsonReader.skipValue();
                    return list;
                }
                jsonReader.beginArray();
                while (jsonReader.hasNext()) {
                    list.add(new RealmString(jsonReader.nextString()));
                }
                jsonReader.endArray();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return list;
        }
    }

    /**
     * Logs every request and response.
     * For a POST the request body is logged too.
     */
    public class LoggingInterceptor implements Interceptor {
        @Override public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            long t1 = System.nanoTime();
            // The request log holds the URL, the connection and the headers. The POST check below
            // ignores case, so "post" and "POST" both match.
            String requestLog = String.format("Sending request %s on %s%n%s",
                    request.url(), chain.connection(), request.headers());
            // Append the body for POST requests
            if (request.method().compareToIgnoreCase("post") == 0){
                requestLog = requestLog + "  " + bodyToString(request);
            }
            Log.d("Retrofit", "Retrofit request\n" + requestLog);

            // The timing covers the whole network exchange after the request log is written.
            Response response = chain.proceed(request);

            long t2 = System.nanoTime();
            // Nanoseconds are divided by 1e6 to give milliseconds: 12,500,000 ns is shown as
            // 12.5ms.
            String responseLog = String.format("Received response for %s in %.1fms%n%s",
                    response.request().url(), (t2 - t1) / 1e6d, response.headers());

            // An OkHttp response body can be read only once. It is read into a string here, and a
            // new body is built from that string below for the rest of the chain.
            String bodyString = response.body().string();

            Log.d("Retrofit", "Retrofit response\n" + responseLog + bodyString);

            return response.newBuilder()
                    .body(ResponseBody.create(response.body().contentType(), bodyString))
                    .build();
        }
    }

    public static String bodyToString(final Request request){
        try {
            // The body is written into an in-memory buffer and read back as UTF-8. An IOException
            // yields the fixed text below instead of failing the request.
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }


}
