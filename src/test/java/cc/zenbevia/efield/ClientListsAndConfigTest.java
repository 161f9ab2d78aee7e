/*
 * Checks client-visible output and the common config through the shared test game. One test reads
 * the creative tab listing, one checks tooltips with Shift released and held, and one reads and
 * reloads the config file. Each test restores Shift and the original config afterwards, so the
 * others see the defaults.
 */
package cc.zenbevia.efield;

import static cc.zenbevia.efield.TestGame.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.neoforged.fml.config.ModConfig.Type;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ClientListsAndConfigTest {
    /**
     * Runs after every test. The config test loads an edited file and the tooltip test turns Shift
     * on, so both are undone here before the next test.
     */
    @AfterEach
    void restore() {
        run("shift off");
        net.neoforged.fml.config.ModConfig.load(Type.COMMON, ModConfig.SPEC, "efield", TestGame.GAME_DIR.resolve("config"));
    }

    @Test
    void theCreativeTabListsTheSevenBlocksInOrder() {
        // The header line names the tab and its icon, then the seven blocks follow as numbered
        // lines in their registration order.
        assertEquals(List.of(
                "tab efield:creative_tab: Energy Field (icon Energy Field)",
                "1. Energy Field (efield:efield)",
                "2. Celestial Aegis (efield:celestialaegis)",
                "3. ComGra Field (efield:comgrafield)",
                "4. Void Proxy (efield:voidproxy)",
                "5. Klein Field (efield:kleinfield)",
                "6. Neme Repair System (efield:nemerepairsystem)",
                "7. Regenerative Hull Core (efield:regenerativehullcore)"), run("creativetab"));
    }

    @Test
    void tooltipsShowTheShiftHintUntilShiftIsHeld() {
        List<String> plain = run("tooltip efield:comgrafield");
        // Without Shift there are three lines: the name, a grey description line and the white
        // hint.
        assertEquals(3, plain.size());
        assertTrue(plain.get(1).endsWith("[#AAAAAA]"));
        assertEquals("Hold Shift for details [#FFFFFF]", plain.get(2));
        List<String> shifted = run("shift on", "tooltip efield:comgrafield");
        // With Shift held, the grey line moves from index 1 to index 2, and index 3 holds a detail
        // line in #39C5BB that must be translated text rather than a raw block.* key.
        assertEquals(plain.get(1), shifted.get(2));
        assertTrue(shifted.get(3).endsWith("[#39C5BB]") && !shifted.get(3).startsWith("block."));
        // The remaining six blocks are checked only for untranslated keys, not for line layout.
        for (String block : new String[]{"efield", "celestialaegis", "voidproxy", "kleinfield", "nemerepairsystem", "regenerativehullcore"}) {
            assertTrue(run("tooltip efield:" + block).stream().noneMatch(line -> line.startsWith("block.")), block);
        }
    }

    @Test
    void theConfigFileHoldsEveryEntryAndAnEditedValueIsReadWhileOneOutOfRangeFallsBack() throws Exception {
        Path written = TestGame.GAME_DIR.resolve("config/efield-common.toml");
        String text = Files.readString(written);
        // The default radius of 16 is written with its 1 to 64 range comment directly above it.
        assertTrue(text.contains("#Range: 1 ~ 64\n\tshieldRadius = 16"));
        // A tab-indented "name = value" line marks an entry, so 21 such lines means 21 config
        // values.
        assertEquals(21, text.lines().filter(line -> line.matches("\\t\\w+ = .*")).count());

        Path edited = TestGame.GAME_DIR.resolve("edited-config");
        Files.createDirectories(edited);
        // The copy changes two values: 4 lies inside the radius range, and 50.0 is meant to lie
        // outside the push strength range.
        Files.writeString(edited.resolve("efield-common.toml"), text.replace("shieldRadius = 16", "shieldRadius = 4").replace("pushStrength = 2.0", "pushStrength = 50.0"));
        net.neoforged.fml.config.ModConfig.load(Type.COMMON, ModConfig.SPEC, "efield", edited);
        assertEquals(4, ModConfig.SHIELD_RADIUS.get());
        // The out-of-range 50.0 is not kept; the value read back is the 2.0 default.
        assertEquals(2.0, ModConfig.PUSH_STRENGTH.get());
    }
}
