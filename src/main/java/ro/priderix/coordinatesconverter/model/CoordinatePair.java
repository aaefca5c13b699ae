/*
 * Groups two coordinates as an ordered pair whose equality and hashing depend on both members and
 * on their order.
 */
package ro.priderix.coordinatesconverter.model;

/**
 * Pair for coordinates.
 */

public class CoordinatePair {
    private Coordinate first;
    private Coordinate second;

    public CoordinatePair(Coordinate first, Coordinate second) {
        this.first = first;
        this.second = second;
    }

    public Coordinate getFirst() {
        return first;
    }

    public Coordinate getSecond() {
        return second;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Uses instanceof, so a subclass instance can equal a plain pair; both members must be
        // non-null.
        if (!(obj instanceof CoordinatePair)) {
            return false;
        }
        CoordinatePair pair = (CoordinatePair) obj;

        if (!getFirst().equals(pair.getFirst())) {
            return false;
        }

        return getSecond().equals(pair.getSecond());
    }

    @Override
    public int hashCode() {
        // Computes first * 31 + second, so swapping the members normally changes the hash, which
        // matches the ordered equals.
        int hash = getFirst().hashCode();
        int multiplier = 31;

        return hash * multiplier + getSecond().hashCode();
    }
}
