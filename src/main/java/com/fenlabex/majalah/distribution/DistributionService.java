/*
 * Client of the distribution server, whose base URL is read from the settings under the
 * fulfillment-origin key. getCatalog fetches and parses the folio catalogue, and openFolioArchive
 * opens a connection to one folio's archive. Both requests carry the accountId setting, built
 * fresh by _getParameters, and _url joins the origin and the path. _connect throws unless the
 * answer has a success code, while openFolioArchive leaves the response code to its caller. The
 * static _readCatalog and _readFolio parse the answer and turn XML, date, enum and number errors
 * into DistributionParserException.
 */
package com.fenlabex.majalah.distribution;

import android.util.Xml;

import com.google.common.base.Strings;
import com.fenlabex.majalah.configuration.SettingsService;
import com.fenlabex.majalah.entitlement.EntitlementService;
import com.fenlabex.majalah.image.BitmapFactory;
import com.fenlabex.majalah.foliomodel.SupportedOrientations;
import com.fenlabex.majalah.foliomodel.TargetDimension;
import com.fenlabex.majalah.logging.LoggingService;
import com.fenlabex.majalah.model.vo.FolioDescriptor;
import com.fenlabex.majalah.signal.SignalFactory;
import com.fenlabex.majalah.utils.DeviceUtils;
import com.fenlabex.majalah.utils.HttpUtils;
import com.fenlabex.majalah.utils.SharedPreferencesFactory;
import com.fenlabex.majalah.utils.TimeUtils;
import com.fenlabex.majalah.utils.UriUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Talks to the distribution server at Endpoints/FulfillmentOrigin: the catalogue of folios
 * ("catalog", the format is described in the README) and each folio's archive ("folios/<id>").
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

    /**
     * Fetches and reads the catalogue.
     *
     * @return what the catalogue says of each folio, in its order
     * @throws IOException if the server cannot be reached or does not answer with success
     * @throws DistributionParserException if the answer is not a valid catalogue
     */
    public List<FolioDescriptor> getCatalog() throws IOException, DistributionParserException {
        // _connect has already thrown an IOException when there is no network or the code is not a
        // success, so only a successful answer reaches the parser.
        HttpURLConnection connection = _connect("catalog", _getParameters());
        try {
            return _readCatalog(connection.getInputStream());
        } catch (DistributionParserException e) {
            // Only parse failures are reported to the logging service; an I/O error while reading
            // the stream reaches the caller without a log event.
            _loggingService.createLogBuilder()
                    .setClientEvent(LoggingService.ClientEvent.VIEWER_CATALOG_ERROR)
                    .setClientEventErrorType(LoggingService.ClientEventErrorType.XML_PARSE)
                    .setClientEventUnderlyingReason(LoggingService.ClientEventUnderlyingReason.CANNOT_PARSE_RESPONSE)
                    .send();
            // Rethrown so the caller still sees the failure after it has been logged.
            throw e;
        } finally {
            // Runs on success and on failure alike, so the connection is released once the
            // catalogue has been read.
            connection.disconnect();
        }
    }

    /**
     * Requests the archive of a folio with the signed-in reader's token; the server refuses a
     * paid folio's archive to a reader without its entitlement.
     *
     * @param folioId the server's id of the folio
     * @return the connected connection, whatever its response code, or null when offline
     */
    public HttpURLConnection openFolioArchive(String folioId) throws IOException {
        List<NameValuePair> parameters = _getParameters();
        String token = _entitlementService.getToken();
        if (token != null) {
            // The token is added only when someone is signed in; otherwise the request carries
            // just the accountId.
            parameters.add(new BasicNameValuePair("authToken", token));
        }
        HttpURLConnection connection = _httpUtils.createConnection(_url("folios/" + folioId), parameters);
        // createConnection returns null when offline. That null goes back to the caller, whereas
        // _connect throws in the same case.
        if (connection != null) {
            connection.connect();
        }
        return connection;
    }

    private List<NameValuePair> _getParameters() {
        // A new list on each call, so openFolioArchive can add the token without touching any
        // other request's parameters.
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("accountId", _settingsService.getString("AccountId")));
        return parameters;
    }

    private String _url(String path) {
        return UriUtils.combinePathParts(_settingsService.getString(FULFILLMENT_ORIGIN), path);
    }

    private HttpURLConnection _connect(String path, List<NameValuePair> parameters) throws IOException {
        HttpURLConnection connection = _httpUtils.createConnection(_url(path), parameters);
        if (connection == null) {
            throw new IOException("No network to reach " + path);
        }
        connection.connect();
        int responseCode = connection.getResponseCode();
        // The connection is closed here on a failed status, because the caller never receives it.
        if (!HttpUtils.isHttpSuccessful(responseCode)) {
            connection.disconnect();
            throw new IOException("Distribution server answered " + responseCode + " for " + path);
        }
        return connection;
    }

    /**
     * Reads {@code <catalog><folio id=".." .../>...</catalog>}.
     */
    private static List<FolioDescriptor> _readCatalog(InputStream stream) throws DistributionParserException, IOException {
        List<FolioDescriptor> folios = new ArrayList<FolioDescriptor>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(stream, null);
            parser.nextTag();
            // The first tag must be <catalog>; any other root throws XmlPullParserException, which
            // is wrapped below.
            parser.require(XmlPullParser.START_TAG, null, "catalog");
            // Every child start tag must be <folio>. After its attributes are read, the nextTag
            // below expects the folio's own end tag, so folio elements are read as having no
            // children. The loop ends at </catalog>.
            while (parser.nextTag() == XmlPullParser.START_TAG) {
                parser.require(XmlPullParser.START_TAG, null, "folio");
                folios.add(_readFolio(parser));
                parser.nextTag();
            }
        } catch (XmlPullParserException | ParseException | IllegalArgumentException e) {
            throw new DistributionParserException(e);
        }
        return folios;
    }

    private static FolioDescriptor _readFolio(XmlPullParser parser) throws DistributionParserException, ParseException {
        FolioDescriptor folio = new FolioDescriptor();
        folio.id = parser.getAttributeValue(null, "id");
        // The id is the only attribute without which the whole catalogue is rejected; a missing or
        // empty one fails the read.
        if (Strings.isNullOrEmpty(folio.id)) {
            throw new DistributionParserException("A catalogue folio has no id");
        }
        folio.magazineTitle = parser.getAttributeValue(null, "magazineTitle");
        folio.folioNumber = parser.getAttributeValue(null, "folioNumber");
        folio.productId = parser.getAttributeValue(null, "productId");
        folio.price = parser.getAttributeValue(null, "price");
        // Boolean.parseBoolean gives false for a missing attribute and for any text other than
        // "true" in any letter case.
        folio.free = Boolean.parseBoolean(parser.getAttributeValue(null, "free"));
        folio.stage = Boolean.parseBoolean(parser.getAttributeValue(null, "stage"));
        folio.rightBinding = Boolean.parseBoolean(parser.getAttributeValue(null, "rightBinding"));
        String date = parser.getAttributeValue(null, "date");
        if (date != null) {
            // The yyyy-MM-dd value is read as a UTC calendar day, giving midnight UTC whatever the
            // device's time zone. Text after the date is ignored by parse.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            folio.date = format.parse(date);
        }
        String orientations = parser.getAttributeValue(null, "supportedOrientations");
        if (orientations != null) {
            // The value must match a constant name exactly, such as PORTRAIT_ONLY; other text
            // throws IllegalArgumentException.
            folio.supportedOrientations = SupportedOrientations.valueOf(orientations);
        }
        String narrow = parser.getAttributeValue(null, "narrowDimension");
        if (narrow != null) {
            // Once narrowDimension is present, wideDimension is needed too. If it is missing,
            // Integer.parseInt(null) throws NumberFormatException, which ends up as a
            // DistributionParserException.
            folio.targetDimensions = new TargetDimension(Integer.parseInt(narrow), Integer.parseInt(parser.getAttributeValue(null, "wideDimension")));
        }
        return folio;
    }

    /**
     * Settings key of the server's base URL, which _url joins with each request path.
     */
    private static final String FULFILLMENT_ORIGIN = "Endpoints/FulfillmentOrigin";
}
