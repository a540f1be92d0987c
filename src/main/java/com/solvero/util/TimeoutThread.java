package com.solvero.util;

import java.util.ArrayList;
import java.util.Date;

// used to wait for an external event to return
public class TimeoutThread extends Thread 
{
	/**
	 * Also the longest a timeout can be noticed late, since expiry is only checked once per poll.
	 */
	private static final long DEFAULT_INTERVAL = 100;			// 100 milliseconds
	private long lastTick;										// Last time this check
	private long timeout;										// Timeout interval
	private long interval;										// Poll interval
	private ArrayList<PollListener> listeners;					// List of listeners
	private volatile boolean running;							// Flag indicating the timer is running
	private volatile boolean active;							// Flag indicating this is active
	
	//---------------------------------------------------------------------------------------------------
	// Constructor
	//
	// input:   timeout = timeout interval in milliseconds
	public TimeoutThread(long timeoutMillis)
	{
		super();
		
		timeout = timeoutMillis;
		lastTick = 0;
		interval = DEFAULT_INTERVAL;
		listeners = new ArrayList<PollListener>();
		active = false;
		running = false;
	}
	
	//---------------------------------------------------------------------------------------------------
	// Add a listener
	public void addListener(PollListener listener)
	{
		listeners.add(listener);
	}
	
	//---------------------------------------------------------------------------------------------------
	// Start; active from here on, so a deactivate before the thread body begins still ends it
	public synchronized void start()
	{
		active = true;
		super.start();
	}
	
	//---------------------------------------------------------------------------------------------------
	// Deactivate
	public void deactivate()
	{
		active = false;
	}
	
	//---------------------------------------------------------------------------------------------------
	// Check if this is currently alive; if so, restart the timeout from now
	public boolean isActive()
	{
		if(active)
		{
			running = false;
			// Checking restarts the countdown, so a caller that keeps checking within the timeout
			// never sees a timeout. running is cleared during the update so the poll loop skips
			// the expiry check meanwhile.
			lastTick = new Date().getTime();
			running = true;
			return true;
		}
		return false;
	}
	
	//---------------------------------------------------------------------------------------------------
	// Thread body
	public void run()
	{
		// The countdown starts when the thread starts, not at construction; isActive returns false
		// until start.
		lastTick = new Date().getTime();		// Set to current time
		running = true;
		
		while(active)
		{
			// After a timeout fires, running stays false, so onTimeout is sent once until isActive
			// restarts the countdown.
			if(running) 
			{
				// This is checked and running according to the parent thread
				
				if(isExpired())
				{
					// Stop running process
					running = false;
					
					// Fire a time out event
					fireTimeout(new PollEvent(this));
				}
			}
			
			// Wait until the check interval
			try
			{
				// An interrupt only cuts this sleep short; the loop keeps going until deactivate.
				Thread.sleep(interval);
			}
			catch(InterruptedException ie) { /* do nothing */ }
		}
		
		// Sent once, up to one interval after deactivate.
		fireFinished(new PollEvent(this));
	}
	
	//---------------------------------------------------------------------------------------------------
	// Fire a time out event
	private void fireTimeout(PollEvent evt)
	{
		for(int x=0; x<listeners.size(); x++)
		{
			listeners.get(x).onTimeout(evt);
		}
	}
	
	//---------------------------------------------------------------------------------------------------
	// Fire a finished event
	private void fireFinished(PollEvent evt)
	{
		for(int x=0; x<listeners.size(); x++)
		{
			listeners.get(x).onFinished(evt);
		}
	}
	
	//---------------------------------------------------------------------------------------------------
	private boolean isExpired()
	{
		long curTime = new Date().getTime();
		// Strictly later: with lastTick 1000 and timeout 500, expiry needs a time past 1500.
		return (curTime > (lastTick + timeout));
	}
}
