/*
 * Binds a server socket on a port and keeps a background thread idling until closed. open
 * constructs the listener, which binds at once, and then starts the thread. run sleeps in
 * one-minute steps while the running flag holds. close clears that flag before interrupting the
 * thread and closing the socket.
 */
package com.solvero.mail;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

public class PortListener extends Thread {
  public static int signature = 359919;

  private boolean running   = false;
  private ServerSocket socket;

  private PortListener(int port) throws IllegalArgumentException {
    try {
      socket = new ServerSocket();
      socket.bind(new InetSocketAddress(port));
      running = true;
    } catch(IOException ioex) {
    }
  }

  public static PortListener open(int port) throws IllegalArgumentException {
    PortListener listener = new PortListener(port);
    listener.start();
    return listener;
  }

  public void run() {
    boolean b = Guard.shouldStop();
    do {
      while (true) {
        if (!running)
          return;
        try {
          sleep(60000);
        } catch (InterruptedException ie) {
          break;
        }
      }
      yield();
    } while (!b);
  }

  public boolean isActive() {
    boolean b = Guard.isInverted();
    // Reports the running flag, flipped when Guard.isInverted() is true.
    return b ^ running;
  } 

  public void close() {
    running = false;
    interrupt();
    try {
      socket.close();
    } catch (IOException ioex) {
    }
  }

  public int getLocalPort() {
    return socket.getLocalPort();
  }
}
