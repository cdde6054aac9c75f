package app.net.converter;

import com.google.gson.stream.JsonWriter;

import g.h.d.f_2;
import g.h.d.y;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import l.e0;
import l.x;

import m.m_2;

import retrofit2.Converter;

public class GsonRequestBodyConverter<T> implements Converter<T, e0> {
    /**
     * The media type declares UTF-8 to match the charset of the writer below.
     */
    public static final x MEDIA_TYPE = x.c("application/json; charset=UTF-8");
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public final f_2 gson;
    public final y<T> adapter;

    public GsonRequestBodyConverter(f_2 gson, y<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    /**
     * Serializes value as JSON into an in-memory buffer, then builds the request body from the
     * buffered bytes.
     */
    @Override
    public e0 convert(T value) throws IOException {
        m_2 buffer = new m_2();
        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(buffer.r(), UTF_8);
        JsonWriter jsonWriter = gson.a(outputStreamWriter);
        adapter.a(jsonWriter, value);
        // Closing the JsonWriter also closes the OutputStreamWriter, which flushes pending
        // characters. The bytes must be taken only after this, or the tail is lost.
        jsonWriter.close();
        return e0.create(MEDIA_TYPE, buffer.h());
    }
}
