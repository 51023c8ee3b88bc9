/*
 * Fills the seven injected service fields of an existing ReadingApiMediator, then the members
 * declared by its JsApiMediator superclass. The linker calls attach first to resolve each binding
 * by its key string, and getDependencies reports those bindings for graph validation.
 * injectMembers reads the bindings that attach stores, so it must run after attach.
 */
package com.fenlabex.majalah.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger binding that injects the JS API services into a
 * ReadingApiMediator.
 */
public final class ReadingApiMediator$$InjectAdapter extends Binding<ReadingApiMediator> implements MembersInjector<ReadingApiMediator> {
  private Binding<TransactionApi> _transactionApi;
  private Binding<DialogApi> _dialogApi;
  private Binding<DeviceApi> _deviceApi;
  private Binding<ConfigurationApi> _configurationApi;
  private Binding<AnalyticsApi> _analyticsApi;
  private Binding<ReadingApi> _readingApi;
  private Binding<FolioDataApi> _folioDataApi;
  private Binding<JsApiMediator> supertype;

  public ReadingApiMediator$$InjectAdapter() {
    // The null first argument gives no provide key, so this binding never constructs a mediator
    // and only injects into one built elsewhere with its WebView; false marks it as not a
    // singleton.
    super(null, "members/com.fenlabex.majalah.jsapi.ReadingApiMediator", false, ReadingApiMediator.class);
  }

  @Override
  public void attach(Linker linker) {
    _transactionApi = (Binding<TransactionApi>)linker.requestBinding("com.fenlabex.majalah.jsapi.TransactionApi", ReadingApiMediator.class);
    _dialogApi = (Binding<DialogApi>)linker.requestBinding("com.fenlabex.majalah.jsapi.DialogApi", ReadingApiMediator.class);
    _deviceApi = (Binding<DeviceApi>)linker.requestBinding("com.fenlabex.majalah.jsapi.DeviceApi", ReadingApiMediator.class);
    _configurationApi = (Binding<ConfigurationApi>)linker.requestBinding("com.fenlabex.majalah.jsapi.ConfigurationApi", ReadingApiMediator.class);
    _analyticsApi = (Binding<AnalyticsApi>)linker.requestBinding("com.fenlabex.majalah.jsapi.AnalyticsApi", ReadingApiMediator.class);
    _readingApi = (Binding<ReadingApi>)linker.requestBinding("com.fenlabex.majalah.jsapi.ReadingApi", ReadingApiMediator.class);
    _folioDataApi = (Binding<FolioDataApi>)linker.requestBinding("com.fenlabex.majalah.jsapi.FolioDataApi", ReadingApiMediator.class);
    // The superclass is requested by its members key, and the trailing false, true arguments let
    // it link even when the superclass has no injections of its own or comes from a library.
    supertype = (Binding<JsApiMediator>)linker.requestBinding("members/com.fenlabex.majalah.jsapi.JsApiMediator", ReadingApiMediator.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding is listed only as a members-injection dependency and none as a get dependency,
    // since this adapter only injects members.
    injectMembersBindings.add(_transactionApi);
    injectMembersBindings.add(_dialogApi);
    injectMembersBindings.add(_deviceApi);
    injectMembersBindings.add(_configurationApi);
    injectMembersBindings.add(_analyticsApi);
    injectMembersBindings.add(_readingApi);
    injectMembersBindings.add(_folioDataApi);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(ReadingApiMediator object) {
    object._transactionApi = _transactionApi.get();
    object._dialogApi = _dialogApi.get();
    object._deviceApi = _deviceApi.get();
    object._configurationApi = _configurationApi.get();
    object._analyticsApi = _analyticsApi.get();
    object._readingApi = _readingApi.get();
    object._folioDataApi = _folioDataApi.get();
    // The superclass members are injected last, after this class's own seven fields have been
    // assigned.
    supertype.injectMembers(object);
  }

}
