/*
 * Dagger 1 binding for LoggingService. attach looks up the bindings for SettingsService,
 * DeviceUtils, HttpUtils and BackgroundExecutor, and getDependencies reports them as
 * members-injection dependencies. get builds a service with the no-argument constructor and then
 * assigns each injected field. attach has to run before get or injectMembers.
 */
package com.fenlabex.majalah.logging;

import com.fenlabex.majalah.configuration.SettingsService;
import com.fenlabex.majalah.utils.DeviceUtils;
import com.fenlabex.majalah.utils.HttpUtils;
import com.fenlabex.majalah.utils.concurrent.BackgroundExecutor;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class LoggingService$$InjectAdapter extends Binding<LoggingService>
    implements MembersInjector<LoggingService>,
               Provider<LoggingService> {
  private Binding<SettingsService> _settingsService;
  private Binding<DeviceUtils>     _deviceUtils;
  private Binding<HttpUtils>       _httpUtils;
  private Binding<BackgroundExecutor> _backgroundExecutor;

  public LoggingService$$InjectAdapter() {
    // true marks the binding as a singleton, which matches the @Singleton annotation on
    // LoggingService.
    super("com.fenlabex.majalah.logging.LoggingService",
      "members/com.fenlabex.majalah.logging.LoggingService", true,
      LoggingService.class);
  }

  @Override
  public void attach(Linker linker) {
    // The casts are unchecked because requestBinding looks bindings up by key string; a key naming
    // another type would only fail when injectMembers assigns the value.
    _settingsService = (Binding<SettingsService>) linker.requestBinding(
      "com.fenlabex.majalah.configuration.SettingsService", LoggingService.class);
    _deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("com.fenlabex.majalah.utils.DeviceUtils",
      LoggingService.class);
    _httpUtils = (Binding<HttpUtils>) linker.requestBinding("com.fenlabex.majalah.utils.HttpUtils",
      LoggingService.class);
    _backgroundExecutor =
        (Binding<BackgroundExecutor>)
            linker.requestBinding(
                "com.fenlabex.majalah.utils.concurrent.BackgroundExecutor",
                com.fenlabex.majalah.logging.LoggingService.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    // All four are field dependencies, so the get set is left untouched.
    injectMembersBindings.add(_settingsService);
    injectMembersBindings.add(_deviceUtils);
    injectMembersBindings.add(_httpUtils);
    injectMembersBindings.add(_backgroundExecutor);
  }

  @Override
  public LoggingService get() {
    LoggingService result = new LoggingService();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LoggingService object) {
    // Values are read from the bindings again on every injectMembers call.
    object._settingsService = _settingsService.get();
    object._deviceUtils = _deviceUtils.get();
    object._httpUtils = _httpUtils.get();
    object._backgroundExecutor = _backgroundExecutor.get();
  }
}
