package app.types;

import app.collections.CollectionUtils2;
import app.descriptors.ClassDeclaration;
import app.descriptors.ClassifierDeclaration;
import app.descriptors.Declaration;
import app.graph.GraphSearch;
import app.sequences.Sequence;
import app.sequences.SequenceIterable;
import app.sequences.SequenceOps;
import app.typesystem.TypeRef;

import java.util.Collection;

public final class TypeSupertypes implements GraphSearch.Neighbors {

    final public static TypeSupertypes INSTANCE = new TypeSupertypes();

    /**
     * True only when getOuter() returns null.
     */
    final public static boolean hasNoOuter(Declaration declaration) {
        Object outer = declaration.getOuter();
        if (outer == null) {
            return true;
        } else {
            return false;
        }
    }

    // Neighbours of a class node are the classes of its direct supertypes
    @Override
    public Iterable getNeighbors(Object node) {
        // The node must be a ClassDeclaration, or the cast throws ClassCastException.
        ClassifierDeclaration classifier = (ClassDeclaration) node;
        int state = TypeHelpers.state;
        Collection<TypeRef> supertypes = classifier.getTypeConstructor().getSupertypes();
        // Each direct supertype is mapped through RouterSession.INSTANCE. The result is wrapped so
        // graph search can iterate it.
        Sequence mapped = SequenceOps.map(
            CollectionUtils2.asSequence(
                supertypes
            ),
            RouterSession.INSTANCE
        );
        return new SequenceIterable(mapped);
    }
}
