package com.solmerel.xjzpxun;

import com.solmerel.xjzpxun.stub.StubServer;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/** Robolectric's runner that first starts the stub server (outside the sandbox, once per JVM). */
public class StubRunner extends RobolectricTestRunner {
    public StubRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        StubServer.ensureStarted();
    }
}
