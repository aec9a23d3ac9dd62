/**
 * Interpolation encapsulation.
 */
public final class Tween {

    /**
     * Selects the formula in currentValue: 0 linear, 1 ease in-out, 2 decelerate; any other value
     * falls back to linear.
     */
    private int mode;

    private int origin;

    private int target;

    private int duration;

    private long startTime;

    private float velocity;

    private float deceleration;

    private int value;

    /**
     * Negative means elapsed time comes from the clock; once freeze sets a non-negative value,
     * elapsedTime returns it and startTime acts as a delay.
     */
    private long frozenElapsed = -1L;

    private Tween(int origin, int target, int duration) {
        this.origin = origin;
        this.target = target;
        this.duration = duration;
        this.value = origin;
    }

    private Tween(int origin, float velocity, float deceleration) {
        this.origin = origin;
        this.velocity = velocity;
        this.deceleration = deceleration;
        // Duration is the time for the speed to fall to zero, e.g. velocity 2 and deceleration
        // 0.01 give 200.
        this.duration = (int) (Math.abs(velocity) / deceleration);
    }

    public static Tween linear(int origin, int target, int duration) {
        Tween result = new Tween(origin, target, duration);
        result.mode = 0;
        return result;
    }

    public static Tween easeInOut(int origin, int target, int duration) {
        Tween result =  new Tween(origin, target, duration);
        result.mode = 1;
        return result;
    }

    public static Tween decelerate(int origin, int target, float velocity,
            float deceleration) {
        Tween result = new Tween(origin, velocity, deceleration);
        result.target = target;
        result.mode = 2;
        return result;
    }

    public final void start() {
        // Until start or setStartTime runs, startTime is 0, so a live elapsed time spans the whole
        // clock and the tween reads as finished.
        this.startTime = System.currentTimeMillis();
    }

    public final long elapsedTime() {
        if (this.frozenElapsed < 0) {
            return System.currentTimeMillis() - this.startTime;
        } else {
            return this.frozenElapsed;
        }
    }

    public final void freeze(long elapsed) {
        this.frozenElapsed = elapsed;
        // A value already at target is set back to origin so isFinished does not report completion
        // from the last sample alone.
        if (this.value == target) {
            value = origin;
        }
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public final boolean isFinished() {
        // value only changes in currentValue, so the second test reflects the last computed
        // sample.
        return this.elapsedTime() > this.duration || this.target == this.value;
    }

    public final int currentValue() {
        // While frozen and before the delay has passed, the origin is held.
        if (this.frozenElapsed > -1 && this.startTime > elapsedTime()) {
            return origin;
        }
        switch (this.mode) {
            case 1:
                value = computeEaseInOut();
                break;
            case 2:
                value = computeDecelerate();
                break;
            case 0:
            default:
                value = computeLinear();
        }
        return value;
    }

    private int computeLinear() {
        int result;
        if (isFinished()) {
            result = this.target;
        } else {
            // interpolate
            float d = this.duration;
            float t = (int) elapsedTime();
            // Frozen time is measured from startTime: with startTime 100, duration 500 and frozen
            // time 300, t becomes 200 of 400, the halfway point.
            if (this.frozenElapsed > -1) {
                t -= this.startTime;
                d -= this.startTime;
            }
            int r = this.target - this.origin;
            int result1 = (int) (this.origin + (t / d * r));
            // Clamps so rounding cannot overshoot the target in either direction.
            result = this.target < this.origin ? Math.max(this.target, result1)
                     : Math.min(this.target, result1);
        }
        return result;
    }

    private int computeEaseInOut() {
        int result;
        if (isFinished()) {
            result = this.target;
        } else {
            // interpolate
            float d = this.duration;
            float t = (int) elapsedTime();
            if (this.frozenElapsed > -1) {
                t -= this.startTime;
                d -= this.startTime;
            }
            t = Math.min(t, d);
            int r = Math.abs(this.target - this.origin);
            float d2 = (d / 2);
            int result1 = this.origin;
            // Two half parabolas: the value accelerates to r/2 at t = d2 and decelerates to r at t
            // = d, since r1·d2² = r.
            float r1 = r / (d2 * d2);
            if (this.origin < target) {
                if (t > d2) {
                    result1 += (int) (r1 * (-d2 * d2 + d2 * 2 * t - t * t / 2));
                } else {
                    result1 += (int) (r1 * t * t / 2);
                }
            } else {
                // Moving downward, the same curve runs on the time remaining, measured up from the
                // target.
                float t1 = d - t;
                if (t1 > d2) {
                    result1 = this.target + (int) (r1 * (-d2 * d2 + d2 * 2 * t1 - t1
                                                          * t1 / 2));
                } else {
                    result1 = this.target + (int) (r1 * t1 * t1 / 2);
                }
            }
            return result1;
        }
        return result;
    }

    private int computeDecelerate() {
        int t = (int) elapsedTime();
        // Distance travelled is |v|·t − a·t²/2; the sign of velocity is applied afterwards and the
        // result is clamped at target.
        int dist =
            (int) (Math.abs(this.velocity)
                   * t
                   - this.deceleration * ((float) t * t / 2));
        if (this.velocity < 0) {
            dist = -dist;
        }
        dist += this.origin;
        return this.target > this.origin ? Math.min(dist, this.target)
               : Math.max(dist, this.target);
    }
}
