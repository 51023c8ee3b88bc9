package com.fenlabex.majalah;

import com.fenlabex.majalah.configuration.SettingsService;
import com.fenlabex.majalah.entitlement.DirectEntitlementService;

import dagger.Module;

/**
 * Lets a test ask the application graph (through ObjectGraph.plus) for classes that no
 * application code requests by get.
 */
@Module(addsTo = MainModule.class, injects = { SettingsService.class, DirectEntitlementService.class })
public class StartTestModule {
}
