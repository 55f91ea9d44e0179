/*
 * Immutable value that pairs a component name with a time and a float weight, compared by value
 * over all three fields. The string constructor parses a flattened component name and hands off to
 * the main constructor. equals, hashCode and toString all read the same three fields, so two
 * instances built from the same flattened string, time and weight are equal and hash alike.
 */
package com.mivorio.dev341420.app397943;

import android.content.ComponentName;

import java.math.BigDecimal;

public final class ActivityWeight {
    public final ComponentName activity;
    public final long time;
    public final float weight;

    public ActivityWeight(final ComponentName activity, final long time, final float weight) {
        super();
        this.activity = activity;
        this.time = time;
        this.weight = weight;
    }

    public ActivityWeight(final String activity, final long time, final float weight) {
        // A string that unflattenFromString cannot parse leaves activity null, and both equals and
        // hashCode accept that.
        this(ComponentName.unflattenFromString(activity), time, weight);
    }

    @Override
    public final boolean equals(final Object other_object) {
        boolean answer;

        if (this == other_object) {
            answer = true;
        } else if (other_object == null) {
            answer = false;
        } else if (getClass() != other_object.getClass()) {
            answer = false;
        } else {
            ActivityWeight other = (ActivityWeight) other_object;
            // When both activities are null the check moves on to time; a null on one side only
            // makes the objects unequal.
            if ((this.activity == null) && (other.activity != null)) {
                answer = false;
            } else if ((this.activity != null) && !this.activity.equals(other.activity)) {
                answer = false;
            } else if (this.time != other.time) {
                answer = false;
            } else if (Float.floatToIntBits(this.weight) != Float.floatToIntBits(other.weight)) {
                answer = false;
            } else {
                answer = true;
            }
        }

        return answer;
    }

    @Override
    public final int hashCode() {
        int prime = 31;
        int result = 0;
        if (activity == null) {
            result = 0;
        } else {
            result = activity.hashCode();
        }
        // Adding 31 to the seed makes a null activity start at 31. For example, a null activity
        // with time 0 and weight 0.0f gives 31, then 961, then 29791.
        result = 31 + result;
        result = prime * result + (int) (time ^ (time >>> 32));
        result = prime * result + Float.floatToIntBits(weight);
        return result;
    }

    @Override
    public final String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("[");
        buffer.append("; activity:").append(activity);
        buffer.append("; time:").append(time);
        // BigDecimal prints the float's exact binary value, so 0.1f shows as
        // 0.100000001490116119384765625.
        buffer.append("; weight:").append(new BigDecimal(weight));
        buffer.append("]");

        return buffer.toString();
    }
}
