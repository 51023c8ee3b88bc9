/*
 * Builds SettingsApi instances for the object graph. get() calls the constructor with the
 * TrackerService from its binding, then injects the members declared by the JsApiService
 * superclass. attach must run before get or injectMembers, because both read the bindings it
 * stores.
 */
package com.fenlabex.majalah.jsapi;

import com.fenlabex.majalah.analytics.TrackerService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that constructs a SettingsApi with its TrackerService.
 */
public final class SettingsApi$$InjectAdapter extends Binding<SettingsApi> implements Provider<SettingsApi>, MembersInjector<SettingsApi> {
  private Binding<TrackerService> trackerService;
  private Binding<JsApiService> supertype;

  public SettingsApi$$InjectAdapter() {
    // Both a provide key and a members key are given, so this binding can construct a SettingsApi
    // as well as inject into one; false marks it as not a singleton.
    super("com.fenlabex.majalah.jsapi.SettingsApi", "members/com.fenlabex.majalah.jsapi.SettingsApi", false, SettingsApi.class);
  }

  @Override
  public void attach(Linker linker) {
    trackerService = (Binding<TrackerService>)linker.requestBinding("com.fenlabex.majalah.analytics.TrackerService", SettingsApi.class);
    supertype = (Binding<JsApiService>)linker.requestBinding("members/com.fenlabex.majalah.jsapi.JsApiService", SettingsApi.class, false, true);
  }

  @Override
  public SettingsApi get() {
    SettingsApi result = new SettingsApi(trackerService.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The tracker is needed to construct the object, so it is a get dependency; the superclass is
    // needed only for members injection.
    getBindings.add(trackerService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(SettingsApi object) {
    // SettingsApi declares no injected fields of its own, so members injection only delegates to
    // the superclass.
    supertype.injectMembers(object);
  }

}
