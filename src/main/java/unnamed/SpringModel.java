/*
 * advance evaluates the closed-form solution for the elapsed time, so the result does not depend
 * on frame rate. It picks the underdamped, critically damped or overdamped form by dampingRatio.
 * It works on the offset from finalPosition and adds that back at the end. advance does not read
 * the thresholds; they are kept for callers.
 */
package unnamed;

// A damped spring of unit mass pulling a value toward finalPosition.
public final class SpringModel {
    public double finalPosition;
    public double stiffness = 1500;
    public double dampingRatio = 0.5;
    // For a property whose smallest visible change is 1: 0.75 of it, and 62.5 times that per second.
    public float valueThreshold = 0.75f;
    public float velocityThreshold = 46.875f;

    // State after deltaMs of free motion from value and velocity (per second): x'' = -k x - 2 z w x'.
    public SpringState advance(float value, float velocity, long deltaMs) {
        // Converts to seconds to match the per-second velocity; a 16 ms frame gives t = 0.016.
        double t = deltaMs / 1000d;
        double x0 = value - finalPosition;
        // With unit mass the natural frequency is sqrt(stiffness), about 38.73 per second for the
        // default 1500.
        double w = Math.sqrt(stiffness);
        double z = dampingRatio;
        double x;
        double v;
        if (z < 1) {
            // The default ratio 0.5 takes this branch. Here wd = 38.73 × sqrt(0.75) ≈ 33.54, and
            // the swing shrinks as exp(-19.36 t).
            double wd = w * Math.sqrt(1 - z * z);
            double a = x0;
            double b = (velocity + z * w * x0) / wd;
            double decay = Math.exp(-z * w * t);
            double cos = Math.cos(wd * t);
            double sin = Math.sin(wd * t);
            x = decay * (a * cos + b * sin);
            v = -z * w * x + decay * wd * (b * cos - a * sin);
        } else if (z == 1) {
            double b = velocity + w * x0;
            double decay = Math.exp(-w * t);
            x = (x0 + b * t) * decay;
            v = (b - w * (x0 + b * t)) * decay;
        } else {
            double root = w * Math.sqrt(z * z - 1);
            double r1 = -z * w - root;
            double r2 = -z * w + root;
            double c2 = (velocity - r1 * x0) / (r2 - r1);
            double c1 = x0 - c2;
            x = c1 * Math.exp(r1 * t) + c2 * Math.exp(r2 * t);
            v = c1 * r1 * Math.exp(r1 * t) + c2 * r2 * Math.exp(r2 * t);
        }
        // Returns absolute units; the float casts may round the double results.
        return new SpringState((float) (x + finalPosition), (float) v);
    }
}
