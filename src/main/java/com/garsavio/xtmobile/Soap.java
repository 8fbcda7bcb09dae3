package com.garsavio.xtmobile;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;

import javax.net.ssl.SSLContext;

import timber.log.Timber;

/**
 * This class is an AsyncHttpClient wrapper that provides a singleton HTTP client
 * as well as a static function for POST requests to defined endpoint URL.
 */
public final class Soap {

	private static final String LOG_TAG = Soap.class.getSimpleName();

	public static void setURLEncodingEnabled(boolean enabled) {
		mClient.setURLEncodingEnabled(enabled);
	}

	public static void cancel(String TAG) {
		mClient.cancelRequestsByTAG(TAG, true);
	}

	public static void cancelAll() {
		mClient.cancelAllRequests(true);
	}

	/**
	 * Fills the named raw template with params and posts it to the endpoint plus RELATIVEPATHNAME,
	 * answering through handler. If the entity cannot be built, the error is only logged and
	 * handler is never called.
	 */
	public static void request(Context context, String endpointUrl, String resourceName, Map<String, String> params,
							   AsyncHttpResponseHandler handler)
	{
		Timber.d("Request function = [ %s ]", resourceName);
		String soapRequest = getSoapRequest(context, resourceName, params);
		StringEntity entity;
		try {
			entity = new StringEntity(soapRequest, "UTF-8");
			// set the user agent for the requests
			mClient.setUserAgent(Soap.USER_AGENT);
			// Send entity to Webservice
			mClient.post(context, getAbsoluteUrl(endpointUrl, RELATIVEPATHNAME), entity,
					"application/soap+xml;charset=UTF-8", handler);
		} catch (IllegalArgumentException iae) {
			Timber.e(iae);
			Timber.d("StringEntity: IllegalArgumentException");
		}

	}

	private static String getAbsoluteUrl(String baseEndpoint, String relativeUrl) {
		String withTrailingSlash = ensureTrailingSlash(baseEndpoint);
		return withTrailingSlash + relativeUrl;
	}

	private static String ensureTrailingSlash(String baseEndpoint) {
		String returnString;
		if (!baseEndpoint.endsWith("/")) {
			returnString = baseEndpoint + "/";
		} else {
			returnString = baseEndpoint;
		}
		return returnString;
	}

	/**
	 * This method will return a parsed soap request ready to be pushed out to
	 * the soap endpoint.
	 */
	private static String getSoapRequest(Context context, String resourceName, Map<String, String> params) {
		// Get the raw resource request
		String request = getTextFromFile(context, resourceName);
		// Parse the parameters into the raw request (if any)
		if (params != null && !params.isEmpty()) {
			for (String key : params.keySet()) {
				Timber.d("%s = [ ... ]", key);
				// Every occurrence of "{[key]}" is replaced. A null value makes replace throw.
				request = request.replace("{[" + key + "]}", params.get(key));
			}
		}
		return request;
	}

	/**
	 * Joins the lines with '\n', so the result always ends in '\n'. Returns null on a read error.
	 */
	private static String getTextFromFile(Context context, String resourceName) {
		InputStream inputStream;
		// Look up the raw resource id (zero if it doesn't exist)
		int resourceId = context.getResources().getIdentifier(resourceName, "raw", context.getPackageName());
		inputStream = context.getResources().openRawResource(resourceId);
		InputStreamReader inputreader = new InputStreamReader(inputStream);
		BufferedReader buffreader = new BufferedReader(inputreader);
		String line;
		StringBuilder text = new StringBuilder("");
		try {
			while ((line = buffreader.readLine()) != null) {
				text.append(line);
				text.append('\n');
			}
		} catch (IOException ioe) {
			Timber.e(ioe);
			return null;
		} finally {
			try {
				buffreader.close();
			} catch (IOException ioe) {
				Timber.e(ioe);
			}
		}
		return text.toString();
	}

	// TLS context using the platform's default trust managers
	public SSLContext getSslContext() {
		SSLContext sc = null;
		try {
			sc = SSLContext.getInstance("TLS");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		try {
			sc.init(null, null, new SecureRandom());
		} catch (KeyManagementException e) {
			Timber.e(e);
		}
		return sc;
	}

	private Soap() {
	}

	private static final int DEFAULT_MAX_CONNECTIONS = 3;
	private static final int DEFAULT_RETRY_SLEEP_TIME_MILLIS = 500;
	private static final int DEFAULT_MAX_RETRIES = 3;
	/**
	 * 300000 ms is a five-minute timeout.
	 */
	private static final int DEFAULT_TIMEOUT = 300000;
	/**
	 * false leaves the SSL socket factory as is; plain HTTP uses port 80 and HTTPS uses 443.
	 */
	private final static AsyncHttpClient mClient = new AsyncHttpClient(false, 80, 443);
	private final static String RELATIVEPATHNAME = "webservices/v2/mobilepunch.asmx";
	private final static String USER_AGENT = "Android Generic 2.0";

	static {
		mClient.setTimeout(DEFAULT_TIMEOUT);
		// Up to three retries, 500 ms apart.
		mClient.setMaxRetriesAndTimeout(DEFAULT_MAX_RETRIES, DEFAULT_RETRY_SLEEP_TIME_MILLIS);
	}
}
