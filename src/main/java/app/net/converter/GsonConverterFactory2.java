package app.net.converter;

import g.h.d.c0.a;
import g.h.d.f_2;
import g.h.d.y;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import l.e0;
import l.g0;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Converter factory that reuses one f_2 instance for request and response adapters.
 */
public class GsonConverterFactory2 extends Converter.Factory {

    //对Gson 进行包装
    public final f_2 gson;

    /**
     * Builds the factory with a new f_2.
     */
    public static GsonConverterFactory2 create() {
        return create(new f_2());
    }

    public static GsonConverterFactory2 create(f_2 gson) {
        return new GsonConverterFactory2(gson);
    }

    /**
     * Rejects null at construction, so both converter methods can rely on gson.
     */
    public GsonConverterFactory2(f_2 gson) {
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    @Override
    public Converter<?, e0> requestBodyConverter(Type type,
                                                 Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Both directions look up the adapter the same way, from the declared type.
        y adapter = gson.a(a.b(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<g0, ?> responseBodyConverter(Type type,
                                                  Annotation[] annotations, Retrofit retrofit) {
        y adapter = gson.a(a.b(type));
        // The response converter receives only the adapter. It checks the response envelope
        // itself.
        return new GsonResponseBodyConverter<>(adapter);
    }
}
