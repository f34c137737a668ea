package app.types;

import kotlin.collections.CollectionsKt;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.utils.DFS;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

import java.util.Collection;

public final class TypeSupertypes implements DFS.Neighbors {

    final public static TypeSupertypes INSTANCE = new TypeSupertypes();

    /**
     * True only when getContainingDeclaration() returns null.
     */
    final public static boolean hasNoOuter(DeclarationDescriptor declaration) {
        Object outer = declaration.getContainingDeclaration();
        if (outer == null) {
            return true;
        } else {
            return false;
        }
    }

    // Neighbours of a class node are the classes of its direct supertypes
    @Override
    public Iterable getNeighbors(Object node) {
        // The node must be a ClassDescriptor, or the cast throws ClassCastException.
        ClassifierDescriptor classifier = (ClassDescriptor) node;
        Collection<KotlinType> supertypes = classifier.getTypeConstructor().getSupertypes();
        // Each direct supertype is mapped through RouterSession.INSTANCE. The result is wrapped so
        // graph search can iterate it.
        Sequence mapped = SequencesKt.map(
            CollectionsKt.asSequence(
                supertypes
            ),
            RouterSession.INSTANCE
        );
        return SequencesKt.asIterable(mapped);
    }
}
