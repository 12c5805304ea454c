/*
 * Builds a link to a reportlet on the same server that handles the current request. The query
 * names the reportlet path and adds one name=value pair per parameter, with dates formatted by the
 * context's datetime format and doubles by Utils. Clone copies the parameter array by cloning each
 * parameter.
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
 * Reportlet Hyperlink
 */
public class ReportletHyperlink extends AbstractHyperlink {
    
    private String      reportletPath      = "";
    private Parameter[] parameters = null;

    public ReportletHyperlink() {  
    }
    
    public ReportletHyperlink(String reportlet) {
        this(reportlet, "");
    }
    
    public ReportletHyperlink(String reportlet, String targetFrame) {
        this.setReportletPath(reportlet);
        this.setTargetFrame(targetFrame);
    }

    /**
     * 返回超链接的模板名
     * @return 模板名串
     */
    public String getReportletPath() {
        return reportletPath;
    }

    /**
     * 设置超链接的模板名
     * @param reportletPath 模板名串
     */
    public void setReportletPath(String reportletPath) {
        this.reportletPath = reportletPath;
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
 	 * 返回的就类似于"http://reports.example:8080/app/reportServlet?reportlet=d:\a.rpt&a=1&charset=GBK&b=2&charset=GBK"
 	 * @param	req			HTTP请求
 	 * @return 链接的真实URL
 	 */
	public String createFullURL(HttpServletRequest req) {
		StringBuffer linkURLBuf = new StringBuffer();
		linkURLBuf.append(req.getScheme());
		linkURLBuf.append("://");
		linkURLBuf.append(req.getServerName());
		linkURLBuf.append(":");
		linkURLBuf.append(req.getServerPort());
		linkURLBuf.append(req.getRequestURI());
		linkURLBuf.append("?reportlet=")
			.append(Utils.htmlEncode(this.getReportletPath()));

		if (parameters != null) {
			for (int i = 0; i < parameters.length; i++) {
				// Every element must be a ReportletParameter; any other Parameter type fails this
				// cast with a ClassCastException.
				ReportletParameter reportletParameter = (ReportletParameter)parameters[i];
				Object value = reportletParameter.getValue();
				String valueString = "";
				if (value != null) {
					if (value instanceof Formula) {
						// A formula parameter is replaced by its computed result before it is
						// formatted.
						value = ((Formula)value).getResult();
					}
					// A formula that yields null drops the whole pair, including its charset
					// entry. A parameter whose stored value is null is still written as "name="
					// with an empty value.
					if (value == null) {
					    // 公式结果为空时跳过该参数
					    continue;
					}

					if (value instanceof Date) {
						// 看看有没有客户化了日期的表现形式
						FRContext frContext = FRContext.getFRContext();
						DefaultValues defaultValues = frContext.getDefaultValues();
						// Dates use the datetime format from the shared FRContext defaults rather
						// than Date.toString.
						valueString = defaultValues.getDataTimeFormat().format((Date)value);
					} else if (value instanceof Double) {
						valueString = Utils.doubleToString((Double)value);
					} else {
						valueString = value.toString();
					}
				}
				// Both the parameter name and its value pass through Utils.htmlEncode, and every
				// pair starts with "&" because "?reportlet=" has already opened the query.
				linkURLBuf.append("&")
					.append(Utils.htmlEncode(reportletParameter.getName()))
					.append("=")
					.append(Utils.htmlEncode(valueString));
        // This runs inside the loop, so each written pair is followed by its own "&charset=GBK".
        // For parameters a=1 and b=2 the query ends "&a=1&charset=GBK&b=2&charset=GBK", and with
        // no parameters no charset is added.
        linkURLBuf.append('&');
        linkURLBuf.append("charset=GBK");
			}
		}
		return linkURLBuf.toString();
	}    
	
	/**
	 * Each parameter is cloned into a new array, so editing the copy's parameters leaves this link
	 * untouched. A null array stays null in the copy.
	 */
	public Object clone() throws CloneNotSupportedException {
	    ReportletHyperlink newHyperlink = (ReportletHyperlink)super.clone();
	    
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
