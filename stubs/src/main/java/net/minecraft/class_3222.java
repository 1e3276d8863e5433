// Stand-in for Minecraft's ServerPlayerEntity.
package net.minecraft;

import java.util.UUID;

public class class_3222 {
    public final class_3244 field_13987;
    public final class_3225 field_13974 = new class_3225();
    public final String name;
    double x, y = 64, z;
    float yaw, pitch;

    public class_3222(String name, class_1934 gameMode, class_3324 playerManager) {
        this.name = name;
        field_13974.gameMode = gameMode;
        field_13987 = new class_3244(this, playerManager);
    }

    /**
     * The UUID comes from the name bytes alone, where Minecraft takes it from the game profile.
     */
    public UUID method_5667() { return UUID.nameUUIDFromBytes(name.getBytes()); }
    public void method_43496(class_2561 message) { System.out.println("[" + name + "] " + message.method_10851()); }
    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }

    public void method_7336(class_1934 gameMode) {
        field_13974.gameMode = gameMode;
        System.out.println(name + " is now in " + gameMode + " mode");
    }
}
