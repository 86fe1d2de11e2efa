/*
 * Builds dynamic proxies for a service interface whose calls go to a RestInvocationHandler, and
 * keeps one Method-to-ServiceMethod map per service class so every proxy of that class shares it.
 */
package app.network.async;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedHashMap;
import java.util.Map;

public class ServiceProxyFactory {
    public final Map<Class<?>, Map<Method, ServiceMethod>> methodCache = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public <ServiceApi> ServiceApi create(Class<ServiceApi> serviceClass, RestInvocationHandler.Builder invocationHandlerBuilder) {
        // The shared map goes into the builder before the handler is made from that builder.
        invocationHandlerBuilder.setMethodCache(methodsFor(serviceClass));

        RestInvocationHandler invocationHandler = new RestInvocationHandler(invocationHandlerBuilder);

        return (ServiceApi) Proxy.newProxyInstance(serviceClass.getClassLoader(), new Class<?>[]{serviceClass}, invocationHandler);
    }

    public final Map<Method, ServiceMethod> methodsFor(Class<?> serviceClass) {
        // Lookup and creation sit in one synchronized block so two threads never create separate
        // maps for the same class.
        synchronized (methodCache) {
            Map<Method, ServiceMethod> methodMap = methodCache.get(serviceClass);
            if (methodMap == null) {
                methodMap = new LinkedHashMap<>();
                methodCache.put(serviceClass, methodMap);
            }
            return methodMap;
        }
    }
}
