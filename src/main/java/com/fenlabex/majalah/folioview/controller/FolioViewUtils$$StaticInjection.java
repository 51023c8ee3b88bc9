package com.fenlabex.majalah.folioview.controller;

import com.fenlabex.majalah.utils.DeviceUtils;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.StaticInjection;

/**
 * This class is used by dagger to inject the static
 * members of {@link FolioViewUtils}
 */
public final class FolioViewUtils$$StaticInjection extends StaticInjection {

    private Binding<DeviceUtils> _deviceUtils;

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        _deviceUtils = (Binding<DeviceUtils>)linker.requestBinding("com.fenlabex.majalah.utils.DeviceUtils", FolioViewUtils.class);
    }

    @Override
    public void inject() {
        // Writes the static field shared by all FolioViewUtils instances. It must run after
        // attach() and before any orientation query.
        FolioViewUtils._deviceUtils = _deviceUtils.get();
    }
}
