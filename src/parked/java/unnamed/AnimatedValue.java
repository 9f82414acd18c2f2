/*
 * Abstract animation state: dimension, spring spec, start and end vectors and a running flag, with
 * subclasses defining how value and velocity are set.
 */
package unnamed;

public abstract class AnimatedValue {

    public int dimension;
    public FiniteAnimationSpec spring;
    public AnimationVector endVector;
    public AnimationVector startVector;

    public boolean running;

    public abstract void setValue(float value);

    public abstract void setVelocity(float velocity);
}
