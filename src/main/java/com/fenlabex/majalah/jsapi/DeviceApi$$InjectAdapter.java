/*
 * Dagger binding that builds the singleton DeviceApi from DeviceUtils, NetworkUtils and
 * PurchasingServiceFactory bindings, then runs the JsApiService members binding on it. attach
 * resolves all four bindings from the linker. getDependencies reports the three constructor inputs
 * for get and the supertype for injectMembers. Each method but the constructor reads fields attach
 * sets, so attach comes first.
 */
package com.fenlabex.majalah.jsapi;

import com.fenlabex.majalah.purchasing.PurchasingServiceFactory;
import com.fenlabex.majalah.utils.DeviceUtils;
import com.fenlabex.majalah.utils.NetworkUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class DeviceApi$$InjectAdapter extends Binding<DeviceApi>
    implements MembersInjector<DeviceApi>, Provider<DeviceApi> {
  private Binding<DeviceUtils> deviceUtils;
  private Binding<NetworkUtils> networkUtils;
  private Binding<PurchasingServiceFactory> purchasingServiceFactory;
  private Binding<JsApiService> supertype;

  public DeviceApi$$InjectAdapter() {
    super("com.fenlabex.majalah.jsapi.DeviceApi", "members/com.fenlabex.majalah.jsapi.DeviceApi", true, DeviceApi.class);
  }

  @Override
  public void attach(Linker linker) {
    deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("com.fenlabex.majalah.utils.DeviceUtils", DeviceApi.class);
    networkUtils = (Binding<NetworkUtils>) linker.requestBinding("com.fenlabex.majalah.utils.NetworkUtils", DeviceApi.class);
    purchasingServiceFactory = (Binding<PurchasingServiceFactory>) linker.requestBinding("com.fenlabex.majalah.purchasing.PurchasingServiceFactory", DeviceApi.class);
    // The members/ key asks only for the superclass's field injection, with false allowing it to
    // have no injectable fields.
    supertype = (Binding<JsApiService>) linker.requestBinding("members/com.fenlabex.majalah.jsapi.JsApiService", DeviceApi.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(deviceUtils);
    getBindings.add(networkUtils);
    getBindings.add(purchasingServiceFactory);
    injectMembersBindings.add(supertype);
  }

  @Override
  public DeviceApi get() {
    // Arguments follow the DeviceApi constructor's parameter order; member injection runs after
    // construction so inherited fields are set before the object is returned.
    DeviceApi result = new DeviceApi(deviceUtils.get(), networkUtils.get(), purchasingServiceFactory.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(DeviceApi object) {
    supertype.injectMembers(object);
  }
}
