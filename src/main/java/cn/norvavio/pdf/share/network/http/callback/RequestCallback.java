package cn.norvavio.pdf.share.network.http.callback;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import cn.norvavio.pdf.share.network.http.callback.parser.ResponseParser;
import cn.norvavio.pdf.share.util.GsonHolder;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Result of an HTTP request. The parser reads the body as text, which becomes T: the text itself
 * for a String callback, otherwise the JSON read into T (the type argument given when the callback
 * class extends RequestCallback).
 * <p>
 * The answer is read on the network thread (onProgress runs there); the callbacks that follow run
 * on the main thread. A non-2xx answer goes to onFailure(call, code), which by
 * default passes it to onError(call, code); an I/O or parse error goes to onException, then
 * onError(call, e), then onFailure(call, e). A result goes to onResponse, by default passed to
 * onSuccess.
 */
public abstract class RequestCallback<T> {
    protected final ResponseParser parser;

    public RequestCallback(ResponseParser parser) {
        this.parser = parser == null ? new ResponseParser() : parser;
    }

    public void onBefore(Request request) {
    }

    public void onProgress(float progress, long total) {
    }

    public void onResponse(T result) {
        onSuccess(result);
    }

    public void onSuccess(T result) {
    }

    public void onFailure(Call call, int code) {
        onError(call, code);
    }

    public void onError(Call call, int code) {
    }

    public void onException(Call call, Exception e) {
        onError(call, e);
    }

    public void onError(Call call, Exception e) {
        onFailure(call, e);
    }

    public void onFailure(Call call, Exception e) {
    }

    /** Turns a successful response into the result. */
    @SuppressWarnings("unchecked")
    protected T parseResponse(Response response) throws IOException {
        String text = parser.parse(response);
        Type type = resultType();
        if (type == String.class || type == Object.class || !(type instanceof Class || type instanceof ParameterizedType)) {
            return (T) text;
        }
        return (T) GsonHolder.getGson().fromJson(text, type);
    }

    /** Called by the request with the answer of call. */
    public final void deliverResponse(Call call, Response response) {
        T result;
        try {
            if (!response.isSuccessful()) {
                int code = response.code();
                response.close();
                MainThreadHandler.getInstance().post(() -> onFailure(call, code));
                return;
            }
            result = parseResponse(response);
        } catch (Exception e) {
            response.close();
            deliverException(call, e);
            return;
        }
        response.close();
        MainThreadHandler.getInstance().post(() -> onResponse(result));
    }

    /** Called by the request when call could not be completed. */
    public final void deliverException(Call call, Exception e) {
        MainThreadHandler.getInstance().post(() -> onException(call, e));
    }

    private Type resultType() {
        Class<?> cls = getClass();
        while (cls != null && cls != RequestCallback.class) {
            Type superType = cls.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() == RequestCallback.class) {
                return ((ParameterizedType) superType).getActualTypeArguments()[0];
            }
            cls = cls.getSuperclass();
        }
        return String.class;
    }
}
