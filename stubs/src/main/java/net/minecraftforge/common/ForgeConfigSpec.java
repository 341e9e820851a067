// Stand-in for Forge 47 ForgeConfigSpec: int values with ranges; no config file is read, so each holds its default.
package net.minecraftforge.common;

import java.util.function.Supplier;

public class ForgeConfigSpec {
    public static class Builder {
        public Builder comment(String... comment) { return this; }

        public Builder push(String name) { return this; }

        public Builder pop() { return this; }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            if (defaultValue < min || defaultValue > max) throw new IllegalArgumentException(name + " default " + defaultValue + " is out of range");
            return new IntValue(defaultValue);
        }

        public ForgeConfigSpec build() { return new ForgeConfigSpec(); }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final T value;

        ConfigValue(T value) { this.value = value; }

        /**
         * Returns the default at once; Forge's get throws until the config is loaded.
         */
        @Override
        public T get() { return value; }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(int value) { super(value); }
    }
}
