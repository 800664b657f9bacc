/*
 * Keeps one client per URL scheme and turns calls on a service interface into HTTP requests
 * through a dynamic proxy. newRpcService looks up the client of the base URL's scheme once. Each
 * call of a proxy method then makes a fresh ServiceCall, which builds the request from the
 * annotations on the method and its parameters and adds the declared interceptors. It then either
 * waits for the response or enqueues it. answer turns a response into the result and closes the
 * entity on each of its paths. Clients are made lazily under the factory's lock and are reused by
 * every later lookup of their scheme.
 */
package com.didichuxing.foundation.rpc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.io.ByteArrayDeserializer;
import com.didichuxing.foundation.io.Deserializer;
import com.didichuxing.foundation.io.Serializer;
import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpMethod;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClientFactory;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Makes the clients of URL schemes (getRpcClient) and the remote services that an interface of
 * RpcService describes (newRpcService): each method is one HTTP call to the base URL plus the
 * interface's and the method's @Path; @Get or @Post (without either, POST where a @BodyParameter
 * is given, else GET); @QueryParameter arguments go into the query string, @BodyParameter ones
 * into the body, as @Serialization writes it (form fields where none is named, or where the
 * serializer's output is not asked for); the answer is read by @Deserialization (JSON where none is
 * named) as the type of the RpcService.Callback argument, which runs on the main thread where its
 * @TargetThread says MAIN. A method with no callback waits for the answer and returns it. A
 * status other than 2xx is a failure.
 */
public class RpcServiceFactory {

    private final Context context;

    /**
     * Maps each scheme to its factory. Only the constructor fills it, adding the HTTP factory
     * under each scheme that factory names.
     */
    private final Map<String, RpcClientFactory> clientFactories = new LinkedHashMap<String, RpcClientFactory>();

    /**
     * Maps each scheme to its client, filled lazily by getRpcClient. All schemes of one factory
     * map to the same client object.
     */
    private final Map<String, RpcClient<?, ?>> clients = new LinkedHashMap<String, RpcClient<?, ?>>();

    public RpcServiceFactory(Context context) {
        // The application context is kept where there is one, so that holding the factory does not
        // hold a shorter-lived context such as an Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        RpcClientFactory http = new HttpRpcClientFactory();
        for (String scheme : http.getSupportedSchemes()) {
            clientFactories.put(scheme, http);
        }
    }

    public Context getContext() {
        return context;
    }

    /** The client of scheme ("http", "https"), one a factory; null for a scheme that none serves. */
    @SuppressWarnings("unchecked")
    public synchronized <T extends RpcClient<?, ?>> T getRpcClient(String scheme) {
        // Lower-casing with Locale.US lets "HTTPS" find "https" whatever the device locale; in
        // Turkish, "I" would lower to a dotless i. A null scheme finds no factory.
        String key = scheme == null ? null : scheme.toLowerCase(Locale.US);
        RpcClientFactory factory = clientFactories.get(key);
        if (factory == null) {
            return null;
        }
        RpcClient<?, ?> client = clients.get(key);
        if (client == null) {
            // The first lookup of any of a factory's schemes makes one client and stores it under
            // all of them, so those schemes share it. The lock keeps two threads from making two
            // clients.
            client = factory.newRpcClient(this);
            for (String other : factory.getSupportedSchemes()) {
                clients.put(other, client);
            }
        }
        // The cast is unchecked: if T does not match the client the factory makes, the failure
        // shows where the value is used.
        return (T) client;
    }

    /** The service of type at baseUrl (an http or https URL). */
    @SuppressWarnings("unchecked")
    public <T extends RpcService> T newRpcService(final Class<T> type, final String baseUrl) {
        int colon = baseUrl.indexOf(':');
        final RpcClient<HttpRpcRequest, HttpRpcResponse> client =
                colon > 0 ? this.<RpcClient<HttpRpcRequest, HttpRpcResponse>>getRpcClient(baseUrl.substring(0, colon)) : null;
        // instanceof also rejects null, so an unknown scheme and a client of another kind both end
        // here.
        if (!(client instanceof HttpRpcClient)) {
            throw new IllegalArgumentException("No client for " + baseUrl);
        }
        InvocationHandler handler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // The only Object methods a proxy forwards are equals, hashCode and toString, so
                // the last return serves toString. Equality and hash go by the proxy's identity.
                if (method.getDeclaringClass() == Object.class) {
                    if ("equals".equals(method.getName())) {
                        return proxy == args[0];
                    }
                    if ("hashCode".equals(method.getName())) {
                        return System.identityHashCode(proxy);
                    }
                    return type.getName() + "@" + baseUrl;
                }
                // A method with no parameters receives null args, which are replaced by an empty
                // array so ServiceCall can loop over them.
                return new ServiceCall(type, (HttpRpcClient) client, baseUrl, method, args == null ? new Object[0] : args).run();
            }
        };
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
    }

    /** One call of a service method. */
    private static final class ServiceCall {
        /**
         * Made when the class is first loaded; it posts to the main looper whichever thread calls
         * it.
         */
        private static final Handler MAIN = new Handler(Looper.getMainLooper());

        private final Class<?> service;
        private final HttpRpcClient client;
        private final String baseUrl;
        private final Method method;
        private final Object[] args;

        ServiceCall(Class<?> service, HttpRpcClient client, String baseUrl, Method method, Object[] args) {
            this.service = service;
            this.client = client;
            this.baseUrl = baseUrl;
            this.method = method;
            this.args = args;
        }

        Object run() throws Exception {
            // The callback is the first argument whose value is a Callback. A null passed in that
            // place counts as no callback, and the call then runs synchronously.
            final RpcService.Callback<Object> callback = callback();
            // For example, void get(Callback<User> cb) reads the answer as User, while User get()
            // reads it as its return type.
            final Type answerType = callback != null ? callbackType() : method.getGenericReturnType();
            HttpRpcRequest request = request();
            HttpRpcClient.Builder builder = client.newBuilder();
            // Interface-level interceptors are added before method-level ones. Each is made anew
            // for this call with its no-argument constructor, and a class without one fails the
            // call here.
            for (Interception interception : Arrays.asList(service.getAnnotation(Interception.class),
                    method.getAnnotation(Interception.class))) {
                if (interception != null) {
                    for (Class<? extends RpcInterceptor> interceptor : interception.value()) {
                        builder.addInterceptor(interceptor.newInstance());
                    }
                }
            }
            HttpRpcClient callClient = builder.build();
            if (callback == null) {
                // Without a callback, the caller's thread waits for the response, and every
                // failure, a non-2xx status included, is thrown to it.
                return answer(callClient.newRpc(request).execute(), answerType);
            }
            final boolean onMain = targetThread() == ThreadType.MAIN;
            callClient.newRpc(request).enqueue(new com.didichuxing.foundation.net.rpc.http.HttpRpc.Callback() {
                @Override
                public void onSuccess(HttpRpcResponse response) {
                    Object answer;
                    try {
                        // Deserializing runs on the thread that delivered the response, before any
                        // hop to the main thread, so only the finished result is posted.
                        answer = answer(response, answerType);
                    } catch (IOException e) {
                        // A non-2xx status or an unreadable body reaches the callback through
                        // onFailure, just like a network error.
                        onFailure(response.getRequest(), e);
                        return;
                    }
                    final Object result = answer;
                    deliver(onMain, new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                }

                @Override
                public void onFailure(HttpRpcRequest failed, final IOException e) {
                    deliver(onMain, new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                }
            });
            // An enqueued call returns at once, so the proxy method itself returns null.
            return null;
        }

        /**
         * With MAIN the runnable is queued on the main looper and runs later. Otherwise it runs at
         * once on the thread that delivered the HttpRpc callback.
         */
        private static void deliver(boolean onMain, Runnable runnable) {
            if (onMain) {
                MAIN.post(runnable);
            } else {
                runnable.run();
            }
        }

        private HttpRpcRequest request() throws Exception {
            Map<String, Object> query = new LinkedHashMap<String, Object>();
            Map<String, Object> body = new LinkedHashMap<String, Object>();
            Object wholeBody = null;
            Annotation[][] annotations = method.getParameterAnnotations();
            // Unannotated arguments, the callback among them, add nothing to the request.
            for (int i = 0; i < args.length; i++) {
                for (Annotation annotation : annotations[i]) {
                    if (annotation instanceof QueryParameter) {
                        put(query, ((QueryParameter) annotation).value(), args[i]);
                    } else if (annotation instanceof BodyParameter) {
                        String name = ((BodyParameter) annotation).value();
                        // An unnamed body argument that is not a map becomes the whole body, and a
                        // later one replaces an earlier one. An unnamed map is spread into fields
                        // by put.
                        if (name.isEmpty() && !(args[i] instanceof Map)) {
                            wholeBody = args[i];
                        } else {
                            put(body, name, args[i]);
                        }
                    }
                }
            }
            StringBuilder url = new StringBuilder(baseUrl);
            appendPath(url, service.getAnnotation(Path.class));
            appendPath(url, method.getAnnotation(Path.class));
            if (!query.isEmpty()) {
                // The query is joined with '&' to any query the URL already has. For example,
                // {id=7, q="a b"} appends "?id=7&q=a+b".
                url.append(url.indexOf("?") < 0 ? '?' : '&').append(form(query));
            }
            Post post = method.getAnnotation(Post.class);
            // Only an explicit @Get makes a call with body arguments a GET, and those arguments
            // are then not sent.
            boolean isPost = post != null
                    || (method.getAnnotation(Get.class) == null && (wholeBody != null || !body.isEmpty()));
            HttpRpcRequest.Builder builder = new HttpRpcRequest.Builder().setUrl(url.toString());
            if (!isPost) {
                return builder.setMethod(HttpMethod.GET, null).build();
            }
            String contentType = post != null ? post.contentType() : "";
            Serialization serialization = method.getAnnotation(Serialization.class);
            byte[] bytes;
            // The serializer is used for a whole-body argument, an empty content type or a JSON
            // one. Other named types, such as form-urlencoded, get form fields even where
            // @Serialization is present.
            if (serialization != null && (wholeBody != null || contentType.isEmpty() || contentType.contains("json"))) {
                @SuppressWarnings("unchecked")
                Serializer<Object> serializer = (Serializer<Object>) serialization.value().newInstance();
                // The whole-body argument takes the place of the named fields. The serializer's
                // output is collected into the byte array.
                bytes = new ByteArrayDeserializer().deserialize(serializer.serialize(wholeBody != null ? wholeBody : body));
                if (contentType.isEmpty()) {
                    contentType = "application/json; charset=utf-8";
                }
            } else {
                // Form bytes are UTF-8, the same encoding that form uses for its escapes.
                bytes = form(body).getBytes("UTF-8");
                if (contentType.isEmpty()) {
                    contentType = "application/x-www-form-urlencoded";
                }
            }
            return builder.setMethod(HttpMethod.POST, HttpBody.newInstance(MimeType.parse(contentType), bytes)).build();
        }

        private static void put(Map<String, Object> into, String name, Object value) {
            // An unnamed map is spread into entries keyed by String.valueOf of its keys. An
            // unnamed value that is not a map is dropped. A repeated name keeps its last value but
            // its first position in the LinkedHashMap.
            if (name.isEmpty() && value instanceof Map) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    into.put(String.valueOf(entry.getKey()), entry.getValue());
                }
            } else if (!name.isEmpty()) {
                into.put(name, value);
            }
        }

        private static void appendPath(StringBuilder url, Path path) {
            if (path == null || path.value().isEmpty()) {
                return;
            }
            boolean slashEnds = url.length() > 0 && url.charAt(url.length() - 1) == '/';
            boolean slashStarts = path.value().startsWith("/");
            if (slashEnds && slashStarts) {
                url.append(path.value().substring(1));
            } else {
                url.append(slashEnds || slashStarts ? "" : "/").append(path.value());
            }
        }

        /** name=value&... (URL-encoded, UTF-8); null values are left out. */
        private static String form(Map<String, Object> fields) throws IOException {
            StringBuilder text = new StringBuilder();
            for (Map.Entry<String, Object> field : fields.entrySet()) {
                // Null values are skipped before the separator is written, so no stray '&' is
                // left.
                if (field.getValue() == null) {
                    continue;
                }
                if (text.length() > 0) {
                    text.append('&');
                }
                // Keys and values are encoded as application/x-www-form-urlencoded, so a space
                // becomes '+' and '&' becomes %26. Values that are not strings go through
                // String.valueOf.
                text.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(field.getValue()), "UTF-8"));
            }
            return text.toString();
        }

        Object answer(HttpRpcResponse response, Type type) throws IOException {
            if (!response.isSuccessful()) {
                if (response.getEntity() != null) {
                    response.getEntity().close();
                }
                throw new IOException("HTTP " + response.getStatus() + " " + response.getReason() + " from "
                        + response.getRequest().getUrl());
            }
            // A void answer, or a response with no entity, gives null; any entity that is present
            // is still closed.
            if (type == void.class || type == Void.class || response.getEntity() == null) {
                if (response.getEntity() != null) {
                    response.getEntity().close();
                }
                return null;
            }
            try {
                // The finally closes the entity whether reading succeeds or throws.
                return deserializer(type).deserialize(response.getEntity().getContent());
            } finally {
                response.getEntity().close();
            }
        }

        /** The @Deserialization class, made for type where it takes one. */
        @SuppressWarnings("unchecked")
        private Deserializer<Object> deserializer(Type type) throws IOException {
            Deserialization deserialization = method.getAnnotation(Deserialization.class);
            Class<? extends Deserializer> kind = deserialization != null ? deserialization.value() : GsonDeserializer.class;
            try {
                // A public constructor taking exactly one Type is preferred and gets the answer
                // type, so a reader such as Gson can build generic types like List<User>.
                // Otherwise the no-argument constructor is used. A new deserializer is made for
                // each answer.
                for (Constructor<?> constructor : kind.getConstructors()) {
                    if (constructor.getParameterTypes().length == 1 && constructor.getParameterTypes()[0] == Type.class) {
                        return (Deserializer<Object>) constructor.newInstance(type);
                    }
                }
                return kind.newInstance();
            } catch (Exception e) {
                // A failure to construct the deserializer surfaces as an IOException, so on the
                // enqueued path it reaches the callback's onFailure.
                throw new IOException("Cannot make " + kind.getName(), e);
            }
        }

        @SuppressWarnings("unchecked")
        private RpcService.Callback<Object> callback() {
            for (Object arg : args) {
                if (arg instanceof RpcService.Callback) {
                    return (RpcService.Callback<Object>) arg;
                }
            }
            return null;
        }

        private int callbackIndex() {
            Class<?>[] types = method.getParameterTypes();
            for (int i = 0; i < types.length; i++) {
                // This matches by declared type, unlike callback(), which matches by the value
                // passed. It returns -1 where no parameter is a Callback.
                if (RpcService.Callback.class.isAssignableFrom(types[i])) {
                    return i;
                }
            }
            return -1;
        }

        /** T of the Callback&lt;T&gt; parameter (Object where it is raw). */
        private Type callbackType() {
            // For example, Callback<List<User>> gives the ParameterizedType List<User>, and a raw
            // Callback gives Object.
            Type parameter = method.getGenericParameterTypes()[callbackIndex()];
            if (parameter instanceof ParameterizedType) {
                return ((ParameterizedType) parameter).getActualTypeArguments()[0];
            }
            return Object.class;
        }

        private ThreadType targetThread() {
            int index = callbackIndex();
            // The TargetThread must be on the Callback parameter itself. Without it, callbacks run
            // on the delivering worker.
            for (Annotation annotation : method.getParameterAnnotations()[index]) {
                if (annotation instanceof TargetThread) {
                    return ((TargetThread) annotation).value();
                }
            }
            return ThreadType.WORKER;
        }
    }
}
