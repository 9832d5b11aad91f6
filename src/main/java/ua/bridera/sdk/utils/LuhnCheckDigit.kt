package ua.bridera.sdk.utils

/**
 * Class contains calculation method for Luhn Check Digit.
 */
object LuhnCheckDigit {
    // weighting given to digits, depending on their right position
    private val POSITION_WEIGHT = intArrayOf(2, 1)

    /**
     * Checks the specified code against the valid LUHN check digit
     *
     * @param code The numeric code to check, may be null or empty (invalid)
     * @return true if the code has a valid check digit, otherwise false
     */
    fun isValid(code: String?): Boolean {
        // Null or empty input is rejected before any digit is read.
        if (code.isNullOrEmpty()) {
            return false
        }
        return try {
            // A non-digit character makes toInt throw, and the zero-sum check throws too; both are
            // reported as false rather than propagated.
            calculateModulus(code) == 0
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Calculates the modulus for the specified code
     *
     * @param code The numeric code to use in the modulus calculation
     * @return The modulus value (the check digit)
     */
    private fun calculateModulus(code: String): Int {
        var total = 0

        for (i in code.indices) {
            val leftPos = i + 1
            val rightPos = code.length - i
            val charValue = toInt(code[i], leftPos)
            total += weightedValue(charValue, rightPos)
        }

        // An all-zero code such as "0000" would give modulus 0 and pass; rejecting it keeps it
        // from counting as valid.
        if (total == 0) {
            throw IllegalArgumentException("Invalid code, sum is zero")
        }

        return total % 10
    }

    /**
     * Calculate the weighted value of the character
     *
     * @param charValue The character value
     * @param pos       The position (position from the right hand side of the number)
     * @return the weighted value
     */
    private fun weightedValue(charValue: Int, pos: Int): Int {
        // The rightmost digit (rightPos 1) gets weight 1 and the next gets 2, alternating. For
        // "18": 8*1 + 1*2 = 10, and 10 % 10 = 0, so it is valid.
        val weight = POSITION_WEIGHT[pos % 2]
        val weightedValue = charValue * weight
        // A doubled digit above 9 is replaced by the sum of its digits, e.g. 7*2 = 14 becomes 5.
        return if (weightedValue > 9) {
            weightedValue - 9
        } else {
            weightedValue
        }
    }

    /**
     * Converts the specified string into a numeric digit.
     *
     * @param character The character to convert.
     * @param pos       The position (only added to exception messages)
     * @return The numerical value
     * @throws NumberFormatException if the character value is not between '0' and '9' inclusive
     */
    private fun toInt(character: Char, pos: Int): Int =
        character.digitToIntOrNull() ?: throw NumberFormatException("Invalid Character[$pos] = '$character'")
}
