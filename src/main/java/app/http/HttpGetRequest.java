/*
 * Sends an HTTPS GET built from a base URL, a parameter map encoded into the query string, and
 * headers added through chained addHeader calls. It returns the status code together with the body
 * read as UTF-8 text. execute runs a check, builds the URL, opens the connection with 10-second
 * timeouts, copies the headers and reads the body. It then closes the stream and disconnects
 * whether or not reading succeeded.
 */
package app.http;

import logging.Log;

import checks.RequestChecks;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

/**
 * Each instance can be executed more than once; each call builds the URL and opens the connection
 * anew.
 */
public class HttpGetRequest {

    private final String baseUrl;
    /**
     * Raw maps: params is read as String keys and values in buildQuery and must not be null, and
     * its iteration order becomes the order of the query pairs.
     */
    private final Map params;
    private final Map headers;


    public HttpGetRequest(String baseUrl, Map params) {
        this.baseUrl = baseUrl;
        this.params = params;

        headers = new HashMap<>();
    }


    /**
     * Returns this so calls chain; repeating a name replaces its earlier value, since headers is a
     * HashMap.
     */
    public HttpGetRequest addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }


    /**
     * Keys are appended as given, values are URL-encoded as UTF-8, and a null value yields an
     * empty one. For example, {"q":"a b","p":null} gives "q=a+b&p=".
     */
    private String buildQuery(Map params) throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();

        Set<Map.Entry<String, String>> entries = params.entrySet();
        Iterator entryIterator = entries.iterator();

        //  Special work on the first entry (if present) so that we don't need to embed
        //  a control statement in the loop below
        if (entryIterator.hasNext()){
            Map.Entry<String, String> entry = (Map.Entry<String, String>) entryIterator.next();
            builder.append(entry.getKey());
            builder.append("=");
            builder.append(entry.getValue() != null ? URLEncoder.encode(entry.getValue(), "UTF-8") : "");
        }

        //continue with any remaining entries
        while (entryIterator.hasNext()){
            Map.Entry<String, String> entry = (Map.Entry<String, String>) entryIterator.next();
            builder.append("&");
            builder.append(entry.getKey());
            builder.append("=");
            builder.append(entry.getValue() != null ? URLEncoder.encode(entry.getValue(), "UTF-8") : "");
        }

        //convert to a string and return
        return builder.toString();
    }

    /**
     * Examples: base "/list" gives "/list?q=1", "/list?x=2" gives "/list?x=2&q=1", and
     * "/list?x=2&" also gives "/list?x=2&q=1". An empty map returns the base unchanged.
     */
    private String appendQuery(String base, Map params) throws UnsupportedEncodingException {
        String query = buildQuery(params);

        if (query.isEmpty()){
            return base;
        }

        //  Determine if we need to add question-mark and/or ampersand before appending the query
        if (base.contains("?")){
            return base + ((base.endsWith("&")) ? query : "&" + query);
        } else {
            return base + "?" + query;
        }
    }



    /**
     * Reads the whole body into memory in 8192-char chunks, decoding UTF-8; execute closes the
     * stream afterwards.
     */
    private String readStream(InputStream inputStream) throws IOException {
        Reader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));

        char[] buffer = new char[8192];
        StringBuilder stringBuilder = new StringBuilder();
        int read;
        while ((read = reader.read(buffer)) != -1) {
            stringBuilder.append(buffer, 0, read);
        }
        return stringBuilder.toString();
    }


    /**
     * Executes the generated request.
     *
     * @return the {@link HttpResponse} instance containing the HTTP status code and response body
     * @throws IOException if HTTP connection fails
     */
    public HttpResponse execute() throws IOException {
        // Runs before any URL is built, so if it throws, no connection is attempted.
        RequestChecks.verify();

        int responseCode;
        String responseBody = null;
        InputStream inputStream = null;
        HttpsURLConnection connection = null;
        try {
            String fullUrl = appendQuery(baseUrl, params);
            Log.getLogger().i("GET Request URL: " + fullUrl);

            URL url = new URL(fullUrl);
            // The cast requires an https URL; any other scheme throws ClassCastException here.
            connection = (HttpsURLConnection) url.openConnection();
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.setRequestMethod("GET");

            for (Map.Entry<String, String> entry : ((Map<String, String>) headers).entrySet()) {
                connection.addRequestProperty(entry.getKey(), entry.getValue());
            }
            connection.connect();

            responseCode = connection.getResponseCode();
            // For error status codes, HttpURLConnection's getInputStream throws IOException, so
            // such responses leave execute by exception instead of being returned.
            inputStream = connection.getInputStream();
            if (inputStream != null) {
                responseBody = readStream(inputStream);
            }

        } finally {
            // Runs on success and failure alike, so the stream is closed and the connection
            // released even when reading throws.
            if (inputStream != null) {
                inputStream.close();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }

        return new HttpResponse(responseCode, responseBody);
    }


}
