/*
 * Exposes seven JS API services to a WebView's JavaScript through the JsApiMediator base, which
 * keeps them in its _services map keyed by each service's name. It also supplies the event type
 * names for the ready and actions events of this mediator.
 */
package com.fenlabex.majalah.jsapi;

import android.webkit.WebView;

import javax.inject.Inject;

/**
 * Registers the reading services with the JavaScript bridge
 * of the given web view.
 */
public class ReadingApiMediator extends JsApiMediator
{
    public ReadingApiMediator(WebView webView)
    {
        super(webView);
        
        // Add to the collection of all services
        _services.put(_readingApi.getName(), _readingApi);
        // Services are keyed by getName(), so if two services returned the same name, the later
        // put would replace the earlier one.
        _services.put(_transactionApi.getName(), _transactionApi);
        _services.put(_dialogApi.getName(), _dialogApi);
        _services.put(_deviceApi.getName(), _deviceApi);
        _services.put(_configurationApi.getName(), _configurationApi);
        _services.put(_analyticsApi.getName(), _analyticsApi);
        _services.put(_folioDataApi.getName(), _folioDataApi);
    }
    
    /**
     * Reading-specific event names, returned in place of whatever the base mediator would
     * otherwise use.
     */
    protected String getJsApiReadyEventType()
    {
        return "ReadingAPIReady";
    }

    protected String getJsApiActionsEventType()
    {
        return "ReadingAPIActions";
    }

    /**
     * These fields are assigned by ReadingApiMediator$$InjectAdapter.injectMembers on an existing
     * instance.
     */
    @Inject
    ReadingApi _readingApi;
    
    @Inject
    TransactionApi _transactionApi;
    
    @Inject
    DialogApi _dialogApi;
    
    @Inject
    DeviceApi _deviceApi;
    
    @Inject
    ConfigurationApi _configurationApi;
    
    @Inject
    AnalyticsApi _analyticsApi;
    
    @Inject
    FolioDataApi _folioDataApi;
}
