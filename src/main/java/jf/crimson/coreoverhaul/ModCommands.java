/*
 * Registers the /coreoverhaul command tree, whose four subcommands read or change a player's
 * hidden XP through HiddenXpData. Every branch acts on the player running the command, so
 * getPlayerOrException makes it fail when run from a non-player source such as the console. Only
 * debug runs without permission level 2. clear, setlevel and setxp demand that level through
 * requires, which also keeps them out of suggestions for players who lack it.
 */
package jf.crimson.coreoverhaul;

import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber(modid = CoreOverhaul.MODID)
public final class ModCommands {
    private ModCommands() {
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(
                Commands.literal("coreoverhaul")
                        .then(Commands.literal("debug").executes(context -> {
                            // debug only reads values and changes nothing.
                            ServerPlayer player = context.getSource().getPlayerOrException();
                            int hiddenXp = HiddenXpData.getHiddenXp(player);
                            int hiddenLevel = HiddenXpData.getHiddenLevel(player);
                            double multiplier = HiddenXpData.getXpMultiplier(player);

                            player.sendSystemMessage(Component.literal(
                                    "Hidden XP: " + hiddenXp
                                            + " | Hidden Level: " + hiddenLevel
                                            + " | XP Multiplier: " + String.format("%.2fx", multiplier)
                            ));
                            // Returning 1 reports one successful execution to the command
                            // dispatcher.
                            return 1;
                        }))
                        .then(Commands.literal("clear")
                                .requires(source -> source.hasPermission(2))
                                .executes(context -> {
                                    ServerPlayer player = context.getSource().getPlayerOrException();
                                    HiddenXpData.clear(player);
                                    player.sendSystemMessage(Component.literal("Cleared Core Overhaul hidden XP data."));
                                    return 1;
                                }))
                        .then(Commands.literal("setlevel")
                                .requires(source -> source.hasPermission(2))
                                .then(Commands.argument("level", IntegerArgumentType.integer(0))
                                        .executes(context -> {
                                            ServerPlayer player = context.getSource().getPlayerOrException();
                                            int level = IntegerArgumentType.getInteger(context, "level");
                                            HiddenXpData.setHiddenLevel(player, level);
                                            player.sendSystemMessage(Component.literal(
                                                    "Set hidden XP level to " + level
                                                            + " | Multiplier: " + String.format("%.1f", HiddenXpData.getXpMultiplier(player))
                                            ));
                                            return 1;
                                        })))
                        .then(Commands.literal("setxp")
                                .requires(source -> source.hasPermission(2))
                                .then(Commands.argument("xp", IntegerArgumentType.integer(0))
                                        .executes(context -> {
                                            ServerPlayer player = context.getSource().getPlayerOrException();
                                            // The same lower bound of 0 applies, so negative XP
                                            // never reaches setHiddenXp.
                                            int xp = IntegerArgumentType.getInteger(context, "xp");
                                            HiddenXpData.setHiddenXp(player, xp);
                                            player.sendSystemMessage(Component.literal(
                                                    "Set hidden XP to " + HiddenXpData.getHiddenXp(player)
                                                            + "/" + HiddenXpData.getXpForLevel(HiddenXpData.getHiddenLevel(player))
                                            ));
                                            return 1;
                                        })))
        );
    }
}
