package com.rallanor.ltpenguins.loader.delegate;

import com.rallanor.ltpenguins.model.Event;
import com.rallanor.ltpenguins.utils.Triplet;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Delegate interface for returning events loaded from the interwebs.
 *
 */
public interface EventDelegate
{
    /**
     * Result when the event loader has successfully loaded the list of events.
     *
     * @param eventList The list of events.
     */
    public void onEventsLoaded(ArrayList<Event> eventList);

    /**
     * Result when the event loader failed to successfully load the list of events.
     *
     * @param error The error description. If there are not network exceptions this should be user friendly.
     */
    public void onEventsLoadFailure(String error);

    /**
     * Result when authenticating the user's credentials failed.
     *
     * @param msg The error message received.
     */
    public void onAuthFailure(String msg);

    /**
     * Result when loading tasks results in user not having a complete profile.
     *
     * @param msg Error message that indicates what the user is missing.
     */
    public void onProfileIncomplete(String msg);

    /**
     * Event when the list of event tasks has loaded.
     *
     * @param taskList The list of tasks for the event.
     * @param eventData Any meta data received as well as that we can find.
     */
    public void onEventTasksLoaded(ArrayList<Triplet> taskList, HashMap<String,String> eventData);

    /**
     * Result of calendar auth flow receiving results that now need to be matched to local events.
     *
     * @param events The event to auth with calendar data
     */
    public void onCalendarEventsLoaded(ArrayList<Event> events);
}
