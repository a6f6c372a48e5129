// Stand-in for Minecraft 1.21.1: sounds the mod plays.
package net.minecraft.sounds;

public final class SoundEvents {
    public static final SoundEvent ENCHANTMENT_TABLE_USE = new SoundEvent("block.enchantment_table.use");
    public static final SoundEvent ITEM_FRAME_PLACE = new SoundEvent("entity.item_frame.place");
    public static final SoundEvent WOOL_BREAK = new SoundEvent("block.wool.break");
    public static final SoundEvent WOOL_PLACE = new SoundEvent("block.wool.place");
    public static final SoundEvent STONE_PLACE = new SoundEvent("block.stone.place");
    public static final SoundEvent PLAYER_LEVELUP = new SoundEvent("entity.player.levelup");

    private SoundEvents() {
    }
}
