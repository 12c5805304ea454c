/*
 * Static servlet helpers: random session IDs, URLs and template values built from the request,
 * response writers in a chosen charset, parameter re-decoding, error-page rendering, parameter
 * collection into maps and query strings, browser detection and remote URL streams. The parameter
 * helpers share one path: getHTTPParameter reads the container-decoded value, and getEncodingText
 * turns it back into bytes with the request's charset (ISO-8859-1 when none is set) and decodes
 * those bytes with the browser charset. A "charset" request parameter overrides the browser
 * charset for every value read this way.
 */
package com.fr.web.core;

import com.fr.base.core.ExpManager;
import com.fr.report.core.ReportUtils;
import com.fr.web.ReportletRequest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Random;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * web辅助类
 */
public class WebUtils {

    /**
     * Return codes of getClientBrowser.
     */
    public static final int BROWSER_IE = 0;               // IE浏览器.
    public static final int BROWSER_FIREFOX = 1;          // FireFox浏览器.
    public static final int BROWSER_OPERA = 2;            // OPERA浏览器.
    public static final int BROWSER_NETSCAPE = 3;         // NetScape浏览器.

    /**
     * Created on the first createSessionID call and reused after that.
     */
    private static Random   sessionIDRandom  = null;

    /**
     * 创建一个SessionID
     * @return SessionID
     */
    public static String createSessionID() {
        if (sessionIDRandom == null)
            sessionIDRandom = new SecureRandom();
        // The ID is the current time in milliseconds, "_", then the decimal form of a non-negative
        // 128-bit random number (0 to 2^128-1, up to 39 digits).
        return new StringBuffer().append(System.currentTimeMillis()).append("_").append(new BigInteger(128, sessionIDRandom).toString()).toString();
    }

    /**
     * Stores the session under a new SessionID that the map does not hold yet. The map is locked
     * while the ID is chosen and stored, since the servlet and the JSP tags share it.
     * @return SessionID
     */
    public static String putSessionIDInfor(Map sessionIDMap, SessionIDInfor sessionIDInfor) {
        synchronized (sessionIDMap) {
            String sessionID;
            // Draws again until the key is unused, so an existing session is never overwritten.
            do {
                sessionID = createSessionID();
            } while (sessionIDMap.containsKey(sessionID));

            sessionIDMap.put(sessionID, sessionIDInfor);
            return sessionID;
        }
    }

    /**
     * 通过HttpServletRequest得到http的完整链接
     * @param req HttpServletRequest
     * @return http完整链接
     */
    public static String createHttpFullURL(HttpServletRequest req) {
        StringBuffer fullURLBuf = new StringBuffer();

        fullURLBuf.append(req.getScheme());
        fullURLBuf.append("://");
        fullURLBuf.append(req.getServerName());
        fullURLBuf.append(":");
        fullURLBuf.append(req.getServerPort());
        fullURLBuf.append(req.getRequestURI());

        return fullURLBuf.toString();
    }

    /**
     * 创建输出
     * @param res HttpServletResponse
     * @return PrintWriter
     */
    public static PrintWriter createPrintWriter(HttpServletResponse res, String charsetName) throws IOException {
        PrintWriter writer;

        try {
            // Wraps the response stream in the named charset. If the name is unsupported, the
            // stack trace is printed and the fallback PrintWriter uses the platform default
            // encoding.
            writer = new PrintWriter(new OutputStreamWriter(res.getOutputStream(), charsetName));
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            unsupportedEncodingException.printStackTrace();
            writer = new PrintWriter(res.getOutputStream());
        }

        return writer;
    }

    /**
     * 资源名称
     * @param req HttpServletRequest
     * @param resource 资源名称
     * @return URL
     */
    public static String createResourceURL(HttpServletRequest req, String resource) {
        return createResourceURL(createHttpFullURL(req), resource);
    }

    /**
     * 资源名称
     * @param httpURL 协议+域名+上下文根的URL
     * @param resource 资源名称
     * @return URL
     */
    public static String createResourceURL(String httpURL, String resource) {
        // The resource name is appended as given, without URL encoding, after op=resource.
        return new StringBuffer().append(httpURL).append("?op=resource&resource=").append(resource).toString();
    }

    /**
     * 生成模板参数
     * @param req HttpServletRequest
     * @return Hashtable
     */
    public static Hashtable createTemplateHash(HttpServletRequest req) {
        // ServerURL is stored as a StringBuffer, while the other values are Strings, and
        // ServerPort is turned into text.
        Hashtable hash = new Hashtable();
        hash.put("ServletURL", createHttpFullURL(req));

        StringBuffer serverURIBuf = new StringBuffer();

        serverURIBuf.append(req.getScheme());
        serverURIBuf.append("://");
        serverURIBuf.append(req.getServerName());
        serverURIBuf.append(":");
        serverURIBuf.append(req.getServerPort());

        hash.put("ServerURL", serverURIBuf);
        hash.put("Scheme", req.getScheme());
        hash.put("ServerName", req.getServerName());
        hash.put("ServerPort", new StringBuffer().append("").append(req.getServerPort()).toString());

        return hash;
    }

    /**
     * 处理所有的"\"为"\\"，以便在解析模板文件时不出现问题
     * @param string 转化前的字串
     * @return 转化后的字串
     */
    public static String evadeBackslash(String string) {
        // Doubles every backslash and copies the other characters unchanged, so a\b becomes a\\b;
        // an empty string gives an empty string.
        StringBuffer stringBuffer = new StringBuffer();
        int length = string.length();
        for (int i = 0; i < length; i++)
            if (string.charAt(i) == '\\')
                stringBuffer.append("\\\\");
            else
                stringBuffer.append(string.charAt(i));
        return stringBuffer.toString();
    }

    /**
     * 得到HTTP请求参数
     * @param req HttpServletRequest
     * @param name 参数名称
     * @return 参数值
     */
    public static String getHTTPParameter(HttpServletRequest req, String name) {
        // Assumes the browser sent UTF-8 unless the request carries a charset parameter.
        return getHTTPParameter(req, name, "UTF-8");//浏览器的字符集编码
    }

    public static String getHTTPParameter(HttpServletRequest req, String name,String browserCharacterEncoding) {

        // 支持request过来的编码参数
        String chartset = req.getParameter("charset");
        if(chartset != null)
        	browserCharacterEncoding = chartset;
        String returnValue = req.getParameter(name);        
        if (returnValue != null) {
			return WebUtils.getEncodingText(returnValue, req, browserCharacterEncoding);
		}else{
			// An absent parameter yields null and skips decoding.
			return returnValue;
		}
    }

    /**
     * 返回有特定值编码的一段文本
     * @param text 文本
     * @param req HttpServletRequest请求
     * @param browserCharacterEncoding 浏览器字符集编码
     * @return Encoding文本
     */
    public static String getEncodingText(String text, HttpServletRequest req, String browserCharacterEncoding) {
        // A null text or a null target charset returns the text unchanged.
        if ((text == null) || (browserCharacterEncoding == null)) return text;

		String characterEncoding = "ISO-8859-1";
		try {
			characterEncoding = req.getCharacterEncoding();
			if(characterEncoding==null) {
				characterEncoding = "ISO-8859-1";
			}
			// For example, the UTF-8 form of a CJK character is three bytes. Read as ISO-8859-1,
			// it arrives as three characters; getBytes restores the three bytes, and decoding them
			// as UTF-8 gives the single character back. An unsupported charset name returns the
			// original text.
			return new String(text.getBytes(characterEncoding),browserCharacterEncoding);
		} catch (UnsupportedEncodingException ue) {
			ExpManager.printStackTrace(ue);
			return text;
		}
    }

    /**
     * 报告服务器错误
     * @param req HttpServletRequest
     * @param res HttpServletResponse
     * @param throwable 错误原因
     */
    public static void error(HttpServletRequest req, HttpServletResponse res, Throwable throwable) {
        // The throwable's message may be null; the three-argument form turns that into an empty
        // string.
        error(req, res, throwable.getMessage(), throwable);
    }

    /**
     * 报告服务器错误
     * @param req HttpServletRequest
     * @param res HttpServletResponse
     * @param message 错误原因
     */
    public static void error(HttpServletRequest req, HttpServletResponse res, String message) {
        error(req, res, message, null);
    }

    /**
     * 报告服务器错误
     * @param req HttpServletRequest
     * @param res HttpServletResponse
     * @param message 错误原因
     */
    public static void error(HttpServletRequest req, HttpServletResponse res, String message, Throwable throwable) {
        Hashtable hash = WebUtils.createTemplateHash(req);
        if (message == null) message = "";
        hash.put("message", message);

        try {
            // The stack trace text goes under "exception" only when a throwable is given;
            // otherwise the template gets only the message.
            if (throwable != null) {
                StringWriter stringWriter = new StringWriter();
                PrintWriter printWriter = new PrintWriter(stringWriter);
                throwable.printStackTrace(printWriter);
                hash.put("exception", stringWriter.toString());
                printWriter.flush();
                printWriter.close();
            }

            res.setContentType("text/html");
            // The error page is always written as UTF-8, whatever the server charset is.
            PrintWriter writer = WebUtils.createPrintWriter(res, "UTF8");

            ReportUtils.dealWithTemplate("/com/fr/web/core/error.html", writer, hash);
            writer.flush();
            writer.close();
        } catch (IOException ioe) {
            ExpManager.printStackTrace(ioe);
        }
    }

    /**
     *  生成SessionID 的参数哈希表
     * @param req HttpServletRequest请求
     * @return Map
     */
    public static Map createSessionIDParameterMap(HttpServletRequest req, String browserCharacterEncoding) {
        // Collects the request parameters that describe the session, skipping reportlet, format,
        // fr_embedded and op in any letter case. Each name and value is re-decoded; if two raw
        // names decode to the same text, the later one enumerated wins.
        Hashtable parameterHash = new Hashtable();
        String parameterName;
        Enumeration parameterNames = req.getParameterNames();
        while (parameterNames.hasMoreElements()) {
            parameterName = (String) parameterNames.nextElement();
            if (parameterName == null) continue;
            if ("reportlet".equalsIgnoreCase(parameterName)) continue;
            if ("format".equalsIgnoreCase(parameterName)) continue;
            if("fr_embedded".equalsIgnoreCase(parameterName)) continue;
            if ("op".equalsIgnoreCase(parameterName)) continue;
            String encodedName = getEncodingText(parameterName, req, browserCharacterEncoding);
            parameterHash.put(encodedName, getHTTPParameter(req, parameterName, browserCharacterEncoding));
        }
        return parameterHash;
    }

    /**
     * 创建ReporetletRequest
     * @param req HttpRequest请求
     * @return ReportletRequest
     */
    public static ReportletRequest createReportletRequest(HttpServletRequest req, String browserCharacterEncoding) {
        // Builds the request from the HTTP parameters alone, with no preset values.
        return createReportletRequest(req, null, browserCharacterEncoding);
    }

    /**
     * 创建ReporetletRequest
     * @param req HttpRequest请求
     * @param parameterHash 参数
     * @return ReportletRequest
     */
    public static ReportletRequest createReportletRequest(HttpServletRequest req, Hashtable parameterHash, String browserCharacterEncoding) {
        ReportletRequestImp reportletRequestImp = new ReportletRequestImp();

        reportletRequestImp.setHttpServletRequest(req);

        // Preset values are copied first, and request parameters with the same name then overwrite
        // them. Unlike createSessionIDParameterMap, no parameter names are skipped here.
        if (parameterHash != null) {
            Object obj;
            Enumeration keyEnumeration = parameterHash.keys();
            while (keyEnumeration.hasMoreElements()) {
                obj = keyEnumeration.nextElement();
                if (obj == null) continue;
                reportletRequestImp.setParameter(obj.toString(), parameterHash.get(obj));
            }
        }

        String parameterName;
        Enumeration parameterNames = req.getParameterNames();
        while (parameterNames.hasMoreElements()) {
            parameterName = (String) parameterNames.nextElement();
            if (parameterName == null) continue;
            String encodedName = getEncodingText(parameterName, req, browserCharacterEncoding);
            reportletRequestImp.setParameter(encodedName, getHTTPParameter(req, parameterName, browserCharacterEncoding));
        }

        return reportletRequestImp;
    }

    /**
     * 通过blowserAgent判断浏览器版本
     *
     * @param blowserAgent 浏览器类型字符串
     */
    public static int getClientBrowser(String blowserAgent) {
        // A null agent counts as IE. The checks are case-sensitive and run in order Firefox,
        // Opera, Netscape; any agent matching none of them is also treated as IE.
        if (blowserAgent == null) return BROWSER_IE;

        if (blowserAgent.indexOf("Firefox") >= 0) {
            return BROWSER_FIREFOX;
        } else if (blowserAgent.indexOf("Opera") >= 0) {
            return BROWSER_OPERA;
        } else if (blowserAgent.indexOf("Netscape") >= 0) {
            return BROWSER_NETSCAPE;
        } else {
            return BROWSER_IE;
        }
    }

    /**
     * 创建远程输入流
     *
     * @param urlPath url路径
     */
    public static InputStream createRemoteInputStream(String urlPath) throws IOException {
        URL clssURL = new URL(urlPath);

        URLConnection conn = clssURL.openConnection();
        // setDefaultUseCaches changes the default for connections opened later, not only this one;
        // setUseCaches turns caching off here.
        conn.setDefaultUseCaches(false);
        conn.setUseCaches(false);
        conn.setDoInput(true);
        conn.setDoOutput(false);
        conn.connect();
        // The caller owns the returned stream and must close it.
        return conn.getInputStream();
    }

    /**
     * 创建远程输出流
     *
     * @param urlPath url路径
     */
    public static OutputStream createRemoteOutputStream(String urlPath) throws IOException {
        URL clssURL = new URL(urlPath);

        URLConnection connect = clssURL.openConnection();
        connect.setDefaultUseCaches(false);
        connect.setUseCaches(false);
        connect.setDoInput(true);
        // Output must be enabled before connecting, or getOutputStream is refused.
        connect.setDoOutput(true);
        connect.connect();
        return connect.getOutputStream();
    }

    /**
     *  将请求中属于sessionID的参数字符串组装成如：&p1=v1&p2=v2&p3=v3
     * @param req HttpServletRequest请求
     * @return String
     */
    public static String createSessionIDParameterString(HttpServletRequest req, String browserCharacterEncoding) {
        // Unlike the map version, reportlet is kept. Names and values are appended re-decoded but
        // not URL-encoded, and only the first value of a repeated name is used. For example,
        // op=x&a=1&b=2 gives "&a=1&b=2", in the container's enumeration order; no parameters give
        // an empty string.
        StringBuffer buf = new StringBuffer();

        String parameterName;
        Enumeration parameterNames = req.getParameterNames();
        while (parameterNames.hasMoreElements()) {
            parameterName = (String) parameterNames.nextElement();
            if (parameterName == null) continue;
            if ("format".equalsIgnoreCase(parameterName)) continue;
            if("fr_embedded".equalsIgnoreCase(parameterName)) continue;
            if ("op".equalsIgnoreCase(parameterName)) continue;
            String encodedName = getEncodingText(parameterName, req, browserCharacterEncoding);
            buf.append("&");
            buf.append(encodedName);
            buf.append("=");
            buf.append(getHTTPParameter(req, parameterName, browserCharacterEncoding));
        }

        return buf.toString();
    }
}
