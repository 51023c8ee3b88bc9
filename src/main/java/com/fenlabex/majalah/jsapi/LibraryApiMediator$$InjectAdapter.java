package com.fenlabex.majalah.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for members of LibraryApiMediators and its superclasses.
 *
 * @generated
 */
public final class LibraryApiMediator$$InjectAdapter
    extends Binding<LibraryApiMediator>
    implements MembersInjector<LibraryApiMediator>
{
    private Binding<AuthenticationApi> _authenticationApi;
    private Binding<LibraryApi> _libraryApi;
    private Binding<TransactionApi> _transactionApi;
    private Binding<DialogApi> _dialogApi;
    private Binding<DeviceApi> _deviceApi;
    private Binding<SettingsApi> _settingsApi;
    private Binding<ConfigurationApi> _configurationApi;
    private Binding<AnalyticsApi> _analyticsApi;
    private Binding<JsApiMediator> supertype;

    public LibraryApiMediator$$InjectAdapter()
    {
        super(null, "members/com.fenlabex.majalah.jsapi.LibraryApiMediator", false, LibraryApiMediator.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void attach(Linker linker)
    {
        _authenticationApi = (Binding<AuthenticationApi>) linker.requestBinding("com.fenlabex.majalah.jsapi.AuthenticationApi", LibraryApiMediator.class);
        _libraryApi = (Binding<LibraryApi>) linker.requestBinding("com.fenlabex.majalah.jsapi.LibraryApi", LibraryApiMediator.class);
        _transactionApi = (Binding<TransactionApi>) linker.requestBinding("com.fenlabex.majalah.jsapi.TransactionApi", LibraryApiMediator.class);
        _dialogApi = (Binding<DialogApi>) linker.requestBinding("com.fenlabex.majalah.jsapi.DialogApi", LibraryApiMediator.class);
        _deviceApi = (Binding<DeviceApi>) linker.requestBinding("com.fenlabex.majalah.jsapi.DeviceApi", LibraryApiMediator.class);
        _settingsApi = (Binding<SettingsApi>) linker.requestBinding("com.fenlabex.majalah.jsapi.SettingsApi", LibraryApiMediator.class);
        _configurationApi = (Binding<ConfigurationApi>) linker.requestBinding("com.fenlabex.majalah.jsapi.ConfigurationApi", LibraryApiMediator.class);
        _analyticsApi = (Binding<AnalyticsApi>) linker.requestBinding("com.fenlabex.majalah.jsapi.AnalyticsApi", LibraryApiMediator.class);
        supertype = (Binding<JsApiMediator>) linker.requestBinding("members/com.fenlabex.majalah.jsapi.JsApiMediator", LibraryApiMediator.class, false, true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
    {
        injectMembersBindings.add(_authenticationApi);
        injectMembersBindings.add(_libraryApi);
        injectMembersBindings.add(_transactionApi);
        injectMembersBindings.add(_dialogApi);
        injectMembersBindings.add(_deviceApi);
        injectMembersBindings.add(_settingsApi);
        injectMembersBindings.add(_configurationApi);
        injectMembersBindings.add(_analyticsApi);
        injectMembersBindings.add(supertype);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void injectMembers(LibraryApiMediator object)
    {
        object._authenticationApi = _authenticationApi.get();
        object._libraryApi = _libraryApi.get();
        object._transactionApi = _transactionApi.get();
        object._dialogApi = _dialogApi.get();
        object._deviceApi = _deviceApi.get();
        object._settingsApi = _settingsApi.get();
        object._configurationApi = _configurationApi.get();
        object._analyticsApi = _analyticsApi.get();
        supertype.injectMembers(object);
    }

}
