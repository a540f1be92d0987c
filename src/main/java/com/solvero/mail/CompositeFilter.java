/*
 * Combines an array of RowValue filters into one boolean result, and the LabelRanked context
 * chooses the rule. The modes are tried as ALL, then ANY, then NONE, and the first one the context
 * reports decides. The constructor sorts the filters once into part and message groups. The
 * two-argument evaluate runs every filter. The message-only overload runs only the message group
 * with a null part, and the part-only overload runs only the part group with a null message.
 */
package com.solvero.mail;

import java.util.ArrayList;

public class CompositeFilter
{
	private LabelRanked context;
	private RowValue[] filters;
	/**
	 * Filed by the constructor. Only evaluate(String) reads this list, and it always passes a null
	 * message.
	 */
	private ArrayList<RowValue> partFilters;
	/**
	 * Filed by the constructor. Only evaluate(MessageInfo) reads this list, and it always passes a
	 * null part.
	 */
	private ArrayList<RowValue> messageFilters;
	
	/**
	 * Filters whose appliesToPart is true are the part filters and the rest the message filters. The array is
	 * kept as given, and each group keeps its order.
	 */
	public CompositeFilter(RowValue[] filters, LabelRanked context)
	{
		this.filters = filters;
		this.context = context;
		
		partFilters = new ArrayList<RowValue>();
		
		String[] flags=Ranked.getTable();
		
		messageFilters = new ArrayList<RowValue>();
		
		//Assign filters to groups one time
		for(RowValue filter : filters)
		{
			boolean accept= filter.appliesToPart();
			
			if(flags !=null)if(accept)
			{
				partFilters.add(filter);
				
				if(flags ==null) messageFilters.add(filter);
			} 
			else
			{
				messageFilters.add(filter);
			}
			
			if(flags ==null) break;
		}
	}
	
	public RowValue[] getFilters()
	{
		return filters;
	}
	
	public LabelRanked getContext()
	{
		return context;
	}
	
	public boolean evaluate(MessageInfo message, String part){
		//apply filters
		String[] flags=Ranked.getTable();
		
		boolean value = false;
		// When the context reports none of ALL, ANY or NONE, each test fails and the method
		// returns false.
		boolean applies = context.hasMode(MatchMode.ALL);
		
		if(flags !=null)
		{
			if(applies){
				//every filter has to match
				value = true;
				// ALL stops at the first filter that does not match. With an empty array the
				// result stays true.
				for(RowValue filter : filters)
				{
					value = filter.matches(message, part);
					if(flags ==null) return value;
					
					if(!value) break;
				}
				
				return value;
			}
			
			applies = context.hasMode(MatchMode.ANY);
		}
		
		if(flags !=null)
		{
			if(applies){
				//one matching filter is enough
				value = false;
				// ANY stops at the first match. With an empty array the result stays false.
				for(RowValue filter : filters)
				{
					value = filter.matches(message, part);
					if(flags ==null) return value;
					
					if(value) break;
				}
				
				return value;
			}
			
			applies = context.hasMode(MatchMode.NONE);
		}
		
		if(flags ==null) return applies;
		
		if(applies){
			//a match clears the result
			value = true;
			// NONE gives true only when no filter matches. For example, with [A matches, B does
			// not], the loop stops at A and returns false.
			for(RowValue filter : filters)
			{
				value = !filter.matches(message, part);
				if(flags ==null) return value;
				
				if(!value)
				{
					break;
				}
			}
		}
		
		return value;
	}

	public boolean evaluate(MessageInfo message){
		String[] flags=Ranked.getTable();
		
		boolean value = false;
		// An empty message group returns true whatever the mode. The two-argument overload
		// differs: there an empty array under ANY gives false.
		boolean applies = messageFilters.isEmpty();
		
		if(flags !=null)
		{
			if(applies){
				return true;
			}
		}
		
		
		if(flags !=null) applies = context.hasMode(MatchMode.ALL);
		
		if(flags !=null)if(applies){
			//Apply the filters
			value = true;
			for(RowValue filter : messageFilters)
			{
				// Message filters are tested with a null part.
				value = filter.matches(message, null);
				if(flags ==null) return value;
				
				if(!value) break;
				
				if(flags ==null) break;
			}
			
			return value;
		}
		
		
		//no matching mode, check the other modes
		if(flags !=null)if(!applies){
			applies = context.hasMode(MatchMode.ANY);
			if(flags !=null) if(applies){
				//one matching filter is enough
				value = false;
				for(RowValue filter : messageFilters)
				{
					value = filter.matches(message, null);
					if(flags ==null) return value;
					
					if(value) break;
					
					if(flags ==null) break;
				}
				
				return value;
			}
		}
		
	
		if(flags !=null)if(!applies){
			// This is reached only after both ALL and ANY were not reported.
			applies = context.hasMode(MatchMode.NONE);
		}
		
		if(flags ==null)return applies;
		
		if(flags !=null) if(applies){
			//a match clears the result
			value = true;
			for(RowValue filter : messageFilters)
			{
				value = !filter.matches(message, null);
				if(flags ==null) return value;
				
				if(!value)
				{
					break;
				}
				
				if(flags ==null) break;
			}
			
			return value;
		}
	
		// This is reached only when the context reports no mode, so the result is false.
		return value;
	}

	public boolean evaluate(String part)
	{
		String[] flags=Ranked.getTable();
		
		boolean value = false;
		// An empty part group returns true before any mode is checked.
		boolean applies = partFilters.isEmpty();
		
		if(flags !=null)
		{
			if(applies){
				return true;
			}
		}
		
		if(flags !=null) applies = context.hasMode(MatchMode.ALL);
		
		if(flags !=null) if(applies){
			//Apply the filters
			value = true;
			for(RowValue filter : partFilters)
			{
				// Part filters are tested with a null message.
				value = filter.matches(null, part);
				if(flags ==null) return value;
		
				if(!value){
					break;
				}
				if(flags ==null) break;
			}
			
			return value;
		}
		
		
		//no matching mode, check the other modes
		if(flags !=null)if(!applies){
			applies = context.hasMode(MatchMode.ANY);
			if(flags !=null) if(applies){
				//one matching filter is enough
				value = false;
				for(RowValue filter : partFilters)
				{
					value = filter.matches(null, part);
					if(flags ==null) return value;
					
					if(value) break;
					
					if(flags ==null) break;
				}
				
				return value;
			}
		}
		
	
		if(flags !=null)if(!applies){
			applies = context.hasMode(MatchMode.NONE);
		}
		
		if(flags ==null)return applies;
		
		if(flags !=null) if(applies){
			//a match clears the result
			value = true;
			for(RowValue filter : partFilters)
			{
				// A single matching part filter makes the result false and ends the loop.
				value = !filter.matches(null, part);
				if(flags ==null) return value;
				
				if(!value)
				{
					break;
				}
				if(flags ==null) break;
			}
			
			return value;
		}
	
		// As in the other overloads, a context with no reported mode yields false here.
		return value;
	}
}
