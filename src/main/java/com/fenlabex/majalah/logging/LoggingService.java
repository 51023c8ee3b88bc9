/*
 * Sends diagnostic client events to a remote logging endpoint. Both logClientEvent overloads
 * flatten their arguments into space-separated key=value strings with getKeyValuePairsString, and
 * the ten-argument form builds a data string and hands it to the five-argument one.
 * sendClientEventInBackground queues sendClientEvent on the injected executor. sendClientEvent
 * resolves the endpoint from settings, adds device and account query parameters plus any non-empty
 * event fields, and issues one HTTP request whose outcome is only logged. The enums supply the
 * fixed strings sent on the wire through toString.
 */
package com.fenlabex.majalah.logging;

import android.os.Build;

import com.google.common.base.Strings;
import com.fenlabex.majalah.configuration.SettingsService;
import com.fenlabex.majalah.debug.log.DpsLog;
import com.fenlabex.majalah.debug.log.DpsLogCategory;
import com.fenlabex.majalah.utils.DeviceUtils;
import com.fenlabex.majalah.utils.HttpUtils;
import com.fenlabex.majalah.utils.UriUtils;
import com.fenlabex.majalah.utils.concurrent.BackgroundExecutor;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * A singleton, so every caller shares one instance; the generated adapter sets the fields after
 * the empty constructor runs.
 */
@Singleton
public class LoggingService {

    @Inject SettingsService _settingsService;
    @Inject DeviceUtils _deviceUtils;
    @Inject HttpUtils _httpUtils;
    @Inject BackgroundExecutor _backgroundExecutor;

    @Inject
    public LoggingService() {
    }

    /**
     * Each constant's toString returns its wire string instead of the constant name; for example
     * FILE_SYSTEM_ERROR is sent as AccessFilesystemFailed.
     */
    public enum ClientEventUnderlyingReason {

        CANNOT_PARSE_RESPONSE("CannotParseResponse"),
        REQUEST_FAILED("RequestFailed"),
        MD5_MISMATCH("MD5Mismatch"),
        ARTICLE_SIZE_MISMATCH("ArticleSizeMismatch"),
        CANNOT_OPEN_ARCHIVE("CannotOpenArchive"),
        ARCHIVE_UNPACKING_FAILED("ArchiveUnpackingFailed"),
        FILE_SYSTEM_ERROR("AccessFilesystemFailed"),
        ARTICLE_DOWNLOAD_FAILED("ArticleDownloadFailed"),
        CANNOT_ADD_RECEIPT("CannotAddReceipt"),
        PURCHASE_FAILED("PurchaseFailed"),
        CANNOT_OPEN_PURCHASE_DIALOG("CannotOpenPurchaseDialog"),
        MISSING_PURCHASE_INFO("MissingPurchaseInfo"),
        WRONG_USER_SIGNED_IN("WrongUserSignedIn"),
        USER_NOT_SIGNED_IN("UserNotSignedIn"),
        PUBLISHER_QUOTA_EXCEEDED("PublisherQuotaExceeded"),
        CANNOT_CONTACT_STORE("CannotContactStore"),
        CANNOT_LOAD_ARTICLE("CannotLoadArticle"),
        CANNOT_FIND_RECEIPT("CannotFindReceipt"),
        BILLING_SERVICE_FAILURE("BillingServiceFailure"),
        INVALID_BROKER("InvalidBroker"),
        ENTITLEMENT_SERVICE_UNAVAILABLE("EntitlementServiceUnavailable"),
        PUBLICATION_CONFIGURATION("PublicationConfiguration"),
        UNKNOWN("unknown"),
        INVALID_PURCHASE("InvalidPurchase");


        private String _reason;

        ClientEventUnderlyingReason(String str){
            this._reason = str;
        }
        @Override
        public String toString(){
            return _reason;
        }
    }

    /**
     * toString gives the string placed under the errorType key of the description.
     */
    public enum ClientEventErrorType {
        XML_PARSE("xmlParse"),
        JSON_PARSE("jsonParse"),
        INCOMPLETE_DOWNLOAD("incompleteDownload"),

        ENTITLEMENT("entitlement"),
        FAILURE_RESPONSE("failureResponse"),
        MISSING_DATA("missingData"),

        EXTRACTION("extraction"),
        VALIDATE("validate"),

        UNAVAILABLE("unavailable"),
        UNCATELOGED("uncateloged"),
        REGISTER_DEVICE("registerDevice");

        private String _type;
        ClientEventErrorType(String str){
            this._type = str;
        }

        @Override
        public String toString(){
            return _type;
        }
    }

    /**
     * toString gives the string sent as the code query parameter.
     */
    public enum ClientEvent {
        VIEWER_ISSUELIST_ERROR("ViewerIssueListError"),
        VIEWER_CATALOG_ERROR("ViewerCatalogError"),
        VIEWER_MANIFEST_ERROR("ViewerManifestError"),
        VIEWER_ARTICLE_ERROR("ViewerArticleError"),
        VIEWER_ENTITLEMENT_REJECTION("ViewerEntitlementRejection"),
        VIEWER_LIBRARYUPDATE_FAILED("ViewerLibraryUpdateFailed"),
        VIEWER_FOLIOPURCHASE_ERROR("ViewerFolioPurchaseError"),
        VIEWER_RECEIPT_ERROR("ViewerReceiptError"),
        ISSUE_DOWNLOAD_STARTED("IssueDownloadStarted");


        private String _event;
        ClientEvent(String str){
            this._event = str;
        }

        @Override
        public String toString(){
            return _event;
        }
    }

    /**
     * Optional extra fields. getPropertiesMap puts all five keys even when their values are null,
     * and getKeyValuePairsString later drops the null ones.
     */
    public static class ClientEventPayload {
        public String httpStatusCode;
        public String httpStatusString;
        public String message;
        public String requestUrl;
        public String entitlementTicket;

        public Map<String, String> getPropertiesMap () {
            Map<String, String> map = new HashMap<String, String>();
            map.put("httpStatusCode", httpStatusCode);
            map.put("httpStatusString", httpStatusString);
            map.put("message", message);
            map.put("requestUrl", requestUrl);
            map.put("entitlementTicket", entitlementTicket);
            return map;
        }
    }

    public void logClientEvent(final String issueId,
                               final ClientEvent event,
                               final String externalErrorCode,
                               final ClientEventErrorType errType,
                               final String data){
        // A null event becomes a null code, which sendClientEvent then leaves out of the query.
        String eventString = event == null ? null: event.toString();
        Map<String, String> kvMap = new HashMap<String, String>();
        kvMap.put("externalErrorCode", externalErrorCode);
        kvMap.put("errorType", errType == null ? null : errType.toString());
        // The two pairs become the description and data is passed through unchanged. For example,
        // code E1 with XML_PARSE gives "externalErrorCode=E1 errorType=xmlParse" or the reverse
        // order, since HashMap order is not fixed.
        sendClientEventInBackground(issueId, eventString, getKeyValuePairsString(kvMap), data);
    }

    /**
     * Method sending request to logging service for debugging purposes
     * @param issueId - issueId
     * @param event - event type
     * @param externalErrorCode - error code
     * @param errType - error type
     * @param integratorId - integrator id
     * @param articleId - article id
     * @param responseSizeExpected - expected response size
     * @param responseSizeActual - actual response size
     * @param reason - underlying reason
     * @param payload - payload
     */
    public void logClientEvent(final String issueId,
                               final ClientEvent event,
                               final String externalErrorCode,
                               final ClientEventErrorType errType,
                               final String integratorId,
                               final String articleId,
                               final String responseSizeExpected,
                               final String responseSizeActual,
                               final ClientEventUnderlyingReason reason,
                               final ClientEventPayload payload){
        // These five pairs, minus the null values, form the data string; the key underlayingReason
        // is sent exactly as written.
        Map<String, String> kvMap = new HashMap<String, String>();
        kvMap.put("articleId", articleId);
        kvMap.put("integratorId", integratorId);
        kvMap.put("responseSizeActual", responseSizeActual);
        kvMap.put("responseSizeExpected", responseSizeExpected);
        kvMap.put("underlayingReason", reason == null ? null : reason.toString());
        String kvString = getKeyValuePairsString(kvMap);
        if (payload != null){
            // Payload pairs follow a single space, so both groups read as one flat list; a payload
            // whose fields are all null adds an empty string and leaves a trailing space.
            kvString += " " + getKeyValuePairsString(payload.getPropertiesMap());
        }
        // Delegates with the flattened string as data, while errType and externalErrorCode still
        // form the description.
        logClientEvent(issueId, event, externalErrorCode, errType, kvString);
    }

    public LoggingServiceParameterBuilder createLogBuilder(){
        return new LoggingServiceParameterBuilder(this);
    }

    /**
     * Returns at once; the request runs later on the executor, and any failure is only logged
     * there.
     */
    public void sendClientEventInBackground(final String issueId, final String code, final String description, final String data) {
        Runnable command = new Runnable() {
            @Override
            public void run() {
                sendClientEvent(issueId, code, description, data);
            }
        };
        _backgroundExecutor.execute(command);
    }

    /**
     * This is a blocking network call, so on Android it has to run off the main thread;
     * sendClientEventInBackground is the path that does that.
     */
    public void sendClientEvent(String issueId, String code, String description, String data) {
        String baseUrl = getServiceUrl();
        // With no endpoint configured, the event is dropped without any log entry.
        if (!Strings.isNullOrEmpty(baseUrl))
        {
            HttpURLConnection connection = null;
            // Starts from a fresh list on each call, so the optional fields added below never
            // carry over into later events.
            List<NameValuePair> queryParameters = getDefaultQueryParams();
            if (!Strings.isNullOrEmpty(issueId))
                queryParameters.add(new BasicNameValuePair("issueId", issueId));
            if (!Strings.isNullOrEmpty(code))
                queryParameters.add(new BasicNameValuePair("code", code));
            if (!Strings.isNullOrEmpty(description))
                queryParameters.add(new BasicNameValuePair("description", description));
            if (!Strings.isNullOrEmpty(data))
                queryParameters.add(new BasicNameValuePair("data", data));
            try
            {
                // The /logClientEvent path is joined to the service URL; a null connection skips
                // the request without logging anything.
                connection = _httpUtils.createConnection(UriUtils.combinePathParts(baseUrl, "/logClientEvent"), queryParameters);
                if (connection != null)
                {
                    // Perform request
                    connection.setReadTimeout(5000);
                    connection.connect();

                    // The status code is only used for a log line; the request is never retried
                    // and the caller is not told the result.
                    if (HttpUtils.isHttpSuccessful(connection.getResponseCode()))
                    {
                        DpsLog.d(DpsLogCategory.LOGGING, "logClientEvent succeeded: URL=%s", connection.getURL()
                                .toString());
                    }
                    else
                    {
                        DpsLog.e(DpsLogCategory.LOGGING, "logClientEvent failed with response code: %d for URL=%s", connection.getResponseCode(), connection.getURL()
                                .toString());
                    }
                }
            }
            catch (IOException e)
            {
                // The IOException is logged and swallowed, so a failed send never reaches the
                // caller or the executor; other exception types are not caught here.
                DpsLog.e(DpsLogCategory.LOGGING, e, "Error while logClientEvent");
            }
            finally
            {
                if (connection != null)
                {
                    // Runs on every path once a connection exists, so the connection is released
                    // even after an exception.
                    connection.disconnect();
                }
            }
        }
    }

    protected String getClientVersion()
    {
        return _deviceUtils.getClientVersion();
    }

    protected List<NameValuePair> getDefaultQueryParams()
    {
        List<NameValuePair> queryParameters = new ArrayList<NameValuePair>();
        // Every request carries the device name, device ID, client version, OS release and account
        // ID, whatever event is being sent.
        queryParameters.add(new BasicNameValuePair("clientId", _deviceUtils.getDeviceName()));
        queryParameters.add(new BasicNameValuePair("sessionId", _deviceUtils.getDeviceId()));
        queryParameters.add(new BasicNameValuePair("clientVersion", getClientVersion()));
        queryParameters.add(new BasicNameValuePair("clientOs", Build.VERSION.RELEASE));

        queryParameters.add(new BasicNameValuePair("accountId", _settingsService.getString("AccountId")));
        return queryParameters;
    }

    protected String getServiceUrl()
    {
        String url = _settingsService.getString("Endpoints/LoggingService");
        if (Strings.isNullOrEmpty(url))
            url = _settingsService.getString("Endpoints/FulfillmentOrigin");
        else if (!url.endsWith("loggingservice"))
            url = UriUtils.combinePathParts(url, "loggingservice");

        return url;
    }

    protected String getKeyValuePairsString(Map<String, String> kvMap)
    {
        // Example: {a=1, b=null, c=3} gives "a=1 c=3" in HashMap iteration order; an empty map, or
        // one whose values are all null, gives "".
        String pairs = "";
        for (Map.Entry<String, String> entry : kvMap.entrySet())
        {
            if (entry.getValue() != null)
                pairs += String.format("%s=%s", entry.getKey(), entry.getValue())+" ";
        }
        if(!Strings.isNullOrEmpty(pairs)){
            // Every appended pair ends in exactly one space, so cutting one character removes only
            // the final separator.
            pairs = pairs.substring(0, pairs.length() - 1); //remove the last white space
        }

        return pairs;
    }
}
