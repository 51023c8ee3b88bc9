/*
 * Registers StartTestModule with Dagger's runtime. It declares the two member keys the module
 * injects, no static injections and no includes, and marks the module as neither overriding nor
 * complete, but as a library.
 */
package com.fenlabex.majalah;

import dagger.internal.ModuleAdapter;

/**
 * Hand-written like MainModule$$ModuleAdapter; the module provides nothing.
 */
public final class StartTestModule$$ModuleAdapter extends ModuleAdapter<StartTestModule> {
  private static final String[] INJECTS = {
    "members/com.fenlabex.majalah.configuration.SettingsService",
    "members/com.fenlabex.majalah.entitlement.DirectEntitlementService",
  };

  public StartTestModule$$ModuleAdapter() {
    super(StartTestModule.class, INJECTS, new Class<?>[0], false /*overrides*/, new Class<?>[0], false /*complete*/, true /*library*/);
  }
}
