package com.fr.web.core;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Sends a report by e-mail through the SMTP server named in the server parameters.
 */
public class MailHelper {

	/**
	 * Static, so one SMTP setting serves every thread; setSMTPHost replaces it for every later
	 * send.
	 */
	private static String smtpHost;
	private static String smtpUser;
	private static String smtpPassword;

	/**
	 * Sets the SMTP server for the mails sent after; a user that is null or empty sends without
	 * logging in.
	 */
	public static void setSMTPHost(String host, String user, String password) {
		smtpHost = host;
		smtpUser = user;
		smtpPassword = password;
	}

	/**
	 * Sends one mail. to, cc and bcc are comma separated address lists, cc and bcc may be null or
	 * empty; the message is the text part and attachFile, if not null, is attached.
	 */
	public static void send(String to, String cc, String bcc, String from, String subject, String message, File attachFile)
			throws MessagingException, IOException {
		// JavaMail settings the JVM is given (such as mail.smtp.port) apply unless set here.
		Properties props = new Properties(System.getProperties());
		// Without a host, JavaMail takes mail.smtp.host from the system properties it inherits.
		if (smtpHost != null) {
			props.put("mail.smtp.host", smtpHost);
		}

		Authenticator authenticator = null;
		if (smtpUser != null && smtpUser.length() > 0) {
			props.put("mail.smtp.auth", "true");
			// Copied into finals so this send's authenticator keeps its values even if setSMTPHost
			// changes them later.
			final String user = smtpUser;
			final String password = smtpPassword == null ? "" : smtpPassword;
			authenticator = new Authenticator() {
				protected PasswordAuthentication getPasswordAuthentication() {
					return new PasswordAuthentication(user, password);
				}
			};
		}
		Session session = Session.getInstance(props, authenticator);

		MimeMessage mimeMessage = new MimeMessage(session);
		if (from != null && from.length() > 0) {
			mimeMessage.setFrom(new InternetAddress(from));
		} else {
			// setFrom() takes the sender from the session properties, such as mail.from.
			mimeMessage.setFrom();
		}
		// Unlike cc and bcc, to is always parsed; a list that does not parse throws
		// AddressException, a MessagingException.
		mimeMessage.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
		if (cc != null && cc.trim().length() > 0) {
			mimeMessage.setRecipients(Message.RecipientType.CC, InternetAddress.parse(cc));
		}
		if (bcc != null && bcc.trim().length() > 0) {
			mimeMessage.setRecipients(Message.RecipientType.BCC, InternetAddress.parse(bcc));
		}
		// UTF-8 so a non-ASCII subject is encoded into the header.
		mimeMessage.setSubject(subject == null ? "" : subject, "UTF-8");
		mimeMessage.setSentDate(new Date());

		MimeMultipart multipart = new MimeMultipart();
		MimeBodyPart textPart = new MimeBodyPart();
		textPart.setText(message == null ? "" : message, "UTF-8");
		multipart.addBodyPart(textPart);
		if (attachFile != null) {
			MimeBodyPart attachPart = new MimeBodyPart();
			// The file is read when the message is written, so it must still exist at
			// Transport.send.
			attachPart.attachFile(attachFile);
			multipart.addBodyPart(attachPart);
		}
		mimeMessage.setContent(multipart);

		Transport.send(mimeMessage);
	}
}
