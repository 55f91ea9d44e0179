/*
 * Pairs a ResolveInfo with a float weight for an ActivityChooserModel. Ordering, equality and
 * hashing all look at the weight alone. Sorting puts heavier entries first. Because equals and
 * hashCode ignore resolveInfo and model, two entries with the same weight are equal.
 */
package com.mivorio.dev341420.app397943;

import android.content.pm.ResolveInfo;

import java.math.BigDecimal;

public final class WeightedResolveInfo implements Comparable {
    public final ResolveInfo resolveInfo;
    public float weight;
    final ActivityChooserModel model;

    public WeightedResolveInfo(ActivityChooserModel activityChooserModel, ResolveInfo resolveInfo) {
        this.model = activityChooserModel;
        this.resolveInfo = resolveInfo;
    }

    @Override
    public final int compareTo(Object object) {
        // Subtracts this entry's weight bits from the other entry's, so a larger weight sorts
        // earlier. For non-negative floats the bit patterns order the same way as the values: 2.0
        // comes before 1.0.
        return Float.floatToIntBits(((WeightedResolveInfo)object).weight) - Float.floatToIntBits(this.weight);
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null) {
            return false;
        }
        if (this.getClass() != object.getClass()) {
            return false;
        }
        if (Float.floatToIntBits(this.weight) != Float.floatToIntBits(((WeightedResolveInfo)object).weight)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 31 + Float.floatToIntBits(this.weight);
    }

    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[");
        stringBuilder.append("resolveInfo:").append(this.resolveInfo.toString());
        // new BigDecimal(float) prints the exact binary value, so a weight of 0.1 shows as
        // 0.100000001490116119384765625.
        stringBuilder.append("; weight:").append(new BigDecimal(this.weight));
        stringBuilder.append("]");
        return stringBuilder.toString();
    }
}
