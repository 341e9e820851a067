// Stand-in for Forge 47 EventPriority: listeners run in the order they were added, whatever the priority.
package net.minecraftforge.eventbus.api;

public enum EventPriority { HIGHEST, HIGH, NORMAL, LOW, LOWEST }
