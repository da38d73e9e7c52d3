/*
 * Collects handler registrations so they can all be removed in one call.
 */
package com.landetia.wx.webcomp.events;

import com.google.gwt.event.shared.HandlerRegistration;

import java.util.ArrayList;
import java.util.List;

public class EventsRegHelper {
	private final List<HandlerRegistration> eventRegistrations = new  ArrayList<HandlerRegistration>();
	public void registerEvent(HandlerRegistration reg)
	{
		// Skips a registration already held, so removeHandler runs once per distinct registration.
		if (!eventRegistrations.contains(reg))
		{
			eventRegistrations.add(reg);
		}
	}
	
	public void unRegisterEvents()
	{
		for (HandlerRegistration reg : eventRegistrations)
		{
			reg.removeHandler();
		}
		// Clearing afterwards lets the helper be reused for a new set of registrations.
		eventRegistrations.clear();
	}
}
