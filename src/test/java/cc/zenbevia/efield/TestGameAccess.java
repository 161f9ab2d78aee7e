package cc.zenbevia.efield;

import net.minecraft.server.level.ServerLevel;

/** Lets tests in other packages reach the game started by TestGame. */
public final class TestGameAccess {
    private TestGameAccess() {
    }

    public static ServerLevel level() {
        return TestGame.level();
    }
}
