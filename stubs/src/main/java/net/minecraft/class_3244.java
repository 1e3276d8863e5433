// Stand-in for Minecraft's ServerPlayNetworkHandler.
package net.minecraft;

public class class_3244 {
    public final class_3222 field_14140;
    private final class_3324 playerManager;

    class_3244(class_3222 player, class_3324 playerManager) {
        field_14140 = player;
        this.playerManager = playerManager;
    }

    public void method_14363(double x, double y, double z, float yaw, float pitch) {
        field_14140.x = x;
        field_14140.y = y;
        field_14140.z = z;
        field_14140.yaw = yaw;
        field_14140.pitch = pitch;
        System.out.println(field_14140.name + " teleported to " + x + " " + y + " " + z);
    }

    public void method_14367(class_2561 reason) {
        // Drops the player from the list at once, not after the connection closes as in Minecraft.
        playerManager.method_14571().remove(field_14140);
        System.out.println(field_14140.name + " kicked: " + reason.method_10851());
    }
}
