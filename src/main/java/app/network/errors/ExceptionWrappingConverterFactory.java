/*
 * Passes Retrofit body conversion to Gson. Request conversion is unchanged, but every response
 * converter is wrapped so that any failure while parsing a body surfaces as JsonConvertException
 * with the original as its cause. That wrapper is the type ParseErrorMapper accepts, so a body
 * that cannot be parsed can be told apart from other IOExceptions during error mapping.
 */
package app.network.errors;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import net.obrarix.common.retrofit.exceptions.JsonConvertException;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ExceptionWrappingConverterFactory extends Converter.Factory {
  private GsonConverterFactory delegate;

  public ExceptionWrappingConverterFactory(GsonConverterFactory delegate) {
    this.delegate = delegate;
  }

  @Override
  public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
    return delegate.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
  }

  @Override
  public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
    Converter<ResponseBody, ?> responseConverter
        = delegate.responseBodyConverter(type, annotations, retrofit);
    return new ExceptionWrappingConverter<>(responseConverter);
  }

  public static class ExceptionWrappingConverter<T> implements Converter<ResponseBody, T> {
    private Converter<ResponseBody, T> delegate;

    public ExceptionWrappingConverter(Converter<ResponseBody, T> delegate) {
      this.delegate = delegate;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
      // Catching Throwable folds IOExceptions from reading the body, runtime Gson errors and even
      // Errors into the one wrapper type.
      try {
        return delegate.convert(value);
      } catch (Throwable e) {
        throw new JsonConvertException(e);
      }
    }
  }
}
