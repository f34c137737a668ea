package app.types;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;

/** Maps a supertype to the class it names (TypeSupertypes walks the class graph through it). */
public final class RouterSession implements Function1<KotlinType, ClassDescriptor> {

    public static final RouterSession INSTANCE = new RouterSession();

    @Override
    public ClassDescriptor invoke(KotlinType supertype) {
        return (ClassDescriptor) supertype.getConstructor().getDeclarationDescriptor();
    }
}
