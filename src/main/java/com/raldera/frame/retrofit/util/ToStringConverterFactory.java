/*
 * Lets Retrofit move String bodies as raw text. A String reply type gets the whole body read as
 * text, and a String request parameter is sent as a text/plain body. For any other type both
 * methods return null, which tells Retrofit to try the next registered factory.
 */
package com.raldera.frame.retrofit.util;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Converts String bodies only: a reply is read as plain text (HttpUtils parses it itself), a
 * String request body is sent as text/plain. Other types are left to other factories.
 */
public class ToStringConverterFactory extends Converter.Factory {

    /**
     * Parsed once and reused for every String request body.
     */
    private static final MediaType MEDIA_TYPE = MediaType.parse("text/plain");

    public static ToStringConverterFactory create() {
        return new ToStringConverterFactory();
    }

    /**
     * Instances come only from create().
     */
    private ToStringConverterFactory() {
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (String.class.equals(type)) {
            return new Converter<ResponseBody, String>() {
                @Override
                public String convert(ResponseBody value) throws IOException {
                    // Reads the whole body as text; the finally block closes it even when reading
                    // throws.
                    try {
                        return value.string();
                    } finally {
                        value.close();
                    }
                }
            };
        }
        return null;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        if (String.class.equals(type)) {
            return new Converter<String, RequestBody>() {
                @Override
                public RequestBody convert(String value) throws IOException {
                    return RequestBody.create(MEDIA_TYPE, value);
                }
            };
        }
        return null;
    }

}
