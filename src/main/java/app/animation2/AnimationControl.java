package app.animation2;

/**
 * An animation that drives an {@link AnimationCallback}; {@link AnimatorBridge} runs it on an
 * Animator.
 */
public interface AnimationControl {
}
