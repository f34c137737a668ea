/*
 * Empty abstract base type that declares no members for subclasses to implement.
 */
package jp.belviren.ralbezo.JNIInterface;

public abstract class ActionContainer {
}
