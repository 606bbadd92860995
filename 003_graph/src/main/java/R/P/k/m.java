package R.P.k;

/**
 *  The realizer group slot of a realizer configuration.
 */
public interface m
{
}
