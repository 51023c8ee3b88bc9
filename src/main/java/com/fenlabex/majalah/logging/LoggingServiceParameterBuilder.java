/*
 * Fluent builder that gathers client-event fields and passes them to the LoggingService it was
 * created with. Callers chain the setters, usually starting from createLogBuilder. send uses the
 * ten-argument logClientEvent, and send(String) uses the five-argument form with the caller's own
 * text as data. Unset fields stay null, except the external error code.
 */
package com.fenlabex.majalah.logging;

import com.fenlabex.majalah.logging.LoggingService.ClientEvent;
import com.fenlabex.majalah.logging.LoggingService.ClientEventErrorType;
import com.fenlabex.majalah.logging.LoggingService.ClientEventPayload;
import com.fenlabex.majalah.logging.LoggingService.ClientEventUnderlyingReason;

public class LoggingServiceParameterBuilder {

    private String _issueId;
    private ClientEvent _event;
    /**
     * Defaults to an empty string rather than null, so an event sent without setting it still
     * carries an "externalErrorCode=" pair in its description.
     */
    private String _externalErrorCode = "";
    private ClientEventErrorType _errorType;
    /**
     * Only _articleId of these four fields has a setter; the others are always null, so they
     * are omitted.
     */
    private String _integratorId = null;
    private String _articleId = null;
    private String _responseSizeExpected = null;
    private String _responseSizeActual = null;
    private ClientEventUnderlyingReason _reason;
    private ClientEventPayload _payload;

    /**
     * Target of both send methods; the builder changes none of its fields when sending, so it can
     * send the same event more than once.
     */
    private LoggingService _service;

    public LoggingServiceParameterBuilder(LoggingService service){
        _service = service;
    }

    /**
     * Each setter overwrites its field and returns this for chaining, so a later call replaces an
     * earlier one.
     */
    public LoggingServiceParameterBuilder setIssueId(String issueId){
        _issueId = issueId;
        return this;
    }

    public LoggingServiceParameterBuilder setClientEvent(ClientEvent event){
        _event = event;
        return this;
    }

    public LoggingServiceParameterBuilder setExternalErrorCode(String errorCode){
        _externalErrorCode = errorCode;
        return this;
    }

    public LoggingServiceParameterBuilder setClientEventErrorType(ClientEventErrorType errorType){
        _errorType = errorType;
        return this;
    }

    public LoggingServiceParameterBuilder setArticleId(String articleId){
        _articleId = articleId;
        return this;
    }

    public LoggingServiceParameterBuilder setClientEventUnderlyingReason(ClientEventUnderlyingReason reason){
        _reason = reason;
        return this;
    }

    public LoggingServiceParameterBuilder setPayload(ClientEventPayload payload){
        _payload = payload;
        return this;
    }

    /**
     * Builds and sends request to Logging Service
     */
    public void send() {
        // Passes every field, including the three that are always null, which logClientEvent then
        // drops from the data string.
        _service.logClientEvent(_issueId,
                _event,
                _externalErrorCode,
                _errorType,
                _integratorId,
                _articleId,
                _responseSizeExpected,
                _responseSizeActual,
                _reason,
                _payload);
    }

    /**
     * Sends request to LoggingService with the given string as the event data
     */
    public void send(String errorDescription){
        // Uses only the issue ID, event, error code and error type; any article ID, reason or
        // payload set on the builder is ignored here.
        _service.logClientEvent(_issueId, _event, _externalErrorCode, _errorType, errorDescription);
    }


}
