package com.fenlabex.majalah;

/**
 * Each constant carries a fixed numeric code that getCode() returns, separate from its name and
 * ordinal. Related errors share a numeric block: 1000 network, 1200 to 1490 request and purchase,
 * 1600 to 1810 response, 2000 to 2010 state, 2200 to 2280 download and storage, 2400 to 2420 space
 * and entitlements, 2600 to 2620 filesystem and extraction, 2800 purchasing. Codes step by ten
 * within a block, which leaves room to insert new ones. Every value in the list is distinct. Keep
 * new values unique so a number maps back to one constant.
 */
public enum ViewerExceptionCode {
	/**
	 * Network error.
	 */
	NETWORK_UNAVAILABLE(1000),

	/**
	 * An unknown error occurred.
	 */
	UNKNOWN_ERROR(1200),
	
	/**
	 * The supplied ticket was not valid.
	 */
	INVALID_TICKET(1210),

	/**
	 * Invalid parameters were passed to an API.
	 */
	INVALID_ARGUMENTS(1400),

	/**
	 * The requested resource was not found.
	 */
	NOT_FOUND(1410),

	/**
	 * The requested resource was temporarily unavailable.
	 */
	SERVICE_UNAVAILABLE(1420),

	/**
	 * The calling object was not authorized.
	 */
	UNAUTHORIZED(1430),

	/**
	 * Invalid purchase info was submitted by the client.
	 */
	INVALID_PURCHASE(1440),

	/**
	 * There was no matching broker registered to handle the purchase.
	 */
	INVALID_BROKER(1450),

	/**
	 * The store was down.
	 */
	STORE_DOWN(1460),

	/**
	 * The publication is not configured correctly.
	 */
	PUBLICATION_CONFIGURATION(1470),

	/**
	 * There was a problem verifying the purchase with the store.
	 */
	VERIFICATION_FAILED(1480),

	/**
	 * The credentials were invalid.
	 */
	INVALID_CREDENTIALS(1490),
	
	/**
	 * The response from the server was unintelligible.
	 */
	BAD_RESPONSE(1600),

	/**
	 * Content type received from the server was unexpected.
	 */
	UNEXPECTED_CONTENT_TYPE(1610),

	/**
	 * The server experienced an internal processing error.
	 */
	INTERNAL_SERVER_ERROR(1800),

	/**
	 * Error parsing the response from the server.
	 */
	PARSE_ERROR(1810),
	
	/**
	 * An asynchronous operation was double-completed.
	 */
	DOUBLE_COMPLETION(2000),

	/**
	 * An operation was called in an inappropriate state.
	 */
	INVALID_OPERATION_STATE(2010),

	/**
	 * The version of the app was no longer supported.
	 */
	APP_VERSION_NOT_SUPPORTED(2200),

	/**
	 * The server responded to a download completion, but didn't accept it.
	 */
	DOWNLOAD_COMPLETE_NOT_ACCEPTED(2210),

	/**
	 * The downloaded source and resource files failed to validate.
	 */
	DOWNLOAD_VERIFICATION_FAILED(2220),

	/**
	 * The user attempted to download a publication with no active entitlement.
	 */
	ENTITLEMENT_VERIFICATION_FAILED(2230),

	/**
	 * Insufficient free space to store the download.
	 */
	NOT_ENOUGH_SPACE_TO_DOWNLOAD(2240),

	/**
	 * Failed to create or show a location on the SD Card partition.
	 */
	SD_FILESYSTEM_ERROR(2250),

	/**
	 * Failed to create or show a location on the external storage volume (SD card).
	 */
	EXTERNAL_STORAGE_ERROR(2260),

	/**
	 * The folio format version is not supported.
	 */
	FOLIO_FORMAT_VERSION_NOT_SUPPORTED(2270),

	/**
	 * The download of some or all of the article assets failed.
	 */
	DOWNLOAD_ARTICLE_ASSETS_FAILED(2280),
	
	/**
	 * The device has no free disk space.
	 */
	NO_FREE_DISK_SPACE(2400),
	
	/**
	 * Fulfillment could not be completed.
	 */
	FULFILLMENT_ERROR(2410),
	
	/**
	 * Entitlements sync could not be completed.
	 */
	ENTITLEMENT_ERROR(2420),
	
	/**
	 * An internal filesystem operation experienced an unexpected exception.
	 */
	INTERNAL_FILESYSTEM_EXCEPTION(2600),
	
	/**
	 * An extraction operation experienced an unexpected exception.
	 */
	EXTRACTION_EXCEPTION(2610),
	
	/**
	 * The MD5 checksum of the content was wrong.
	 */
	INVALID_MD5(2620),
	
	/**
	 * An uncaught exception was thrown by the purchasing service.
	 */
	PURCHASING_EXCEPTION(2800);

	/**
	 * This is the number reported for the error. Because it does not depend on declaration order,
	 * constants can be reordered without changing any reported code.
	 */
	private final int _code;

	private ViewerExceptionCode(final int code) {
		_code = code;
	}

	public int getCode() {
		return _code;
	}
}
