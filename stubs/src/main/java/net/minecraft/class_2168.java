// Stand-in for Minecraft's ServerCommandSource.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/**
 * Carries no position, world or name, unlike Minecraft's command source.
 */
public record class_2168(MinecraftServer method_9211, class_3222 method_44023, int permissionLevel) {
    public boolean method_9259(int level) {
        return permissionLevel >= level;
    }

    public void method_45068(class_2561 message) {
        if (method_44023 != null) method_44023.method_43496(message);
        else System.out.println("[console] " + message.method_10851());
    }
}
