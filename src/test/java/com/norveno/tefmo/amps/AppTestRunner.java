/*
 * Replaces Robolectric's default runner only in how each test method's class loader is set up;
 * test classes elsewhere must name it to get that behaviour.
 */
package com.norveno.tefmo.amps;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner with the Apache HTTP client taken whole from the app's class path:
 * android-all holds Android's own older copies of a few of its classes (SSLSocketFactory among
 * them), which the client's https requests would meet otherwise.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // The parent's configuration for the method is kept and only extended. Classes under
        // org.apache.http are then left to the ordinary class path rather than instrumented, so
        // the client's own classes are used.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http").build();
    }
}
