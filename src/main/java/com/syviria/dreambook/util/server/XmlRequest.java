package com.syviria.dreambook.util.server;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.syviria.dreambook.util.Md5Encode;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Volley request that delivers a pull parser over the whole response body, positioned before the
 * first event. The caller drives the parsing.
 */
public class XmlRequest extends Request<XmlPullParser> {

    // 通信相关
    private static final String PROTOCOL_CHARSET = "utf-8";
    private static final String PROTOCOL_CONTENT_TYPE = String.format("text/xml; charset=%s", PROTOCOL_CHARSET);

    // 请求相关
    private final String key = "YOUR_SIGN_KEY";
    private String isliCode = "";
    /**
     * Stays empty until setIsliCode is called. Headers are built when the request is sent, so the
     * code must be set before the request is queued.
     */
    private String sign = "";
    private final Response.Listener<XmlPullParser> mListener;
    private final String mRequestBody;

    /**
     * Make a POST request and return a parsed object from XML.
     *
     * @param url URL of the request to make
     * @param requestBody Xml content to be POSTed
     */
    public XmlRequest(String url, String requestBody,
                      Response.Listener<XmlPullParser> listener, Response.ErrorListener errorListener) {
        this(Method.POST, url, requestBody, listener, errorListener);
    }

    /**
     * Make a request and return a parsed object from XML.
     *
     * @param method the HTTP method to use
     * @param url URL of the request to make
     * @param requestBody Xml content to be POSTed
     */
    public XmlRequest(int method, String url, String requestBody,
                      Response.Listener<XmlPullParser> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
        mRequestBody = requestBody;
    }

    /**
     * Without an XML body the request keeps Volley's form encoding of getParams().
     */
    @Override
    public String getBodyContentType() {
        return mRequestBody == null ? super.getBodyContentType() : PROTOCOL_CONTENT_TYPE;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        if (mRequestBody == null) {
            return super.getBody();
        }
        try {
            return mRequestBody.getBytes(PROTOCOL_CHARSET);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * 设置用户的isliCode
     * @param isliCode 用户的isliCode
     */
    public void setIsliCode(String isliCode) {
        this.isliCode = isliCode;
        // The sign is recomputed on every set, which keeps it matched to the current isliCode.
        sign = getMD5Val(isliCode);
    }

    /**
     * 获取MD5
     * @param isliCode code for params
     * @return MD5加密处理后的字符串
     */
    private String getMD5Val(String isliCode) {
        // The map has a single entry, so key order cannot change the text. The hashed string is
        // {"isliCode":"abc"} followed by the key.
        Map<String, Object> params = new HashMap<>();
        params.put("isliCode", isliCode);
        String simpleString = JSON.toJSONString(params) + key;
        return Md5Encode.getsInstance().stringToMD5(simpleString);
    }

    @Override
    protected Response<XmlPullParser> parseNetworkResponse(NetworkResponse response) {
        try{
            // Decodes with the charset from the Content-Type header; Volley falls back to
            // ISO-8859-1 when none is given.
            String xmlFile = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            // setInput only attaches the text. Malformed XML surfaces later, when the caller calls
            // next(), and not as a ParseError here.
            xmlPullParser.setInput(new StringReader(xmlFile));
            return Response.success(xmlPullParser,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Decoding failures and parser creation failures both reach the error listener as
            // ParseError.
            return Response.error(new ParseError(e));
        } catch (XmlPullParserException e) {
            return Response.error(new ParseError(e));
        }
    }


    @Override
    protected void deliverResponse(XmlPullParser response) {
        // Volley calls this on its delivery thread, which is the main thread by default. mListener
        // must not be null.
        mListener.onResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        headers.put("sysIdentity", "YOUR_SYS_IDENTITY");
        headers.put("sign", sign);
        return headers;
    }
}
