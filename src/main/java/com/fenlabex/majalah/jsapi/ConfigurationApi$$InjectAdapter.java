/*
 * Dagger binding that creates ConfigurationApi from DeviceUtils and ExternalIntentHandler bindings
 * and then applies JsApiService member injection. attach fills the three binding fields.
 * getDependencies reports the two constructor bindings as get dependencies and the supertype as a
 * members dependency. get and injectMembers read those fields, so attach has to run first.
 */
package com.fenlabex.majalah.jsapi;

import com.fenlabex.majalah.utils.DeviceUtils;
import com.fenlabex.majalah.utils.ExternalIntentHandler;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ConfigurationApi$$InjectAdapter extends Binding<ConfigurationApi>
    implements MembersInjector<ConfigurationApi>, Provider<ConfigurationApi> {
  private Binding<DeviceUtils> deviceUtils;
  private Binding<ExternalIntentHandler> externalIntentHandler;
  private Binding<JsApiService> supertype;

  public ConfigurationApi$$InjectAdapter() {
    // false marks the binding as not singleton, so each get builds a new ConfigurationApi, in line
    // with the class having no @Singleton annotation.
    super("com.fenlabex.majalah.jsapi.ConfigurationApi", "members/com.fenlabex.majalah.jsapi.ConfigurationApi", false, ConfigurationApi.class);
  }

  @Override
  public void attach(Linker linker) {
    deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("com.fenlabex.majalah.utils.DeviceUtils", ConfigurationApi.class);
    externalIntentHandler = (Binding<ExternalIntentHandler>) linker.requestBinding("com.fenlabex.majalah.utils.ExternalIntentHandler", ConfigurationApi.class);
    supertype = (Binding<JsApiService>) linker.requestBinding("members/com.fenlabex.majalah.jsapi.JsApiService", ConfigurationApi.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(deviceUtils);
    getBindings.add(externalIntentHandler);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ConfigurationApi get() {
    // Members are injected only after construction, so inherited fields are set before the
    // instance is returned.
    ConfigurationApi result = new ConfigurationApi(deviceUtils.get(), externalIntentHandler.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ConfigurationApi object) {
    supertype.injectMembers(object);
  }
}
