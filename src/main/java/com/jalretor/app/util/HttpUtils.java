package com.jalretor.app.util;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Singleton holding the last Context handed to getInstance; every public method builds a fresh
 * client through createHttpClient, so no connection state is shared between calls.
 */
public class HttpUtils {
    private static final String password = "YOUR_PASSWORD";
    private static final String username = "YOUR_USERNAME";

    private static HttpUtils instance;
    private Context context;

    private static final String AMP = "&";
    private static final String SLASH = "/";

    /**
     * Not synchronized: two threads arriving while instance is null can each build one, and the
     * last assignment wins. The context is replaced on every call, even when the instance already
     * exists.
     */
    public static HttpUtils getInstance(Context context) {
        if(instance == null){
            instance = new HttpUtils();
        }
        instance.setContext(context);
        return instance;
    }

    private HttpUtils() {
    }

    /**
     * Setea el contexto de la aplicación.
     * @param context
     */
    public void setContext(Context context){
        this.context = context;
    }

    /**
     * Realiza una petición GET al servidor que recibe como parametros.
     *
     * @param url
     * @param params
     * @return la respuesta con formato XML del servidor, o null si falla
     */
    public HttpResponse getRequest(String url, List<NameValuePair> params) {
        DefaultHttpClient httpClient;
        HttpGet httpget;
        HttpResponse httpResponse;

        try {
            httpClient = (DefaultHttpClient) createHttpClient();

            if(url != null && url.lastIndexOf(SLASH) != url.length() -1 && params != null && !params.isEmpty()) {
                url = url + "?";
            }
            if(params != null){
                Iterator<NameValuePair> it = params.iterator();
                while (it.hasNext()) {
                    // Only getValue is appended, never the name, and nothing is URL-encoded, so
                    // each value must already be a ready "name=value" segment or path part.
                    NameValuePair param = it.next();
                    if(it.hasNext()){
                        url = url + param.getValue() + AMP;
                    } else{
                        url = url + param.getValue();
                    }
                }
            }

            httpget = new HttpGet(url);

            httpget.setHeader("Accept", "application/xml");
            httpget.setHeader("Content-Type", "application/xml");

            String credenciales = username + ":" + password;
            // Base64.DEFAULT wraps lines and ends with a newline; trim removes the trailing one so
            // the header value holds no line break.
            httpget.setHeader("Authorization", ("Basic " + Base64.encodeToString(credenciales.getBytes(), Base64.DEFAULT)).trim());
            httpResponse = httpClient.execute(httpget);

        } catch (Exception e) {
            httpResponse = null;
            e.printStackTrace();
        }
        return httpResponse;
    }

    /**
     * GET through getRequest; the body of a 200 answer, or null when the request fails or is
     * answered otherwise.
     */
    public String getBody(String url, List<NameValuePair> params) {
        HttpResponse httpResponse = getRequest(url, params);
        try {
            if (httpResponse != null && httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                return EntityUtils.toString(httpResponse.getEntity());
            }
        } catch (IOException e) {
            Log.d("HTTP_UTILS","ERROR " + e.getMessage());
        }
        return null;
    }

    /**
     * Realiza una petición POST al servidor que recibe como parametros.
     *
     * @param url
     * @param httpParams
     * @param jsonBody
     * @return la respuesta del servidor, o null si falla
     */
    public HttpResponse postRequest(String url, List<NameValuePair> httpParams, String jsonBody) {
        HttpResponse httpResponse = null;

        try {
            HttpClient httpclient = createHttpClient();
            HttpPost httpPost = new HttpPost(url);
            // This form entity is dropped whenever jsonBody is non-null, because the later setEntity
            // replaces it. httpParams must be non-null, since the form entity is built before the
            // jsonBody check.
            httpPost.setEntity(new UrlEncodedFormEntity(httpParams));

            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-type", "application/json");

            if (jsonBody != null) {
                StringEntity entity = new StringEntity(jsonBody, "UTF-8");
                entity.setContentType("application/json");
                httpPost.setEntity(entity);
            }
            String credenciales = username + ":" + password;
            httpPost.setHeader("Authorization", ("Basic " + Base64.encodeToString(credenciales.getBytes(), Base64.DEFAULT)).trim());

            httpResponse = httpclient.execute(httpPost);

        } catch (ClientProtocolException e) {
            Log.d("HTTP_UTILS","ERROR " + e.getMessage());
        } catch (IOException e) {
            Log.d("HTTP_UTILS","ERROR " + e.getMessage());
        }

        return httpResponse;
    }

    /**
     * Realiza una petición POST al servidor que recibe como parametros.
     *
     * @param url
     * @param httpParams
     * @param jsonBody
     * @param applicationContentType
     * @return la respuesta del servidor, o null si falla
     */
    public HttpResponse postRequest(String url, List<NameValuePair> httpParams, String jsonBody, String applicationContentType) {
        HttpResponse httpResponse = null;

        try {
            HttpClient httpclient = createHttpClient();
            HttpPost httpPost = new HttpPost(url);
            httpPost.setEntity(new UrlEncodedFormEntity(httpParams));

            httpPost.setHeader("Content-type", applicationContentType);
            if (jsonBody != null) {
                StringEntity entity = new StringEntity(jsonBody, "UTF-8");
                entity.setContentType("application/json");
                httpPost.setEntity(entity);
            }

            httpResponse = httpclient.execute(httpPost);

        } catch (ClientProtocolException e) {
            Log.d("HTTP_UTILS","ERROR " + e.getMessage());
        } catch (IOException e) {
            Log.d("HTTP_UTILS","ERROR " + e.getMessage());
        }

        return httpResponse;
    }

    /**
     * Realiza una petición PUT al servidor que recibe como parametros.
     *
     * @param url
     * @param params
     * @return la respuesta con formato String del servidor
     */
    public String putRequest(String url, List<NameValuePair> params) {
        // Returns "" on I/O or protocol failure, so an empty string does not distinguish an error
        // from an empty body.
        HttpResponse httpResponse;
        String responseString = "";

        try {
            HttpClient httpclient = createHttpClient();
            HttpPut httpput = new HttpPut(url);
            httpput.setEntity(new UrlEncodedFormEntity(params));

            httpResponse = httpclient.execute(httpput);

            // EntityUtils.toString reads the whole body into memory using the charset the response
            // declares.
            responseString = EntityUtils.toString(httpResponse.getEntity());

        } catch (ClientProtocolException e) {
            Log.d("HTTP_UTILS","ERROR " + e.getMessage());
        } catch (IOException e) {
            Log.d("HTTP_UTILS","ERROR " + e.getMessage());
        }

        return responseString;
    }

    /**
     * Returns "" when the request fails, the same value as an empty response body.
     */
    public String deleteRequest(String url) {
        String responseString = "";

        try {
            HttpClient httpclient = createHttpClient();
            HttpDelete httpDel = new HttpDelete(url);
            HttpResponse httpResponse = httpclient.execute(httpDel);
            responseString = EntityUtils.toString(httpResponse.getEntity());
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return responseString;
    }

    /**
     * Each call builds a new thread-safe connection manager with HTTP_1_1 and Expect:
     * 100-continue. Callers never shut it down.
     */
    public HttpClient createHttpClient(){
        HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, HTTP.DEFAULT_CONTENT_CHARSET);
        HttpProtocolParams.setUseExpectContinue(params, true);

        // Registrar esquemas para http y https.
        SchemeRegistry schReg = new SchemeRegistry();
        SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
        // The browser-compatible verifier accepts a wildcard certificate for subdomains at any
        // depth.
        sslSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schReg.register(new Scheme("https", sslSocketFactory, 443));

        // Crear un cliente HTTP con los esquemas definidos para http y https
        ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params, schReg);

        return new DefaultHttpClient(conMgr, params);
    }
}
