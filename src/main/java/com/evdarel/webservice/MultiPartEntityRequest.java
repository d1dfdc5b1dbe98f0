package com.evdarel.webservice;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @brief Multipart volley request.
 *
 * Sends a multipart/form-data POST: every param as a UTF-8 text part, then every file under its
 * part name. The listener receives a serialized VolleyCustomResponse, so it sees the status code
 * as well as the body.
 */
public class MultiPartEntityRequest extends Request<String> {
    private static final String LINE_END = "\r\n";
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private final Response.Listener<String> mListener;
    private final Map<String, String> mParams;
    /**
     * Part names, one for each file at the same index.
     */
    private final List<String> mPartNames = new ArrayList<String>();
    private final List<File> mFiles = new ArrayList<File>();
    private final String language;
    private final String boundary = "HFDBoundary" + System.currentTimeMillis();

    /**
     * Each file is sent under the part name at the same index of partNames.
     *
     * @param url
     * @param errorListener
     * @param listener
     * @param partNames
     * @param files         may be null
     * @param params
     * @param lang
     */
    public MultiPartEntityRequest(String url, Response.ErrorListener errorListener,
                                  Response.Listener<String> listener, List<String> partNames,
                                  List<File> files, Map<String, String> params, String lang) {
        super(Method.POST, url, errorListener);
        this.mListener = listener;
        this.mParams = params != null ? params : new HashMap<String, String>();
        this.language = lang;
        if (partNames != null && files != null) {
            for (int i = 0; i < files.size() && i < partNames.size(); i++) {
                mPartNames.add(partNames.get(i));
                mFiles.add(files.get(i));
            }
        }
    }

    /**
     * Every file is sent under the one part name.
     *
     * @param url
     * @param errorListener
     * @param listener
     * @param partName
     * @param files         may be null
     * @param params
     * @param lang
     */
    public MultiPartEntityRequest(String url, Response.ErrorListener errorListener,
                                  Response.Listener<String> listener, String partName,
                                  List<File> files, Map<String, String> params, String lang) {
        super(Method.POST, url, errorListener);
        this.mListener = listener;
        this.mParams = params != null ? params : new HashMap<String, String>();
        this.language = lang;
        if (files != null) {
            for (File file : files) {
                mPartNames.add(partName);
                mFiles.add(file);
            }
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<String, String>();
        if (language != null) {
            headers.put("Accept-Language", language);
        }
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                write(bos, "--" + boundary + LINE_END);
                write(bos, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
                write(bos, "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END);
                write(bos, (entry.getValue() != null ? entry.getValue() : "") + LINE_END);
            }
            for (int i = 0; i < mFiles.size(); i++) {
                File file = mFiles.get(i);
                if (file == null || !file.isFile()) {
                    VolleyLog.e("MultiPartEntityRequest: no file to send for %s: %s", mPartNames.get(i), file);
                    continue;
                }
                write(bos, "--" + boundary + LINE_END);
                write(bos, "Content-Disposition: form-data; name=\"" + mPartNames.get(i)
                        + "\"; filename=\"" + file.getName() + "\"" + LINE_END);
                write(bos, "Content-Type: " + getContentType(file) + LINE_END + LINE_END);
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        bos.write(buffer, 0, read);
                    }
                } finally {
                    in.close();
                }
                write(bos, LINE_END);
            }
            write(bos, "--" + boundary + "--" + LINE_END);
        } catch (IOException e) {
            VolleyLog.e("MultiPartEntityRequest: cannot build the body: %s", e.toString());
            throw new AuthFailureError("Cannot build the multipart body", e);
        }
        return bos.toByteArray();
    }

    private void write(ByteArrayOutputStream bos, String text) {
        byte[] bytes = text.getBytes(UTF_8);
        bos.write(bytes, 0, bytes.length);
    }

    private String getContentType(File file) {
        String name = file.getName().toLowerCase();
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".pdf")) {
            return "application/pdf";
        }
        return "application/octet-stream";
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // Every 2xx reply arrives here; WebService reads the status code from the serialized
        // response and reports anything but 200 as an error.
        return Response.success(new VolleyCustomResponse(response).serialize(),
                HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
