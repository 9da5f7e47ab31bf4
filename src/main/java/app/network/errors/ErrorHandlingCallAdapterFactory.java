/*
 * Builds Retrofit call adapters that wrap the RxJava2 adapters for Single and Observable return
 * types. For each call, every emitted ApiResponse, BaseResponse or JsonElement goes through the
 * registered validators. Any error goes through the first matching exception mapper and then
 * through all error listeners before it reaches the subscriber. The Builder collects mappers,
 * validators and listeners in the order they are added, and build() passes those lists to one
 * ErrorDispatcher that every adapter from this factory shares. A validator that throws turns a
 * success into an error, and that error then takes the same mapping path.
 */
package app.network.errors;

import com.google.gson.JsonElement;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.obrarix.client.http.response.BaseResponse;
import net.obrarix.client.v3.response.ApiResponse;
import net.obrarix.common.retrofit.exceptions.NetworkRequestException;

import okhttp3.Request;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Wraps Retrofit's RxJava2 adapters so every Single or Observable call validates its responses and maps its
 * errors through one shared ErrorDispatcher.
 */
public class ErrorHandlingCallAdapterFactory extends CallAdapter.Factory {
  /**
   * Keeps the Builder's lists by reference, so items added to the Builder after build() still
   * reach this dispatcher.
   */
  private static class ErrorDispatcher {
    private List<ExceptionMapper> exceptionMappers;
    private List<ResponseValidator> responseValidators;
    private List<ErrorListener> errorListeners;

    public ErrorDispatcher(List<ExceptionMapper> exceptionMappers,
                           List<ResponseValidator> responseValidators,
                           List<ErrorListener> errorListeners) {
      this.exceptionMappers = exceptionMappers;
      this.responseValidators = responseValidators;
      this.errorListeners = errorListeners;
    }

    /**
     * An error that is already a NetworkRequestException skips mapping. Otherwise the first mapper
     * whose canHandle returns true replaces the error, so registration order sets priority between
     * mappers that accept the same error. If no mapper matches, the original error continues
     * unchanged.
     */
    public RuntimeException mapError(Throwable error,
                                     String method,
                                     String url) {
      if (!(error instanceof NetworkRequestException)) {
        for (ExceptionMapper errorMapper : exceptionMappers) {
          if (errorMapper.canHandle(error, method, url)) {
            error = errorMapper.map(error, method, url);
            // Only one mapper applies, and its result is not offered to later mappers.
            break;
          }
        }
      }

      // Listeners see the final error, mapped or not, once for each failed call. An exception
      // thrown by a listener skips the remaining listeners.
      for (ErrorListener errorListener : errorListeners) {
        errorListener.onError(error);
      }

      // A checked throwable cannot be returned as RuntimeException, so it goes to
      // Exceptions.propagate instead, which wraps and throws it.
      if (error instanceof RuntimeException) {
        return (RuntimeException) error;
      }

      throw Exceptions.propagate(error);
    }

    /**
     * Any response of another type passes without validation. A validator rejects a response by
     * throwing.
     */
    public <RESPONSE> void validateResponse(RESPONSE response, String method, String url) {
      if (response instanceof ApiResponse || response instanceof BaseResponse || response instanceof JsonElement) {
        for (ResponseValidator responseValidator : responseValidators) {
          responseValidator.validate(response, method, url);
        }
      }
    }
  }

  @Override
  public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
    // A null adapter is returned as is so Retrofit can try another factory; return types other
    // than Single and Observable keep the plain delegate adapter.
    CallAdapter adapter = rxJavaAdapterFactory.get(returnType, annotations, retrofit);
    if (adapter != null) {
      // getRawType strips generic arguments, so Single<Foo> and Single<List<Foo>> both match here.
      Class<?> rawType = getRawType(returnType);
      if (rawType == Single.class) {
        return new SingleCallAdapter<>(adapter, errorDispatcher);
      }
      if (rawType == Observable.class) {
        return new ObservableCallAdapter<>(adapter, errorDispatcher);
      }
    }

    return adapter;
  }


  /**
   * Decorates the delegate's Single. A success value is validated before the subscriber sees it,
   * and any error, including a validator failure, is replaced by the dispatcher's mapped error.
   */
  private static class SingleCallAdapter<RESPONSE> implements CallAdapter<RESPONSE, Single<RESPONSE>> {
    private final CallAdapter<RESPONSE, Single<RESPONSE>> delegate;
    private ErrorDispatcher dispatcher;

    public SingleCallAdapter(CallAdapter<RESPONSE, Single<RESPONSE>> delegate,
                             ErrorDispatcher dispatcher) {
      this.delegate = delegate;
      this.dispatcher = dispatcher;
    }

    @Override
    public Type responseType() {
      return delegate.responseType();
    }

    @Override
    public Single<RESPONSE> adapt(Call<RESPONSE> call) {
      // Method and URL are read once, when adapt runs, and captured by both lambdas, so every
      // validation and error is labelled with the request that produced it.
      Request request = call.request();
      String method = request.method();
      String url = request.url().toString();

      return delegate
          .adapt(call)
          .doOnSuccess(response -> dispatcher.validateResponse(response, method, url))
          .onErrorResumeNext((Function<Throwable, SingleSource<RESPONSE>>) error ->
              // Handed on as the error itself: a throw here would arrive wrapped in a
              // CompositeException together with the original error.
              Single.error(() -> dispatcher.mapError(error, method, url)));
    }
  }

  /**
   * Works like SingleCallAdapter but validates each onNext item. A validator throw ends the stream
   * with the mapped error.
   */
  private static class ObservableCallAdapter<RESPONSE> implements CallAdapter<RESPONSE, Observable<RESPONSE>> {
    private final CallAdapter<RESPONSE, Observable<RESPONSE>> delegate;
    private ErrorDispatcher dispatcher;

    public ObservableCallAdapter(CallAdapter<RESPONSE, Observable<RESPONSE>> delegate,
                                 ErrorDispatcher dispatcher) {
      this.delegate = delegate;
      this.dispatcher = dispatcher;
    }

    @Override
    public Type responseType() {
      return delegate.responseType();
    }

    @Override
    public Observable<RESPONSE> adapt(Call<RESPONSE> call) {
      // Same labelling as SingleCallAdapter.
      Request request = call.request();
      String method = request.method();
      String url = request.url().toString();

      return delegate
          .adapt(call)
          .doOnNext(response -> dispatcher.validateResponse(response, method, url))
          .onErrorResumeNext((Function<Throwable, ObservableSource<RESPONSE>>) error ->
              Observable.error(() -> dispatcher.mapError(error, method, url)));
    }
  }

  /**
   * Each list starts empty. With no mappers added, errors reach the listeners and subscribers
   * unmapped.
   */
  public static class Builder {
    private RxJava2CallAdapterFactory rxJavaAdapterFactory;
    private List<ExceptionMapper> exceptionMappers;
    private List<ResponseValidator> responseValidators;
    private List<ErrorListener> errorListeners;

    public Builder(RxJava2CallAdapterFactory rxJavaAdapterFactory) {
      this.rxJavaAdapterFactory = rxJavaAdapterFactory;
      exceptionMappers = new ArrayList<>(4);
      responseValidators = new ArrayList<>(4);
      errorListeners = new ArrayList<>(4);
    }

    public Builder addExceptionMapper(ExceptionMapper errorMapper) {
      exceptionMappers.add(errorMapper);
      return this;
    }

    public Builder addErrorListener(ErrorListener errorListener) {
      errorListeners.add(errorListener);
      return this;
    }

    public Builder addResponseValidator(ResponseValidator responseValidator) {
      responseValidators.add(responseValidator);
      return this;
    }

    /**
     * The lists are passed by reference, not copied.
     */
    public ErrorHandlingCallAdapterFactory build() {
      return new ErrorHandlingCallAdapterFactory(rxJavaAdapterFactory,
          exceptionMappers,
          responseValidators,
          errorListeners);
    }
  }

  /**
   * One instance, shared by every adapter this factory returns.
   */
  private final ErrorDispatcher errorDispatcher;
  private RxJava2CallAdapterFactory rxJavaAdapterFactory;

  private ErrorHandlingCallAdapterFactory(RxJava2CallAdapterFactory rxJavaAdapterFactory,
                                          List<ExceptionMapper> errorMappers,
                                          List<ResponseValidator> responseValidators,
                                          List<ErrorListener> errorListeners) {
    this.rxJavaAdapterFactory = rxJavaAdapterFactory;
    this.errorDispatcher = new ErrorDispatcher(errorMappers, responseValidators, errorListeners);
  }

  /**
   * map is called only after canHandle returns true for the same arguments, and its result
   * replaces the original error.
   */
  public interface ExceptionMapper {
    RuntimeException map(Throwable throwable, String method, String url);

    boolean canHandle(Throwable throwable, String method, String url);
  }

  /**
   * Receives only ApiResponse, BaseResponse or JsonElement values. Returning normally accepts the
   * response.
   */
  public interface ResponseValidator {
    void validate(Object response, String method, String url);
  }

  /**
   * Observes every error after mapping. It has no way to replace the error.
   */
  public interface ErrorListener {
    void onError(Throwable error);
  }
}
