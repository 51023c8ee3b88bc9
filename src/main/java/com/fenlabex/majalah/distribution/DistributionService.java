package com.fenlabex.majalah.distribution;

import com.fenlabex.majalah.configuration.SettingsService;
import com.fenlabex.majalah.entitlement.EntitlementService;
import com.fenlabex.majalah.image.BitmapFactory;
import com.fenlabex.majalah.logging.LoggingService;
import com.fenlabex.majalah.signal.SignalFactory;
import com.fenlabex.majalah.utils.DeviceUtils;
import com.fenlabex.majalah.utils.HttpUtils;
import com.fenlabex.majalah.utils.SharedPreferencesFactory;
import com.fenlabex.majalah.utils.TimeUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Talks to the distribution server: the catalogue of folios and each folio's archive.
 */
@Singleton
public class DistributionService {

    // Fields filled by DistributionService$$InjectAdapter after construction
    @Inject
    SettingsService _settingsService;
    @Inject
    BitmapFactory _bitmapFactory;
    @Inject
    DeviceUtils _deviceUtils;
    @Inject
    HttpUtils _httpUtils;
    @Inject
    EntitlementService _entitlementService;
    @Inject
    SharedPreferencesFactory _sharedPreferencesFactory;
    @Inject
    TimeUtils _timeUtils;
    @Inject
    LoggingService _loggingService;

    @Inject
    public DistributionService(SignalFactory signalFactory) {
    }
}
