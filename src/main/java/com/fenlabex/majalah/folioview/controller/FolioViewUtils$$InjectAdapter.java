/*
 * Provides FolioViewUtils instances to Dagger under its class-name key by calling the empty
 * constructor.
 */
package com.fenlabex.majalah.folioview.controller;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * This class is used by dagger to provide
 * instances of {@link FolioViewUtils}
 */
public final class FolioViewUtils$$InjectAdapter extends Binding<FolioViewUtils> implements Provider<FolioViewUtils> {
    public FolioViewUtils$$InjectAdapter() {
        // The true flag makes this binding a singleton, matching @Singleton on FolioViewUtils, so
        // the graph reuses one instance.
        super("com.fenlabex.majalah.folioview.controller.FolioViewUtils", "members/com.fenlabex.majalah.folioview.controller.FolioViewUtils", true, FolioViewUtils.class);
    }
    
    @Override
    public FolioViewUtils get() {
        FolioViewUtils result = new FolioViewUtils();
        return result;
    }
    
}
