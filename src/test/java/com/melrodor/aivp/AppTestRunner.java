package com.melrodor.aivp;

import com.melrodor.aivp.backend.BackendServer;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Robolectric with the backend stand-in running on 127.0.0.1 and the app pointed at it
 * (aivp.backend) before any sandbox loads the app. The server and this class stay outside the
 * sandboxes, so tests reach the same server the app talks to.
 */
public class AppTestRunner extends RobolectricTestRunner {
  public static final BackendServer BACKEND;

  static {
    try {
      BACKEND = BackendServer.start(0);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    System.setProperty("aivp.backend", BACKEND.getBaseUrl());
  }

  public AppTestRunner(Class<?> testClass) throws InitializationError {
    super(testClass);
  }

  /** Each test starts with no subscribers left on EventBus by an earlier test's activities. */
  @Override
  protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod)
      throws Throwable {
    super.beforeTest(sandbox, method, bootstrappedMethod);
    java.lang.reflect.Field bus = sandbox.getRobolectricClassLoader()
        .loadClass("org.greenrobot.eventbus.EventBus").getDeclaredField("defaultInstance");
    bus.setAccessible(true);
    bus.set(null, null);
  }

  @Override
  protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
    return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
        .doNotAcquireClass(AppTestRunner.class.getName())
        .doNotAcquirePackage("com.melrodor.aivp.backend")
        .build();
  }
}
