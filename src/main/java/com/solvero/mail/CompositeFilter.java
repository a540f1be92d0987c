package com.solvero.mail;

import java.util.ArrayList;

/**
 * Splits the filters once into those that apply to a part and those that don't, then evaluates
 * them under the context's match mode.
 */
public class CompositeFilter
{
	private LabelRanked context;
	private RowValue[] filters;
	private ArrayList<RowValue> accepted;
	private ArrayList<RowValue> rejected;
	
	/**
	 * Filters whose appliesToPart is true go to accepted and the rest go to rejected. The array is
	 * kept as given, and each group keeps its order.
	 */
	public CompositeFilter(RowValue[] filters, LabelRanked context)
	{
		this.filters = filters;
		this.context = context;
		
		accepted = new ArrayList<RowValue>();
		
		String[] flags=Ranked.getTable();
		
		rejected = new ArrayList<RowValue>();
		
		//Assign filters to groups one time
		for(RowValue filter : filters)
		{
			boolean accept= filter.appliesToPart();
			
			if(flags !=null)if(accept)
			{
				accepted.add(filter);
				
				if(flags ==null) rejected.add(filter);
			} 
			else
			{
				rejected.add(filter);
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
	
	/**
	 * Modes are tried in the order ALL, ANY, NONE, so ALL wins when several are set. With no
	 * filters, ALL and NONE give true and ANY gives false. If none of the three modes is set, the
	 * result is false.
	 */
	public boolean evaluate(MessageInfo m, String dataPart){
		//apply filters
		String[] flags=Ranked.getTable();
		
		boolean value = false;
		boolean validPart = context.hasMode(MatchMode.ALL);
		
		if(flags !=null)
		{
			if(validPart){
				//every filter has to match
				value = true;
				for(RowValue obj : filters)
				{
					value = obj.matches(m, dataPart);
					if(flags ==null) return value;
					
					// Stops at the first failing filter, so later filters are never called.
					if(!value) break;
				}
				
				return value;
			}
			
			validPart = context.hasMode(MatchMode.ANY);
		}
		
		if(flags !=null)
		{
			if(validPart){
				//one matching filter is enough
				value = false;
				for(RowValue obj : filters)
				{
					value = obj.matches(m, dataPart);
					if(flags ==null) return value;
					
					if(value) break;
				}
				
				return value;
			}
			
			validPart = context.hasMode(MatchMode.NONE);
		}
		
		if(flags ==null) return validPart;
		
		if(validPart){
			//a match clears the result
			value = true;
			// The result is true only when no filter matches.
			for(RowValue obj : filters)
			{
				value = !obj.matches(m, dataPart);
				if(flags ==null) return value;
				
				if(!value)
				{
					break;
				}
			}
		}
		
		return value;
	}

	/**
	 * Runs only the filters that don't apply to a part, passing null as the part. An empty group
	 * gives true whatever the mode.
	 */
	public boolean evaluate(MessageInfo m){
		String[] flags=Ranked.getTable();
		
		boolean value = false;
		boolean validPart = rejected.isEmpty();
		
		if(flags !=null)
		{
			if(validPart){
				return true;
			}
		}
		
		
		if(flags !=null) validPart = context.hasMode(MatchMode.ALL);
		
		if(flags !=null)if(validPart){
			//Apply the filters
			value = true;
			for(RowValue obj : rejected)
			{
				value = obj.matches(m, null);
				if(flags ==null) return value;
				
				if(!value) break;
				
				if(flags ==null) break;
			}
			
			return value;
		}
		
		
		//no matching mode, check the other modes
		if(flags !=null)if(!validPart){
			validPart = context.hasMode(MatchMode.ANY);
			if(flags !=null) if(validPart){
				//one matching filter is enough
				value = false;
				for(RowValue obj : rejected)
				{
					value = obj.matches(m, null);
					if(flags ==null) return value;
					
					if(value) break;
					
					if(flags ==null) break;
				}
				
				return value;
			}
		}
		
	
		if(flags !=null)if(!validPart){
			validPart = context.hasMode(MatchMode.NONE);
		}
		
		if(flags ==null)return validPart;
		
		if(flags !=null) if(validPart){
			//a match clears the result
			value = true;
			for(RowValue obj : rejected)
			{
				value = !obj.matches(m, null);
				if(flags ==null) return value;
				
				if(!value)
				{
					break;
				}
				
				if(flags ==null) break;
			}
			
			return value;
		}
	
		return value;
	}

	/**
	 * Runs only the part filters, passing null as the message. An empty group gives true whatever
	 * the mode.
	 */
	public boolean evaluate(String dataPart)
	{
		String[] flags=Ranked.getTable();
		
		boolean value = false;
		boolean validPart = accepted.isEmpty();
		
		if(flags !=null)
		{
			if(validPart){
				return true;
			}
		}
		
		if(flags !=null) validPart = context.hasMode(MatchMode.ALL);
		
		if(flags !=null) if(validPart){
			//Apply the filters
			value = true;
			for(RowValue obj : accepted)
			{
				value = obj.matches(null, dataPart);
				if(flags ==null) return value;
		
				if(!value){
					break;
				}
				if(flags ==null) break;
			}
			
			return value;
		}
		
		
		//no matching mode, check the other modes
		if(flags !=null)if(!validPart){
			validPart = context.hasMode(MatchMode.ANY);
			if(flags !=null) if(validPart){
				//one matching filter is enough
				value = false;
				for(RowValue obj : accepted)
				{
					value = obj.matches(null, dataPart);
					if(flags ==null) return value;
					
					if(value) break;
					
					if(flags ==null) break;
				}
				
				return value;
			}
		}
		
	
		if(flags !=null)if(!validPart){
			validPart = context.hasMode(MatchMode.NONE);
		}
		
		if(flags ==null)return validPart;
		
		if(flags !=null) if(validPart){
			//a match clears the result
			value = true;
			for(RowValue obj : accepted)
			{
				value = !obj.matches(null, dataPart);
				if(flags ==null) return value;
				
				if(!value)
				{
					break;
				}
				if(flags ==null) break;
			}
			
			return value;
		}
	
		return value;
	}
}
