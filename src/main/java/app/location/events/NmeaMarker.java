/*
 * Empty marker interface that declares no members or behaviour.
 */
package app.location.events;

public interface NmeaMarker {}
