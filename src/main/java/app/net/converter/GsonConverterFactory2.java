/*
 * Supplies Retrofit with Gson-based converters. Request bodies are serialized by
 * GsonRequestBodyConverter using this factory's Gson, and response bodies go through
 * GsonResponseBodyConverter, which receives only the TypeAdapter and checks the response envelope
 * with a Gson of its own.
 */
package app.net.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Converter factory that reuses one Gson instance for request and response adapters.
 */
public class GsonConverterFactory2 extends Converter.Factory {

    //对Gson 进行包装
    public final Gson gson;

    /**
     * Builds the factory with a new Gson.
     */
    public static GsonConverterFactory2 create() {
        return create(new Gson());
    }

    public static GsonConverterFactory2 create(Gson gson) {
        return new GsonConverterFactory2(gson);
    }

    public GsonConverterFactory2(Gson gson) {
        // Rejecting null here lets both converter methods rely on gson being present.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                 Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // The adapter is resolved from the full declared type, so generic types such as a List of
        // a model keep their element type.
        TypeAdapter adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                  Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(adapter);
    }
}
