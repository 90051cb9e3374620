package com.dalvirio;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts form fields and parses the reply as one JSON object. The stream, text and result live in
 * static fields that all calls share, so one call runs at a time and each starts them empty.
 */
public final class JsonHttpClient {
    private static InputStream is = null;
    private static JSONObject jObj = null;
    private static String json = "";

    public static synchronized JSONObject postJson(String url, List<NameValuePair> params) {
        is = null;
        json = "";
        jObj = null;
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            HttpPost httpPost = new HttpPost(url);
            httpPost.setEntity(new UrlEncodedFormEntity(params));
            HttpEntity httpEntity = client.execute(httpPost).getEntity();
            is = httpEntity.getContent();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e2) {
            e2.printStackTrace();
        } catch (IOException e3) {
            e3.printStackTrace();
        }
        // If the request failed, the read below throws and is only logged, and json stays empty.
        try {
            String line;
            // The body is decoded as UTF-8, the charset of JSON.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
            StringBuilder sb = new StringBuilder();
            while (true) {
                line = reader.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line + "\n");
            }
            is.close();
            json = sb.toString();
            Log.d("JONJSON", "mensaje http devuelto: " + json);
        } catch (Exception e4) {
            Log.e("Buffer Error", "Error converting result " + e4.toString());
        }
        // Closes the connection, and with it the stream if the read failed.
        client.getConnectionManager().shutdown();
        try {
            // If the request or parsing fails, null is returned.
            jObj = new JSONObject(json);
        } catch (JSONException e5) {
            Log.e("JSON Parser", "Error parsing data " + e5.toString());
        }
        return jObj;
    }
}
