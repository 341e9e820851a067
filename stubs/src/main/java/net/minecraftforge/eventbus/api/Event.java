// Stand-in for Forge 47 Event: the base of posted events.
package net.minecraftforge.eventbus.api;

public class Event {
}
