/*
 * Supplies the same username and password, fixed at construction, for every authentication request
 * made through java.net.Authenticator.
 */
package com.solvero.util;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

public class SimpleAuthenticator extends Authenticator
{
  private String username;
  private String password;

  public SimpleAuthenticator(String _username, String _password)
  {
	 super();
	 this.username = _username;
	 this.password = _password;
  }

  @Override
  public PasswordAuthentication getPasswordAuthentication()
  {
	 // A null password throws NullPointerException here.
	 return new PasswordAuthentication(this.username, this.password.toCharArray());
  }
}
