// Stand-in for DataFixerUpper Type: only named by BlockEntityType.Builder.m_58966_, always passed null.
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
