// Stand-in for Minecraft's ChatFormatting (stubs/): the text colours the mod uses.
package net.minecraft;

public enum ChatFormatting {
    GOLD, YELLOW, WHITE, GRAY, AQUA, RED, GREEN, LIGHT_PURPLE
}
