// Stand-in host, in Forge's place: constructs the @Mod class, fires registration and colour events, loads the mod's data and gives a level to play in.
package net.minecraftforge.standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.stream.Stream;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public final class Host {
    public static final BlockColors BLOCK_COLORS = new BlockColors();
    public static final ItemColors ITEM_COLORS = new ItemColors();
    private static final Map<String, IForgeRegistry<?>> REGISTRIES = new LinkedHashMap<>();
    private static RecipeManager recipes;
    private static RegistryAccess registryAccess;
    private static String modId;

    static {
        REGISTRIES.put("blocks", ForgeRegistries.BLOCKS);
        REGISTRIES.put("items", ForgeRegistries.ITEMS);
        REGISTRIES.put("block entity types", ForgeRegistries.BLOCK_ENTITY_TYPES);
        REGISTRIES.put("menu types", ForgeRegistries.MENU_TYPES);
        REGISTRIES.put("recipe types", ForgeRegistries.RECIPE_TYPES);
        REGISTRIES.put("recipe serializers", ForgeRegistries.RECIPE_SERIALIZERS);
    }

    // Boots once per JVM, as a game start does; every call then gives a new, empty level.
    public static synchronized ServerLevel start() {
        if (recipes == null) {
            try {
                boot();
            } catch (Exception e) {
                throw new IllegalStateException("The stand-in host failed to load the mod", e);
            }
        }
        return new ServerLevel(recipes, registryAccess);
    }

    private static void boot() throws Exception {
        Items.f_41852_.m_5456_();
        ForgeRegistries.RECIPE_TYPES.register(new ResourceLocation("smelting"), RecipeType.f_44108_);
        ForgeRegistries.RECIPE_SERIALIZERS.register(new ResourceLocation("smelting"), RecipeSerializer.f_44091_);

        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        List<Class<?>> subscribers = new ArrayList<>();
        Class<?> modClass = null;
        for (URL url : Collections.list(Host.class.getClassLoader().getResources("META-INF/mods.toml"))) {
            Path root = open(url).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(p -> p.toString().endsWith(".class")).toList()) {
                    String name = root.relativize(file).toString().replace('/', '.').replace('\\', '.');
                    Class<?> found = Class.forName(name.substring(0, name.length() - 6), false, Host.class.getClassLoader());
                    if (found.isAnnotationPresent(Mod.class)) modClass = found;
                    Mod.EventBusSubscriber subscriber = found.getAnnotation(Mod.EventBusSubscriber.class);
                    // Only MOD-bus subscribers that list the client side are registered; Forge
                    // also registers FORGE-bus subscribers, on its game event bus.
                    if (subscriber != null && subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD && Arrays.asList(subscriber.value()).contains(Dist.CLIENT))
                        subscribers.add(found);
                }
            }
        }
        if (modClass == null) throw new IllegalStateException("No @Mod class next to META-INF/mods.toml");
        modId = modClass.getAnnotation(Mod.class).value();
        modClass.getDeclaredConstructor().newInstance();
        subscribers.forEach(modBus::register);
        // RegisterEvent goes out only for these six registries, holding just what boot and the mod
        // add; Forge posts it for every registry, vanilla entries included.
        REGISTRIES.values().forEach(registry -> modBus.post(new RegisterEvent(registry)));
        modBus.post(new RegisterColorHandlersEvent.Block(BLOCK_COLORS));
        modBus.post(new RegisterColorHandlersEvent.Item(ITEM_COLORS, BLOCK_COLORS));

        Gson gson = new Gson();
        walk("assets", (path, json) -> {
            // Only en_us lang files are read; the game also loads the chosen language over it.
            if (path.endsWith("/lang/en_us.json")) Language.m_128107_().putAll(gson.fromJson(json, new TypeToken<Map<String, String>>() { }.getType()));
        });
        registryAccess = new RegistryAccess();
        Map<ResourceLocation, JsonElement> recipeFiles = new HashMap<>();
        // Of the data folder only recipes, damage types and configured features are loaded; the
        // game also loads tags, loot tables and other kinds.
        walk("data", (path, json) -> {
            String[] parts = path.split("/", 4);
            if (parts.length < 4) return;
            String kind = parts[2], file = parts[3].substring(0, parts[3].length() - 5);
            if (kind.equals("worldgen") && file.startsWith("configured_feature/")) {
                kind = "configured_feature";
                file = file.substring("configured_feature/".length());
            }
            ResourceLocation id = new ResourceLocation(parts[1], file);
            switch (kind) {
                case "recipes" -> recipeFiles.put(id, json);
                case "damage_type" -> registryAccess.m_175515_(Registries.f_268580_)
                        .register(ResourceKey.m_135785_(Registries.f_268580_, id), new DamageType(json.getAsJsonObject().get("message_id").getAsString()));
                case "configured_feature" -> registryAccess.m_175515_(Registries.f_256911_)
                        .register(ResourceKey.m_135785_(Registries.f_256911_, id), new ConfiguredFeature<>(json.getAsJsonObject()));
                default -> { }
            }
        });
        recipes = new RecipeManager();
        recipes.load(recipeFiles);
    }

    private static Path open(URL url) throws Exception {
        URI uri = url.toURI();
        if (uri.getScheme().equals("jar")) {
            try {
                FileSystems.newFileSystem(uri, Map.of());
            } catch (FileSystemAlreadyExistsException ignored) {
            }
        }
        return Path.of(uri);
    }

    // Visits every JSON file under the top folder of every classpath root, with its path from that folder ("data/ns/...").
    private static void walk(String top, BiConsumer<String, JsonElement> visitor) throws Exception {
        for (URL url : Collections.list(Host.class.getClassLoader().getResources(top))) {
            Path root = open(url);
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(p -> p.toString().endsWith(".json")).toList()) {
                    try (Reader reader = Files.newBufferedReader(file)) {
                        visitor.accept(top + "/" + root.relativize(file).toString().replace('\\', '/'), JsonParser.parseReader(reader));
                    }
                }
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void main(String[] args) {
        start();
        System.out.println("Loaded mod " + modId);
        REGISTRIES.forEach((name, registry) -> {
            List<ResourceLocation> keys = registry.getKeys().stream().filter(key -> key.m_135827_().equals(modId)).sorted().toList();
            System.out.println(keys.size() + " " + name + ": " + keys);
        });
        int count = 0;
        for (RecipeType type : ForgeRegistries.RECIPE_TYPES.getValues()) count += recipes.m_44013_(type).size();
        System.out.println(count + " recipes loaded");
    }
}
