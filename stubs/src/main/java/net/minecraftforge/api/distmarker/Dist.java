// Stand-in for Forge 47 Dist: which physical side runs.
package net.minecraftforge.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
