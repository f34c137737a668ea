/*
 * Contract for adding synthetic members to a class during resolution. The get*Names methods report
 * which names exist. The generate* methods add the members for a name to the result collection
 * passed in and return nothing.
 */
package synthetic

import builders.Collector
import descriptors.ClassDescriptor
import javaclass.LazyClassDescriptor
import names.Name
import resolve.SyntheticContext

/**
 * Adds synthetic members (methods, static functions, nested classes, constructors) to a class.
 */
interface SyntheticContributor {
    fun getMethodNames(context: SyntheticContext, thisDescriptor: ClassDescriptor): ArrayList<Name>

    /**
     * Static functions, and getStaticFunctionNames, take a LazyClassDescriptor rather than any
     * ClassDescriptor.
     */
    fun generateStaticFunctions(context: SyntheticContext, thisDescriptor: LazyClassDescriptor, name: Name, result: ArrayList<*>)

    fun generateMethods(context: SyntheticContext, thisDescriptor: ClassDescriptor, name: Name, result: ArrayList<*>)

    fun generateNestedClass(context: SyntheticContext, thisDescriptor: ClassDescriptor, name: Name, result: Collector<*>)

    fun getStaticFunctionNames(context: SyntheticContext, thisDescriptor: LazyClassDescriptor): ArrayList<Name>

    fun getNestedClassNames(context: SyntheticContext, thisDescriptor: ClassDescriptor): ArrayList<Name>

    fun generateConstructors(context: SyntheticContext, thisDescriptor: ClassDescriptor, result: ArrayList<*>)
}
