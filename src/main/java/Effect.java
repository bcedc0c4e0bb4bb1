/**
 * An image effect that a style hands in (setting 372). Each item makes its own instance with the
 * no-argument constructor.
 */
public abstract class Effect {

    public abstract void applyAttributes(Settings attrs, boolean theme);

    /**
     * True while the effect animates; the image is then drawn through it.
     */
    public abstract boolean isActive();

    /**
     * Changes the buffer's working pixels.
     */
    public abstract void apply(EffectBuffer buffer, int param);

}
