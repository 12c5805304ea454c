/*
 * Builds a mailto link from a stored address. The constructors store the address and the target
 * frame, and createFullURL adds the "mailto:" scheme only when the address does not already carry
 * it.
 */
package com.fr.report.hyperlink;

import javax.servlet.http.HttpServletRequest;

/**
 * Email Hyperlink
 */
public class EmailHyperlink extends AbstractHyperlink {
    
    private String email    = "";

    public EmailHyperlink() {  
    }
    
    public EmailHyperlink(String email) {
        this(email, "");
    }
    
    public EmailHyperlink(String email, String targetFrame) {
        this.setEmail(email);
        this.setTargetFrame(targetFrame);
    }

    /**
     * 返回超链接的邮件地址
     * @return 邮件字符串
     */
    public String getEmail() {
        return email;
    }

    /**
     * 设置超链接的邮件地址 
     * @param email 邮件字符串
     */
    public void setEmail(String email) {
        this.email = email;
    }

	/**
 	 * 得到链接的真实URL
 	 * @param	req			HTTP请求
 	 * @return 链接的真实URL
 	 */
	public String createFullURL(HttpServletRequest req) {
		// The prefix check ignores case, so "MAILTO:x" is returned unchanged, while a bare "x"
		// becomes "mailto:x".
		if (this.getEmail().toLowerCase().startsWith("mailto:")) {
			return this.getEmail();
		} else {
			return new StringBuffer()
				.append("mailto:").append(this.getEmail())
				.toString();
		}
	}        	
}
