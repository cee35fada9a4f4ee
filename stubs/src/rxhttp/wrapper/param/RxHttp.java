// Stand-in for RxHttp (rxhttp.wrapper.param.RxHttp) written for this app: OkHttp + Gson.
package rxhttp.wrapper.param;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.rxjava.rxlife.RxLife;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.functions.Consumer;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RxHttp {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static String domain = "";

    private final boolean post;
    private final String url;
    private final List<String[]> params = new ArrayList<>();

    private RxHttp(String path, boolean post) {
        this.url = path.startsWith("http://") || path.startsWith("https://") ? path
                : domain.replaceAll("/+$", "") + "/" + path.replaceAll("^/+", "");
        this.post = post;
    }

    public static void setDomain(String baseUrl) {
        domain = baseUrl == null ? "" : baseUrl;
    }

    /** Form POST. */
    public static RxHttp postForm(String url) {
        return new RxHttp(url, true);
    }

    /** GET. */
    public static RxHttp get(String url) {
        return new RxHttp(url, false);
    }

    public RxHttp add(String key, Object value) {
        params.add(new String[]{key, String.valueOf(value)});
        return this;
    }

    /**
     * In this stub, asClass returns a plain holder that sends one OkHttp request each time
     * subscribe is called and always delivers the result or error on the main thread, unlike
     * RxHttp, where asClass returns an RxJava Observable.
     */
    public <T> Parsed<T> asClass(Class<T> type) {
        return new Parsed<>(this, type);
    }

    Request request() {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) throw new IllegalArgumentException("Bad url: " + url);
        HttpUrl.Builder query = parsed.newBuilder();
        FormBody.Builder form = new FormBody.Builder();
        for (String[] p : params) {
            if (post) form.add(p[0], p[1]); else query.addQueryParameter(p[0], p[1]);
        }
        Request.Builder b = new Request.Builder().url(query.build());
        return (post ? b.post(form.build()) : b.get()).build();
    }

    public static final class Parsed<T> {
        private final RxHttp param;
        private final Class<T> type;
        private RxLife life;

        Parsed(RxHttp param, Class<T> type) {
            this.param = param;
            this.type = type;
        }

        public Parsed<T> to(RxLife life) {
            this.life = life;
            return this;
        }

        public void subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
            Request request;
            try {
                request = param.request();
            } catch (IllegalArgumentException e) {
                deliver(null, e, onNext, onError);
                return;
            }
            CLIENT.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    deliver(null, e, onNext, onError);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try (Response r = response) {
                        if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
                        T value = new Gson().fromJson(r.body().string(), type);
                        if (value == null) throw new IOException("Empty response");
                        deliver(value, null, onNext, onError);
                    } catch (Exception e) {
                        deliver(null, e, onNext, onError);
                    }
                }
            });
        }

        private void deliver(T value, Throwable error, Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (life != null && life.isDisposed()) return;
                try {
                    if (error == null) {
                        try {
                            onNext.accept(value);
                        } catch (Throwable t) {
                            onError.accept(t);
                        }
                    } else {
                        onError.accept(error);
                    }
                } catch (RuntimeException | Error e) {
                    throw e;
                } catch (Throwable t) {
                    throw new RuntimeException(t);
                }
            });
        }
    }
}
