/*
 * Carries the object that raised a polling notification, plus an integer state that starts at
 * DEFAULT_STATE and is exposed read-only through getState.
 */
package com.solvero.util;

import java.util.EventObject;

//================================================================================================================
public class PollEvent extends EventObject
{
	//--------------------------------------------------------------------------------------------------------
	// Constants
	public final static int DEFAULT_STATE = 0;	// Default state
	/**
	 * Fixed serialization version, needed because EventObject is Serializable and this subclass
	 * adds a field.
	 */
	private static final long serialVersionUID = 1;
	
	//--------------------------------------------------------------------------------------------------------
	// Properties
	private int state;
	
	//--------------------------------------------------------------------------------------------------------
	// Constructor
	public PollEvent(Object source)
	{
		// EventObject rejects a null source with IllegalArgumentException.
		super(source);
		
		state = DEFAULT_STATE;
	}
	
	//--------------------------------------------------------------------------------------------------------
	// Get the state
	public int getState()
	{
		return state;
	}
}
