/*
 * Appends the link's parameters as a query string to the stored URL. A separator is chosen first
 * from what the URL already contains, then each parameter is written as an encoded name=value
 * pair, with formulas evaluated and dates and doubles formatted as in the reportlet link. Clone
 * copies the parameter array by cloning each parameter.
 */
package com.fr.report.hyperlink;

import com.fr.base.DefaultValues;
import com.fr.base.FRContext;
import com.fr.report.cellElement.Formula;
import com.fr.report.parameter.Parameter;
import com.fr.report.parameter.ReportletParameter;
import com.fr.util.Utils;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

/**
 * Web Hyperlink
 */
public class WebHyperlink extends AbstractHyperlink {
    
    private String      url        = "";
    private Parameter[] parameters = null;

    public WebHyperlink() {  
    }
    
    public WebHyperlink(String url) {
        this(url, "");
    }    
    
    public WebHyperlink(String url, String targetFrame) {
        setURL(url);
        this.setTargetFrame(targetFrame);
    }

    /**
     * 返回超链接的目的
     * @return 目的
     */
    public String getURL() {
        return url;
    }

    /**
     * 设置超链接的目的
     * @param url 目的字符串
     */
    public void setURL(String url) {
        this.url = url;
    }

    /**
     * 返回超链接的参数
     * @return 参数列表
     */
    public Parameter[] getParameters() {
        return parameters;
    }

    /**
     * 设置超链接的参数
     * @param parameters 参数列表
     */
    public void setParameters(Parameter[] parameters) {
        this.parameters = parameters;
    }
    
	/**
 	 * 得到链接的真实URL
 	 * @param	req			HTTP请求
 	 * @return 链接的真实URL
 	 */
	public String createFullURL(HttpServletRequest req) {
		StringBuffer linkURLBuf = new StringBuffer();
		linkURLBuf.append(this.getURL());
		// With a null or empty parameter array, the stored URL is returned unchanged.
		if (parameters != null && parameters.length > 0) {
			// 有可能原来就有?号了,比如相对路经是文件名加参数
			if (linkURLBuf.indexOf("?") == -1) {
				// The separator depends on the stored URL: "a.jsp" gains "?", "a.jsp?x=1" gains
				// "&", and "a.jsp?" or "a.jsp?x=1&" gain nothing, so the first pair never needs
				// its own prefix.
				linkURLBuf.append("?");
			} else if (linkURLBuf.charAt(linkURLBuf.length() - 1) != '?'
					&& linkURLBuf.charAt(linkURLBuf.length() - 1) != '&') {
				linkURLBuf.append("&");
			}     
			for (int i = 0; i < parameters.length; i++) {
				ReportletParameter reportletParameter = (ReportletParameter)parameters[i];
				Object value = reportletParameter.getValue();
				String valueString = "";
				if (value != null) {
					if (value instanceof Formula) {
						// A formula is replaced by its result. A null result is not skipped here;
						// it falls through to an empty string and gives "name=".
						value = ((Formula)value).getResult();
					}

					if (value instanceof Date) {
						// 看看有没有客户化了日期的表现形式
						FRContext frContext = FRContext.getFRContext();
						DefaultValues defaultValues = frContext.getDefaultValues();
						valueString = defaultValues.getDataTimeFormat().format((Date)value);
					} else if (value instanceof Double) {
						valueString = Utils.doubleToString((Double)value);
					} else if (value != null) {
						valueString = value.toString();
					}
				}
				// Pairs are joined with "&" only between entries, because the separator before the
				// first one was already placed above.
				if (i != 0) {
					linkURLBuf.append("&");
				}
				// Only the name and value are encoded; the stored URL is copied as is.
				linkURLBuf.append(Utils.htmlEncode(reportletParameter.getName()))
					.append("=")
					.append(Utils.htmlEncode(valueString));
			}
		}
		return linkURLBuf.toString();
	}
	
	/**
	 * Cloning each parameter into a new array keeps the copy's parameters independent of this
	 * link.
	 */
	public Object clone() throws CloneNotSupportedException {
	    WebHyperlink newHyperlink = (WebHyperlink)super.clone();
	    
	    Parameter[] thisParameters = this.getParameters();
	    if (thisParameters != null) {
		    Parameter[] newParameters = new Parameter[thisParameters.length];    
		    for (int i = 0; i < newParameters.length; i++) {    
		        newParameters[i] = (Parameter)thisParameters[i].clone();
		    }
		    newHyperlink.setParameters(newParameters);
	    }
	    
	    return newHyperlink;
	}
}
