/*
 * Provides and injects a DistributionService for the Dagger 1 object graph. attach looks up nine
 * bindings by key from the linker. getDependencies reports them, with the constructor argument
 * kept apart from the field dependencies. get builds the instance from the SignalFactory and then
 * fills its fields through injectMembers. attach must run before get or injectMembers, because
 * every binding field stays null until then.
 */
package com.fenlabex.majalah.distribution;

import com.fenlabex.majalah.configuration.SettingsService;
import com.fenlabex.majalah.entitlement.EntitlementService;
import com.fenlabex.majalah.image.BitmapFactory;
import com.fenlabex.majalah.logging.LoggingService;
import com.fenlabex.majalah.signal.SignalFactory;
import com.fenlabex.majalah.utils.DeviceUtils;
import com.fenlabex.majalah.utils.HttpUtils;
import com.fenlabex.majalah.utils.SharedPreferencesFactory;
import com.fenlabex.majalah.utils.TimeUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * An adapter for the fields of a class that make up the distribution service.
 */
public final class DistributionService$$InjectAdapter extends Binding<DistributionService> implements MembersInjector<DistributionService>, Provider<DistributionService> {
  /**
   * SignalFactory is the only constructor dependency, and the remaining eight bindings feed fields
   * of DistributionService; all nine are null until attach assigns them.
   */
  private Binding<SignalFactory> signalFactoryBinding;
  private Binding<SettingsService> settingsServiceBinding;
  private Binding<BitmapFactory> bitmapFactoryBinding;
  private Binding<DeviceUtils> deviceUtilsBinding;
  private Binding<HttpUtils> httpUtilsBinding;
  private Binding<EntitlementService> entitlementServiceBinding;
  private Binding<SharedPreferencesFactory> sharedPreferencesFactoryBinding;
  private Binding<TimeUtils> timeUtilsBinding;
  private Binding<LoggingService> loggingServiceBinding;

  public DistributionService$$InjectAdapter() {
    // Arguments are the provide key, the members key, the singleton flag set to true, and the
    // class reported as the requirer.
    super("com.fenlabex.majalah.distribution.DistributionService", "members/com.fenlabex.majalah.distribution.DistributionService", true, DistributionService.class);
  }

  /**
   * Requests the needed bindings from the specified linker.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each key is the fully qualified class name of the wanted type, and DistributionService.class
    // is named as the requirer if the linker cannot satisfy the key.
    signalFactoryBinding = (Binding<SignalFactory>) linker.requestBinding("com.fenlabex.majalah.signal.SignalFactory", DistributionService.class);
    settingsServiceBinding = (Binding<SettingsService>) linker.requestBinding("com.fenlabex.majalah.configuration.SettingsService", DistributionService.class);
    bitmapFactoryBinding = (Binding<BitmapFactory>) linker.requestBinding("com.fenlabex.majalah.image.BitmapFactory", DistributionService.class);
    deviceUtilsBinding = (Binding<DeviceUtils>) linker.requestBinding("com.fenlabex.majalah.utils.DeviceUtils", DistributionService.class);
    httpUtilsBinding = (Binding<HttpUtils>) linker.requestBinding("com.fenlabex.majalah.utils.HttpUtils", DistributionService.class);
    entitlementServiceBinding = (Binding<EntitlementService>) linker.requestBinding("com.fenlabex.majalah.entitlement.EntitlementService", DistributionService.class);
    sharedPreferencesFactoryBinding = (Binding<SharedPreferencesFactory>) linker.requestBinding("com.fenlabex.majalah.utils.SharedPreferencesFactory", DistributionService.class);
    timeUtilsBinding = (Binding<TimeUtils>) linker.requestBinding("com.fenlabex.majalah.utils.TimeUtils", DistributionService.class);
    loggingServiceBinding = (Binding<LoggingService>) linker.requestBinding("com.fenlabex.majalah.logging.LoggingService", DistributionService.class);
  }

  /**
   * Adds the constructor and member dependencies to the given sets.
   */
  @Override
  public void getDependencies(Set<Binding<?>> mustBeInjected, Set<Binding<?>> injectableMembers) {
    // SignalFactory goes into mustBeInjected because the instance cannot be constructed without
    // it, while the other eight are only needed when fields are injected.
    mustBeInjected.add(signalFactoryBinding);
    injectableMembers.add(settingsServiceBinding);
    injectableMembers.add(bitmapFactoryBinding);
    injectableMembers.add(deviceUtilsBinding);
    injectableMembers.add(httpUtilsBinding);
    injectableMembers.add(entitlementServiceBinding);
    injectableMembers.add(sharedPreferencesFactoryBinding);
    injectableMembers.add(timeUtilsBinding);
    injectableMembers.add(loggingServiceBinding);
  }

  /**
   * Supplies an instance.
   */
  @Override
  public DistributionService get() {
    // The constructor runs before injectMembers, so the injected fields are still unset while the
    // constructor body executes.
    DistributionService result = new DistributionService(signalFactoryBinding.get());
    injectMembers(result);
    return result;
  }

  /**
   * Injects fields onto {@code object}.
   */
  @Override
  public void injectMembers(DistributionService object) {
    // Each field is read from its binding at injection time, so an instance injected before attach
    // would fail here with a NullPointerException.
    object._settingsService = settingsServiceBinding.get();
    object._bitmapFactory = bitmapFactoryBinding.get();
    object._deviceUtils = deviceUtilsBinding.get();
    object._httpUtils = httpUtilsBinding.get();
    object._entitlementService = entitlementServiceBinding.get();
    object._sharedPreferencesFactory = sharedPreferencesFactoryBinding.get();
    object._timeUtils = timeUtilsBinding.get();
    object._loggingService = loggingServiceBinding.get();
  }
}
