/*
 * Hands one fixed username and password to java.net.Authenticator whenever a connection asks for
 * credentials.
 */
package com.solvero.util;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

public class PasswordAuthenticator extends Authenticator
{
	// Property data
	private String username;
	private char[] password;
	
	// Constructor
	public PasswordAuthenticator(String in_user, char[] in_pwd)
	{
		super();
		
		username = in_user;
		password = in_pwd;
	}
	
	// Create the authentication
	public PasswordAuthentication getPasswordAuthentication()
	{
		// Ignores the requesting host, scheme and prompt, so every request gets these credentials.
		return new PasswordAuthentication(username, password);
	}
}
