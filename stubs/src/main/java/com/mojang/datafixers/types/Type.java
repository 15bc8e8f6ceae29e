// Stand-in for DataFixerUpper's Type as Minecraft 1.20.1 / Forge 47.4 ship it (BlockEntityType.Builder.build takes one; the mod passes null).
package com.mojang.datafixers.types;

/**
 * Empty here, while DataFixerUpper's Type declares many members.
 */
public abstract class Type<A> {
}
