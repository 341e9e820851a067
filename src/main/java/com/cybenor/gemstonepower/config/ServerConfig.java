/*
 * Builds one ForgeConfigSpec in a static initializer. It defines an "energy" section with the
 * cable transfer rate and a "machines" section with the capacity, time and usage defaults. Each
 * IntValue field is the handle that later reads go through.
 */
package com.cybenor.gemstonepower.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Server config: cable throughput and the machine defaults used when a recipe gives none.
 */
public class ServerConfig {
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.IntValue ENERGY_TRANSFER_RATE;
    public static final ForgeConfigSpec.IntValue DEFAULT_MACHINE_CAPACITY;
    public static final ForgeConfigSpec.IntValue DEFAULT_MACHINE_TIME;
    public static final ForgeConfigSpec.IntValue DEFAULT_MACHINE_USAGE;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // Keys defined between push and pop sit under that section, so defaultMachineTime lives at
        // machines.defaultMachineTime with a default of 200.
        builder.push("energy");
        ENERGY_TRANSFER_RATE = builder.comment("Energy a cable moves per tick before it overloads")
                .defineInRange("energyTransferRate", 1000, 1, Integer.MAX_VALUE);
        builder.pop();

        builder.push("machines");
        DEFAULT_MACHINE_CAPACITY = builder.comment("Energy a standard machine stores")
                .defineInRange("defaultMachineCapacity", 10000, 1, Integer.MAX_VALUE);
        DEFAULT_MACHINE_TIME = builder.comment("Ticks per operation when the recipe gives none")
                .defineInRange("defaultMachineTime", 200, 1, Integer.MAX_VALUE);
        // The lower bound is 0, not 1 as for the others, so a usage of zero is allowed.
        DEFAULT_MACHINE_USAGE = builder.comment("Energy per tick when the recipe gives none")
                .defineInRange("defaultMachineUsage", 10, 0, Integer.MAX_VALUE);
        builder.pop();

        // This must come after every define, because SPEC holds only what was defined before
        // build.
        SPEC = builder.build();
    }
}
