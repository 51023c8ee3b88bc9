/*
 * Dagger binding for the singleton AuthenticationApi. attach looks up the AuthenticationProvider
 * binding and the JsApiService members binding, and getDependencies reports them to the graph. get
 * constructs the API with the provider before injecting inherited members. The fields are null
 * until attach runs, so the linker must attach this binding before any instance is requested.
 */
package com.fenlabex.majalah.jsapi;

import com.fenlabex.majalah.auth.AuthenticationProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class AuthenticationApi$$InjectAdapter extends Binding<AuthenticationApi>
    implements MembersInjector<AuthenticationApi>, Provider<AuthenticationApi> {
  private Binding<AuthenticationProvider> authenticationProvider;
  private Binding<JsApiService> supertype;

  public AuthenticationApi$$InjectAdapter() {
    super("com.fenlabex.majalah.jsapi.AuthenticationApi", "members/com.fenlabex.majalah.jsapi.AuthenticationApi", true, AuthenticationApi.class);
  }

  @Override
  public void attach(Linker linker) {
    authenticationProvider = (Binding<AuthenticationProvider>) linker.requestBinding("com.fenlabex.majalah.auth.AuthenticationProvider", AuthenticationApi.class);
    // The trailing false, true request members injection for the superclass without requiring it
    // to declare injected fields.
    supertype = (Binding<JsApiService>) linker.requestBinding("members/com.fenlabex.majalah.jsapi.JsApiService", AuthenticationApi.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(authenticationProvider);
    injectMembersBindings.add(supertype);
  }

  @Override
  public AuthenticationApi get() {
    AuthenticationApi result = new AuthenticationApi(authenticationProvider.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AuthenticationApi object) {
    supertype.injectMembers(object);
  }
}
