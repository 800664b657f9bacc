/*
 * Keeps a process-wide mapping from each service type to the ordered set of provider classes
 * registered for it, plus a per-provider factory that builds instances. A static initializer fills
 * both maps when the class loads, using hard-wired providers whose factories call constructors
 * directly. Callers can add more providers through the public register, which falls back to
 * reflective no-argument construction. Lookup takes two steps: get returns a service's provider
 * classes in registration order, then newProvider builds one instance of a chosen class from its
 * stored factory. Every method is synchronized on the class, so registration, lookup and
 * instantiation calls never run at the same time.
 */
package com.didichuxing.foundation.spi;

import com.didi.beatles.im.plugin.IMHostServiceImpl;
import com.didi.beatles.im.plugin.robot.IMRobotPluginService;
import com.didi.beatles.im.protocol.host.IMHostService;
import com.didi.beatles.im.protocol.plugin.IMPluginService;
import com.didi.beatles.im.utils.imageloader.BtsImageLoaderGlideModule;
import com.didi.beatles.im.utils.imageloader.IBtsImageLoader;
import com.didi.comlab.horcrux.chat.util.DecodeConfigImpl;
import com.didi.sdk.apollo.ApolloIncubator;
import com.didi.sdk.component.protocol.IPushComponent;
import com.didi.sdk.component.protocol.IPushDispatcher;
import com.didi.sdk.data.Incubator;
import com.didi.sdk.messagecenter.dispatcher.PushDispatcherImpl;
import com.didi.sdk.messagecenter.init.PushIncubator;
import com.didi.sdk.omega.OmegaIncubator;
import com.didi.sdk.push.Dns;
import com.didi.sdk.push.HwPushComponent;
import com.didi.sdk.push.ISetting;
import com.didi.sdk.push.LogEventHandler;
import com.didi.sdk.push.LogUploadHandler;
import com.didi.sdk.push.PushAuxiliaryController;
import com.didi.sdk.push.PushConnectionListener;
import com.didi.sdk.push.PushConnectionMonitor;
import com.didi.sdk.push.PushDriverSetting;
import com.didi.sdk.push.PushInitedListener;
import com.didi.sdk.push.PushReConnectionHandler;
import com.didi.sdk.push.SocketHttpDns;
import com.didi.sdk.push.getui.GeTuiPushComponent;
import com.didi.sdk.push.log.LogEventListener;
import com.didi.sdk.push.mi.MiPushComponent;
import com.didi.sdk.push.oppo.OppoPushComponent;
import com.didi.sdk.push.proxy.LogupBindListener;
import com.didi.sdk.push.ui.LogEventStateHandler;
import com.didi.sdk.push.vivo.VivoPushComponent;
import com.didi.thanos.weex.ThanosContext;
import com.didi.unifylogin.api.ILoginActionApi;
import com.didi.unifylogin.api.ILoginConfigApi;
import com.didi.unifylogin.api.ILoginFacade;
import com.didi.unifylogin.api.ILoginFunctionApi;
import com.didi.unifylogin.api.ILoginStoreApi;
import com.didi.unifylogin.api.LoginActionApi;
import com.didi.unifylogin.api.LoginConfigApi;
import com.didi.unifylogin.api.LoginFacadeApi;
import com.didi.unifylogin.api.LoginFunctionApi;
import com.didi.unifylogin.api.LoginStoreApi;
import com.didi.unifylogin.base.net.LoginNetInterceptor;
import com.didi.zxing.barcodescanner.DecodeConfig;
import com.didichuxing.foundation.net.rpc.http.HttpClientConverter;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClientFactory;
import com.didichuxing.foundation.net.rpc.http.InterceptorConverter;
import com.didichuxing.foundation.rpc.RpcClientFactory;
import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.foundation.util.Converter;
import com.didichuxing.rainbow.dim.adapter.c.ReportExtension;
import com.didichuxing.rainbow.dim.adapter.c.ReportSink;
import com.didichuxing.rainbow.operation.CloseOperationCardProvider;
import com.didichuxing.rainbow.operation.OperationCardAdapterProvider;
import com.didichuxing.rainbow.thanos.ThanosContextImpl;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * {@code ServiceRegistry} 是注册表，用于注册和发现服务提供方。
 * <p>
 * {@code ServiceRegistry} 是功能受限制的工厂，只提供服务实例化功能。
 */
public abstract class ServiceRegistry {

    /**
     * Maps each service type to its provider classes. Because these are LinkedHashMaps of
     * LinkedHashSets, services and each service's providers iterate in first-registration order,
     * and a provider registered twice for one service appears once.
     */
    private static final Map<Class<?>, Set<Class<?>>> sServices = new LinkedHashMap<Class<?>, Set<Class<?>>>();

    /**
     * Keyed by provider class rather than by service, so a class registered under several services
     * shares one entry and the last registration's factory wins.
     */
    private static final Map<Class<?>, Callable<?>> sInstantiators = new LinkedHashMap<Class<?>, Callable<?>>();

    static {
        // Runs once when the class is initialised, which happens before the first call to any of
        // its static methods, so get and newProvider always see these built-in providers. Each one
        // goes through the private overload with an explicit factory: instances come from direct
        // constructor calls rather than reflection, and no null checks are applied.
        register(IMHostService.class, IMHostServiceImpl.class,new Callable<IMHostServiceImpl>() {
            @Override
            public IMHostServiceImpl call() throws Exception {
                return new IMHostServiceImpl();
            }
        });
        register(IMPluginService.class, IMRobotPluginService.class,new Callable<IMRobotPluginService>() {
            @Override
            public IMRobotPluginService call() throws Exception {
                return new IMRobotPluginService();
            }
        });
        register(IBtsImageLoader.class, BtsImageLoaderGlideModule.class,new Callable<BtsImageLoaderGlideModule>() {
            @Override
            public BtsImageLoaderGlideModule call() throws Exception {
                return new BtsImageLoaderGlideModule();
            }
        });

        // Several providers may share one service. IPushComponent collects HwPushComponent,
        // GeTuiPushComponent, MiPushComponent, VivoPushComponent and OppoPushComponent, and get
        // returns them in that order.
        register(IPushComponent.class, HwPushComponent.class,new Callable<HwPushComponent>() {
            @Override
            public HwPushComponent call() throws Exception {
                return new HwPushComponent();
            }
        });
        register(IPushComponent.class, GeTuiPushComponent.class,new Callable<GeTuiPushComponent>() {
            @Override
            public GeTuiPushComponent call() throws Exception {
                return new GeTuiPushComponent();
            }
        });
        register(IPushComponent.class, MiPushComponent.class,new Callable<MiPushComponent>() {
            @Override
            public MiPushComponent call() throws Exception {
                return new MiPushComponent();
            }
        });
        register(IPushComponent.class, VivoPushComponent.class,new Callable<VivoPushComponent>() {
            @Override
            public VivoPushComponent call() throws Exception {
                return new VivoPushComponent();
            }
        });
        register(IPushComponent.class, OppoPushComponent.class,new Callable<OppoPushComponent>() {
            @Override
            public OppoPushComponent call() throws Exception {
                return new OppoPushComponent();
            }
        });
        register(IPushDispatcher.class, PushDispatcherImpl.class,new Callable<PushDispatcherImpl>() {
            @Override
            public PushDispatcherImpl call() throws Exception {
                return new PushDispatcherImpl();
            }
        });
        register(Incubator.class, PushIncubator.class,new Callable<PushIncubator>() {
            @Override
            public PushIncubator call() throws Exception {
                return new PushIncubator();
            }
        });
        register(Incubator.class, OmegaIncubator.class,new Callable<OmegaIncubator>() {
            @Override
            public OmegaIncubator call() throws Exception {
                return new OmegaIncubator();
            }
        });
        register(Incubator.class, ApolloIncubator.class,new Callable<ApolloIncubator>() {
            @Override
            public ApolloIncubator call() throws Exception {
                return new ApolloIncubator();
            }
        });
        register(Dns.class, SocketHttpDns.class,new Callable<SocketHttpDns>() {
            @Override
            public SocketHttpDns call() throws Exception {
                return new SocketHttpDns();
            }
        });
        register(ISetting.class, PushDriverSetting.class,new Callable<PushDriverSetting>() {
            @Override
            public PushDriverSetting call() throws Exception {
                return new PushDriverSetting();
            }
        });
        // PushConnectionListener likewise gets four providers, returned by get in this order:
        // PushInitedListener, PushAuxiliaryController, PushConnectionMonitor,
        // PushReConnectionHandler.
        register(PushConnectionListener.class, PushInitedListener.class,new Callable<PushInitedListener>() {
            @Override
            public PushInitedListener call() throws Exception {
                return new PushInitedListener();
            }
        });
        register(PushConnectionListener.class, PushAuxiliaryController.class,new Callable<PushAuxiliaryController>() {
            @Override
            public PushAuxiliaryController call() throws Exception {
                return new PushAuxiliaryController();
            }
        });
        register(PushConnectionListener.class, PushConnectionMonitor.class,new Callable<PushConnectionMonitor>() {
            @Override
            public PushConnectionMonitor call() throws Exception {
                return new PushConnectionMonitor();
            }
        });
        register(PushConnectionListener.class, PushReConnectionHandler.class,new Callable<PushReConnectionHandler>() {
            @Override
            public PushReConnectionHandler call() throws Exception {
                return new PushReConnectionHandler();
            }
        });
        register(LogEventListener.class, LogEventStateHandler.class,new Callable<LogEventStateHandler>() {
            @Override
            public LogEventStateHandler call() throws Exception {
                return new LogEventStateHandler();
            }
        });
        register(LogEventListener.class, LogEventHandler.class,new Callable<LogEventHandler>() {
            @Override
            public LogEventHandler call() throws Exception {
                return new LogEventHandler();
            }
        });
        register(LogEventListener.class, LogUploadHandler.class,new Callable<LogUploadHandler>() {
            @Override
            public LogUploadHandler call() throws Exception {
                return new LogUploadHandler();
            }
        });
        // LogUploadHandler is registered a second time, now under LogupBindListener. It joins that
        // service's set, while its single sInstantiators entry is replaced by this callable. As a
        // result, newProvider uses this factory whichever of the two services the caller found the
        // class through.
        register(LogupBindListener.class, LogUploadHandler.class,new Callable<LogUploadHandler>() {
            @Override
            public LogUploadHandler call() throws Exception {
                return new LogUploadHandler();
            }
        });

        register(ThanosContext.class, ThanosContextImpl.class,new Callable<ThanosContextImpl>() {
            @Override
            public ThanosContextImpl call() throws Exception {
                return new ThanosContextImpl();
            }
        });

        // unify login api
        register(ILoginActionApi.class, LoginActionApi.class,new Callable<LoginActionApi>() {
            @Override
            public LoginActionApi call() throws Exception {
                return new LoginActionApi();
            }
        });
        register(ILoginConfigApi.class, LoginConfigApi.class,new Callable<LoginConfigApi>() {
            @Override
            public LoginConfigApi call() throws Exception {
                return new LoginConfigApi();
            }
        });
        register(ILoginFacade.class, LoginFacadeApi.class,new Callable<LoginFacadeApi>() {
            @Override
            public LoginFacadeApi call() throws Exception {
                return new LoginFacadeApi();
            }
        });
        register(ILoginFunctionApi.class, LoginFunctionApi.class,new Callable<LoginFunctionApi>() {
            @Override
            public LoginFunctionApi call() throws Exception {
                return new LoginFunctionApi();
            }
        });
        register(ILoginStoreApi.class, LoginStoreApi.class,new Callable<LoginStoreApi>() {
            @Override
            public LoginStoreApi call() throws Exception {
                return new LoginStoreApi();
            }
        });
        // DecodeConfig gets two providers with the same simple name from different packages. As
        // distinct Class objects they are separate keys in both maps, so get(DecodeConfig.class)
        // returns both, this one first.
        register(DecodeConfig.class,DecodeConfigImpl.class,new Callable<DecodeConfigImpl>() {
            @Override
            public DecodeConfigImpl call() throws Exception {
                return new DecodeConfigImpl();
            }
        });

        // Written fully qualified because the imported DecodeConfigImpl already claims that simple
        // name in this file.
        register(DecodeConfig.class, com.didi.comlab.dim.common.imagepicker.utils.DecodeConfigImpl.class,new Callable<com.didi.comlab.dim.common.imagepicker.utils.DecodeConfigImpl>(){
            @Override
            public com.didi.comlab.dim.common.imagepicker.utils.DecodeConfigImpl call() throws Exception {
                return new com.didi.comlab.dim.common.imagepicker.utils.DecodeConfigImpl();
            }
        });

        register(RpcClientFactory.class, HttpRpcClientFactory.class, new Callable<HttpRpcClientFactory>() {
            @Override
            public HttpRpcClientFactory call() throws Exception {
                return new HttpRpcClientFactory();
            }
        });

        register(RpcInterceptor.class, LoginNetInterceptor.class, new Callable<LoginNetInterceptor>() {
            @Override
            public LoginNetInterceptor call() throws Exception {
                return new LoginNetInterceptor();
            }
        });

        register(Converter.class, HttpClientConverter.class, new Callable<HttpClientConverter>() {
            @Override
            public HttpClientConverter call() throws Exception {
                return new HttpClientConverter();
            }
        });

        register(Converter.class, InterceptorConverter.class, new Callable<InterceptorConverter>() {
            @Override
            public InterceptorConverter call() throws Exception {
                return new InterceptorConverter();
            }
        });

        register(ReportSink.class, CloseOperationCardProvider.class, new Callable<CloseOperationCardProvider>() {
            @Override
            public CloseOperationCardProvider call() throws Exception {
                return new CloseOperationCardProvider();
            }
        });

        register(ReportExtension.class, OperationCardAdapterProvider.class, new Callable<OperationCardAdapterProvider>() {
            @Override
            public OperationCardAdapterProvider call() throws Exception {
                return new OperationCardAdapterProvider();
            }
        });

    }

    /**
     * 不需要实例化
     */
    private ServiceRegistry() {

    }

    /**
     * 注册服务提供方。
     *
     * @param serviceClass
     *         服务的类型。
     * @param providerClass
     *         服务提供方的类型，必须是具体类（不是抽象类也不是接口）。
     * @param <S>
     *         服务的类型。
     * @param <P>
     *         服务提供方的类型。
     * @throws IllegalArgumentException
     *         如果服务的类型为空。
     * @throws IllegalArgumentException
     *         如果服务提供方的类型为空。
     */
    public synchronized static <S, P extends S> void register(Class<S> serviceClass,
                                                              final Class<P> providerClass) {
        // Both arguments are checked here because the private overload checks neither; without
        // this, a null key would be stored, since LinkedHashMap accepts null keys.
        if (serviceClass == null) {
            throw new IllegalArgumentException("service class is null");
        }
        if (providerClass == null) {
            throw new IllegalArgumentException("provider class is null");
        }

        // Wraps providerClass in a factory so callers need not supply a Callable, then re-enters
        // the class lock already held. Re-registering an existing provider keeps its place in the
        // service's set, but its factory becomes this reflective one, even for the built-in
        // entries above.
        register(serviceClass, providerClass, new Callable<P>() {
            @Override
            public P call() throws Exception {
                // Class.newInstance needs an accessible no-argument constructor. Its failures,
                // such as InstantiationException for an interface or abstract class, and any
                // exception the constructor throws, reach the caller of newProvider rather than
                // register, because nothing is constructed until then.
                return providerClass.newInstance();
            }
        });
    }

    /**
     * Stores the provider under its service and its factory under the provider. The bound P
     * extends S makes every class in a service's set a subtype of that service, which the cast in
     * get relies on.
     */
    private synchronized static <S, P extends S> void register(Class<S> serviceClass,
                                                               Class<P> providerClass,
                                                               Callable<P> callable) {
        Set<Class<?>> providerClasses = sServices.get(serviceClass);
        // This is the first provider for the service, so an ordered set is started and later
        // providers follow it in iteration order.
        if (providerClasses == null) {
            providerClasses = new LinkedHashSet<Class<?>>();
        }
        // Adding a class that is already present changes nothing, so the class keeps its original
        // position and is not listed twice.
        providerClasses.add(providerClass);
        // The put is needed for a newly created set. For an existing set it re-stores the same
        // object, which leaves the service's position unchanged because LinkedHashMap keeps
        // insertion order on re-insertion.
        sServices.put(serviceClass, providerClasses);

        // Overwrites any earlier factory for this provider class, whichever service that earlier
        // registration used.
        sInstantiators.put(providerClass, callable);
    }

    /**
     * 获取所有服务提供方的类型。
     *
     * @param serviceClass
     *         服务的类型。
     * @param <S>
     *         服务的类型。
     * @return 所有服务提供方的类型集合。
     */
    public synchronized static <S> Set<Class<? extends S>> get(Class<S> serviceClass) {
        // An unregistered service, including null, finds no set and gets an immutable empty set
        // instead of an error.
        Set<Class<?>> providerClasses = sServices.get(serviceClass);
        // Otherwise this returns a read-only view of the stored set, not a copy, so providers
        // registered later show up through it. The double cast through Set<?> turns the stored
        // Class<?> elements into Class<? extends S>, which holds because register only accepts P
        // extends S.
        return providerClasses == null ? Collections.<Class<? extends S>>emptySet() : Collections
                .<Class<? extends S>>unmodifiableSet((Set<Class<? extends S>>) (Set<?>) providerClasses);
    }

    /**
     * 实例化服务提供方。
     *
     * @param providerClass
     *         服务提供方的类型。
     * @param <S>
     *         服务的类型。
     * @return 服务提供方的实例。
     * @throws Exception
     *         如果服务提供方初始化失败。
     */
    synchronized static <S> S newProvider(Class<? extends S> providerClass) throws Exception {
        // Looks up the factory by provider class and calls it while still holding the class lock,
        // so the provider's constructor runs under that lock. A class that was never registered
        // has no factory, and calling the null lookup throws NullPointerException. Every shown
        // factory builds a new instance, and the result is cast to S without a check.
        return (S) sInstantiators.get(providerClass).call();
    }
}
