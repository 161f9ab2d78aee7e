/*
 * Declares the mod's common config schema: a static initializer defines every value on one shared
 * builder inside a single section, then builds SPEC, which the mod constructor registers. Each
 * public field is a handle whose current value callers read at run time. The values cover shield
 * radius, push, deflection cost, startup delays, drains and interception coefficients for the
 * field blocks, plus capacity, scan and placement settings for the repair system and hull core.
 * Every assignment must run before build(), which is why they all sit in one static block ahead of
 * it.
 */
package cc.zenbevia.efield;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class ModConfig {
    /**
     * Every define call below appends to this builder in order, so the order of statements sets
     * the order of keys in the file.
     */
    public static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec SPEC;
    public static final ModConfigSpec.IntValue SHIELD_RADIUS;
    public static final ModConfigSpec.DoubleValue PUSH_STRENGTH;
    public static final ModConfigSpec.IntValue ENERGY_PER_DEFLECT;
    public static final ModConfigSpec.IntValue MAX_CAPACITY;
    public static final ModConfigSpec.IntValue IDLE_DRAIN;
    public static final ModConfigSpec.IntValue STARTUP_DELAY;
    public static final ModConfigSpec.IntValue EFIELD_STARTUP_DELAY;
    public static final ModConfigSpec.IntValue CELESTIAL_AEGIS_STARTUP_DELAY;
    public static final ModConfigSpec.IntValue EFIELD_SHIELD_RADIUS;
    public static final ModConfigSpec.IntValue CELESTIAL_AEGIS_SHIELD_RADIUS;
    public static final ModConfigSpec.DoubleValue VOID_PROXY_ENERGY_COEFFICIENT;
    public static final ModConfigSpec.DoubleValue KLEIN_FIELD_ENERGY_COEFFICIENT;
    public static final ModConfigSpec.IntValue KLEIN_FIELD_OVER_HALF_DRAIN;
    public static final ModConfigSpec.IntValue NEME_REPAIR_ENERGY_CAPACITY;
    public static final ModConfigSpec.IntValue NEME_REPAIR_IDLE_DRAIN;
    public static final ModConfigSpec.IntValue NEME_REPAIR_CHECK_INTERVAL;
    public static final ModConfigSpec.IntValue NEME_REPAIR_MAX_SIZE;
    public static final ModConfigSpec.BooleanValue NEME_REPAIR_PRESERVE_BLOCK_ENTITY_DATA;
    public static final ModConfigSpec.IntValue REGENERATIVE_HULL_CORE_ENERGY_CAPACITY;
    public static final ModConfigSpec.IntValue REGENERATIVE_HULL_CORE_PLACE_COST;
    public static final ModConfigSpec.IntValue REGENERATIVE_HULL_CORE_INTERVAL;

    static {
        // This one section holds every setting, including those for the other blocks, and every
        // translation key below shares the efield.configuration.comgrafield prefix. The matching
        // pop() closes it just before build().
        BUILDER.comment("Settings for the ComGra Field block.")
                .translation("efield.configuration.comgrafield")
                .push("comgrafield Performance Settings");

        // The range of 1 to 64 keeps the radius at least one block. The basic field and Celestial
        // Aegis have their own radius keys below.
        SHIELD_RADIUS = BUILDER.comment("Shield radius in blocks. Default: 16.")
                .translation("efield.configuration.comgrafield.shieldRadius")
                .defineInRange("shieldRadius", 16, 1, 64);

        PUSH_STRENGTH = BUILDER.comment("Projectile push strength. Default: 2.0.")
                .translation("efield.configuration.comgrafield.pushStrength")
                .defineInRange("pushStrength", 2.0, 0.1, 10.0);

        // With the defaults, a full 512000 FE buffer pays for 512000 / 16000 = 32 deflections.
        // Zero is within range.
        ENERGY_PER_DEFLECT = BUILDER.comment("FE consumed per projectile deflection. Default: 16000.")
                .translation("efield.configuration.comgrafield.energyPerDeflect")
                .defineInRange("energyPerDeflect", 16000, 0, 512_000_000);

        // worldRestart() marks this value so that edits apply on the next world load rather than
        // live. The floor of 1000 keeps the buffer from being set smaller than that.
        MAX_CAPACITY = BUILDER.comment("Maximum FE capacity. Takes effect after the world reloads. Default: 512000.")
                .translation("efield.configuration.comgrafield.maxCapacity")
                .worldRestart()
                .defineInRange("maxCapacity", 512_000, 1000, Integer.MAX_VALUE);

        // At 20 ticks per second the default costs 1800 FE each second, so a full default buffer
        // with no input lasts 512000 / 90 ≈ 5689 ticks, about 284 seconds.
        IDLE_DRAIN = BUILDER.comment("FE drained per tick while active. Default: 90.")
                .translation("efield.configuration.comgrafield.idleDrain")
                .defineInRange("idleDrain", 90, 0, 512_000_000);

        // Delays are in ticks, with a floor of 1 and a ceiling of 12000, which is ten minutes at
        // 20 ticks per second. The default 160 is eight seconds. The basic field and Celestial
        // Aegis keys that follow default to 20 ticks (one second) and 1200 ticks (one minute).
        STARTUP_DELAY = BUILDER.comment("Startup delay in ticks before the shield activates. Default: 160.")
                .translation("efield.configuration.comgrafield.startupDelay")
                .defineInRange("startupDelay", 160, 1, 12000);

        EFIELD_STARTUP_DELAY = BUILDER.comment("Startup delay in ticks for the basic Energy Field. Default: 20.")
                .translation("efield.configuration.comgrafield.efieldStartupDelay")
                .defineInRange("efieldStartupDelay", 20, 1, 12000);

        CELESTIAL_AEGIS_STARTUP_DELAY = BUILDER.comment("Startup delay in ticks for Celestial Aegis. Default: 1200.")
                .translation("efield.configuration.comgrafield.celestialAegisStartupDelay")
                .defineInRange("celestialAegisStartupDelay", 1200, 1, 12000);

        EFIELD_SHIELD_RADIUS = BUILDER.comment("Shield radius in blocks for the basic Energy Field. Default: 8.")
                .translation("efield.configuration.comgrafield.efieldShieldRadius")
                .defineInRange("efieldShieldRadius", 8, 1, 64);

        // Only Celestial Aegis may reach 256 blocks, four times the cap of 64 on the other radius
        // settings.
        CELESTIAL_AEGIS_SHIELD_RADIUS = BUILDER.comment("Shield radius in blocks for Celestial Aegis. Default: 64.")
                .translation("efield.configuration.comgrafield.celestialAegisShieldRadius")
                .defineInRange("celestialAegisShieldRadius", 64, 1, 256);

        // By the formula in its description, a projectile at speed 1.5 stopped by a radius-16
        // proxy costs 1.5 × 16 × 2000 = 48000 FE. A coefficient of 0 is within range.
        VOID_PROXY_ENERGY_COEFFICIENT = BUILDER.comment("Void Proxy interception cost coefficient. Cost = projectile speed * radius * coefficient. Default: 2000.")
                .translation("efield.configuration.comgrafield.voidProxyEnergyCoefficient")
                .defineInRange("voidProxyEnergyCoefficient", 2000.0, 0.0, 512_000_000.0);

        // This cost leaves out the radius, so the same projectile at speed 1.5 costs 1.5 × 2000 =
        // 3000 FE.
        KLEIN_FIELD_ENERGY_COEFFICIENT = BUILDER.comment("Klein Field interception cost coefficient. Cost = projectile speed * coefficient. Default: 2000.")
                .translation("efield.configuration.comgrafield.kleinFieldEnergyCoefficient")
                .defineInRange("kleinFieldEnergyCoefficient", 2000.0, 0.0, 512_000_000.0);

        // At the default of 20 per tick, this extra drain comes to 400 FE each second while it
        // applies.
        KLEIN_FIELD_OVER_HALF_DRAIN = BUILDER.comment("Extra FE drained each tick while Klein Field energy is above half capacity. Default: 20.")
                .translation("efield.configuration.comgrafield.kleinFieldOverHalfDrain")
                .defineInRange("kleinFieldOverHalfDrain", 20, 0, 512_000_000);

        // Like the other capacities, it needs a world reload and has a floor of 1000 FE. Its
        // default is one eighth of the ComGra default.
        NEME_REPAIR_ENERGY_CAPACITY = BUILDER.comment("Maximum FE capacity for Neme Repair System. Default: 64000.")
                .translation("efield.configuration.comgrafield.nemeRepairEnergyCapacity")
                .worldRestart()
                .defineInRange("nemeRepairEnergyCapacity", 64_000, 1000, Integer.MAX_VALUE);

        NEME_REPAIR_IDLE_DRAIN = BUILDER.comment("FE drained per tick while Neme Repair System is active. Default: 20.")
                .translation("efield.configuration.comgrafield.nemeRepairIdleDrain")
                .defineInRange("nemeRepairIdleDrain", 20, 0, 512_000_000);

        // The default of 20 ticks scans once per second, and the minimum of 1 would scan every
        // tick.
        NEME_REPAIR_CHECK_INTERVAL = BUILDER.comment("Ticks between Neme Repair System repair scans. Default: 20.")
                .translation("efield.configuration.comgrafield.nemeRepairCheckInterval")
                .defineInRange("nemeRepairCheckInterval", 20, 1, 12000);

        // The bound covers both offsets and sizes and is compared by absolute value, so negative
        // offsets are limited the same way.
        NEME_REPAIR_MAX_SIZE = BUILDER.comment("Maximum absolute offset or size value accepted by Neme Repair System. Default: 128.")
                .translation("efield.configuration.comgrafield.nemeRepairMaxSize")
                .defineInRange("nemeRepairMaxSize", 128, 1, 1024);

        // A boolean needs no bounds, so it uses define() rather than defineInRange().
        NEME_REPAIR_PRESERVE_BLOCK_ENTITY_DATA = BUILDER.comment("Preserve selected block entity data in Neme Repair System blueprints. Copycat blocks keep full block entity data. Default: true.")
                .translation("efield.configuration.comgrafield.nemeRepairPreserveBlockEntityData")
                .define("nemeRepairPreserveBlockEntityData", true);

        REGENERATIVE_HULL_CORE_ENERGY_CAPACITY = BUILDER.comment("Maximum FE capacity for Regenerative Hull Core. Default: 64000.")
                .translation("efield.configuration.comgrafield.regenerativeHullCoreEnergyCapacity")
                .worldRestart()
                .defineInRange("regenerativeHullCoreEnergyCapacity", 64_000, 1000, Integer.MAX_VALUE);

        // With the default capacity, a full core can place 64000 / 16000 = 4 blocks before it
        // needs more energy.
        REGENERATIVE_HULL_CORE_PLACE_COST = BUILDER.comment("FE consumed when Regenerative Hull Core places one block. Default: 16000.")
                .translation("efield.configuration.comgrafield.regenerativeHullCorePlaceCost")
                .defineInRange("regenerativeHullCorePlaceCost", 16_000, 0, 512_000_000);

        // A 4-tick interval allows at most five placement scans each second.
        REGENERATIVE_HULL_CORE_INTERVAL = BUILDER.comment("Ticks between Regenerative Hull Core placement scans. Default: 4.")
                .translation("efield.configuration.comgrafield.regenerativeHullCoreInterval")
                .defineInRange("regenerativeHullCoreInterval", 4, 1, 12000);

        // pop() must match the earlier push(), and build() must come last, because values defined
        // after build() would not belong to SPEC.
        BUILDER.pop();
        SPEC = BUILDER.build();
    }

    /**
     * The class is never instantiated; it only holds static config handles.
     */
    private ModConfig() {
    }
}
