/*
 * Runs one HTTP request on its own thread and reports the outcome to a ServerResListener. The
 * constructor opens and configures the connection: timeouts, method, a bearer token from
 * SharedManager, and the form content type. run() then sends a form body for methods other than
 * GET and DELETE, reads the reply, and decides the result. A JSON reply whose error-code field is
 * "000" or missing goes to onResponse as raw text. Other codes, unexpected HTTP statuses, I/O
 * failures and JSON failures go to onErrorResponse.
 */
package com.pelsato.unis_b_ble.web;

import com.pelsato.unis_b_ble.SharedManager;
import com.pelsato.virditechblemanager.Trace;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpCommunicationThread extends Thread {

    private HttpURLConnection mHttpURLConnection;
    private OutputStreamWriter mOutputStreamWriter;
    /**
     * Form fields to send as the body. When this is null, run() writes body instead, but only if
     * that string is non-empty.
     */
    private List<BasicNameValuePair> mNameValuePairs;

    private String mRequestMethod;

    private String body;

    // timeout 設定為30秒
    private static final int CONNECT_TIMEOUT = 30000;
    /**
     * Both limits are 30 s. The read timeout applies to each blocking read, not to the whole
     * response.
     */
    private static final int READ_TIMEOUT = 30000;

    ServerResListener mServerResListener = null;

    /**
     * @param requestMethod (ex. DELETE、GET、POST、PUT)
     * @param serverReqInfoUrl server request url
     * @param nvps name value pair
     * @param serverResListener server response listener
     */
    public HttpCommunicationThread(String requestMethod, String serverReqInfoUrl, List<BasicNameValuePair> nvps, ServerResListener serverResListener) {
        // Setup errors are printed, not thrown, so construction always returns. Fields assigned
        // after the failing call keep their defaults, and run() reports the error to the listener.
        this.mServerResListener = serverResListener;
        try {
            Trace.d("Url:" + serverReqInfoUrl);

            URL url = new URL(serverReqInfoUrl);
            // fire url connection
            mHttpURLConnection = (HttpURLConnection) url.openConnection();
            mHttpURLConnection.setConnectTimeout(CONNECT_TIMEOUT);
            mHttpURLConnection.setReadTimeout(READ_TIMEOUT);
            mHttpURLConnection.setRequestMethod(requestMethod);
            // This is assigned only after setRequestMethod accepts the method, so a null value
            // tells run() that setup did not finish.
            this.mRequestMethod = requestMethod;

            //set security header
            String token = SharedManager.getWebToken();
            // The header is added only for a non-empty token. For example, token "abc" gives
            // "Authorization: bearer abc".
            if (token != null && !"".equals(token))
                mHttpURLConnection.setRequestProperty("Authorization", "bearer " + token);

            // DELETE gets a form content type but no doOutput, so it sends no body. GET gets
            // neither setting.
            if (requestMethod.equals("DELETE")) {
                mHttpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            } else if (!requestMethod.equals("GET")) {
                mHttpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                mHttpURLConnection.setRequestProperty("Cache-Control", "no-cache");
                // doOutput is required for run() to call getOutputStream; without it
                // HttpURLConnection refuses to give an output stream.
                mHttpURLConnection.setDoOutput(true);
            }
            this.mNameValuePairs = nvps;

        } catch (ProtocolException | MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Every listener callback fires on this worker thread, so UI code inside it must post to the
     * main thread.
     */
    @Override
    public void run() {
        String errcode = "0";

        // the constructor failed before the request method was set
        if (mRequestMethod == null) {
            mServerResListener.onErrorResponse(MobilekeyServerResponse.ERROCODE_NETWORK);
            return;
        }

        try {
            // The response body of a DELETE is never read. Status 200 alone produces the fixed
            // text "isSuccess".
            if (mRequestMethod.equals("DELETE")) {
                int responseCode = mHttpURLConnection.getResponseCode();
                Trace.d("responseCode:" + responseCode);
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    mServerResListener.onResponse("isSuccess");
                } else {
                    mServerResListener.onErrorResponse(MobilekeyServerResponse.ERROCODE_NETWORK);
                }
                return;
            } else if (mRequestMethod.equals("GET")) {
                int responseCode = mHttpURLConnection.getResponseCode();
                Trace.d("responseCode:" + responseCode);
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    // The GET paths join lines with no separator, while the POST-style paths add
                    // "\n" after each line.
                    BufferedReader br = new BufferedReader(new InputStreamReader((mHttpURLConnection.getInputStream()), "UTF-8"));

                    StringBuffer buffer = new StringBuffer();

                    String line;
                    while ((line = br.readLine()) != null) {
                        buffer.append(line);
                    }

                    br.close();
                    String result = buffer.toString();
                    Trace.d("result:" + result);

                    JSONObject jsonResult = new JSONObject(result);

                    // A missing error-code field defaults to "-1" and counts as success just like
                    // "000". For example, a reply with code "105" goes to onErrorResponse("105").
                    errcode = jsonResult.optString(MobilekeyServerResponse.ERROCODE, "-1");
                    if (errcode.equals("000") || errcode.equals("-1")) {
                        mServerResListener.onResponse(result);
                    } else {
                        mServerResListener.onErrorResponse(errcode);
                    }

                    return;
                } else if (responseCode == HttpURLConnection.HTTP_BAD_REQUEST || responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    InputStream errorStream = mHttpURLConnection.getErrorStream();
                    // getErrorStream returns null when the server sent no error body, which is
                    // reported as a network error.
                    if (errorStream == null) {
                        mServerResListener.onErrorResponse(MobilekeyServerResponse.ERROCODE_NETWORK);
                        return;
                    }
                    BufferedReader br = new BufferedReader(new InputStreamReader(errorStream, "UTF-8"));

                    StringBuffer buffer = new StringBuffer();

                    String line;
                    while ((line = br.readLine()) != null) {
                        buffer.append(line);
                    }

                    br.close();
                    String result = buffer.toString();
                    Trace.d("result:" + result);

                    JSONObject jsonResult = new JSONObject(result);

                    errcode = jsonResult.optString(MobilekeyServerResponse.ERROCODE, "-1");
                    if (errcode.equals("000") || errcode.equals("-1")) {
                        mServerResListener.onResponse(result);
                    } else {
                        mServerResListener.onErrorResponse(errcode);
                    }

                    return;
                } else {
                    // Any other status, such as 404 or 500, is reported as the network error code.
                    mServerResListener.onErrorResponse(MobilekeyServerResponse.ERROCODE_NETWORK);
                    return;
                }
            } else {
                // Asking for the output stream connects and sends the headers, so the request line
                // and headers go out at this point.
                mOutputStreamWriter = new OutputStreamWriter(mHttpURLConnection.getOutputStream(), "UTF-8");
                if (mNameValuePairs == null) {
                    if (this.body != null && !"".equals(this.body)) {
                        mOutputStreamWriter.write(this.body);
                    }
                } else {
                    mOutputStreamWriter.write(getURLQuery(mNameValuePairs));
                }

                // Flushing before getResponseCode makes sure the whole body is sent before the
                // status is read.
                mOutputStreamWriter.flush();
                int responseCode = mHttpURLConnection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader br = new BufferedReader(new InputStreamReader((mHttpURLConnection.getInputStream()), "UTF-8"));

                    String line;
                    StringBuilder builder = new StringBuilder();
                    while ((line = br.readLine()) != null) {
                        builder.append(line).append("\n");
                    }

                    br.close();
                    String result = builder.toString();
                    Trace.d("result:" + result);

                    JSONObject jsonResult = new JSONObject(result);

                    errcode = jsonResult.optString(MobilekeyServerResponse.ERROCODE, "-1");
                    if (errcode.equals("000") || errcode.equals("-1")) {
                        mServerResListener.onResponse(result);
                    } else {
                        mServerResListener.onErrorResponse(errcode);
                    }
                } else if (responseCode == HttpURLConnection.HTTP_BAD_REQUEST || responseCode == HttpURLConnection.HTTP_UNAUTHORIZED
                        || responseCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                    InputStream errorStream = mHttpURLConnection.getErrorStream();
                    if (errorStream == null) {
                        mServerResListener.onErrorResponse(MobilekeyServerResponse.ERROCODE_NETWORK);
                        return;
                    }
                    BufferedReader br = new BufferedReader(new InputStreamReader(errorStream, "UTF-8"));

                    String line;
                    StringBuilder builder = new StringBuilder();
                    while ((line = br.readLine()) != null) {
                        builder.append(line).append("\n");
                    }

                    br.close();
                    String result = builder.toString();
                    Trace.d("result:" + result);

                    JSONObject jsonResult = new JSONObject(result);

                    errcode = jsonResult.optString(MobilekeyServerResponse.ERROCODE, "-1");
                    if (errcode.equals("000") || errcode.equals("-1")) {
                        mServerResListener.onResponse(result);
                    } else {
                        mServerResListener.onErrorResponse(errcode);
                    }
                } else {
                    mServerResListener.onErrorResponse(MobilekeyServerResponse.ERROCODE_NETWORK);
                }

                mOutputStreamWriter.close();
            }

        } catch (IOException ex) {
            ex.printStackTrace();
            mServerResListener.onErrorResponse(MobilekeyServerResponse.ERROCODE_NETWORK);
        } catch (JSONException e) {
            e.printStackTrace();
            mServerResListener.onErrorResponse(MobilekeyServerResponse.ERROCODE_NETWORK);
        } finally {
            // This close also runs when an exception skipped the close at the end of the try
            // block.
            if (mOutputStreamWriter != null) {
                try {
                    mOutputStreamWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        super.run();
    }

    /**
     * Joins the pairs in list order with "&", encoding each name and value as UTF-8 form data. An
     * empty list gives "".
     */
    private String getURLQuery(List<BasicNameValuePair> nvps) {
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        for (BasicNameValuePair nvp : nvps) {
            if (first) {
                first = false;
            } else {
                builder.append("&");
            }
            try {
                builder.append(URLEncoder.encode(nvp.getName(), "UTF-8"));
                builder.append("=");
                builder.append(URLEncoder.encode(nvp.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return builder.toString();
    }
}
