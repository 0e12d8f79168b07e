/*
 * Pairs a gender with an age range; of simply calls the constructor.
 */
package braletra.timing

data class AgeGroup(val gender: Gender, val minAge: Int, val maxAge: Int) {
    companion object {
        fun of(gender: Gender, minAge: Int, maxAge: Int) = AgeGroup(gender, minAge, maxAge)
    }
}
